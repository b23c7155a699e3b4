/*
 * Drives the GPS history screens end to end under Robolectric. It covers the search form, opened
 * from the main menu or directly, its saved searches, and the map screen that loads a track from
 * the test server and plays it. Most tests log in with the five vehicles loaded, then open the
 * form through open() or the map through load(). The form and playback fields keep the controllers
 * so helpers can move those activities through their lifecycle. Time moves only by idling the main
 * looper, so one 500 ms playback step is one idle(500).
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.*;
import com.google.gson.JsonObject;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.gps.*;
import com.zenvetro.vaasmobi.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

/** Issue 6: GPS history search and track playback. */
public class GpsHistoryTest extends AppTestCase {
    /**
     * Controller of the form from the latest open(). commit() cycles it through pause, stop and
     * restart, as when the user comes back from the map.
     */
    private ActivityController<GpsHistorySearchActivity> form;
    private ActivityController<GpsHistoryMapActivity> playback;

    @Test
    public void searchFromMenuOpensPlayback() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> VehicleDao.all().size() == 5);
        // Read before the form opens. The end field defaults to the current minute, which can roll
        // over in the meantime, so either this value or one read afterwards is accepted.
        String now = DateUtil.getTime("yyyy-MM-dd HH:mm", new Date());
        click(main.findViewById(R.id.menu));
        click(main.findViewById(R.id.menu_gps_history));
        GpsHistorySearchActivity a = open(nextStarted(main));
        assertEquals(DateUtil.getTime("yyyy-MM-dd 00:00", new Date()), text(a, R.id.begin));
        assertTrue(List.of(now, DateUtil.getTime("yyyy-MM-dd HH:mm", new Date())).contains(text(a, R.id.end)));
        ((TextView) a.findViewById(R.id.vehicle_no)).setText("浙A10001");
        // Both fields are set through the picker dialog, which writes the choice back in the
        // field's minute pattern.
        pick(a.findViewById(R.id.begin), 8, 0);
        pick(a.findViewById(R.id.end), 9, 30);
        assertEquals("2026-12-01 09:30", text(a, R.id.end));
        GpsHistoryMapActivity map = load(commit(a));
        // The request path carries the user id, both times with seconds added, and the plate last.
        assertTrue(server.requests.contains("/rest/mobile/pos/history/1001/2026-12-01 08:00:00/2026-12-01 09:30:00/浙A10001"));
        assertEquals("浙A10001", text(map, R.id.vehicle_no));
        assertEquals("回放时间段: 2026-12-01 08:00:00 ~ 2026-12-01 09:30:00", text(map, R.id.track_time));
        // Back on the form, the search shows as one saved row: plate, two spaces, then begin~end
        // at minute precision.
        assertEquals(List.of("浙A10001  2026-12-01 08:00~2026-12-01 09:30"), rows(a));
    }

    @Test
    public void playbackPlaysToEnd() {
        logInWithVehicles();
        // params() supplies a whole-day search directly, skipping the form.
        GpsHistoryMapActivity map = load(params("浙A10001"));
        // Expected marker positions, one per point of vehicle 1, in server order.
        List<LatLng> mars = mars();
        Polyline line = ReflectionHelpers.getField(map, "mVirtureRoad");
        assertEquals(Color.BLUE, line.getColor());
        assertEquals(new HashSet<>(mars).size(), line.getPoints().size()); // the map drops repeats
        assertEquals(mars.get(17).latitude, line.getPoints().get(15).latitude, 1e-5); // pixel precision
        assertEquals(mars.get(0), marker(map).getPosition());
        assertEquals(30.2741, mars.get(0).latitude, 0.01); // Mars: ~500 m off the GPS fix
        assertEquals(120.1551, mars.get(0).longitude, 0.01);
        View play = map.findViewById(R.id.play);
        play.performClick();
        // The play button's selected state follows whether playback is running.
        assertTrue(play.isSelected());
        // One 500 ms step advances progress, and with it the marker, by one point.
        idle(500);
        assertEquals(1, ((SeekBar) map.findViewById(R.id.seekbar)).getProgress());
        assertEquals(mars.get(1), marker(map).getPosition());
        assertEquals("车速: 42.5 KM/H", text(map, R.id.speed));
        assertEquals("里程: 3.4 KM", text(map, R.id.mileage));
        assertEquals("定位时间: 2026-12-01 08:05:00", text(map, R.id.up_time));
        // Twenty steps outlast the track: from index 1, sixteen steps reach index 17 and one more
        // finds the end and stops.
        idle(500 * 20);
        assertEquals(mars.get(17), marker(map).getPosition());
        assertEquals("里程: 39.1 KM", text(map, R.id.mileage));
        assertFalse(play.isSelected());
    }

    @Test
    public void formSuggestsPlatesAndValidates() {
        logInWithVehicles();
        // A vehicleNo extra prefills the plate field.
        GpsHistorySearchActivity a = open(new Intent().putExtra("vehicleNo", "浙A10001"));
        AutoCompleteTextView plate = a.findViewById(R.id.vehicle_no);
        assertEquals("浙A10001", plate.getText().toString());
        // Suggestions match plates containing the typed text regardless of case. Filtering
        // finishes off the main thread, so the count is polled.
        plate.setText("b2");
        waitFor(() -> plate.getAdapter().getCount() == 1);
        assertEquals("浙B20001", plate.getAdapter().getItem(0).toString());
        // Two rejected searches: a plate that is not among the loaded vehicles, and a begin equal
        // to the end. Each shows its toast and starts nothing.
        for (String[] c : new String[][]{{"浙Z99999", "08:00", "请输入正确的车牌号"}, {"浙A10001", "09:30", "开始时间应小于结束时间"}}) {
            fill(a, c[0], c[1], "09:30");
            click(a.findViewById(R.id.commit));
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(a));
        }
        // Rejected searches are not saved.
        assertTrue(rows(a).isEmpty());
    }

    @Test
    public void savedSearchesNewestFirstOnceEachAndRerun() throws Exception {
        logInWithVehicles();
        GpsHistorySearchActivity a = open(new Intent());
        fill(a, "浙A10001", "08:00", "09:30");
        commit(a);
        fill(a, "浙B20001", "08:10", "09:00");
        commit(a);
        fill(a, "浙A10001", "08:00", "09:30");
        commit(a);
        // The repeat moves to the top instead of adding a row, giving newest first with each
        // distinct search once.
        assertEquals(List.of("浙A10001  2026-12-01 08:00~2026-12-01 09:30",
                "浙B20001  2026-12-01 08:10~2026-12-01 09:00"), rows(a));
        // Clears the form; clicking the second row, the older search, then refills the fields from
        // it.
        fill(a, "", "00:00", "00:00");
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertEquals("浙B20001", text(a, R.id.vehicle_no));
        assertEquals("2026-12-01 08:10", text(a, R.id.begin));
        // The row click already started the map, so commit() only collects that intent; its params
        // map carries the saved plate.
        assertEquals("浙B20001", ((Map<?, ?>) commit(a).getSerializableExtra("params")).get("vehicleNo"));
        assertEquals(List.of("浙B20001  2026-12-01 08:10~2026-12-01 09:00",
                "浙A10001  2026-12-01 08:00~2026-12-01 09:30"), rows(a));
    }

    @Test
    public void playerPausesSeeksShowsPointAndStops() {
        logInWithVehicles();
        // Point 10's heading becomes 30 degrees, so the info window shows that sector's name.
        server.points.get(10).getAsJsonObject().addProperty("direction", 30); // in 东北's sector
        GpsHistoryMapActivity map = load(params("浙A10001"));
        List<LatLng> mars = mars();
        SeekBar seek = map.findViewById(R.id.seekbar);
        View play = map.findViewById(R.id.play);
        play.performClick();
        // Steps at 500 and 1000 ms bring progress to 2 before the pause.
        idle(1000);
        play.performClick();
        assertFalse(play.isSelected());
        idle(2000);
        assertEquals(2, seek.getProgress());
        // Seeking by hand moves the marker and labels the same way playback does.
        seek.setProgress(10);
        assertEquals(mars.get(10), marker(map).getPosition());
        assertEquals("定位时间: 2026-12-01 08:49:00", text(map, R.id.up_time));
        MapView view = map.findViewById(R.id.map); // tapping the marker shows the current point
        // The map view gets a size and one draw, then the looper settles, before the marker's
        // screen position is asked for.
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        idle(1000);
        Point p = view.getMap().getProjection().toScreenLocation(marker(map).getPosition());
        // A down and an up at the marker's screen point, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle(1000);
        assertTrue(marker(map).isInfoWindowShown());
        // The address comes from an asynchronous lookup, so the position line is polled until it
        // holds the expected place.
        waitFor(() -> find(view, "位置:").contains("艮山门"));
        // One line each: plate, SIM, speed, longitude then latitude to six places, heading as a
        // sector name, address and fix time.
        assertEquals("车牌号:浙A10001\nSIM卡号:13900010001\n车速:30.0 KM/H\n经纬度:120.202200, 30.286100\n"
                + "方向角:东北\n位置:杭州市上城区艮山门\n定位时间:2026-12-01 08:49:00", find(view, "车牌号").trim());
        // Stop rewinds progress and the marker to the first point and clears the play button.
        map.findViewById(R.id.stop).performClick();
        idle(1000);
        assertEquals(0, seek.getProgress());
        assertEquals(mars.get(0), marker(map).getPosition());
        assertFalse(play.isSelected());
        play.performClick(); // leaving the screen ends playback
        // Destroying the screen while it plays must leave no step running, so progress stays 0
        // after two more seconds.
        playback.pause().stop().destroy();
        idle(2000);
        assertEquals(0, seek.getProgress());
    }

    @Test
    public void emptyTrackShowsNotice() {
        logInWithVehicles();
        GpsHistoryMapActivity map = Robolectric.buildActivity(GpsHistoryMapActivity.class, params("浙A10004")).setup().get();
        waitFor(() -> "该车辆无搜索时间点的GPS信息".equals(text(map, R.id.notice)));
        assertTrue(map.findViewById(R.id.notice).isShown());
    }

    private GpsHistorySearchActivity open(Intent intent) {
        form = Robolectric.buildActivity(GpsHistorySearchActivity.class, intent).setup();
        return form.get();
    }

    private static void fill(Activity a, String plate, String begin, String end) {
        ((TextView) a.findViewById(R.id.vehicle_no)).setText(plate);
        ((TextView) a.findViewById(R.id.begin)).setText("2026-12-01 " + begin);
        ((TextView) a.findViewById(R.id.end)).setText("2026-12-01 " + end);
    }

    /** Commits unless a search already started the map; then back to the form. */
    private Intent commit(Activity a) throws InterruptedException {
        // Reading the next started intent removes it from the queue, so each intent is seen once.
        Intent next = nextStarted(a);
        if (next == null) {
            click(a.findViewById(R.id.commit));
            next = nextStarted(a);
        }
        // Cycles the form as when coming back from the map, before its saved rows are read.
        form.pause().stop().restart();
        Thread.sleep(5); // saved searches are ordered by their millisecond
        return next;
    }

    /** Taps the field, checks the picker shows its time, picks 2026-12-01 hour:minute. */
    private static void pick(TextView field, int hour, int minute) {
        click(field);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker date = dialog.findViewById(R.id.datepicker);
        TimePicker time = dialog.findViewById(R.id.timepicker);
        // The picker has to open at the field's own time. DatePicker months count from zero, hence
        // the +1.
        assertEquals(field.getText().toString(), String.format("%d-%02d-%02d %02d:%02d", date.getYear(),
                date.getMonth() + 1, date.getDayOfMonth(), time.getHour(), time.getMinute()));
        date.updateDate(2026, 11, 1);
        time.setHour(hour);
        time.setMinute(minute);
        click(dialog.findViewById(R.id.positiveButton));
    }

    private static Intent params(String plate) {
        // A mutable HashMap holding the plate and a whole-day range with seconds, in the form the
        // map screen receives.
        return new Intent().putExtra("params", new HashMap<>(Map.of("vehicleNo", plate,
                "beginTime", "2026-12-01 00:00:00", "endTime", "2026-12-01 23:59:00")));
    }

    private GpsHistoryMapActivity load(Intent intent) {
        playback = Robolectric.buildActivity(GpsHistoryMapActivity.class, intent).setup();
        GpsHistoryMapActivity map = playback.get();
        waitFor(() -> map.findViewById(R.id.progress_lv).getVisibility() == View.GONE);
        return map;
    }

    private List<LatLng> mars() {
        List<LatLng> list = new ArrayList<>();
        // Only vehicle 1's points, in order, converted from GPS to Mars with longitude passed
        // first.
        server.points.forEach(e -> {
            JsonObject o = e.getAsJsonObject();
            if (o.get("vehicleId").getAsInt() == 1) {
                list.add(Coordinate.gps2mars(o.get("lng").getAsDouble(), o.get("lat").getAsDouble()));
            }
        });
        return list;
    }

    private static Marker marker(GpsHistoryMapActivity map) {
        // Reads the activity's moving marker by reflection.
        return ReflectionHelpers.getField(map, "mMoveMarker");
    }

    private static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is rendered fresh with no recycled view; the row view itself is the
            // TextView.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /**
     * Depth-first search that returns the text of the first TextView containing part, or an empty
     * string when none does.
     */
    private static String find(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = find(((ViewGroup) v).getChildAt(i), part);
            if (!s.isEmpty()) return s;
        }
        return "";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        idle(0); // butterknife's debouncer re-enables clicks on the next loop
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that comes due, such as
        // playback steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
