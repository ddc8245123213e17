/*
 * Shows the layout R.layout.qp on a plain Activity screen, with no other behavior or state.
 */
package com.talleno.cameraaccts.ventTestifyy24;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.cameraaccts.R;

public class PresideEligiblee4Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android throws SuperNotCalledException if this superclass call is left out.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qp);
	}
}
