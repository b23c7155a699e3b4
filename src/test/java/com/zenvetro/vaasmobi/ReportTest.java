/*
 * Drives the report screens end to end against the StubServer held in server. A search form is
 * filled in or picked from, and its commit button yields an Intent. start builds the list activity
 * that Intent names and waits for its adapter. asked checks the path of the last report request,
 * and row and detail read a list row, or the detail screen a row click opens, flattened to text by
 * text(View). The search field holds the controller of the latest activity opened through open, so
 * tests can recreate it or run it through its lifecycle.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zenvetro.vaasmobi.report.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Issue 7: the report search forms, the three report lists and their details. */
public class ReportTest extends AppTestCase {
    /**
     * SPAN is the shared start of every report path: a first segment in the user-id slot the
     * server reads, then begin and end with seconds added, then a trailing slash so each test
     * appends only its remaining segments. The forms take times like DAY + "08:00", and the
     * requests carry them as 08:00:00.
     */
    private static final String DAY = "2026-12-01 ", SPAN = "1001/" + DAY + "08:00:00/" + DAY + "10:00:00/";
    /**
     * Controller of the activity last opened by open, used to recreate it or cycle its lifecycle;
     * a search activity reached through start does not set it.
     */
    private ActivityController<ReportSearchActivity> search;

    @Before
    public void vehicles() {
        logInWithVehicles();
    }

