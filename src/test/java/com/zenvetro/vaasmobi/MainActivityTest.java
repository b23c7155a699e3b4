/*
 * Checks MainActivity after a log-in: the status counts and grouped vehicle list, the plate search
 * panel and the side menu, then the list adapters' rules in isolation. open() logs in, builds the
 * activity and waits for the all-vehicles label to read five, so every test starts from loaded
 * data; click() idles the main looper after each tap. Later tests put MainExpandableListAdapter or
 * MainVehicleNoAdapter on Gson-parsed Position arrays. They also stop and restart the server to
 * reach the address-lookup failure and load-failure paths.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zenvetro.vaasmobi.adapter.MainExpandableListAdapter;
import com.zenvetro.vaasmobi.adapter.MainVehicleNoAdapter;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.Position;
import com.zenvetro.vaasmobi.gps.GpsHistorySearchActivity;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.vehicle.VehicleSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.StubServer;

/** MainActivity: monitor list with counts and filter, plate search, side menu; then their rules. */
public class MainActivityTest extends AppTestCase {
    /**
     * WAIT is the row text while an address lookup is pending, and NO_FIX the text or toast for a
     * vehicle without a usable position.
     */
    private static final String WAIT = "正在获取中...", NO_FIX = "该车辆暂无位置信息";
    private MainActivity activity;

    private void open() {
        logIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count labels are filled only once vehicle data has arrived, and five is the number
        // of vehicles the server returns.
        waitFor(() -> label(R.id.vehicle_monitor).equals("全部(5)"));
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then idles so ButterKnife's click debounce is released again. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExpandableListView list() {
        return activity.findViewById(R.id.listview);
    }

    private String group(int g) {
        // Rows are built straight from the adapter, so their text follows the adapter's current
        // filter without waiting for a layout pass.
        return ((TextView) list().getExpandableListAdapter().getGroupView(g, false, null, list())
                .findViewById(android.R.id.text1)).getText().toString();
    }

