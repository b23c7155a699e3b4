/*
 * Drives the stop-car report search form, which adds a minimum stop duration to the vehicle and
 * begin and end times. The duration field shows a label while its tag carries the matching number
 * of seconds; the form starts with the first choice and setTiredTime's dialog changes it. commit
 * validates all four fields, stores the search, label included, in history under TAG, appends
 * seconds to both times and starts ReportStopCarActivity with the map. A tapped history row
 * restores every field, duration label and tag included, then commits, and onStart refreshes the
 * history list each time the fragment starts.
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
import com.zenvetro.vaasmobi.entity.History;
import com.zenvetro.vaasmobi.report.ReportSearchActivity;
import com.zenvetro.vaasmobi.report.ReportStopCarActivity;
import com.zenvetro.vaasmobi.util.DateUtil;
import com.zenvetro.vaasmobi.util.Validate;
import com.zenvetro.vaasmobi.views.ViewAssist;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 停车报表
 */
public class StopCarSearchFragment extends BaseFragment {
	/**
	 * A key distinct from the mileage screen's, so the two search histories are loaded separately.
	 */
	private static final String TAG = "report_stopcar";
	@Bind(R.id.listview) ListView listView;
	@Bind(R.id.end) TextView end;
	@Bind(R.id.tired_time) TextView tiredTime;
	@Bind(R.id.begin) TextView begin;
	@Bind(R.id.vehicle_no) AutoCompleteTextView vehicleNo;
	/**
	 * Built on the first duration tap and reused after that.
	 */
	CustomDialog dialog;
	DateTimePicker dateTimePicker;
	@Override
	protected int layoutId() {
		return R.layout.fragment_report_search_stopcar;
	}
	@OnClick({R.id.begin, R.id.end})
	public void setTime(TextView textView) {
		if(dateTimePicker == null){
			dateTimePicker = new DateTimePicker(getActivity());
		}
		dateTimePicker.show(textView);
	}
	@OnClick(R.id.tired_time)
	public void setTiredTime(final TextView textView){
		// The item listener keeps the textView from the first call; later calls reuse the dialog,
		// so a view passed to them is ignored.
		if(dialog == null){
			final ListView listView = new ListView(getActivity());
			final List<String> items = Arrays.asList(">5分钟",">10分钟",">15分钟",">30分钟",">1小时",">4小时");
			// durations in seconds, matching the items above
			final List<Integer> durations = Arrays.asList(300, 600, 900, 1800, 3600, 14400);
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The label goes into the text and the seconds go into the tag; position 3,
					// for example, gives ">30分钟" and 1800.
					textView.setText((String)parent.getItemAtPosition(position));
					textView.setTag(durations.get(position));
					// Here dialog means the fragment's field, whereas in the cancel handler below
					// the parameter of the same name shadows it.
					dialog.dismiss();
				}
			});
			dialog = new CustomDialog.Builder(getActivity()).setTitle("选择停车时长").setContentView(listView).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		}
		dialog.show();
	}
	@OnClick(R.id.commit)
	public void commit(){
		// All four fields must pass, including the duration.
		if(Validate.validate(getActivity(), vehicleNo,begin, end,tiredTime)){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("beginTime", begin.getText().toString());
			params.put("endTime", end.getText().toString());
			params.put("vehicleNo",vehicleNo.getText().toString().trim());
			// Both the label and the seconds are stored so that a history row can restore what the
			// field shows and what commit sends.
			params.put("tiredTimeText", tiredTime.getText().toString());
			// Concatenating with "" turns the tag into text, so an Integer 300 becomes "300".
			params.put("tiredTime", tiredTime.getTag()+"");
			HistoryDao.save(TAG, params);
			params.put("beginTime", getTime(begin));
			params.put("endTime", getTime(end));
			startActivity(new Intent(getActivity(), ReportStopCarActivity.class).putExtra("params", params));
		}
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTime(begin,DateUtil.getTime("yyyy-MM-dd 00:00", new Date()));
		setTime(end, DateUtil.getTime("yyyy-MM-dd HH:mm", new Date()));
		// The default matches the first list entry and its 300 seconds.
		tiredTime.setText(">5分钟");
		tiredTime.setTag(300);
		String vehicleNoText = getActivity().getIntent().getStringExtra("vehicleNo");
		if(!TextUtils.isEmpty(vehicleNoText)){
			vehicleNo.setText(vehicleNoText);
		}
		ViewAssist.vehicleNo(getActivity(), vehicleNo, ((ReportSearchActivity)getActivity()).getPosition());
	}
	@OnItemClick(value=R.id.listview)
	public void onItemClick(int position){
		History his = ((HistoryAdapter)listView.getAdapter()).getItem(position);
		vehicleNo.setText(his.getContentMaps().get("vehicleNo"));
		begin.setText(his.getContentMaps().get("beginTime"));
		end.setText(his.getContentMaps().get("endTime"));
		tiredTime.setText(his.getContentMaps().get("tiredTimeText"));
		// The tag restored from history is a String, not an Integer; commit's getTag()+"" gives
		// the same text for either.
		tiredTime.setTag(his.getContentMaps().get("tiredTime"));
		// Re-validates, saves the restored search again and opens the report.
		commit();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		List<History> data = HistoryDao.load(TAG);
		// The adapter is made once and updated afterwards, so searches saved before opening the
		// report appear when the fragment starts again.
		if(listView.getAdapter() == null){
			listView.setAdapter(new HistoryAdapter(getActivity().getLayoutInflater(), data, "%s  %s~%s", "vehicleNo","beginTime", "endTime"));
		}else{
			((HistoryAdapter)listView.getAdapter()).update(data);
		}
	}
	
	private String getTime(TextView tv){
		// Adds seconds to the trimmed text, so "… 14:05" becomes "… 14:05:00".
		return new StringBuilder(tv.getText().toString().trim()).append(":00").toString();
	}
	private void setTime(TextView tv,String date){
		// Keeps the first 16 characters, the length of yyyy-MM-dd HH:mm; shorter input throws
		// StringIndexOutOfBoundsException.
		tv.setText(date.substring(0, 16));
	}
}
