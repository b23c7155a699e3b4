/*
 * Groups vehicle Position records by group id for a two-level list and narrows each group's
 * children by a status filter that stays in force across updates. update() rebuilds the groups,
 * then filter() fills each group's visible children from its full list and triggers a redraw.
 * Child rows look up a missing address once per Position through the activity, and the reply
 * redraws the list.
 */
package com.zenvetro.vaasmobi.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvetro.vaasmobi.MainActivity;
import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.AddressRequest;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.entity.Position;

import java.util.ArrayList;
import java.util.List;

public class MainExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Placeholder shown in the address field while no address is known yet.
	 */
	private static final String INIT_ADDRESS = "正在获取中...";
	
	/**
	 * Filter values: STATUS_ALL keeps every child, the others are compared with Position.status().
	 */
	public static final int STATUS_ALL = 0;
	public static final int STATUS_ACCON = 1;
	public static final int STATUS_ACCOFF = 2;
	public static final int STATUS_OFFLINE = 3;
	
	/**
	 * Remembered so that update() can reapply the last chosen filter to fresh data.
	 */
	int filterStatus = STATUS_ALL;
	
	LayoutInflater inflater;
	private List<Group> list;
	BaseActivity baseActivity;
	
	public MainExpandableListAdapter(MainActivity baseActivity, List<Position> list){
		this.baseActivity = baseActivity;
		inflater = baseActivity.getLayoutInflater();
		this.list = new ArrayList<Group>();
		// update() needs the empty group list created just above, because it clears it first.
		update(list);
	}
	

	public void update(List<Position> list){
		this.list.clear();
		// 分组
        SparseArray<List<Position>> groupMaps = new SparseArray<List<Position>>();
        for(Position v : list) { 
        	// Creates the bucket the first time a group id appears, so later positions with that
        	// id join the same list.
        	if(groupMaps.indexOfKey(v.getGroupId()) < 0){
        		groupMaps.put(v.getGroupId(), new ArrayList<Position>());
        	}
        	groupMaps.get(v.getGroupId()).add(v);
        }
        // SparseArray keeps keys in ascending order, so groups come out sorted by id: ids 5, 2, 5
        // give group 2 with one child, then group 5 with two.
        for(int i=0; i< groupMaps.size(); i++){
        	List<Position> group = groupMaps.valueAt(i);
        	// Each bucket has at least one entry, so its first element supplies the group's name.
        	this.list.add(new Group(group.get(0).getGroupId(), group.get(0).getGroupName(), group));
        }
        // Rebuilds every group's visible children, which also notifies the list.
        filter(filterStatus);
	}
	
	
	
	public MainExpandableListAdapter filter(int filter){
		filterStatus = filter;
		for(Group group : list){
			// Children are rebuilt from totalChilds each time, so switching filters never loses
			// hidden positions.
			group.childs.clear();
			for(Position v : group.totalChilds){
				// With filter 1, only positions whose status() is 1 are kept, and STATUS_ALL skips
				// the test.
				if(filter != STATUS_ALL && v.status() != filter){
					continue;
				}
				group.childs.add(v);
			}
		}
		notifyDataSetChanged();
		return this;
	}
	
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).childs.size();
	}

	@Override
	public Group getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Position getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are not stable, as hasStableIds() reports, so the list does not rely on these
		// values.
		return -1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return -1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
			// The tag caches the row's TextView, and the count shown after the name is the
			// filtered child count, for example "name (3)".
			convertView.setTag(convertView.findViewById(android.R.id.text1));
		}
		((TextView)convertView.getTag()).setText(getGroup(groupPosition).groupName +" ("+getChildrenCount(groupPosition)+")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView == null){	
			convertView = inflater.inflate(R.layout.item_pos, parent, false);
			// Caches the row's six subviews in the tag so recycled rows skip findViewById.
			View[] views = new View[6];
			views[0] = convertView.findViewById(R.id.vehicle_no);
			views[1] = convertView.findViewById(R.id.vehicle_engine);	
			views[2] = convertView.findViewById(R.id.vehicle_speed);	
			views[3] = convertView.findViewById(R.id.address);	
			views[4] = convertView.findViewById(R.id.item_image);	
			views[5] = convertView.findViewById(R.id.vehicle_engine_close);	
			convertView.setTag(views);
			
			((TextView)convertView.findViewById(R.id.engine)).setText(Html.fromHtml("<font style='font-weight:bold;'>引擎:</font>"));
		}
		
		View[] views = (View[])convertView.getTag();
		final Position item = getChild(groupPosition, childPosition);
		((TextView)views[0]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getVehicleNo())));
		views[1].setBackgroundResource(R.drawable.engine_1);
		// The engine icon is rotated by the vehicle's heading.
		views[1].setRotation(item.getDirection());
		// bit 0 of the vehicle status marks ACC on
		if(item.offline() || (item.getVehicleStatus() & 1L)== 0){
			// Both icons get their visibility on every bind, because a recycled row may carry the
			// other state.
			views[1].setVisibility(View.GONE);
			views[5].setVisibility(View.VISIBLE);
		}else{
			views[1].setVisibility(View.VISIBLE);
			views[5].setVisibility(View.GONE);
		}
		((TextView)views[2]).setText(Html.fromHtml(String.format("<font style='font-weight:bold;'>%s</font>", item.getSpeed() + " KM/H")));
		if(TextUtils.isEmpty(item.getAddress())){
			// Positions without coordinates get a fixed message instead, so no lookup is made for
			// them.
			if(!item.hasPosition()){
				item.setAddress("该车辆暂无位置信息");
			}else
				if(!item.addressRequesting){
					// The flag on the Position blocks a second lookup while one is pending, even
					// when the row is rebound.
					item.addressRequesting = true;
					baseActivity.request(new AddressRequest(item.getLatMars(), item.getLngMars(), new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							item.addressRequesting =false;
							// A reply is ignored if an address was set meanwhile, and the redraw
							// shows the new text.
							if(TextUtils.isEmpty(item.getAddress())){
								item.setAddress(response);
								notifyDataSetChanged();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Clearing the flag on error lets a later bind retry the lookup.
							item.addressRequesting =false;
						}
					}));
				}
		}
		((TextView)views[3]).setText(TextUtils.isEmpty(item.getAddress()) ? INIT_ADDRESS : item.getAddress());
		
		((ImageView)views[4]).setImageResource(item.offline() ? R.drawable.vehicle_item_offline : (item.accon() ? R.drawable.vehicle_item_accon : R.drawable.vehicle_item_accoff ));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
 
	/**
	 * Holds one group's full member list and the subset the current filter shows.
	 */
	public static class Group{
		int groupId;
		String groupName;
		List<Position> childs;
		List<Position> totalChilds; 
		public Group(int groupId, String groupName, List<Position> childs) {
			this.groupId = groupId;
			this.groupName = groupName;
			this.childs = childs;
			// Copies the list, since childs is cleared and refilled by filter().
			this.totalChilds = new ArrayList<Position>(childs);
		}
	}
	
}
