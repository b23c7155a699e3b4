/*
 * Checks MainMapActivity on an AMap 2D MapView under Robolectric: markers from the server's
 * points, the decoding of status bits into icons, rotation and detail text, group mode stepping,
 * and the timed reload. open() logs in, starts the activity with a vehicleId extra, draws the map
 * onto a bitmap and waits for the markers map, so every test starts with markers in place. Helpers
 * edit the server's points before or during a test, read a marker's rotation by reflection, and
 * tap the info window with synthetic touch events.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetro.vaasmobi.entity.Position;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The vehicle map, opened as MainActivity opens it (extra "vehicleId"); the AMap 2D map loads once drawn.
 */
public class MainMapActivityTest extends AppTestCase {

    @Test
    public void showsTheVehicleAndOpensItsDetailFromTheInfoWindow() {
        MainMapActivity a = open(1).get();
        AMap map = a.<MapView>findViewById(R.id.map).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        Marker m = map.getMapScreenMarkers().get(0);
        assertEquals(30.2576, m.getPosition().latitude, 1e-4); // GPS 30.26, 120.212 shifted to Mars
        assertEquals(120.2165, m.getPosition().longitude, 1e-4);
        // icons[0] goes with vehicle 1 here; the next test pairs icons[1] with ACC off and
        // icons[2] with offline.
        assertSame(a.icons[0], m.getIcons().get(0));
        assertEquals(185, rotation(m), 0.01);
        assertTrue(m.isInfoWindowShown());
        assertEquals("浙A10001 - 36.5 KM", a.<TextView>findViewById(R.id.text).getText().toString());
        assertEquals("浙A10001", a.titleVehicleNo.getText().toString());

        // The detail is opened only after the address arrives, so its last line holds the address
        // instead of the pending text.
        waitFor(() -> ((Position) m.getObject()).getAddress() != null);
        tapInfoWindow(a);
        // Coordinates are printed longitude first with six decimals, using the GPS values, not the
        // shifted ones.
        assertEquals("车牌号:浙A10001\nSIM卡号:13900010001\n车速:36.5 KM/H\n经纬度:120.212000, 30.260000\n方向角:正南\n"
                + "定位时间:2026-12-01 09:25:00\n车辆状态:ACC:开, 车门:关, 转向灯:右, 近光灯:开, 刹车:未踩\n位置:杭州市上城区钱江新城",
                dialogText().trim());
    }

    @Test
    public void stateDecodesToIconRotationAndDetail() {
        JsonObject p2 = lastPoint(2), p3 = lastPoint(3);
        p2.addProperty("vehicleStatus", 1 << 16); // ACC off, door open
        p2.addProperty("extendStatus", 8 | 16); // left turn, brake
        p3.addProperty("vehicleStatus", 1); // ACC bit, but vehicle 3 is offline
        p3.addProperty("extendStatus", 2 | 4 | 8); // high beam, both turn lights
        p2.addProperty("direction", 350); // headings name the 45-degree sector centred on them
        p3.addProperty("direction", 30);
        MainMapActivity a = open(1).get();
        // markers is keyed by vehicle id.
        Marker m2 = a.markers.get(2), m3 = a.markers.get(3);
        assertEquals(3, a.markers.size()); // vehicle 4 has no fix
        assertSame(a.icons[1], m2.getIcons().get(0));
        assertSame(a.icons[2], m3.getIcons().get(0));
        // Both stay at rotation 0 whatever their direction, unlike the rotated marker of vehicle
        // 1.
        assertEquals(0, rotation(m2), 0.01);
        assertEquals(0, rotation(m3), 0.01);

        a.onInfoWindowClick(m2);
        // Bit 16 of vehicleStatus reads as the door open; extendStatus 8 is the left turn light
        // and 16 the brake; the address is still pending on this first open.
        assertTrue(dialogText().contains("车辆状态:ACC:关, 车门:开, 转向灯:左, 近光灯:关, 刹车:踩下\n位置:获取中..."));
        // 350 lies within 22.5 degrees of 0, so north; 30 falls in the 22.5 to 67.5 sector,
        // northeast.
        assertTrue(dialogText().contains("方向角:正北\n"));
        a.onInfoWindowClick(m3);
        assertTrue(dialogText().contains("方向角:东北\n"));
        // Offline overrides the ACC bit here too; 4 and 8 together read as hazard lights, and with
        // bit 2 set the high-beam entry replaces the low-beam one.
        assertTrue(dialogText().contains("车辆状态:ACC:关, 车门:关, 转向灯:双闪, 远光灯:开, 刹车:未踩\n"));
        waitFor(() -> ((Position) m2.getObject()).getAddress() != null);
        a.onInfoWindowClick(m2);
        assertTrue(dialogText().contains("位置:" + ((Position) m2.getObject()).getAddress()));
        assertFalse(dialogText().contains("获取中"));
    }

