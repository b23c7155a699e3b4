/*
 * Exercises LoginActivity against the server's user/login path: a good log-in, rejected input, the
 * remember-me preference, and the ending of Volley threads on destroy. Each case builds a fresh
 * activity with start(), fills both fields and taps the button through submit(). It then checks
 * toasts, dialogs, the started intent, the user id held by UserDao and the request paths the
 * server recorded.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.zenvetro.vaasmobi.db.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * LoginActivity against the stand-in backend's user/login.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void logInOpensMainAndRemembersAccount() {
        // The progress dialog is already showing right after the tap, before any response has been
        // handled.
        LoginActivity login = submit(start(), "admin", "123456");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitFor(login::isFinishing);
        assertFalse(progress.isShowing());
        // The user id from the accepted log-in is kept in UserDao.
        assertEquals("1001", UserDao.getUserId());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Account and password travel as path segments of the login URL.
        assertTrue(server.requests.contains("/rest/mobile/user/login/admin/123456"));

        // A new instance fills both fields back in and ticks remember-me, since it was left
        // checked.
        LoginActivity next = start();
        assertEquals("admin", field(next, R.id.account));
        assertEquals("123456", field(next, R.id.password));
        assertTrue(((CheckBox) next.findViewById(R.id.remember_me)).isChecked());
    }

    @Test
    public void refusedLoginsStayOnLogin() {
        LoginActivity login = start();
        // Empty account or empty password is refused on the spot with a toast; no progress dialog
        // is ever created, as the null check below confirms.
        submit(login, "", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(login, "admin", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The server refuses this password: the progress dialog closes, the screen stays open,
        // nothing starts and no user id is stored.
        submit(login, "admin", "000000");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertNull(UserDao.getUserId());
        // Exactly one recorded path proves the two empty submissions never reached the network.
        assertEquals(List.of("/rest/mobile/user/login/admin/000000"), server.requests);
    }

    @Test
    public void rememberMeOffClearsAccount() {
        // remembered by an earlier log-in
        start().getPreferences(LoginActivity.MODE_PRIVATE).edit()
                .putString("account", "admin").putString("password", "123456").commit();
        LoginActivity login = start();
        assertEquals("admin", field(login, R.id.account));
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(false);
        submit(login, "admin", "123456");
        waitFor(login::isFinishing);

        LoginActivity next = start();
        // With remember-me off, a successful log-in clears the saved account and password instead
        // of keeping them.
        assertEquals("", field(next, R.id.account));
        assertEquals("", field(next, R.id.password));
        assertFalse(((CheckBox) next.findViewById(R.id.remember_me)).isChecked());
    }

    @Test
    public void closedScreenEndsItsRequestThreads() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Counted before destroy, so the expected drop is relative to dispatchers that other
        // screens may still hold.
        long running = volleyThreads();
        login.pause().stop().destroy();
        waitFor(() -> volleyThreads() <= running - 5); // its cache and four network dispatchers
    }

    private static long volleyThreads() {
        // Volley's dispatchers are Thread subclasses, so an instanceof test over all live threads
        // counts them.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password and taps 登录 (its listener takes one tap per looper turn: run the turn first). */
    private static LoginActivity submit(LoginActivity login, String account, String password) {
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static String field(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }
}
