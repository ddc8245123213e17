/*
 * Shows layout j0 as its screen; the base onCreate runs first so framework setup precedes
 * inflating it.
 */
package com.talleno.cameraaccts.inertiaSpectacler17;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.cameraaccts.R;

public class BuffaloAlternateb1Activity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j0);
    }

}