    @Test
    public void groupModeShowsAllAndStepsWithWrapSingleModeShowsCurrent() {
        MainMapActivity a = open(1).get();
        AMap map = a.<MapView>findViewById(R.id.map).getMap();
        // Single mode starts with only the opened vehicle visible.
        assertFalse(a.markers.get(2).isVisible());
        click(a, R.id.map_group);
        assertEquals(3, map.getMapScreenMarkers().size()); // all shown and the camera fits them
        assertEquals(View.VISIBLE, a.next.getVisibility());
        String steps = "";
        // Starting from vehicle 1, next goes 2, 3, then wraps to 1, and prev wraps back to 3,
        // which gives the recorded plate order.
        for (int id : new int[]{R.id.vehicle_next, R.id.vehicle_next, R.id.vehicle_next, R.id.vehicle_prev}) {
            click(a, id);
            steps += a.titleVehicleNo.getText() + " ";
        }
        assertEquals("浙A10002 浙A10003 浙A10001 浙A10003 ", steps);
        assertTrue(a.markers.get(3).isInfoWindowShown());

        // Leaving group mode keeps the vehicle last stepped to, so vehicle 3 is the one shown.
        click(a, R.id.map_group);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertTrue(a.markers.get(3).isVisible());
        assertFalse(a.markers.get(1).isVisible());
        assertEquals(View.GONE, a.next.getVisibility());
    }

    @Test
    public void reloadRunsEvery15sWhileStartedAndOnLocate() {
        ActivityController<MainMapActivity> c = open(1);
        Marker m = c.get().markers.get(1);
        // Each move changes vehicle 1's latitude before the action; 15 s of looper time triggers a
        // reload, and so does the locate button.
        moveTo(m, 30.30, () -> idle(15000));
        moveTo(m, 30.31, () -> idle(15000));
        moveTo(m, 30.32, () -> click(c.get(), R.id.map_menu_location));

        // While stopped, 31 s of looper time plus a real 300 ms sleep must add no group requests,
        // so the reload timer runs only between start and stop.
        c.pause().stop();
        int runs = groupRequests();
        idle(31000);
        SystemClock.sleep(300);
        assertEquals(runs, groupRequests());
        c.start();
        // After start, one more request follows 15 s of looper time.
        idle(15000);
        waitFor(() -> groupRequests() == runs + 1);

        AMap map = c.get().<MapView>findViewById(R.id.map).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        c.stop().destroy(); // closing the screen releases the map
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    private ActivityController<MainMapActivity> open(int vehicleId) {
        logInWithVehicles();
        ActivityController<MainMapActivity> c = Robolectric.buildActivity(MainMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class).putExtra("vehicleId", vehicleId)).setup();
        draw(c.get());
        // markers is filled in later, so the helper waits until it exists.
        waitFor(() -> c.get().markers != null);
        return c;
    }

    private static void draw(MainMapActivity a) {
        View map = a.findViewById(R.id.map);
        // The bitmap matches the view's laid-out size, so the drawing covers the whole map.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private JsonObject lastPoint(int vehicleId) {
        // The vehicle's last point in the list wins; the result is null if it has none.
        JsonObject last = null;
        for (JsonElement e : server.points) {
            if (e.getAsJsonObject().get("vehicleId").getAsInt() == vehicleId) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /** Moves vehicle 1 on the stand-in to lat (GPS), runs the action and waits until the marker follows. */
    private void moveTo(Marker m, double lat, Runnable action) {
        lastPoint(1).addProperty("lat", lat);
        action.run();
        // The marker sits at the Mars latitude, GPS minus 0.0024, checked within 1e-3.
        waitFor(() -> Math.abs(m.getPosition().latitude - (lat - 0.0024)) < 1e-3);
    }

    private int groupRequests() {
        // The count runs on a copy, so paths recorded meanwhile do not disturb it.
        return Collections.frequency(new ArrayList<>(server.requests), "/rest/mobile/vehicle/group/1001");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(MainMapActivity a, int id) {
        a.findViewById(id).performClick();
        // 100 ms of looper time lets work posted by the click run.
        idle(100);
    }

    private static void tapInfoWindow(MainMapActivity a) {
        draw(a);
        View w = a.findViewById(R.id.text);
        // Aims at the centre of the info window's text view in its parent's coordinates, then
        // sends down and up 50 ms apart to the map view.
        float x = w.getLeft() + w.getWidth() / 2f, y = w.getTop() + w.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View map = a.findViewById(R.id.map);
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The SDK keeps the marker's rotation only in its delegate (Marker.a, field c). */
    private static float rotation(Marker m) {
        try {
            Field delegate = Marker.class.getDeclaredField("a");
            delegate.setAccessible(true);
            Object d = delegate.get(m);
            Field angle = d.getClass().getDeclaredField("c");
            angle.setAccessible(true);
            return angle.getFloat(d);
        } catch (ReflectiveOperationException e) {
            // A missing field or delegate fails the test with an AssertionError instead of
            // returning a wrong angle.
            throw new AssertionError(e);
        }
    }
}
