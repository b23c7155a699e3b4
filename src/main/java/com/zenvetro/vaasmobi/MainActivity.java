/*
 * Main vehicle screen. onCreate requests the user's vehicle positions, converts each GPS
 * coordinate to Mars coordinates, saves them through VehicleDao and shows them. Each onStart
 * reloads the stored list, so the screen fills from VehicleDao even before the request returns.
 * load feeds one list into a grouped expandable list filtered by status and into a flat list
 * filtered by the search text. The slide menu and the search panel are toggled through each view's
 * selected state and kept mutually exclusive; back closes whichever is open.
 */
package com.zenvetro.vaasmobi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.amap.api.maps2d.model.LatLng;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenvetro.vaasmobi.adapter.MainExpandableListAdapter;
import com.zenvetro.vaasmobi.adapter.MainVehicleNoAdapter;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.Position;
import com.zenvetro.vaasmobi.gps.GpsHistorySearchActivity;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.util.Coordinate;
import com.zenvetro.vaasmobi.util.Notice;
import com.zenvetro.vaasmobi.vehicle.VehicleSearchActivity;

import java.util.List;

public class MainActivity extends BaseActivity implements ExpandableListView.OnChildClickListener{
    @Bind(R.id.listview)
    ExpandableListView listView;
    @Bind(R.id.listview2)
    ListView vehicleNoListView;
    @Bind(R.id.menu)
    View menu;
    @Bind(R.id.menu_content)
    View menuContent;

    @Bind(R.id.search)
    View search;
    @Bind(R.id.search_text)
    EditText searchText;