    @Test
    public void mileageFromMainMenuToDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu));
        // The calendar menu item opens ReportSearchActivity on the mileage form, since no tab is
        // chosen.
        click(main.findViewById(R.id.menu_cal));
        View f = form(start(nextStarted(main), ReportSearchActivity.class));
        click(f.findViewById(R.id.begin));
        // The begin field is set through its picker dialog rather than by setText; DatePicker
        // counts months from 0, so 11 is the twelfth month and the picked day is DAY's, at hour 8.
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.datepicker)).updateDate(2026, 11, 1);
        ((TimePicker) d.findViewById(R.id.timepicker)).setHour(8);
        click(d.findViewById(R.id.positiveButton));
        set(f, R.id.end, DAY + "10:00");
        set(f, R.id.vehicle_no, "浙A10001");
        Activity list = start(commit(f), ReportMileageActivity.class);
        // The form adds seconds to both times and sends the plate as the last segment.
        asked("mileage/" + SPAN + "浙A10001");
        // A row flattens to each of its TextViews followed by |: row number, plate and total
        // mileage.
        assertEquals("1|浙A10001|39.1 KM|", row(list, 0));
        assertEquals("企业: 杭州捷运物流有限公司\n车牌号: 浙A10001\n开始时间: " + DAY + "08:00:00\n结束时间: "
                + DAY + "10:00:00\n总里程: 39.1 KM", detail(list, 0));
    }

    @Test
    public void alarmFromFormToDetail() {
        View f = form(open(R.id.nav_alarm, "浙A10001"));
        // The plate extra prefills the field, and the type field starts on the all-alarms label.
        assertEquals("浙A10001所有报警", text(f, R.id.vehicle_no) + text(f, R.id.type));
        Activity list = start(commit(times(f)), ReportAlarmActivity.class);
        // No type was chosen, so the type segment is empty, which the server takes as every type;
        // hence the trailing slash.
        asked("alarm/" + SPAN + "浙A10001/");
        assertEquals(4, count(list));
        assertEquals("1|报警类型: 超时停车|开始时间: " + DAY + "08:15:00|结束时间: " + DAY + "08:30:00|", row(list, 0));
        // An alarm with no end time keeps its end label with empty text.
        assertEquals("4|报警类型: 疲劳驾驶|开始时间: " + DAY + "09:22:00|结束时间: |", row(list, 3));
        assertTrue(detail(list, 1).contains("报警标识: 超速告警\n速度: 52.5"));
    }

    @Test
    public void stopCarFromFormToDetail() {
        View f = form(open(R.id.nav_stopcar, "浙A10001"));
        // The stop-length field starts at over five minutes, which the request carries as 300
        // seconds (5 × 60).
        assertEquals(">5分钟", text(f, R.id.tired_time));
        Activity list = start(commit(times(f)), ReportStopCarActivity.class);
        asked("stopcar/" + SPAN + "300/浙A10001");
        assertEquals(2, count(list));
        // From 08:59 to 09:07 is 480 seconds, shown as 8 minutes; the first column is the server's
        // row number.
        assertEquals("2|开始时间: " + DAY + "08:59:00|结束时间: " + DAY + "09:07:00|停车时长: 8分钟|", row(list, 1));
        assertTrue(detail(list, 0).contains(DAY + "08:30:00\n停车时长: 15分钟\n地址: 杭州市"));
    }

    @Test
    public void tabsSwitchFormsAndKeepTheirInput() {
        // Tab 0 adds no tab extra, so the activity opens on its default, the mileage form.
        ReportSearchActivity a = open(0, null);
        View mileage = form(a);
        set(mileage, R.id.vehicle_no, "浙A10002");
        click(a.findViewById(R.id.nav_alarm));
        View alarm = form(a);
        AutoCompleteTextView plate = alarm.findViewById(R.id.vehicle_no);
        plate.setText("b2");
        // Suggestions filter asynchronously; lowercase b2 matching 浙B20001 shows the match ignores
        // case.
        waitFor(() -> plate.getAdapter().getCount() == 1);
        assertEquals("浙B20001", plate.getAdapter().getItem(0).toString());
        click(a.findViewById(R.id.nav_mileage));
        // Switching back gives the very same View, so each tab keeps its own form and its typed
        // text instead of rebuilding it.
        assertEquals(mileage, form(a));
        assertEquals("浙A10002", text(mileage, R.id.vehicle_no));
        click(a.findViewById(R.id.nav_alarm));
        assertEquals(alarm, form(a));
        assertEquals("b2", text(alarm, R.id.vehicle_no));
        a = search.recreate().get(); // e.g. turned: the restored forms are reused, one shown
        // Only the mileage and alarm tabs were visited, so the recreated activity holds those two
        // forms and shows the last tab's, with its text restored.
        assertEquals(2, a.<ViewGroup>findViewById(R.id.content).getChildCount());
        assertEquals("b2", text(form(a), R.id.vehicle_no));
    }

    @Test
    public void mileagePlateIsOptionalButMustBeKnownAndTimesOrdered() {
        View f = times(form(open(0, null)));
        set(f, R.id.vehicle_no, "浙A99999");
        // An unknown plate is refused with a toast and nothing is started, so commit returns null.
        assertNull(commit(f));
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        set(f, R.id.vehicle_no, "浙A10001");
        set(f, R.id.begin, DAY + "10:00");
        // Begin equal to end is refused too, so begin must be strictly earlier.
        assertNull(commit(f));
        assertEquals("开始时间应小于结束时间", ShadowToast.getTextOfLatestToast());
        set(f, R.id.begin, "");
        // The reset makes the next assertion see a fresh toast, not the one left from the previous
        // refusal.
        ShadowToast.reset();
        assertNull(commit(f));
        assertEquals("开始时间应小于结束时间", ShadowToast.getTextOfLatestToast());
        set(f, R.id.vehicle_no, "");
        // times refills the begin cleared above; the empty plate leaves the last segment empty,
        // which lists all the user's vehicles, here at least three.
        Activity list = start(commit(times(f)), ReportMileageActivity.class);
        asked("mileage/" + SPAN);
        assertEquals("所有车辆", text(list.findViewById(R.id.vehicle_no)));
        assertEquals("3|浙B20001|62.5 KM|", row(list, 2));
    }

    @Test
    public void choicesReachTheRequestAndSavedSearchesReplayThem() {
        ReportSearchActivity a = open(R.id.nav_alarm, "浙A10001");
        View f = times(form(a));
        // Row 1 of the type dialog is 超速告警 and travels as type id 1 in the last segment.
        pick(f.findViewById(R.id.type), 1);
        assertEquals("超速告警", text(f, R.id.type));
        assertEquals(2, count(start(commit(f), ReportAlarmActivity.class)));
        asked("alarm/" + SPAN + "浙A10001/1");
        click(a.findViewById(R.id.nav_stopcar));
        f = times(form(a));
        set(f, R.id.vehicle_no, "浙A10002");
        // Row 4 of the stop-length dialog is over one hour, sent as 3600 seconds (60 × 60).
        pick(f.findViewById(R.id.tired_time), 4);
        start(commit(f), ReportStopCarActivity.class);
        asked("stopcar/" + SPAN + "3600/浙A10002");
        // Back from the list, the same form now shows the committed stop-car search once.
        search.pause().stop().restart().start().resume();
        assertEquals(1, ((ListView) f.findViewById(R.id.listview)).getCount());
        // A new activity on the stop-car tab with no plate still lists it, so saved searches
        // outlive one activity instance.
        a = open(R.id.nav_stopcar, null);
        f = form(a);
        ListView saved = f.findViewById(R.id.listview);
        assertEquals(1, saved.getCount());
        // A saved row shows the plate, two spaces, then begin~end without seconds.
        assertEquals("浙A10002  " + DAY + "08:00~" + DAY + "10:00", text(saved.getAdapter().getView(0, null, saved)));
        // Clicking it refills the form, starts the list directly and repeats the same request.
        saved.performItemClick(null, 0, 0);
        Activity list = start(nextStarted(a), ReportStopCarActivity.class);
        assertEquals("浙A10002>1小时", text(f, R.id.vehicle_no) + text(f, R.id.tired_time));
        asked("stopcar/" + SPAN + "3600/浙A10002");
        assertEquals(1, count(list));
    }

    @Test
    public void failedLoadOffersReload() {
        // With the server stopped, the form still accepts the plate and starts the list, whose
        // load then fails.
        StubServer.stop();
        Intent next = commit(times(form(open(0, "浙A10001"))));
        // Built without start, since start would wait for an adapter that the test only expects
        // after a successful reload.
        Activity list = Robolectric.buildActivity(ReportMileageActivity.class, next).setup().get();
        TextView notice = list.findViewById(R.id.notice);
        waitFor(notice::isShown);
        assertEquals("请求失败,点击重新加载...", text(notice));
        // The new instance goes into server, so asked and the request list refer to it.
        server = StubServer.start();
        notice.performClick();
        waitFor(() -> listView(list).getAdapter() != null);
        assertEquals("1|浙A10001|39.1 KM|", row(list, 0));
    }

    private ReportSearchActivity open(int tab, String plate) {
        Intent i = new Intent().putExtra("vehicleNo", plate);
        // Tab 0 leaves out the tab extra so the activity picks its default; a null plate is put as
        // a null extra.
        search = Robolectric.buildActivity(ReportSearchActivity.class, tab == 0 ? i : i.putExtra("tab", tab)).setup();
        return search.get();
    }

    /** The one visible form under the tabs. */
    private static View form(Activity a) {
        ViewGroup content = a.findViewById(R.id.content);
        View shown = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).isShown()) {
                // A second shown form fails here; with none shown the method returns null.
                assertNull(shown);
                shown = content.getChildAt(i);
            }
        }
        return shown;
    }

    private static View times(View f) {
        set(f, R.id.begin, DAY + "08:00");
        set(f, R.id.end, DAY + "10:00");
        return f;
    }

    private static void set(View f, int id, String text) {
        ((TextView) f.findViewById(id)).setText(text);
    }

    private static Intent commit(View f) {
        click(f.findViewById(R.id.commit));
        // The cast needs the form to have been inflated with its activity as context; nextStarted
        // gives the Intent the click led to.
        return nextStarted((Activity) f.getContext());
    }

    /** Starts the activity the Intent names, as Android would, and waits for its list. */
    private static <T extends Activity> T start(Intent next, Class<T> cls) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        // Lists fill after an asynchronous load, so the wait keeps row and count from reading an
        // empty view. The search activity is skipped, since its list holds saved searches, and
        // activities without a listview return at once.
        if (!(a instanceof ReportSearchActivity) && listView(a) != null) waitFor(() -> listView(a).getAdapter() != null);
        return a;
    }

    /** The last report request was for this path. */
    private void asked(String path) {
        String last = null;
        // toArray copies the synchronized list in one locked call while server threads may still
        // append. Only the last path containing /report/ counts, and with none, last stays null
        // and the assert fails.
        for (String r : server.requests.toArray(new String[0])) if (r.contains("/report/")) last = r;
        assertEquals("/rest/mobile/report/" + path, last);
    }

    private static ListView listView(Activity a) {
        return a.findViewById(R.id.listview);
    }

    private static int count(Activity a) {
        return listView(a).getCount();
    }

    private static String row(Activity a, int n) {
        // getView with no convert view builds the row for position n afresh.
        return text(listView(a).getAdapter().getView(n, null, listView(a)));
    }

    private static String detail(Activity a, int n) {
        // Clicks position n, passing n as the row id too, then starts the detail screen the list
        // asked for.
        listView(a).performItemClick(null, n, n);
        return text(start(nextStarted(a), ReportDetailActivity.class).findViewById(R.id.text));
    }

    /** Opens the field's CustomDialog list and picks row n. */
    private static void pick(View field, int n) {
        click(field);
        // The dialog's list is taken to be the second child of its content view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        ((ListView) content.getChildAt(1)).performItemClick(null, n, n);
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs what the click posted, such as showing a dialog or starting an activity,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View f, int id) {
        return text(f.findViewById(id));
    }

    /** A TextView's text, or a row's TextViews each followed by "|". */
    private static String text(View v) {
        // Button and EditText are TextViews, so each reads as one field.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // Nested groups add their children's text without a separator of their own; three
            // TextViews holding 1, 浙A10001 and 39.1 KM give 1|浙A10001|39.1 KM|.
            sb.append(text(c)).append(c instanceof TextView ? "|" : "");
        }
        return sb.toString();
    }
}
