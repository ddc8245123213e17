/*
 * Shows layout in as its whole screen; the base onCreate runs first so framework setup precedes
 * inflating it.
 */
package com.talleno.cameraaccts.indictmentRetrievalab26;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.cameraaccts.R;

public class PetrochemicalPeeli8Activity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in);
    }

}