    @Bind({R.id.vehicle_monitor, R.id.vehicle_accon, R.id.vehicle_accoff, R.id.vehicle_offline})
    RadioButton[] monitorTexts;
    @Override
    protected boolean addProgressLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Child clicks in the grouped list go to onChildClick below.
        listView.setOnChildClickListener(this);
        // The network result is shown when its success callback calls load; until then, the load
        // run by onStart shows the stored data.
        request();

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast assumes load has already set the flat list's adapter; onStart does this
                // before the user can type.
                MainVehicleNoAdapter vehicleNoAdapter = (MainVehicleNoAdapter) vehicleNoListView.getAdapter();
                vehicleNoAdapter.filter(s.toString());
            }
        });
    }

    @OnClick(R.id.menu)
    public void menu(View menu) {
        if (search.isSelected()) {
            search(search);
        }
        if (!menu.isSelected()) {
            menu.setSelected(true);
            menuContent.setVisibility(View.VISIBLE);
        } else {
            menu.setSelected(false);
            menuContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the open menu first, then the open search panel, and only leaves the screen
        // when neither is open.
        if (menu.isSelected()) {
            menu(menu);
        } else if (search.isSelected()) {
            search(search);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.menu_content_mask)
    public void menuMask(View view){
        menu(menu);
    }

    @OnClick({R.id.menu_gps_history, R.id.menu_cal, R.id.menu_vehicle_info, R.id.menu_exit})
    public void onMenuItemClick(View view){
        // The entries are visible only while the menu is open, so this toggle closes it before
        // acting.
        menu(menu);
        switch (view.getId()){
            case R.id.menu_gps_history:
                startActivity(new Intent(this, GpsHistorySearchActivity.class));
                break;
            case R.id.menu_cal:
                startActivity(new Intent(this, ReportSearchActivity.class));
                break;
            case R.id.menu_vehicle_info:
                startActivity(new Intent(this, VehicleSearchActivity.class));
                break;
            case R.id.menu_exit:
                // The filter accepts every request, so all pending requests are cancelled and none
                // of their callbacks run after finish.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                finish();
                break;
        }
    }

    @OnClick(R.id.search)
    public void search(View view) {
        if (menu.isSelected()){
            menu(menu);
        }
        if (!view.isSelected()) {
            view.setSelected(true);
            findViewById(R.id.search_lv).setVisibility(View.VISIBLE);
        } else {
            view.setSelected(false);
            findViewById(R.id.search_lv).setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged({ R.id.vehicle_accon, R.id.vehicle_accoff, R.id.vehicle_offline, R.id.vehicle_monitor })
    public void vehicleMonitor(RadioButton button, boolean checked){
        MainExpandableListAdapter adapter = (MainExpandableListAdapter) listView.getExpandableListAdapter();
        int status = MainExpandableListAdapter.STATUS_ALL;
        switch (button.getId()){
            case R.id.vehicle_monitor:
                status = MainExpandableListAdapter.STATUS_ALL;
                break;
            case R.id.vehicle_accon:
                status = MainExpandableListAdapter.STATUS_ACCON;
                break;
            case R.id.vehicle_accoff:
                status = MainExpandableListAdapter.STATUS_ACCOFF;
                break;
            case R.id.vehicle_offline:
                status = MainExpandableListAdapter.STATUS_OFFLINE;
                break;
        }
        if (checked){
            adapter.filter(status);
        }
    }

    @OnItemClick(R.id.listview2)
    public void vehicleDetail(int position){
        // The position refers to the filtered adapter, so the item is taken from the adapter
        // rather than from the full list.
        Position p = (Position) vehicleNoListView.getAdapter().getItem(position);
        if(p.hasPosition()){
            startActivity(new Intent(this, MainMapActivity.class).putExtra("vehicleId", p.getVehicleId()));
        }else{
            Notice.toast(this, "该车辆暂无位置信息");
        }
    }

    @Override
    protected void request() {
        request(RestRequest.get(this, Position.class).url("/vehicle/group/{userId}")
                .param("userId", UserDao.getUserId())
                .listen(new RestRequest.SimpleRestRequestListener<Position>() {
                    @Override
                    public void onSuccess(Context context, List<Position> list) {
                        // gps2mars takes longitude first. The Mars values go into separate fields,
                        // and the original GPS coordinates are kept.
                        for(Position position : list){
                            LatLng latLng = Coordinate.gps2mars(position.getLng(), position.getLat());
                            position.setLatMars(latLng.latitude);
                            position.setLngMars(latLng.longitude);
                        }

                        // Saved before load so the next onStart reads the fresh list.
                        VehicleDao.saveAll(list);

                        load(list);
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<Position> list = VehicleDao.all();
        load(list);
    }

    private void load(List<Position> list) {
        // Offline takes priority over ACC state, so each vehicle is counted once and the three
        // counts add up to list.size().
        int acconCount = 0, accoffCount = 0, offlineCount = 0;
        for(Position v : list){
            if(v.offline()){
                offlineCount++;
            }else if(v.accon()){
                acconCount ++;
            }else{
                accoffCount ++;
            }
        }

        // Each label is the resource text followed by "(n)"; for example, 12 vehicles gives the
        // total label ending in "(12)".
        monitorTexts[0].setText(String.format(getResources().getString(R.string.vehicle_monitor) + "(%d)", list.size()));
        monitorTexts[1].setText(String.format(getResources().getString(R.string.vehicle_accon) + "(%d)", acconCount));
        monitorTexts[2].setText(String.format(getResources().getString(R.string.vehicle_accoff) + "(%d)", accoffCount));
        monitorTexts[3].setText(String.format(getResources().getString(R.string.vehicle_offline) + "(%d)", offlineCount));

        // The existing grouped adapter is reused and given the new list; only the first load
        // creates it.
        if (listView.getExpandableListAdapter() != null) {
            ((MainExpandableListAdapter)listView.getExpandableListAdapter()).update(list);
        } else {
            listView.setAdapter(new MainExpandableListAdapter(this, list));
        }

        // The flat list gets a new adapter on each load, and the current search text is applied
        // again so the filter survives a reload; filter returns the adapter, which allows the
        // chaining.
        vehicleNoListView.setAdapter(new MainVehicleNoAdapter(this, list).filter(searchText.getText().toString()));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Position pos = (Position) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (pos.hasPosition()) {
            startActivity(new Intent(this, MainMapActivity.class).putExtra("vehicleId", pos.getVehicleId()));
        } else {
            Notice.toast(this, R.string.vehicle_no_position);
        }
        return false;
    }
}
