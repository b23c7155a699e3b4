/*
 * Connects GpsHistorySearchActivity to its layout. bind stores the list, the vehicle number field
 * and both time fields in the activity. It routes list item clicks to history, time field clicks
 * to onSelectTime and the commit button to search. unbind only clears the stored fields.
 */
package com.zenvetro.vaasmobi.gps;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class GpsHistorySearchActivity$$ViewBinder<T extends GpsHistorySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'history'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener(){
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item position is passed on; history looks up the entry in the adapter itself.
        target.history(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    view = finder.findRequiredView(source, R.id.begin, "field 'begin' and method 'onSelectTime'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to the TextView that onSelectTime expects, so begin and
        // end share one handler and the picker learns which field to fill.
        target.onSelectTime(finder.castParam(p0, "doClick", 0, "onSelectTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.end, "field 'end' and method 'onSelectTime'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectTime(finder.castParam(p0, "doClick", 0, "onSelectTime", 0));
      }
    });
    // The commit button has no field, only the search listener.
    view = finder.findRequiredView(source, R.id.commit, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.vehicleNo = null;
    target.begin = null;
    target.end = null;
  }
}
