/*
 * Shows a list of alarm records for one query. onCreate reads the "params" map from the intent,
 * puts its period and vehicle in the header, registers a row click handler and then calls request.
 * request fetches Alarm records for the current user and fills the list when it succeeds. Tapping
 * a row opens ReportDetailActivity with that Alarm as the "item" extra.
 */
package com.zenvetro.vaasmobi.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.adapter.SimpleListAdapter;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.entity.Alarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAlarmActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listView;

    @Bind(R.id.begin)
    TextView begin;
    
    @Bind(R.id.end)
    TextView end;
    
    @Bind(R.id.vehicle_no)
    TextView vehicleNo;

    @Override
    protected boolean addProgressLayout() {
        return true;
    }

    @Override
    protected void request() {
        // userId is set here. beginTime, endTime and vehicleNo match keys that onCreate reads from
        // the same params map, and that map is added whole.
        request(RestRequest.get(this, Alarm.class)
                .url("/report/alarm/" + "{userId}/{beginTime}/{endTime}/{vehicleNo}/{alarmType}")
                .param("userId", UserDao.getUserId())
                .param((HashMap) getIntent().getSerializableExtra("params"))
                .listen(new RestRequest.SimpleRestRequestListener<Alarm>() {
                    @Override
                    public void onSuccess(Context context, final List<Alarm> response) {

                        // Each success sets a new adapter, so a repeated request rebuilds the list
                        // rather than appending to it.
                        listView.setAdapter(new SimpleListAdapter(getLayoutInflater(), R.layout.item_alarm, response, new SimpleListAdapter.OnItemBindListener<Alarm>() {
                            @Override
                            public void onItemBind(View convertView, Alarm item, int position) {
                            	
                                // cache the row's text views in the tag
                                if (convertView.getTag() == null) {
                                    convertView.setTag(new TextView[]{
                                            (TextView) convertView.findViewById(R.id.no),
                                            (TextView) convertView.findViewById(R.id.alarm_type),
                                            (TextView) convertView.findViewById(R.id.begin_time),
                                            (TextView) convertView.findViewById(R.id.end_time),
                                    });
                                }


                                // Slots follow the array order above: 0 row number, 1 alarm type,
                                // 2 start time, 3 end time.
                                TextView[] objs = (TextView[]) convertView.getTag();

                                // position counts from zero, so the first row shows 1.
                                objs[0].setText("" + (position + 1));
                                objs[1].setText("报警类型: " +item.getAlarmTypeName() );
                                objs[2].setText("开始时间: " + item.getAlarmTime());
                                // TextUtils.isEmpty is true for null as well as for an empty
                                // string, so a missing end time leaves the label blank instead of
                                // showing the word null.
                                objs[3].setText("结束时间: " + (TextUtils.isEmpty(item.getEndTime()) ? "" : item.getEndTime()));
                            }
                        }));
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout that holds the begin, end, vehicle_no and listview ids the binder
        // requires.
        setContentView(R.layout.activity_report_alarm);

        setTitle("报警统计列表");
        
        // This is the same "params" extra that request sends, so the header shows the values the
        // query uses.
        Map<String,String> params = (Map<String,String>) getIntent().getSerializableExtra("params");
        begin.setText(params.get("beginTime"));
        end.setText(params.get("endTime"));
        vehicleNo.setText(params.get("vehicleNo"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, an Alarm from the response.
                // ReportDetailActivity picks its alarm layout by testing the extra's type.
                Alarm alarm = (Alarm) adapter.getItemAtPosition(position);
               
                startActivity(new Intent(ReportAlarmActivity.this, ReportDetailActivity.class).putExtra("item", alarm));

            }
        });

        // Runs last, once the header and click handler are in place.
        request();
    }
}
