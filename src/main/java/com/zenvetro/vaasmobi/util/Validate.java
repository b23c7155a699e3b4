/*
 * Checks query form inputs and shows a toast for the first problem found, returning whether the
 * input passed. The plate number is checked against VehicleDao. The time-range overloads then
 * require start before end. The last two add one more required field on top of those checks.
 */
package com.zenvetro.vaasmobi.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetro.vaasmobi.db.VehicleDao;

public class Validate {

    private final static String NOTICE_ALARM_TYPE = "请选择报警类型";
    private final static String NOTICE_TIME = "开始时间应小于结束时间";
    private final static String NOTICE_VEHICLE_NO = "请输入正确的车牌号";
    private final static String NOTICE_TIRED_TIME_EMPTY = "请选择停车时长";

    public static boolean validate(Context context, EditText vehicleNo, boolean emptyable) {
        boolean result = true;
        // An empty plate passes only when emptyable is true; otherwise the trimmed text must exist
        // in VehicleDao.
        if (!emptyable || !TextUtils.isEmpty(vehicleNo.getText().toString().trim())) {
            if (!VehicleDao.has(vehicleNo.getText().toString().trim())) {
                Notice.toast(context, NOTICE_VEHICLE_NO);
                result = false;
            }
        }

        return result;
    }

    public static boolean validate(Context context, EditText vehicleNo, TextView begin, TextView end) {
        // Passes false, so here the plate is required.
        return validate(context, vehicleNo, false, begin, end);
    }

    public static boolean validate(Context context, EditText vehicleNo, Boolean emptyable, TextView begin, TextView end) {
        boolean result = false;
        // A null Boolean here throws when it is unboxed for the call.
        if (validate(context, vehicleNo, emptyable)) {
            // Both times must parse as "yyyy-MM-dd HH:mm". A time that does not parse reads as 0,
            // so an empty or malformed start is refused with the start-before-end message.
            long beginTime = DateUtil.getTimeMillis("yyyy-MM-dd HH:mm", begin.getText().toString().trim());
            // An end time that fails to parse also reads as 0, so any real start is then refused.
            if (beginTime == 0 || beginTime
                    >= DateUtil.getTimeMillis("yyyy-MM-dd HH:mm", end.getText().toString().trim())) {
                Notice.toast(context, NOTICE_TIME);
            } else {
                result = true;
            }
        }

        return result;
    }

    public static boolean validate(Context context, EditText vehicleNo, TextView begin, TextView end, TextView alarmLevel) {
        boolean result = false;
        // The checks run in a chain that stops at the first failure, so each call shows at most
        // one toast.
        if (validate(context, vehicleNo, begin, end)) {
            if (TextUtils.isEmpty(alarmLevel.getText().toString().trim())) {
                Notice.toast(context, NOTICE_ALARM_TYPE);
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean validate(Context context, EditText vehicleNo, TextView begin, TextView end, EditText tiredTime) {
        boolean result = false;
        if (validate(context, vehicleNo, begin, end)) {
            if (TextUtils.isEmpty(tiredTime.getText().toString().trim())) {
                Notice.toast(context, NOTICE_TIRED_TIME_EMPTY);
            } else {
                result = true;
            }
        }
        return result;
    }
}
