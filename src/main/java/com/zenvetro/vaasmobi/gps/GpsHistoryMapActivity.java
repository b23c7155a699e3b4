/*
 * Shows the recorded GPS track of one vehicle over a chosen time span and plays it back on an AMap
 * 2D map. onCreate reads the search parameters passed in the intent, fills the header fields and
 * calls request. request fetches the history points, stores converted coordinates on each one and
 * hands a non-empty list to init. init draws the route, places the car marker on the first point
 * and creates a TrackPlayer that reports progress and play state back to this activity. The seek
 * bar progress is used as an index into list, so the readouts and the info window describe the
 * point at that position.
 */
package com.zenvetro.vaasmobi.gps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.AddressRequest;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.core.RestResult;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.GpsHistory;
import com.zenvetro.vaasmobi.entity.Position;
import com.zenvetro.vaasmobi.util.Coordinate;
import com.zenvetro.vaasmobi.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GpsHistoryMapActivity extends BaseActivity implements
        TrackPlayer.OnProgressChangedListener, TrackPlayer.OnPlayStateChangedListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {
    @Bind(R.id.mileage)
    TextView mileage;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.seekbar)
    SeekBar seekBar;
    @Bind(R.id.up_time)
    TextView upTime;
    @Bind(R.id.track_time)
    TextView trackTime;
    @Bind(R.id.speed)
    TextView speed;
    @Bind(R.id.vehicle_no)
    TextView vehicleNo;
    private MapView mMapView;
    private AMap mAMap;
    TrackPlayer player;
    Position position;
    /**
     * Placeholder shown in the info window while a point's address has not been fetched yet.
     */
    private static final String INIT_ADDRESS = "正在获取中...";

    /**
     * History points in server order; index i matches points.get(i) in init and the seek bar
     * progress read by onProgressChanged and getInfoContents.
     */
    List<GpsHistory> list;

    @Override
    protected boolean addProgressLayout() {
        return true;
    }

    @Override
    protected void request() {
        // The keys vehicleNo, beginTime and endTime put in by the search screen fill the matching
        // placeholders in the URL, and userId comes from the stored user.
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        request(RestRequest.get(this, GpsHistory.class).url("/pos/history/{userId}/{beginTime}/{endTime}/{vehicleNo}").
                param("userId", UserDao.getUserId()).param(params).parse(new RestRequest.ResultParser<GpsHistory>() {
            @Override
            public RestResult<GpsHistory> parse(RestResult<GpsHistory> result) {
                // Converted coordinates are stored on each point so that init and the address
                // lookup can use latMars and lngMars directly.
                if (result.isSuccess()) {
                    if (result.getData().size() > 0) {
                        LatLng latLng;
                        for (GpsHistory his : result.getData()) {
                            latLng = Coordinate.gps2mars(new LatLng(his.getLat(), his.getLon()));
                            his.setLatMars(latLng.latitude);
                            his.setLngMars(latLng.longitude);
                        }
                    }
                }
                return result;
            }
        }).listen(new RestRequest.SimpleRestRequestListener<GpsHistory>() {
            @Override
            public void beforSuccess(Context context) {

            }

            @Override
            public void onSuccess(Context context, List<GpsHistory> response) {
                // An empty result shows the reload view instead of the map, and returning here
                // keeps init from reading points.get(0) on an empty list.
                if (response.size() == 0) {
                    showReload("该车辆无搜索时间点的GPS信息", null);
                    return;
                }
                hideProgress();
                list = response;
                init();

            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_history_map);
        mMapView = (MapView) findViewById(R.id.map);
        setTitle("轨迹回放");
        // The MapView receives onCreate before getMap is used, and the later lifecycle methods
        // forward onResume, onPause, onDestroy and onSaveInstanceState to it as well.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnInfoWindowClickListener(this);
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        vehicleNo.setText(params.get("vehicleNo"));
        // The stored vehicle record supplies the plate and SIM number shown in the info window.
        position = VehicleDao.get(params.get("vehicleNo"));
        trackTime.setText("回放时间段: " + params.get("beginTime") + " ~ " + params.get("endTime"));
        request();
    }

    @OnClick(R.id.play)
    public void play(View v) {
        // Switches between playing and paused; player exists only after init has run on loaded
        // history.
        player.toggle();
    }

    @OnClick(R.id.stop)
    public void stop(View v) {
        player.stop();
    }

    private void init() {

        // The polyline is added empty and is given its points once they are built below.
        mVirtureRoad = mAMap.addPolyline(new PolylineOptions().color(Color.BLUE).width(5f));

        List<LatLng> points = new ArrayList<>();

        for (GpsHistory his : list) {
            points.add(new LatLng(his.getLatMars(), his.getLngMars()));
        }

        // The first point is present here because onSuccess calls init only with a non-empty list.
        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(points.get(0)));

        mVirtureRoad.setPoints(points);


        //绘制动画车
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.car_blue));
        markerOptions.position(points.get(0));
        mMoveMarker = mAMap.addMarker(markerOptions);
        mMoveMarker.setTitle("");
        // The player is handed the map, the points, the seek bar and the marker, and it reports
        // back through this activity's progress and play-state callbacks.
        player = new TrackPlayer(mAMap, points, seekBar, mMoveMarker, this, this);

    }

    private Marker mMoveMarker;

    private Polyline mVirtureRoad;

    @Override
    public void onPlayStateChanged(int state) {
        // The play button is selected only while the track is playing.
        play.setSelected(state == TrackPlayer.STATE_PLAYING);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only once a track has loaded.
        if (player != null) {
            player.stop();
        }
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onProgressChanged(int progress) {
        // progress indexes list directly, so the points given to the player must keep the order of
        // list.
        GpsHistory his = list.get(progress);
        speed.setText("车速: " + his.getSpeed() + " KM/H");
        // Mileage is relative to the first point: with a mile value of 120.5 now and 100.0 at the
        // start, this shows 20.5 KM.
        mileage.setText(String.format("里程: %.1f KM", Double.parseDouble(his.getMile()) - Double.parseDouble(list.get(0).getMile())));
        upTime.setText("定位时间: " + his.getUpTime());
        // Showing the window again while it is open makes the map rebuild it through
        // getInfoContents, so its contents follow the new point.
        if (mMoveMarker.isInfoWindowShown()) {
            mMoveMarker.showInfoWindow();
        }
    }


    /**
     * The seven %s slots are filled in this order: plate, SIM, speed, longitude/latitude,
     * direction name, address and fix time. The String.format call in getInfoContents must pass
     * its values in that same order.
     */
    final static String html = "<div style=''><font style='font-weight:bold;'>车牌号:</font><font>%s</font><br/>"
            + "<font style='font-weight:bold;'>SIM卡号:</font><font>%s</font><br/>"
            + "<font style='font-weight:bold;'>车速:</font><font>%s KM/H</font><br/>"
            + "<font style='font-weight:bold;'>经纬度:</font><font>%s</font><br/>"
            + "<font style='font-weight:bold;'>方向角:</font><font>%s</font><br/>"
            + "<font style='font-weight:bold;'>位置:</font><font>%s</font><br/>"
            + "<font style='font-weight:bold;'>定位时间:</font><font>%s</font><br/></div>";

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map asks getInfoContents
        // for the body.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        View contents = getLayoutInflater().inflate(R.layout.infowindow_gps_history, null);


        // The window describes the point at the seek bar position, not the marker that was
        // clicked.
        GpsHistory his = list.get(seekBar.getProgress());

        String vehicleNo = position.getVehicleNo();
        String sim = position.getSim();
        String speed = his.getSpeed();

        // Uses the raw GPS coordinates, longitude first, with six decimals; Locale.CHINA keeps a
        // decimal point, so 116.4 and 39.9 give 116.400000, 39.900000.
        String lnglat = String.format(Locale.CHINA, "%.6f, %.6f", his.getLon(), his.getLat());
        String[] angleArrays = new String[]{"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};
        // Each name covers 45 degrees centred on it. For example, a direction of 30 gives
        // round(0.67) = 1 (东北), and 350 gives round(7.78) = 8, which wraps to 0 (正北).
        String angle = angleArrays[(int) Math.round(his.getDirection() % 360 / 45) % 8];
        String address = TextUtils.isEmpty(his.getAddress()) ? INIT_ADDRESS : his.getAddress();
        String upTime = his.getUpTime();
        ((TextView) contents.findViewById(R.id.text)).setWidth(DisplayUtil.dp2px(this, 200));

        ((TextView) contents.findViewById(R.id.text)).setText(Html.fromHtml(String.format(html, vehicleNo, sim, speed, lnglat, angle, address, upTime)));
        // The addressRequesting flag keeps repeated window refreshes during playback from starting
        // a second lookup for a point while one is still pending.
        if (TextUtils.isEmpty(his.getAddress()) && !his.addressRequesting) {
            his.addressRequesting = true;
            // The lookup uses the converted coordinates, unlike the longitude and latitude shown
            // in the window.
            request(new AddressRequest(his.getLatMars(), his.getLngMars(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    his.addressRequesting = false;
                    // An address that was set in the meantime is kept rather than overwritten.
                    if (TextUtils.isEmpty(his.getAddress())) {
                        his.setAddress(response);
                    }
                    // The window is refreshed only if this point is still the current one and the
                    // window is open, so a late reply for an earlier point changes nothing on
                    // screen.
                    if (his == list.get(seekBar.getProgress()) && mMoveMarker.isInfoWindowShown()) {
                        mMoveMarker.showInfoWindow();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Clearing the flag on failure lets the next refresh of the window try the
                    // lookup again.
                    his.addressRequesting = false;
                }
            }));
        }

        return contents;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false leaves the map's own click handling in place after the window is shown.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map away from the marker closes the car's window.
        if (mMoveMarker.isInfoWindowShown()) {
            mMoveMarker.hideInfoWindow();
        }
    }
}
