/*
 * Shows the stop-car report for one search: the header repeats the search values, and the list
 * holds the stopped periods the server returns. onCreate reads the "params" map passed in by the
 * search screen, fills the header, sets the row click handler and then calls request(). request()
 * fetches StopCar records using the same map and fills the list. Tapping a row opens
 * ReportDetailActivity with that record.
 */
package com.zenvetro.vaasmobi.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvetro.vaasmobi.entity.StopCar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportStopCarActivity extends BaseActivity {
    @Bind(R.id.begin)
    TextView begin;
    @Bind(R.id.vehicle_no)
    TextView vehicleNo;
    @Bind(R.id.end)
    TextView end;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tired_time)
    TextView tiredTime;

    @Override
    protected boolean addProgressLayout() {
        return true;
    }

    @Override
    protected void request() {
        // URL placeholders are filled by name: userId comes from UserDao and the rest from the
        // params map. That map must therefore hold beginTime, endTime, tiredTime and vehicleNo,
        // and it must be a HashMap because the extra is cast to one.
        request(RestRequest
                .get(this, StopCar.class)
                .url("/report/stopcar/{userId}/{beginTime}/{endTime}/{tiredTime}/{vehicleNo}")
                .param("userId", UserDao.getUserId())
                .param((HashMap<String, String>) getIntent().getSerializableExtra("params"))
                .listen(new RestRequest.SimpleRestRequestListener<StopCar>() {
                    @Override
                    public void onSuccess(Context context, List<StopCar> response) {
                        listView.setAdapter(new SimpleListAdapter<StopCar>(getLayoutInflater(), R.layout.item_stopcar, response, new SimpleListAdapter.OnItemBindListener<StopCar>() {
                            @Override
                            public void onItemBind(View itemView, StopCar item, int pos) {
                                // Row views are reused, so the four text views are looked up only
                                // once and kept in the view's tag as an array in this order; later
                                // binds read them back without searching again.
                                if (itemView.getTag() == null) {
                                    itemView.setTag(new TextView[]{(TextView) itemView.findViewById(R.id.no),
                                            (TextView) itemView.findViewById(R.id.begin_time),
                                            (TextView) itemView.findViewById(R.id.end_time),
                                            (TextView) itemView.findViewById(R.id.tired_time)});
                                }
                                TextView[] tvs = (TextView[]) itemView.getTag();
                                // Rows are numbered from 1, so position 0 shows "1".
                                tvs[0].setText(pos + 1 + "");
                                tvs[1].setText("开始时间: " + item.getBeginTime());
                                tvs[2].setText("结束时间: " + item.getEndTime());
                                tvs[3].setText("停车时长: " + item.getStopTime());
                            }
                        }));
                    }
                }));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_stop_car);
        setTitle("停车统计列表");
        // The header shows tiredTimeText, while the request fills its placeholder from tiredTime.
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra("params");
        begin.setText(params.get("beginTime"));
        end.setText(params.get("endTime"));
        vehicleNo.setText(params.get("vehicleNo"));
        tiredTime.setText(params.get("tiredTimeText"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This cast relies on the list adapter returning the StopCar at that position.
                StopCar stopCar = (StopCar) parent.getItemAtPosition(position);
                startActivity(new Intent(ReportStopCarActivity.this, ReportDetailActivity.class)
                        .putExtra("item", stopCar));
            }
        });
        request();
    }
}
