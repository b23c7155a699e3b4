/*
 * Wires the stop-car search fragment's views to its fields and handlers. bind finds each required
 * view by id, stores it in the matching target field and attaches listeners that forward row taps
 * and debounced clicks to onItemClick, setTime, setTiredTime and commit. The quoted descriptions
 * appear in ButterKnife's error if a view is missing or of the wrong type. unbind nulls the five
 * view fields.
 */
package com.zenvetro.vaasmobi.report.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class StopCarSearchFragment$$ViewBinder<T extends com.zenvetro.vaasmobi.report.fragment.StopCarSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position reaches the fragment; the parent, row view and id are discarded.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.end, "field 'end' and method 'setTime'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The tapped view is cast to TextView, so the picker fills whichever time field raised
          // the click.
          target.setTime(
            finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0)
          );
        }
      });
    // A tap on tiredTime hands that same view to setTiredTime, which writes the chosen label and
    // seconds back onto it.
    view = finder.findRequiredView(source, R.id.tired_time, "field 'tiredTime' and method 'setTiredTime'");
    target.tiredTime = finder.castView(view, R.id.tired_time, "field 'tiredTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setTiredTime(
            finder.<TextView>castParam(p0, "doClick", 0, "setTiredTime", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.begin, "field 'begin' and method 'setTime'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // begin and end use the same setTime handler and differ only in the view passed.
          target.setTime(
            finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    // commit is bound as a listener only and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.commit();
        }
      });
  }

  /**
   * Fields are cleared in the same order bind assigned them.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.end = null;
    target.tiredTime = null;
    target.begin = null;
    target.vehicleNo = null;
  }
}
