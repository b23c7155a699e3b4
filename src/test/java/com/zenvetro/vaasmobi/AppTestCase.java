package com.zenvetro.vaasmobi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs each test against a fresh stand-in server (stubs/server), reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;

    @Before
    public void startServer() {
        StubServer.stop();
        server = StubServer.start();
    }

    /** Runs what is left on the main looper, such as ButterKnife's re-enabling of clicks. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; Volley answers from its own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The state after LoginActivity: user 1001 saved. */
    protected static void logIn() {
        User user = new User();
        user.setUserId("1001");
        UserDao.save(user);
    }

    /** Logged in and the vehicles saved, as after MainActivity's load. */
    protected static void logInWithVehicles() {
        logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> VehicleDao.all().size() == 5);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
