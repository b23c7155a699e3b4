/*
 * Checks vehicle lookup and the detail screen. A plate typed into VehicleSearchActivity is checked
 * against the user's vehicles and sent to the server's vehicle/info route, and the returned record
 * reaches VehicleDetailActivity through the started Intent. The detail screen maps colour codes to
 * names and hides the phone when it is empty. A tap on the phone opens a confirm dialog whose
 * positive button starts the dialer. texts reads several TextViews in order, so a whole screen
 * compares as one list.
 */
package com.zenvetro.vaasmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zenvetro.vaasmobi.entity.Vehicle;
import com.zenvetro.vaasmobi.vehicle.VehicleDetailActivity;
import com.zenvetro.vaasmobi.vehicle.VehicleSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle information: VehicleSearchActivity asks the stand-in for a plate's record, VehicleDetailActivity shows it.
 */
public class VehicleInfoTest extends AppTestCase {

    @Test
    public void searchShowsDetailAndDials() {
        logInWithVehicles();
        VehicleSearchActivity search = Robolectric.buildActivity(VehicleSearchActivity.class).setup().get();
        AutoCompleteTextView plate = search.findViewById(R.id.vehicle_no);
        plate.setText("浙b");
        // Suggestions load asynchronously; lowercase 浙b matching one B plate shows the filter
        // ignores case.
        waitFor(() -> plate.getAdapter().getCount() == 1);
        assertEquals("浙B20001", plate.getAdapter().getItem(0).toString());
        plate.setText("浙A10001");
        search.findViewById(R.id.commit).performClick();
        // The lookup answers off the main thread, so the test waits for the Intent instead of
        // checking at once.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("/rest/mobile/vehicle/info/1001/浙A10001", server.requests.get(server.requests.size() - 1));

        VehicleDetailActivity detail = Robolectric.buildActivity(VehicleDetailActivity.class, nextStarted(search)).setup().get();
        assertEquals(List.of("浙A10001", "张伟", "13800001111", "13900010001", "黄色", "解放J6L",
                "LFWADRJF1K1000001", "浙交运字330100001", "330100200001"), texts(detail, R.id.vehicle_no, R.id.driver_name,
                R.id.driver_tel, R.id.sim, R.id.vehicle_color, R.id.vehicle_blade, R.id.vehicle_license,
                R.id.driver_license, R.id.driver_qualification));
        // 取消 only closes the question; 确定 opens the dialer
        Dialog dialog = tapPhone(detail);
        // Cancel only dismisses; no Intent is started.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(detail));
        dialog = tapPhone(detail);
        assertEquals("是否直接拨打以下电话", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("13800001111", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent dial = nextStarted(detail);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownOrMissingPlateStaysOnSearch() {
        logInWithVehicles();
        VehicleSearchActivity search = Robolectric.buildActivity(VehicleSearchActivity.class).setup().get();
        AutoCompleteTextView plate = search.findViewById(R.id.vehicle_no);
        // Requests from login and earlier are set aside, so the check below sees only this test's
        // lookups; the unknown plate is refused locally and adds none.
        int asked = server.requests.size();
        plate.setText("浙Z99999");
        search.findViewById(R.id.commit).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        // the saved vehicle no longer belongs to the user on the backend
        server.vehicles.get(0).getAsJsonObject().addProperty("owner", "1002");
        // The plate is still known to the app, so a request goes out, and the server, which
        // filters by owner, now finds no match.
        plate.setText("浙A10001");
        search.findViewById(R.id.commit).performClick();
        // The toast follows the asynchronous reply, so the test waits for it.
        waitFor(() -> "未找到该车辆信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("/rest/mobile/vehicle/info/1001/浙A10001"), server.requests.subList(asked, server.requests.size()));
        assertNull(nextStarted(search));
        // The search screen stays open for another try.
        assertFalse(search.isFinishing());
    }

    @Test
    public void colourNamesAndMissingPhone() {
        // Codes 1 to 4 and 9 have names, while 5 and the empty code give empty text; only the
        // empty code gets an empty phone.
        String[][] colours = {{"1", "蓝色"}, {"2", "黄色"}, {"3", "黑色"}, {"4", "白色"}, {"9", "其它"}, {"5", ""}, {"", ""}};
        for (String[] colour : colours) {
            Vehicle vehicle = new Vehicle();
            vehicle.setColor(colour[0]);
            vehicle.setDriverPhone(colour[0].equals("") ? "" : "13800001111");
            Activity detail = Robolectric.buildActivity(VehicleDetailActivity.class,
                    new Intent().putExtra("item", vehicle)).setup().get();
            // The code is the assertion message, so a failure names it.
            assertEquals(colour[0], colour[1], texts(detail, R.id.vehicle_color).get(0));
            // An empty phone hides the field with GONE, which removes the tap target.
            assertEquals(colour[0].equals("") ? View.GONE : View.VISIBLE, detail.findViewById(R.id.driver_tel).getVisibility());
        }
    }

    private static Dialog tapPhone(Activity detail) {
        // Idles first, so anything the activity posted during setup has run before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.driver_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