    private View child(int g, int c) {
        return list().getExpandableListAdapter().getChildView(g, c, false, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String address(View row) {
        return text(row, R.id.address);
    }

    @Test
    public void monitorListCountsAndFilter() {
        open();
        // Two ACC-on, two ACC-off and one offline add up to the five vehicles.
        assertEquals("ACC开(2)", label(R.id.vehicle_accon));
        assertEquals("ACC关(2)", label(R.id.vehicle_accoff));
        assertEquals("离线(1)", label(R.id.vehicle_offline));
        Position saved = VehicleDao.get(1);
        // Saved positions carry shifted "Mars" coordinates, here about 0.0024 lower in latitude
        // and 0.0045 higher in longitude than GPS, within 0.0005.
        assertEquals(saved.getLat() - 0.0024, saved.getLatMars(), 0.0005);
        assertEquals(saved.getLng() + 0.0045, saved.getLngMars(), 0.0005);
        // Each group label is the group name plus its vehicle count, 4 and 1, again five in all.
        assertEquals("城区配送一队 (4)", group(0));
        assertEquals("长途干线二队 (1)", group(1));

        View first = child(0, 0);
        assertEquals("浙A10001", text(first, R.id.vehicle_no));
        assertEquals("36.5 KM/H", text(first, R.id.vehicle_speed));
        // The first render of a row with a fix shows WAIT and starts a lookup; the fourth row has
        // no fix and shows NO_FIX at once.
        assertEquals(WAIT, address(first));
        assertEquals(NO_FIX, address(child(0, 3)));
        waitFor(() -> address(child(0, 0)).equals("杭州市上城区钱江新城"));

        click(R.id.vehicle_accon);
        assertEquals("城区配送一队 (1)", group(0));
        assertEquals("长途干线二队 (1)", group(1));
        list().expandGroup(0);
        // Flat position 0 is group 0's header, so position 1 is its first child; tapping it opens
        // MainMapActivity with vehicleId 1.
        list().performItemClick(null, 1, 0);
        Intent map = nextStarted(activity);
        assertEquals(MainMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("vehicleId", 0));

        click(R.id.vehicle_accoff);
        assertEquals("城区配送一队 (2)", group(0));
        // Under ACC-off, group 0 holds two rows, and flat position 2 is its second child, a
        // vehicle without a fix, so no screen starts and the no-fix toast shows instead.
        list().performItemClick(null, 2, 0);
        assertNull(nextStarted(activity));
        assertEquals(NO_FIX, ShadowToast.getTextOfLatestToast());
        click(R.id.vehicle_monitor);
        assertEquals("城区配送一队 (4)", group(0));
    }

    @Test
    public void searchPanelFiltersPlatesAndOpensMap() {
        open();
        click(R.id.search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_lv).getVisibility());
        ListView plates = activity.findViewById(R.id.listview2);
        TextView query = activity.findViewById(R.id.search_text);
        // Matching ignores case: "b2" finds one plate here, and "a10004" below picks a plate
        // without a fix.
        query.setText("b2");
        assertEquals(1, plates.getAdapter().getCount());
        assertEquals(WAIT, address(plates.getAdapter().getView(0, null, plates)));
        waitFor(() -> address(plates.getAdapter().getView(0, null, plates)).equals("杭州市拱墅区武林广场"));
        plates.performItemClick(null, 0, 0);
        assertEquals(5, nextStarted(activity).getIntExtra("vehicleId", 0));
        query.setText("a10004");
        plates.performItemClick(null, 0, 0);
        assertNull(nextStarted(activity));
        assertEquals(NO_FIX, ShadowToast.getTextOfLatestToast());
        query.setText("");
        // An empty query brings back all five plates.
        assertEquals(5, plates.getAdapter().getCount());

        // Back first closes the search panel; only a second back finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.search_lv).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sideMenuOpensScreensAndExits() {
        open();
        View content = activity.findViewById(R.id.menu_content);
        click(R.id.menu);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Tapping the mask outside the menu closes it.
        click(R.id.menu_content_mask);
        assertEquals(View.GONE, content.getVisibility());
        int[] items = {R.id.menu_gps_history, R.id.menu_cal, R.id.menu_vehicle_info};
        Class<?>[] screens = {GpsHistorySearchActivity.class, ReportSearchActivity.class, VehicleSearchActivity.class};
        // Items and target screens are paired by index; each item must close the menu and start
        // its screen.
        for (int i = 0; i < items.length; i++) {
            click(R.id.menu);
            click(items[i]);
            assertEquals(View.GONE, content.getVisibility());
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
        click(R.id.menu);
        // With the menu open, back closes the menu rather than finishing the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, content.getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.menu);
        // A request queued through activity.request must be cancelled when exit is tapped,
        // together with finishing the screen.
        Request<?> pending = activity.request(new StringRequest("http://www.service.example/x", null, null));
        click(R.id.menu_exit);
        assertTrue(pending.isCanceled());
        assertTrue(activity.isFinishing());
    }

    private static Position[] positions(String json) {
        return new Gson().fromJson(json, Position[].class);
    }

    private static int iconOf(View row, int id) {
        // getCreatedFromResId tells which drawable resource the row icon was loaded from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stateRulesDriveGroupFilterIconsAndReload() {
        open();
        // no fix (lat 0), so no address lookups; ACC is bit 0, offline wins over ACC on
        Position[] p = positions("[{vehicleNo:'C1',groupId:1,groupName:'G1',vehicleStatus:5,onlineState:1},"
                + "{vehicleNo:'C2',groupId:1,vehicleStatus:2,onlineState:1},{vehicleNo:'C3',groupId:1,vehicleStatus:1},"
                + "{vehicleNo:'D4',groupId:2,groupName:'G2',vehicleStatus:1,onlineState:1}]");
        // C1's status 5 has bit 0 set, so it counts as ACC on despite other bits; C2's status 2
        // lacks bit 0; C3 has bit 0 but no onlineState, so it is offline.
        MainExpandableListAdapter adapter = new MainExpandableListAdapter(activity, Arrays.asList(p));
        list().setAdapter(adapter);
        int[] icons = {0, R.drawable.vehicle_item_accon, R.drawable.vehicle_item_accoff, R.drawable.vehicle_item_offline};
        // Filters 1, 2 and 3 are ACC on, ACC off and offline, and each leaves exactly one of C1 to
        // C3 in G1; D4 in G2 appears only under 1. icons is indexed by filter, so index 0 is
        // unused.
        for (int status = 1; status <= 3; status++) {
            adapter.filter(status);
            assertEquals("G1 (1)", group(0));
            assertEquals(status == 1 ? "G2 (1)" : "G2 (0)", group(1));
            View row = child(0, 0);
            assertEquals("C" + status, text(row, R.id.vehicle_no));
            assertEquals(icons[status], iconOf(row, R.id.item_image));
            // The engine-on view shows only under the ACC-on filter, and the engine-off view under
            // the other two, offline included.
            assertEquals(status == 1, row.findViewById(R.id.vehicle_engine).getVisibility() == View.VISIBLE);
            assertEquals(status != 1, row.findViewById(R.id.vehicle_engine_close).getVisibility() == View.VISIBLE);
        }
        // update keeps the last filter applied, offline from the loop's final pass, so G1 still
        // counts one until STATUS_ALL brings back all three.
        adapter.update(Arrays.asList(p));
        assertEquals("G1 (1)", group(0));
        adapter.filter(MainExpandableListAdapter.STATUS_ALL);
        assertEquals("G1 (3)", group(0));
    }

    @Test
    public void addressPlaceholderNoFixAndRetryAfterGeocoderError() {
        open();
        // A has both GPS and Mars coordinates; B's latitude 7.9 and C's longitude 49.9 are both
        // shown as no fix.
        Position[] p = positions("[{vehicleNo:'A',groupId:1,lat:30.26,lng:120.212,latMars:30.2576,lngMars:120.2165},"
                + "{vehicleNo:'B',groupId:1,lat:7.9,lng:120.2},{vehicleNo:'C',groupId:1,lat:30.2,lng:49.9}]");
        list().setAdapter(new MainExpandableListAdapter(activity, Arrays.asList(p)));
        // The plate adapter applies the same no-fix rule to a position at latitude 7.9.
        MainVehicleNoAdapter plates = new MainVehicleNoAdapter(activity, Arrays.asList(positions("[{lat:7.9,lng:120.2}]")));
        assertEquals(NO_FIX, address(plates.getView(0, null, list())));
        assertEquals(NO_FIX, address(child(0, 1)));
        assertEquals(NO_FIX, address(child(0, 2)));

        // With the server down, A's lookup fails; after addressRequesting clears, the row still
        // reads WAIT, and a later render retries once the server is back.
        StubServer.stop();
        assertEquals(WAIT, address(child(0, 0)));
        waitFor(() -> !p[0].addressRequesting);
        assertEquals(WAIT, address(child(0, 0)));
        server = StubServer.start();
        waitFor(() -> address(child(0, 0)).equals("杭州市上城区钱江新城"));
        // The restarted server records just one geocode path, the retry.
        assertEquals(Arrays.asList("/geocode/regeo"), server.requests);
    }

    @Test
    public void savedVehiclesShownAndFailedLoadReloadsOnTap() {
        logInWithVehicles();
        // Stopping the server before the screen opens means the five-vehicle label read right
        // after setup cannot come from a response.
        StubServer.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("全部(5)", label(R.id.vehicle_monitor));
        TextView notice = activity.findViewById(R.id.notice);
        waitFor(() -> notice.getText().toString().equals("请求失败,点击重新加载..."));
        assertTrue(notice.isShown());

        server = StubServer.start();
        // One vehicle is set offline and every point to status 1, so the new counts show the
        // tapped notice fetched fresh data rather than reusing the saved set.
        server.vehicles.get(1).getAsJsonObject().addProperty("onlineState", 0);
        server.points.forEach(point -> point.getAsJsonObject().addProperty("vehicleStatus", 1));
        notice.performClick();
        waitFor(() -> label(R.id.vehicle_offline).equals("离线(2)"));
        assertEquals("ACC开(2)", label(R.id.vehicle_accon));
        assertEquals("ACC关(1)", label(R.id.vehicle_accoff));
        // The progress view is hidden again once the reload completes.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_lv).getVisibility());
    }
}
