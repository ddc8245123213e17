/*
 * Shows layout iy as its screen; the base onCreate runs first so framework setup precedes
 * inflating it.
 */
package com.talleno.cameraaccts.inertiaBarncc54;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.cameraaccts.R;

public class ScrutinizeAbortf5Activity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iy);
    }

}
