/*
 * Backs a flat vehicle list that can be narrowed by plate number and shows the same row layout as
 * the grouped list. filter() swaps in a new visible list and all getters read from it. Rows fetch
 * a missing address once per Position through the activity, and the reply redraws the list.
 */
package com.zenvetro.vaasmobi.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.AddressRequest;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.entity.Position;

import java.util.ArrayList;
import java.util.List;

public class MainVehicleNoAdapter extends BaseAdapter {
	/**
	 * Placeholder shown until an address is known.
	 */
	private static final String INIT_ADDRESS = "正在获取中...";
	
	LayoutInflater inflater;
	List<Position> source;
	List<Position> dest;
	
	BaseActivity activity;
	
	public MainVehicleNoAdapter(BaseActivity activity, List<Position> source) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.source = source;
		// Until filter() is called, the visible list is the caller's list itself.
		dest = source;
	}
	
	/**
	 * Builds a fresh list on each call from the full source, so queries do not narrow one another.
	 */
	public MainVehicleNoAdapter filter(String query){
		List<Position> positions = new ArrayList<Position>();
		for(Position position : source){
			// Case-insensitive substring match, so query "ab1" matches plate "XAB12", and an empty
			// query keeps every position.
			if(position.getVehicleNo().toLowerCase().indexOf(query.toLowerCase()) != -1){
				positions.add(position);
			}
		}
		dest = positions;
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
		// Items have no ids.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_pos, parent, false);
			// Caches five subviews in the tag so recycled rows skip findViewById.
			View[] views = new View[5];
			views[0] = convertView.findViewById(R.id.vehicle_no);
			views[1] = convertView.findViewById(R.id.vehicle_engine);	
			views[2] = convertView.findViewById(R.id.vehicle_speed);
			views[3] = convertView.findViewById(R.id.address);
			views[4] = convertView.findViewById(R.id.item_image);
			convertView.setTag(views);
			((TextView)convertView.findViewById(R.id.engine)).setText(Html.fromHtml("<font style='font-weight:bold;'>引擎:</font>"));
		}
		View[] views = (View[])convertView.getTag();
		final Position item = (Position)getItem(position);
		((TextView)views[0]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getVehicleNo())));
		views[1].setBackgroundResource(R.drawable.engine_1);
		// The engine icon is rotated by the negated heading.
		views[1].setRotation(-item.getDirection());
		((TextView)views[2]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getSpeed() + " KM/H")));
		if(TextUtils.isEmpty(item.getAddress())){
			// Latitudes below 8 or longitudes below 10 are treated as having no position and get a
			// fixed message, with no lookup made.
			if(item.getLat() < 8 || item.getLng() < 10){
				item.setAddress("该车辆暂无位置信息");
			}else
				if(!item.addressRequesting){
					// The flag blocks duplicate lookups while a request is pending across rebinds.
					item.addressRequesting = true;
					activity.request(new AddressRequest(item.getLatMars(), item.getLngMars(), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							item.addressRequesting =false;
							// A reply applies only if no address was set meanwhile, and the redraw
							// then shows it.
							if(TextUtils.isEmpty(item.getAddress())){
								item.setAddress(response);
								notifyDataSetChanged();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Clearing the flag on error allows a retry on the next bind.
							item.addressRequesting =false;
						}
					}));
				}
			
		}
		((TextView)views[3]).setText(TextUtils.isEmpty(item.getAddress()) ? INIT_ADDRESS : item.getAddress());
		
		((ImageView)views[4]).setImageResource(item.offline() ? R.drawable.vehicle_item_offline : (item.accon() ? R.drawable.vehicle_item_accon : R.drawable.vehicle_item_accoff ));
		return convertView;
	}
	
	
}
