/*
 * Shows a date and time picker dialog for a text field. show() parses the field's text to set the
 * pickers, falling back to the current time. On confirm it writes the picked minute back into the
 * same field in the same pattern; cancel leaves the field unchanged. Each call builds a new
 * dialog.
 */
package com.zenvetro.vaasmobi.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.util.DateUtil;

import java.util.Calendar;

/**
 * A date and time dialog that starts from a field's "yyyy-MM-dd HH:mm" text and writes the choice
 * back in that form.
 */
public class DateTimePicker {
    /**
     * Used both to read and to write the field, so a picked value is read back as the starting
     * point next time.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;

    public DateTimePicker(Context context) {
        this.context = context;
    }

    public void show(final TextView textView) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_datetimepicker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        // 24-hour view, so picker hours match the HH in the pattern directly.
        timePicker.setIs24HourView(true);
        Calendar calendar = Calendar.getInstance();
        long time = DateUtil.getTimeMillis(FORMAT, textView.getText().toString().trim());
        // Only a positive result replaces the current time; any other result keeps now.
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        // Calendar and DatePicker both count months from zero, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        new CustomDialog.Builder(context)
                .setTitle("选择时间")
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds and milliseconds still come from now, but the minute pattern
                        // drops them when formatting.
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        textView.setText(DateUtil.getTime(FORMAT, chosen.getTime()));
                        // CustomDialog buttons do not dismiss on their own, so both listeners do
                        // it.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
