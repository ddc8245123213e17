/*
 * A FileProvider whose creation hook runs MediationInit.init with the application context.
 */
package org.brilaria.mediation.runtime.utils;

import android.app.Application;

import androidx.core.content.FileProvider;

import u3acu3b9u3c6u3ac.u3c6u3c6u3bbu3b1.u3b1u3bdu3c6u3bbu3b9u3b1u3bbu3ac.u3acu3bbu3b9u3b9u3b1u3b1u3b1u3bbu3c6.u3bbu3bd.MediationInit;

public class MediationFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        MediationInit.init((Application) getContext().getApplicationContext());
        // Returning true reports to Android that the provider loaded successfully.
        return true;
    }
}
