/*
 * Checks that starting the app creates both content providers registered under the app's
 * authorities. The krash-init provider is an Initializer and leaves Starter.instance marked as
 * started. The mediation-fileprovider provider is a MediationFileProvider, and
 * MediationInit.application holds the running Application.
 */
package org.brilaria.krash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderClient;

import org.brilaria.mediation.runtime.utils.MediationFileProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.core.drawable.preload.Starter;
import u3acu3b9u3c6u3ac.u3c6u3c6u3bbu3b1.u3b1u3bdu3c6u3bbu3b9u3b1u3bbu3ac.u3acu3bbu3b9u3b9u3b1u3b1u3b1u3bbu3c6.u3bbu3bd.MediationInit;

@RunWith(RobolectricTestRunner.class)
public class InitializerTest {

    @Test
    public void bothProvidersAreCreatedWhenTheAppStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // The authority includes the application id, and acquiring it returns the provider
        // Robolectric created at startup.
        ContentProviderClient krash = app.getContentResolver().acquireContentProviderClient("com.talleno.cameraaccts.krash-init");
        assertTrue(krash.getLocalContentProvider() instanceof Initializer);
        // Starter has already run by the time the provider is reachable.
        assertTrue(Starter.instance.started);
        ContentProviderClient mediation = app.getContentResolver().acquireContentProviderClient("com.talleno.cameraaccts.mediation-fileprovider");
        assertTrue(mediation.getLocalContentProvider() instanceof MediationFileProvider);
        // assertSame requires the very same Application instance, not just an equal one.
        assertSame(app, MediationInit.application);
    }
}
