package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: LoadingActivity, the manifest's launcher, checks the stand-in update server.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void launchReachesLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(loading::isFinishing);
        Intent next = nextStarted(loading);
        assertNotNull(next);
        System.out.println("Reached: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.requests.contains("/update/android/version.txt"));
    }
}
