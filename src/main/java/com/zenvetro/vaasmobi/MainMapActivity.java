/*
 * Shows a group of vehicles as markers on an AMap map, with one current vehicle in focus. When the
 * map finishes loading, the vehicleId from the launch intent selects a vehicle. Its group is read
 * from VehicleDao and passed to initMarker, which places the markers and fills the searchable
 * list. While the activity is started, a main-thread handler task refetches the user's positions
 * every 15 seconds, converts and saves them, and reruns initMarker. currentMarker is shared by
 * every handler: single mode shows only that marker, group mode shows all of them with prev/next
 * cycling, and the menu actions open screens for its vehicle.
 */
package com.zenvetro.vaasmobi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvetro.vaasmobi.core.AddressRequest;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.CustomDialog;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.Position;
import com.zenvetro.vaasmobi.gps.GpsHistorySearchActivity;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.util.Coordinate;
import com.zenvetro.vaasmobi.util.Notice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainMapActivity extends BaseActivity implements
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, AMap.OnMapLoadedListener {
	/**
	 * Delay in milliseconds between position refreshes. It is also the delay before the first
	 * refresh after onStart.
	 */
	private static final int REFRESH_TIME = 15000;
	private MapView mMapView;
	private AMap mAMap;
	private Marker currentMarker;
	private Handler handler;
	private final static int MODE_SINGLE = 0;
	private final static int MODE_GROUP = 1;
	/**
	 * Records whether singleMode or groupMode ran last. showItem and initMarker read it to decide
	 * whether to hide the other markers again.
	 */
	private int mode = MODE_SINGLE;
	/**
	 * Marker icons indexed by initMarker's status code minus one: ACC on, ACC off, offline.
	 */
	BitmapDescriptor[] icons;
	/**
	 * Markers keyed by vehicle id. A LinkedHashMap keeps first-insertion order, and step uses that
	 * order as its prev/next sequence.
	 */
	Map<Integer, Marker> markers;

	@Bind(R.id.vehicle_search)
	EditText vehicleSearch;
	@Bind(R.id.vehicle_next)
	ImageView next;
	@Bind(R.id.vehicle_prev)
	ImageView prev;
	@Bind(R.id.title_vehicle_no)
	TextView titleVehicleNo;
	@Bind(R.id.search)
	ImageView search;
	@Bind(R.id.listview)
	ListView listView;

	@OnItemClick(R.id.listview)
	public void showItem(int position) {
		// The adapter returns items from its filtered list, so position refers to the row as
		// shown, not to the full group.
		final Position pos = (Position) listView.getItemAtPosition(position);
		if (pos.hasPosition()) {
			// Finds the marker by vehicle id. initMarker only adds markers for positions that pass
			// its latitude/longitude cut-off.
			setCurrentMarker(markers.get(pos.getVehicleId()));
			if (mode == MODE_SINGLE) {
				singleMode();
			} else {
				animateToCurrentMarker();
			}
			// Goes through the bound click listener into search(), which toggles the list panel.
			// Because the list is tapped while the panel is open, this closes it.
			search.performClick();
		} else {
			Notice.toast(this, R.string.vehicle_no_position);
		}
	}

	@OnClick(R.id.search)
	public void search() {
		// The button's selected flag mirrors whether the search list panel is showing, so each
		// click flips both together.
		if (search.isSelected()) {
			findViewById(R.id.search_lv).setVisibility(View.GONE);
		} else {
			findViewById(R.id.search_lv).setVisibility(View.VISIBLE);
		}
		search.setSelected(!search.isSelected());
	}

	/**
	 * Refresh loop: fetches all positions for the current user, then reschedules itself. The empty
	 * overrides replace SimpleRestRequestListener's create, complete, error and pre-success hooks,
	 * so this background refresh does nothing at those stages.
	 */
	Runnable positionTask = new Runnable() {
		@Override
		public void run() {
			request(RestRequest.get(MainMapActivity.this, Position.class)
					.url("/vehicle/group/{userId}")
					.param("userId", UserDao.getUserId())
					.listen(new RestRequest.SimpleRestRequestListener<Position>() {

						@Override
						public void onCreate(Context context, String title, String message) {
						}

						@Override
						public void onComplete(Context context) {
						}

						@Override
						public void onError(Context context, String message) {
						}

						@Override
						public void beforSuccess(Context context) {
						}

						@Override
						public void onSuccess(Context context, List<Position> list) {
							for (final Position position : list) {
								// The raw lng/lat stay on the position. The converted values go
								// into the Mars fields, which markers and address requests use.
								final LatLng latLng = Coordinate.gps2mars(position.getLng(), position.getLat());
								position.setLatMars(latLng.latitude);
								position.setLngMars(latLng.longitude);
							}

							VehicleDao.saveAll(list);
							// Rebuilds markers for the current marker's group with first set to
							// false. The camera and visibility then change only while in single
							// mode.
							final Position p = (Position) currentMarker.getObject();
							initMarker(p.getVehicleId(), VehicleDao.group(p.getGroupId()), false);
						}
					}));
			// Reschedules right after request(...) returns, independently of the response. onStop
			// removes the pending run.
			handler.postDelayed(positionTask, REFRESH_TIME);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_map);
		setTitle("地图查看");
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity's lifecycle calls, and each override below forwards the
		// matching one.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setCompassEnabled(true);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		mAMap.setOnMarkerClickListener(this);
		mAMap.setInfoWindowAdapter(this);
		// Markers are placed only in onMapLoaded, once this listener fires.
		mAMap.setOnMapLoadedListener(this);
		mAMap.setOnMapClickListener(this);
		mAMap.setOnInfoWindowClickListener(this);
		icons = new BitmapDescriptor[] {
				BitmapDescriptorFactory.fromResource(R.drawable.car_blue),
				BitmapDescriptorFactory.fromResource(R.drawable.car_red),
				BitmapDescriptorFactory.fromResource(R.drawable.car_gray),
		};

		// Bound to the main looper so that positionTask and its marker updates run on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());

		vehicleSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				((InternalAdapter) listView.getAdapter()).filter(s.toString().trim());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame, and the map then uses
		// getInfoContents for the inner view.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.infowindow_gps_history, null);
		final String infowindowHtml = "<font color='#000084'>%s</font> - <font>%s</font>";
		final Position pos = (Position) marker.getObject();
		final String vehicleNo = pos.getVehicleNo();
		// A speed of exactly 0 shows a parking label instead of a number. Any other speed shows
		// one decimal place, so 42.37 becomes "42.4 KM".
		final double speed = pos.getSpeed();
		String address = pos.getAddress();
		// The address is fetched once and cached on the Position. The response re-shows the window
		// only if this same position is still current and its window is open, which makes the map
		// rebuild the contents.
		if (TextUtils.isEmpty(address)) {
			request(new AddressRequest(pos.getLatMars(), pos.getLngMars(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							pos.setAddress(response);
							if (currentMarker != null && currentMarker.getObject() == pos && currentMarker.isInfoWindowShown()) {
								currentMarker.showInfoWindow();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}));
		}
		((TextView) infoWindow.findViewById(R.id.text)).setText(
				Html.fromHtml(String.format(infowindowHtml, vehicleNo,
						speed == 0 ? "停车" : String.format("%.1f KM", speed))));
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.i("vaas", "click marker");
		// Returning true consumes the click, so the map takes no default action and the info
		// window is shown here explicitly.
		marker.showInfoWindow();
		setCurrentMarker(marker);
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		final String html = "<font style='font-weight:bold;'>车牌号:</font><font>%s</font><br/>" +
				"<font style='font-weight:bold;'>SIM卡号:</font><font>%s</font><br/>" +
				"<font style='font-weight:bold;'>车速:</font><font>%.1f KM/H</font><br/>" +
				"<font style='font-weight:bold;'>经纬度:</font><font>%s</font><br/>" +
				"<font style='font-weight:bold;'>方向角:</font><font>%s</font><br/>" +
				"<font style='font-weight:bold;'>定位时间:</font><font>%s</font><br/>" +
				"<font style='font-weight:bold;'>车辆状态:</font>%s<br/>" +
				"<font style='font-weight:bold;'>位置:</font><font>%s</font><br/>";
		final Position pos = (Position) marker.getObject();
		final String vehicleNo = pos.getVehicleNo();
		final String sim = pos.getSim();
		final double speed = pos.getSpeed();
		// Shows the raw, unconverted coordinates, longitude first, to six decimals. Locale.CHINA
		// fixes the decimal separator as a point.
		final String lnglat = String.format(Locale.CHINA, "%.6f, %.6f", pos.getLng(), pos.getLat());
		final String[] angleArrays = new String[]{"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};
		// Maps the heading to one of eight 45-degree sectors, starting at north and going
		// clockwise. For a direction of 90, 90 / 45 rounds to 2, which is the east label. If the
		// rounded value reaches 8, the final % 8 wraps it back to north.
		final String angle = angleArrays[(int) Math.round(pos.getDirection() % 360 / 45) % 8];
		String address = pos.getAddress();
		final String upTime = pos.getUpTime();
		final long status = pos.getVehicleStatus();
		final long extendStatus = pos.getExtendStatus();
		String extra_light;
		// Bit 1 of extendStatus picks which of the two beam labels is shown. The light counts as
		// on if bit 0 or bit 1 is set.
		if (readStatus(extendStatus, 1) == 1) {
			extra_light = "远光灯";
		} else {
			extra_light = "近光灯";
		}
		String extra_light_status;
		if (readStatus(extendStatus, 1) == 1 || readStatus(extendStatus, 0) == 1) {
			extra_light_status = "<font color='red'>开</font>";
		} else {
			extra_light_status = "关";
		}
		String turn_light;
		// Bits 3 and 2 form a two-bit code: 1 means bit 2 alone, 2 means bit 3 alone, and 3 means
		// both. For example, extendStatus 0b1100 gives 1 * 2 + 1 = 3.
		switch ((int) (readStatus(extendStatus, 3) * 2 + readStatus(extendStatus, 2))) {
			case 1:
				turn_light = "右";
				break;
			case 2:
				turn_light = "左";
				break;
			case 3:
				turn_light = "双闪";
				break;
			default:
				turn_light = "关";
				break;
		}

		// ACC is reported off for any offline vehicle, whatever bit 0 says. The door is bit 16 of
		// status, and the brake is bit 4 of extendStatus.
		final String vehicleStatus = "ACC:" + (pos.getOnlineState() == 0 ? "关" : ((status & 1) == 1 ? "<font color='red'>开</font>" : "关")) + ", " +
				"车门:" + (readStatus(status, 16) == 0 ? "关" : "<font color='red'>开</font>") + ", " +
				"转向灯:" + (turn_light == "关" ? "关" : "<font color='red'>" + turn_light + "</font>") + ", " +
				extra_light + ":" + extra_light_status + ", " +
				"刹车:" + (readStatus(extendStatus, 4) == 0 ? "未踩" : "<font color='red'>踩下</font>");
		// The dialog is built at once with the placeholder text. The fetched address is only
		// stored on the Position, so a later tap shows it.
		if (TextUtils.isEmpty(address)) {
			address = "获取中...";
			request(new AddressRequest(pos.getLatMars(), pos.getLngMars(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							pos.setAddress(response);
							if (currentMarker != null && currentMarker.getObject() == pos && currentMarker.isInfoWindowShown()) {
								currentMarker.showInfoWindow();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}));
		}
		// The format arguments fill the eight slots of html in order.
		new CustomDialog.Builder(this)
				.setTitle(vehicleNo)
				.setMessage(Html.fromHtml(String.format(html,
						vehicleNo, sim, speed, lnglat, angle, upTime, vehicleStatus, address)))
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Positions are bit indices from 0. For example, readStatus(0b100, 2) shifts right by 2 and returns 1.
	 */
	private long readStatus(long status, int position) {
		return (status >>> position) & 1;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping empty map only closes the open window; currentMarker stays selected.
		if (currentMarker != null && currentMarker.isInfoWindowShown()) {
			currentMarker.hideInfoWindow();
		}
	}

	/**
	 * First-load variant, used by onMapLoaded.
	 */
	public void initMarker(int vehicleId, List<Position> positions) {
		initMarker(vehicleId, positions, true);
	}

	public void initMarker(int vehicleId, List<Position> positions, boolean first) {
		// Markers persist across calls and are updated in place, so a refresh moves existing
		// markers instead of adding new ones.
		if (markers == null) {
			markers = new LinkedHashMap<>();
		}
		for (Position position : positions) {
			// Positions below 8 latitude or 50 longitude get no marker and are left out of
			// markers. They still appear in the list.
			if (position.getLat() < 8 || position.getLng() < 50) {
				continue;
			}
			Marker marker;
			if (markers.containsKey(position.getVehicleId())) {
				marker = markers.get(position.getVehicleId());
			} else {
				final MarkerOptions options = new MarkerOptions();
				options.anchor(0.5f, 0.5f);
				// On the first load, only the requested vehicle's marker starts visible. Later
				// calls set no visibility on newly created markers.
				if (first) {
					options.visible(position.getVehicleId() == vehicleId);
				}
				// The title is set only when the marker is created, so it keeps the speed from
				// that first position.
				options.title(position.getVehicleNo() + "(" + (position.getSpeed() == 0 ? "停车" : position.getSpeed()) + ")");
				marker = mAMap.addMarker(options);
				markers.put(position.getVehicleId(), marker);
			}
			// Status code s picks icons[s - 1]: 3 if offline, 1 if online with bit 0 of
			// vehicleStatus set, otherwise 2. For example, an online vehicle with status 5 gives s
			// = 1, the first icon, rotated by minus its heading. The other two codes are drawn
			// unrotated.
			int s;
			if (position.getOnlineState() == 0) {
				s = 3;
			} else {
				if ((position.getVehicleStatus() & 1) == 1) {
					s = 1;
				} else {
					s = 2;
				}
			}
			marker.setPosition(new LatLng(position.getLatMars(), position.getLngMars()));
			marker.setRotateAngle(s == 1 ? -position.getDirection() : 0);
			// Every handler reads vehicle data back from the marker through getObject.
			marker.setObject(position);
			marker.setIcon(icons[s - 1]);
		}

		// Re-selects the requested vehicle, so after a refresh the title shows its number again.
		setCurrentMarker(markers.get(vehicleId));

		// The adapter receives the full position list, including positions skipped above. update
		// keeps the active search filter.
		if(listView.getAdapter() == null) {
			listView.setAdapter(new InternalAdapter(getLayoutInflater(), positions));
		} else {
			((InternalAdapter)listView.getAdapter()).update(positions);
		}
		// Camera and visibility are reset on the first load and on every refresh while in single
		// mode. In group mode a refresh only moves the markers.
		if (first || mode == MODE_SINGLE) {
			if (currentMarker != null) {
				mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(), 18));
			}
			singleMode();
		}
		mAMap.invalidate();
	}

	private void singleMode() {
		mode = MODE_SINGLE;
		// Shows only the marker whose vehicle id matches the current one. It then centres on it at
		// zoom level 18 and hides the prev/next buttons, which only group mode uses.
		for (Marker marker : markers.values()) {
			int markerId = ((Position) marker.getObject()).getVehicleId();
			int currentMarkerId = ((Position) currentMarker.getObject()).getVehicleId();
			marker.setVisible(markerId == currentMarkerId);
		}
		currentMarker.showInfoWindow();
		mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(), 18));
		mAMap.invalidate();
		prev.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
	}

	private void groupMode() {
		mode = MODE_GROUP;
		// All markers share z-index 10 and the current one gets 11, so it draws on top.
		for (Marker marker : markers.values()) {
			marker.setVisible(true);
			marker.setZIndex(10);
		}

		currentMarker.setZIndex(11);

		// create builder
		final LatLngBounds.Builder builder = LatLngBounds.builder();
		for (Marker marker : markers.values()) {
			builder.include(marker.getPosition());
		}

		// zoom and center
		currentMarker.showInfoWindow();
		mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
		mAMap.invalidate();
		prev.setVisibility(View.VISIBLE);
		next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMapLoaded() {
		// Without a vehicleId extra there is nothing to centre on, so the screen closes. -1 is the
		// default value used to detect that case.
		final int vehicleId = getIntent().getIntExtra("vehicleId", -1);
		if (vehicleId == -1) {
			finish();
		} else {
			final Position p = VehicleDao.get(vehicleId);
			initMarker(vehicleId, VehicleDao.group(p.getGroupId()));
		}
	}

	/**
	 * Builds a marker bitmap from a drawable and draws the text on it in red at size 20, with its
	 * baseline at (20, 30).
	 */
	public Bitmap getBitMap(int imageId, String text) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(imageId);
		Bitmap source = descriptor.getBitmap();

		Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());

		Canvas canvas = new Canvas(bitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(20);
		textPaint.setColor(Color.RED);
		canvas.drawText(text, 20, 30, textPaint);
		return bitmap;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first refresh comes REFRESH_TIME after the screen becomes visible. positionTask then
		// reposts itself until onStop removes it.
		handler.postDelayed(positionTask, REFRESH_TIME);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(positionTask);
	}

	@OnClick(R.id.zoomin)
	public void zoomIn() {
		mAMap.animateCamera(CameraUpdateFactory.zoomIn());
	}

	@OnClick(R.id.zoomout)
	public void zoomOut() {
		mAMap.animateCamera(CameraUpdateFactory.zoomOut());
	}

	@OnClick(R.id.animate_current_marker)
	public void animateToCurrentMarker() {
		if (currentMarker != null) {
			// Keeps the current zoom level and only moves the centre.
			mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(), mAMap.getCameraPosition().zoom));
		}
	}

	@OnClick(R.id.map_group)
	public void toggleGroup(View v) {
		// The view's selected flag records that group mode is on. The flag is flipped after
		// switching.
		if (v.isSelected()) {
			singleMode();
		} else {
			groupMode();
		}
		v.setSelected(!v.isSelected());
	}

	@OnClick(R.id.satellite)
	public void toggleSatellite(View v) {
		if (v.isSelected()) {
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else {
			mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
		v.setSelected(!v.isSelected());
	}

	@OnClick({R.id.vehicle_next, R.id.vehicle_prev})
	public void step(View v) {
		// Takes a snapshot of markers in insertion order, and indexOf finds the current marker's
		// place in it.
		final Collection<Marker> marks = markers.values();
		final List<Marker> list = Arrays.asList(marks.toArray(new Marker[0]));
		final int position = list.indexOf(currentMarker);
		int nextIndex;
		switch (v.getId()) {
			// next wraps from the last marker to the first, and prev wraps from the first to the
			// last. With three markers, next from index 2 goes to 0 and prev from 0 goes to 2.
			case R.id.vehicle_next:
				if (position == list.size() - 1) {
					nextIndex = 0;
				} else {
					nextIndex = position + 1;
				}
				setCurrentMarker(list.get(nextIndex));
				break;
			case R.id.vehicle_prev:
				if (position == 0) {
					nextIndex = list.size() - 1;
				} else {
					nextIndex = position - 1;
				}
				setCurrentMarker(list.get(nextIndex));
				break;
		}

		// Raises only the new current marker above the others.
		for (Marker marker : marks) {
			marker.setZIndex(currentMarker == marker ? 11 : 10);
		}

		currentMarker.showInfoWindow();

		animateToCurrentMarker();
	}

	@OnClick(R.id.map_menu_location)
	public void vehicleLocation() {
		// Same fetch as positionTask, but on demand, and it keeps the listener's default hooks for
		// the other request stages.
		request(RestRequest.get(this, Position.class)
				.url("/vehicle/group/{userId}")
				.param("userId", UserDao.getUserId())
				.listen(new RestRequest.SimpleRestRequestListener<Position>() {
					@Override
					public void onSuccess(Context context, List<Position> list) {
						for (final Position position : list) {
							final LatLng latLng = Coordinate.gps2mars(position.getLng(), position.getLat());
							position.setLatMars(latLng.latitude);
							position.setLngMars(latLng.longitude);
						}

						VehicleDao.saveAll(list);
						final Position p = (Position) currentMarker.getObject();
						initMarker(p.getVehicleId(), VehicleDao.group(p.getGroupId()), false);
					}
				}));
	}

	@OnClick(R.id.map_menu_gps_history)
	public void history() {
		// Both menu actions pass the current vehicle's number to the search screen they open.
		final Position p = (Position) currentMarker.getObject();
		startActivity(new Intent(this, GpsHistorySearchActivity.class)
				.putExtra("vehicleNo", p.getVehicleNo()));
	}

	@OnClick(R.id.map_menu_report)
	public void report() {
		final Position p = (Position) currentMarker.getObject();
		startActivity(new Intent(this, ReportSearchActivity.class)
				.putExtra("vehicleNo", p.getVehicleNo()));
	}

	public void setCurrentMarker(Marker m) {
		this.currentMarker = m;
		// currentMarker is assigned only here, so the title always shows the current marker's
		// vehicle number.
		titleVehicleNo.setText(((Position)currentMarker.getObject()).getVehicleNo());
	}

	/**
	 * List adapter over a group's positions, with substring filtering. source holds the latest
	 * full list, and dest holds the filtered view that getCount, getItem and getView read.
	 */
	private class InternalAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<Position> source;
		List<Position> dest;
		private static final String INIT_ADDRESS = "正在获取中...";

		private String filterStatus = "";

		public InternalAdapter(LayoutInflater inflater, List<Position> list) {
			this.inflater = inflater;
			// Both fields start as the same list, so before any filter the adapter shows
			// everything.
			dest = source = list;
		}

		public InternalAdapter update(List<Position> list) {
			source = list;
			// Reapplies the last filter text to the new list, so a refresh keeps the user's
			// search.
			filter(filterStatus);
			return this;
		}

		public InternalAdapter filter(String vehicleNo) {
			filterStatus = vehicleNo;
			List<Position> list = new ArrayList<>();
			for (Position v : source) {
				// Case-sensitive substring match. The empty string matches every vehicle number,
				// which restores the full list.
				if (v.getVehicleNo().indexOf(vehicleNo) != -1) {
					list.add(v);
				}
			}
			dest = list;
			notifyDataSetChanged();
			return this;
		}

		@Override
		public int getCount() {
			return dest.size();
		}

		@Override
		public Object getItem(int position) {
			return dest.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; every row returns -1.
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pos, parent, false);
				// The five views are cached in the tag in a fixed order that getView indexes into:
				// number, engine icon, speed, address, status image. The status image follows the
				// same offline / ACC on / ACC off rule as the marker icons.
				convertView.setTag(new View[]{
						convertView.findViewById(R.id.vehicle_no),
						convertView.findViewById(R.id.vehicle_engine),
						convertView.findViewById(R.id.vehicle_speed),
						convertView.findViewById(R.id.address),
						convertView.findViewById(R.id.item_image),
				});
				((TextView) convertView.findViewById(R.id.engine))
						.setText(Html.fromHtml("<font style='font-weight:bold;'>引擎:</font>"));
			}

			final View[] views = (View[]) convertView.getTag();
			final Position item = (Position) getItem(position);
			((TextView) views[0]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getVehicleNo())));
			views[1].setBackgroundResource(R.drawable.engine_1);
			((TextView) views[2]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getSpeed() + " KM/H")));
			if (TextUtils.isEmpty(item.getAddress())) {
				// Positions below 8 latitude or 10 longitude get a fixed no-location text instead
				// of a lookup. That text also prevents further lookups, since the address is then
				// non-empty.
				if (item.getLat() < 8 || item.getLng() < 10) {
					item.setAddress("该车辆暂无位置信息");
				} else if (!item.addressRequesting) {
					item.addressRequesting = true;
					MainMapActivity.this.request(new AddressRequest(item.getLatMars(), item.getLngMars(),
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									item.addressRequesting = false;
									// Only the first address is kept. notifyDataSetChanged redraws
									// the rows so the address replaces the placeholder.
									if (TextUtils.isEmpty(item.getAddress())) {
										item.setAddress(response);
										notifyDataSetChanged();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									item.addressRequesting = false;
								}
							}));
				}
			}
			((TextView) views[3]).setText(TextUtils.isEmpty(item.getAddress()) ? INIT_ADDRESS : item.getAddress());
			((ImageView) views[4]).setImageResource(item.getOnlineState() == 0 ?
							R.drawable.vehicle_item_offline :
							(item.getVehicleStatus() & 1) == 1 ?
									R.drawable.vehicle_item_accon :
									R.drawable.vehicle_item_accoff
			);
			return convertView;
		}
	}
}
