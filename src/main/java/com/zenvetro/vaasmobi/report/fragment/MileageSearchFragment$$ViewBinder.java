/*
 * Wires the mileage search fragment's views to its fields and handlers. bind looks up each view by
 * id in the source, assigns it to the matching target field, and attaches listeners that forward
 * taps to the fragment's methods. ButterKnife uses the quoted descriptions in the error it raises
 * when a required view is missing or has the wrong type. unbind clears the fields again.
 */
package com.zenvetro.vaasmobi.report.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class MileageSearchFragment$$ViewBinder<T extends com.zenvetro.vaasmobi.report.fragment.MileageSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The history list both fills listView and routes row taps to onItemClick, so a single lookup
    // serves both bindings.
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
          // Only the row position is forwarded; the parent, row view and id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.begin, "field 'begin' and method 'setTime'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    // DebouncingOnClickListener ignores a rapid repeat tap, so the date picker is not opened twice
    // by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // castParam casts the tapped view to TextView so setTime knows which field, begin or
          // end, receives the picked time.
          target.setTime(
            finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    // end shares setTime with begin; each listener passes its own view, so the picker writes back
    // to the field that was tapped.
    view = finder.findRequiredView(source, R.id.end, "field 'end' and method 'setTime'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setTime(
            finder.<TextView>castParam(p0, "doClick", 0, "setTime", 0)
          );
        }
      });
    // commit has no field, so this view gets only a listener and unbind has nothing to clear for
    // it.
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
   * Nulls the four bound fields so the fragment stops referencing views once they are gone.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.begin = null;
    target.vehicleNo = null;
    target.end = null;
  }
}
