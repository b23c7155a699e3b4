/*
 * Drives LoadingActivity from launch through its version check and asserts which intent it starts
 * next and which paths the server recorded. One case uses the server's default version data, one
 * adds versionCode 2 with a name, content and file name so an update dialog appears, and one stops
 * the server first. Each case expects LoginActivity to be started in the end; in the update case
 * that happens only after the dialog is answered.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvetro.vaasmobi.core.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The start: LoadingActivity, the manifest's launcher, checks the stand-in update server.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void launchReachesLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The intent checks below need the screen to have moved on, so they wait until it is
        // finishing rather than reading a next-started intent that may not exist yet.
        waitFor(loading::isFinishing);
        Intent next = nextStarted(loading);
        assertNotNull(next);
        System.out.println("Reached: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The recorded path shows the version file was actually fetched and the check was not
        // skipped.
        assertTrue(server.requests.contains("/update/android/version.txt"));
    }

    @Test
    public void newVersionOffersDownloadOrLogin() {
        // The dialog message below is built from versionName and content, and the download URL
        // ends in fileName.
        server.version.addProperty("versionCode", 2);
        server.version.addProperty("versionName", "1.1");
        server.version.addProperty("content", "轨迹回放加速");
        server.version.addProperty("fileName", "vaas-1.1.apk");

        // 确定 opens the download; coming back from it goes on to log in
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        Dialog dialog = updateDialog();
        assertEquals("发现新的版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("版本号: 1.1\n更新内容: 轨迹回放加速\n是否更新?",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString().trim());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent download = nextStarted(controller.get());
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The file is opened by an ACTION_VIEW intent on the update path plus fileName, not
        // fetched inside the app.
        assertEquals("http://www.update-server.example/update/android/vaas-1.1.apk", download.getDataString());
        assertFalse(dialog.isShowing());
        // The positive button dismisses the dialog without finishing; only coming back to the
        // screen through pause, stop and restart moves on to login.
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().restart();
        assertLoginNext(controller.get());

        // 取消 goes straight on to log in
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        dialog = updateDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertLoginNext(loading);
    }

    @Test
    public void unreachableUpdateServerGoesOnToLogin() {
        // Even when the version request cannot reach the server, the screen must still go on to
        // login instead of stalling.
        StubServer.stop();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(loading::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
    }

    private static Dialog updateDialog() {
        // Both conditions are needed: in the second half the first dialog stays the latest until
        // the new one shows, and that first dialog is no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertLoginNext(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
