/*
 * Shows the layout R.layout.qo on a plain Activity screen, with no other behavior or state.
 */
package com.talleno.cameraaccts.ventTestifyy24;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.cameraaccts.R;

public class IntegralSlackf5Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android throws SuperNotCalledException if this superclass call is left out.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qo);
	}
}
