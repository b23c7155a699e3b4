/*
 * Connects AlarmSearchFragment's form views to its fields and handlers. The begin and end views
 * are stored, and clicking either calls setTime with the tapped view. The type view is stored and
 * its clicks call setType. List item clicks pass only the position to onItemClick, the vehicle
 * number field is only stored, and the commit button is not stored but its clicks call commit.
 * unbind clears the five stored fields.
 */
package com.zenvetro.vaasmobi.report.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class AlarmSearchFragment$$ViewBinder<T extends AlarmSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.begin, "field 'begin' and method 'setTime'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches setTime
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam fails with an error naming setTime if the clicked view is not a TextView.
        target.setTime(finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.end, "field 'end' and method 'setTime'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime(finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; onItemClick reads the item from the list's adapter
        // itself.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.type, "field 'type' and method 'setType'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setType(finder.<TextView>castParam(p0, "doClick", 0, "setType", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    // The commit view is looked up only to attach this listener; no field holds it, so unbind
    // skips it.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.begin = null;
    target.end = null;
    target.listView = null;
    target.type = null;
    target.vehicleNo = null;
  }
}
