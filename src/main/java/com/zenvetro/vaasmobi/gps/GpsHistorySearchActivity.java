/*
 * Lets the user pick a vehicle and a time span, then opens GpsHistoryMapActivity with them. The
 * fields start with an optional vehicle number from the intent, midnight today and the current
 * minute. search validates the fields, saves the entry to the search history and starts the map
 * screen. Tapping a history item refills the fields and runs search again, and onStart reloads the
 * history list so a new search shows up on return.
 */
package com.zenvetro.vaasmobi.gps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.adapter.HistoryAdapter;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.DateTimePicker;
import com.zenvetro.vaasmobi.db.HistoryDao;
import com.zenvetro.vaasmobi.entity.History;
import com.zenvetro.vaasmobi.util.DateUtil;
import com.zenvetro.vaasmobi.util.Validate;
import com.zenvetro.vaasmobi.views.ViewAssist;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GpsHistorySearchActivity extends BaseActivity {
    private static final String TAG = "gps_history";
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.vehicle_no)
    AutoCompleteTextView vehicleNo;
    @Bind(R.id.begin)
    TextView begin;
    @Bind(R.id.end)
    TextView end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_history);
        setTitle("轨迹查看");

        String vehicleNoText = getIntent().getStringExtra("vehicleNo");
        if (!TextUtils.isEmpty(vehicleNoText)) {
            vehicleNo.setText(vehicleNoText);
        }

        ViewAssist.vehicleNo(this, vehicleNo);

        // Begin defaults to midnight today and end to the current minute.
        setTime(begin, DateUtil.getTime("yyyy-MM-dd 00:00", new Date()));
        setTime(end, DateUtil.getTime("yyyy-MM-dd HH:mm", new Date()));
    }

    DateTimePicker dateTimePicker;

    @OnClick({R.id.begin, R.id.end})
    public void onSelectTime(TextView tv) {
        // One picker is created on first use and shared by both fields; show receives the field to
        // fill.
        if (dateTimePicker == null) {
            dateTimePicker = new DateTimePicker(this);
        }
        dateTimePicker.show(tv);
    }

    @OnClick(R.id.commit)
    public void search() {
        if (Validate.validate(this, vehicleNo, begin, end)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vehicleNo", vehicleNo.getText().toString().trim());
            params.put("beginTime", begin.getText().toString());
            params.put("endTime", end.getText().toString());
            // History is saved with the times as displayed, before seconds are appended. This lets
            // history put them straight back into the fields, and search can then append seconds
            // again without doubling them.
            HistoryDao.save(TAG, params);
            params.put("beginTime", getTime(begin));
            params.put("endTime", getTime(end));
            // The map screen reads this map as its params extra.
            startActivity(new Intent(this, GpsHistoryMapActivity.class).putExtra("params", params));
        }
    }

    @OnItemClick(R.id.listview)
    public void history(int position) {
        History his = ((HistoryAdapter) listView.getAdapter()).getItem(position);
        vehicleNo.setText(his.getContentMaps().get("vehicleNo"));
        begin.setText(his.getContentMaps().get("beginTime"));
        end.setText(his.getContentMaps().get("endTime"));
        // Refilling the fields and calling search reruns validation and saves the entry again.
        search();
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadHistory();
    }

    private void loadHistory() {
        List<History> list = HistoryDao.load(TAG);
        // The adapter is created once and later calls update its list; each row shows the vehicle
        // number, then begin~end.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new HistoryAdapter(getLayoutInflater(), list, "%s  %s~%s", "vehicleNo", "beginTime", "endTime"));
        } else {
            ((HistoryAdapter) listView.getAdapter()).update(list);
        }
    }


    private String getTime(TextView tv) {
        // Adds seconds to the minute-precision field, so 08:30 becomes 08:30:00.
        return new StringBuilder(tv.getText().toString().trim())
                .append(":00").toString();
    }


    private void setTime(TextView tv, String time) {
        // Keeps the first 16 characters, the full length of a yyyy-MM-dd HH:mm value.
        tv.setText(time.substring(0, 16));
    }

}
