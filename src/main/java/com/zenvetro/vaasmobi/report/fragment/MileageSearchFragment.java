/*
 * Drives the mileage-report search form, which takes a vehicle number, a begin time and an end
 * time, and lists past searches below it. onViewCreated prefills begin with today's midnight, end
 * with the current minute and the vehicle with any number passed in the launching intent. commit
 * validates the fields, records the search in history under TAG, appends seconds to both times and
 * starts ReportMileageActivity with the map. Tapping a history row copies its values back into the
 * fields and calls commit, and onStart reloads the list each time the fragment becomes visible.
 */
package com.zenvetro.vaasmobi.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.adapter.HistoryAdapter;
import com.zenvetro.vaasmobi.core.BaseFragment;
import com.zenvetro.vaasmobi.core.DateTimePicker;
import com.zenvetro.vaasmobi.db.HistoryDao;
import com.zenvetro.vaasmobi.entity.History;
import com.zenvetro.vaasmobi.report.ReportMileageActivity;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.util.DateUtil;
import com.zenvetro.vaasmobi.util.Validate;
import com.zenvetro.vaasmobi.views.ViewAssist;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 里程报表
 */
public class MileageSearchFragment extends BaseFragment{
	/**
	 * HistoryDao.save and HistoryDao.load both use this key, so this screen's history stays apart
	 * from other report screens.
	 */
	private static final String TAG = "report_mileage";
	@Bind(R.id.listview) ListView listView;
	@Bind(R.id.begin) TextView begin;
	@Bind(R.id.vehicle_no) AutoCompleteTextView vehicleNo;
	@Bind(R.id.end) TextView end;
	/**
	 * Created lazily on the first tap and then reused for both begin and end.
	 */
	DateTimePicker dateTimePicker;
	@Override
	protected int layoutId() {
		return R.layout.fragment_report_search_mileage;
	}
	@OnClick({R.id.begin, R.id.end})
	public void setTime(TextView view){
		if(dateTimePicker == null){
			dateTimePicker = new DateTimePicker(getActivity());
		}
		dateTimePicker.show(view);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The two-argument setTime keeps the first 16 characters, exactly the length of a
		// yyyy-MM-dd HH:mm value.
		setTime(begin,DateUtil.getTime("yyyy-MM-dd 00:00", new Date()));
		setTime(end, DateUtil.getTime("yyyy-MM-dd HH:mm", new Date()));
		String vehicleNoText = getActivity().getIntent().getStringExtra("vehicleNo");
		if(!TextUtils.isEmpty(vehicleNoText)){
			vehicleNo.setText(vehicleNoText);
		}
		// The cast requires that this fragment be hosted by ReportSearchActivity; any other host
		// throws ClassCastException here.
		ViewAssist.vehicleNo(getActivity(), vehicleNo, ((ReportSearchActivity)getActivity()).getPosition());
	}
	
	@OnClick(R.id.commit)
	public void commit(){
		// When validation fails, nothing is saved and no screen is started.
		if(Validate.validate(getActivity(), vehicleNo,true, begin, end)){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("beginTime", begin.getText().toString());
			params.put("endTime", end.getText().toString());
			params.put("vehicleNo",vehicleNo.getText().toString().trim());
			// Saving happens while the map still holds the minute-precision times shown in the
			// fields; the puts that follow replace them only for the report screen.
			HistoryDao.save(TAG, params);
			// getTime appends seconds, so a field showing "… 08:30" is sent as "… 08:30:00".
			params.put("beginTime", getTime(begin));
			params.put("endTime", getTime(end));
			// HashMap is Serializable, so the whole parameter map travels as a single extra.
			startActivity(new Intent(getActivity(), ReportMileageActivity.class).putExtra("params", params));
		}
	}
	@OnItemClick(value=R.id.listview)
	public void onItemClick(int position){
		// Depends on onStart having installed a HistoryAdapter before any row can be tapped.
		History his = ((HistoryAdapter)listView.getAdapter()).getItem(position);
		vehicleNo.setText(his.getContentMaps().get("vehicleNo"));
		begin.setText(his.getContentMaps().get("beginTime"));
		end.setText(his.getContentMaps().get("endTime"));
		// Re-running commit validates the restored values, saves the search again and opens the
		// report.
		commit();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		List<History> data = HistoryDao.load(TAG);
		// The adapter is created only once; later starts, such as returning from the report,
		// update it in place so a search saved just before shows up. Each row is formatted as "%s
		// %s~%s" from vehicleNo, beginTime and endTime.
		if(listView.getAdapter() == null){
			listView.setAdapter(new HistoryAdapter(getActivity().getLayoutInflater(), data, "%s  %s~%s", "vehicleNo","beginTime", "endTime"));
		}else{
			((HistoryAdapter)listView.getAdapter()).update(data);
		}
	}
	private String getTime(TextView tv){
		// The text is trimmed before ":00" is appended, so stray spaces do not break the time
		// value.
		return new StringBuilder(tv.getText().toString().trim()).append(":00").toString();
	}
	private void setTime(TextView tv,String date){
		// Input shorter than 16 characters makes substring throw StringIndexOutOfBoundsException.
		tv.setText(date.substring(0, 16));
	}
}
