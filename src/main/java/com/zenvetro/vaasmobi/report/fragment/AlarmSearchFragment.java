/*
 * Collects an alarm report search (a time range, an alarm type and a vehicle number) and opens
 * ReportAlarmActivity with it, keeping past searches in a tappable history list. commit validates
 * the form, saves it to history under TAG, then sends the times with seconds added. Tapping a
 * history row refills the form and commits at once. onStart reloads that list so newly saved
 * searches appear.
 */
package com.zenvetro.vaasmobi.report.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.adapter.HistoryAdapter;
import com.zenvetro.vaasmobi.core.BaseFragment;
import com.zenvetro.vaasmobi.core.CustomDialog;
import com.zenvetro.vaasmobi.core.DateTimePicker;
import com.zenvetro.vaasmobi.db.HistoryDao;
import com.zenvetro.vaasmobi.db.TypeDao;
import com.zenvetro.vaasmobi.entity.History;
import com.zenvetro.vaasmobi.entity.Type;
import com.zenvetro.vaasmobi.report.ReportAlarmActivity;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.util.DateUtil;
import com.zenvetro.vaasmobi.util.Validate;
import com.zenvetro.vaasmobi.views.ViewAssist;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlarmSearchFragment extends BaseFragment {
    /**
     * History category used both to save and to load searches, so both calls must use the same
     * key.
     */
    private static final String TAG = "report_alarm";
    @Bind(R.id.begin)
    TextView begin;
    @Bind(R.id.end)
    TextView end;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.vehicle_no)
    AutoCompleteTextView vehicleNo;

    DateTimePicker dateTimePicker;
    CustomDialog dialog;

    @Override
    protected int layoutId() {
        return R.layout.fragment_report_search_alarm;
    }

    @OnClick({R.id.begin, R.id.end})
    public void setTime(final TextView textView) {
        if (dateTimePicker == null) {
            dateTimePicker = new DateTimePicker(getActivity());
        }
        dateTimePicker.show(textView);
    }

    @OnClick(R.id.type)
    public void setType(final TextView textView) {
        // The dialog is built only once, so its item listener keeps the textView from the first
        // call; only the type view calls this method. The chosen item's key is shown, and its
        // value goes into the tag, which commit sends as alarmType.
        if (dialog == null) {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, TypeDao.find("alarm")));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Type type = (Type) parent.getItemAtPosition(position);
                    textView.setText(type.getKey());
                    textView.setTag(type.getValue());
                    // This is the fragment's dialog field, assigned below before any item can be
                    // tapped; in the cancel button's listener, the parameter with the same name
                    // hides this field.
                    dialog.dismiss();
                }
            });
            dialog = new CustomDialog.Builder(getActivity()).setTitle("选择报警类型")
                    .setContentView(listView)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //设置开始时间和结束时间
        setTime(begin, DateUtil.getTime("yyyy-MM-dd 00:00", new Date()));
        // Begin uses a pattern with a fixed 00:00 time part, and end uses the current hour and
        // minute.
        setTime(end, DateUtil.getTime("yyyy-MM-dd HH:mm", new Date()));

        String vn = getActivity().getIntent().getStringExtra("vehicleNo");
        if (!TextUtils.isEmpty(vn)) {
            vehicleNo.setText(vn);
        }
        type.setText("所有报警");
        type.setTag("");

        // Casting the host requires this fragment to live in ReportSearchActivity, whose cached
        // vehicle list is reused here.
        ViewAssist.vehicleNo(getActivity(), vehicleNo, ((ReportSearchActivity) getActivity()).getPosition());
    }

    @OnClick(R.id.commit)
    public void commit() {
        if (Validate.validate(getActivity(), vehicleNo, begin, end, type)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("beginTime", begin.getText().toString());
            params.put("endTime", end.getText().toString());
            params.put("vehicleNo", vehicleNo.getText().toString().trim());
            params.put("alarmType", type.getTag() + "");
            params.put("alarmTypeText", type.getText().toString());
            // The save is called while the map still holds the times as the form shows them; only
            // after it are they replaced with the seconds form that the report request gets.
            HistoryDao.save(TAG, params);
            params.put("beginTime", getTime(begin));
            params.put("endTime", getTime(end));
            startActivity(new Intent(getActivity(), ReportAlarmActivity.class)
                    .putExtra("params", params));
        }
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(int position) {
        History his = ((HistoryAdapter) listView.getAdapter()).getItem(position);
        vehicleNo.setText(his.getContentMaps().get("vehicleNo"));
        begin.setText(his.getContentMaps().get("beginTime"));
        end.setText(his.getContentMaps().get("endTime"));
        type.setText(his.getContentMaps().get("alarmTypeText"));
        type.setTag(his.getContentMaps().get("alarmType"));
        commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        List<History> histories = HistoryDao.load(TAG);
        // The adapter is created on the first start, with a format whose three slots take the
        // vehicleNo, beginTime and endTime values. Later starts only refresh its data, so
        // returning from the report shows the search that was just saved.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new HistoryAdapter(getActivity()
                    .getLayoutInflater(), histories, "%s  %s~%s", "vehicleNo", "beginTime", "endTime"));
        } else {
            ((HistoryAdapter) listView.getAdapter()).update(histories);
        }
    }

    private String getTime(TextView text) {
        // Appends seconds to the trimmed text, so a value ending in "08:30" ends in "08:30:00".
        return text.getText().toString().trim() + ":00";
    }

    private void setTime(TextView text, String time) {
        // Keeps the first 16 characters, exactly the length of "yyyy-MM-dd HH:mm". A longer time
        // is cut to the minute, and a shorter one throws StringIndexOutOfBoundsException.
        text.setText(time.substring(0, 16));
    }
}
