/*
 * Lists total mileage per vehicle for one query. onCreate reads the "params" map from the intent,
 * shows its period and vehicle in the header, registers a row click handler and starts request.
 * request fetches Mileage records for the current user and fills the list when it succeeds. A tap
 * opens ReportDetailActivity with the record plus the period, because the detail screen reads the
 * dates from separate extras.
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
import com.zenvetro.vaasmobi.entity.Mileage;

import java.util.HashMap;
import java.util.List;

public class ReportMileageActivity extends BaseActivity {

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
        // userId is set here. beginTime, endTime and vehicleNo match keys of the intent's params
        // map, which is added whole.
        request(RestRequest.get(this, Mileage.class)
                .url("/report/mileage/" + "{userId}/{beginTime}/{endTime}/{vehicleNo}")
                .param("userId", UserDao.getUserId())
                .param((HashMap) getIntent().getSerializableExtra("params"))
                .listen(new RestRequest.SimpleRestRequestListener<Mileage>() {
                    @Override
                    public void onSuccess(Context context, final List<Mileage> response) {


                        listView.setAdapter(new SimpleListAdapter(getLayoutInflater(), R.layout.item_mileage, response, new SimpleListAdapter.OnItemBindListener<Mileage>() {
                            @Override
                            public void onItemBind(View convertView, Mileage item, int position) {
                                // cache the row's text views in the tag
                                if (convertView.getTag() == null) {
                                    convertView.setTag(new TextView[]{
                                            (TextView) convertView.findViewById(R.id.no),
                                            (TextView) convertView.findViewById(R.id.vehicle_no),
                                            (TextView) convertView.findViewById(R.id.mileage),
                                    });
                                }


                                // Slots follow the array order above: 0 row number, 1 plate
                                // number, 2 mileage.
                                TextView[] objs = (TextView[]) convertView.getTag();

                                // position counts from zero, so the third row shows 3.
                                objs[0].setText("" + (position + 1));
                                objs[1].setText(item.getVehicleNo());
                                // The total gets a KM suffix, so a total of 120 shows as 120 KM.
                                objs[2].setText(item.getTotalMile() + " KM" );
                            }
                        }));
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_mileage);
        setTitle("里程统计列表");
        // Declared final because the anonymous click listener below reads it.
        final HashMap<String,String> params = (HashMap<String,String>)getIntent().getSerializableExtra("params");
        begin.setText(params.get("beginTime"));
        end.setText(params.get("endTime"));
        // TextUtils.isEmpty covers both null and an empty string, so a query without a vehicle
        // shows the all-vehicles label.
        vehicleNo.setText(TextUtils.isEmpty(params.get("vehicleNo")) ? "所有车辆" : params.get("vehicleNo"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition returns the Mileage record at that row from the response list.
                Mileage mileage = (Mileage) adapterView.getItemAtPosition(position);

                startActivity(new Intent(ReportMileageActivity.this, ReportDetailActivity.class)
                        .putExtra("beginTime", params.get("beginTime"))
                        .putExtra("endTime", params.get("endTime"))
                        .putExtra("item", mileage));

            }
        });

        // Runs last, once the header and click handler are in place.
        request();
    }
}
