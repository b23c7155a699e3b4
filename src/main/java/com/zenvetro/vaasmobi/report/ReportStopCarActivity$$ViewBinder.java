/*
 * Binds ReportStopCarActivity's four text fields and its list view to views found by id in the
 * source, casting each to its field type. unbind sets those fields back to null so the activity no
 * longer refers to the views.
 */
package com.zenvetro.vaasmobi.report;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvetro.vaasmobi.R;

public class ReportStopCarActivity$$ViewBinder<T extends ReportStopCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so a missing view
    // shows up at bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.begin, "field 'begin'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    view = finder.findRequiredView(source, R.id.end, "field 'end'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tired_time, "field 'tiredTime'");
    target.tiredTime = finder.castView(view, R.id.tired_time, "field 'tiredTime'");
  }

  @Override
  public void unbind(T target) {
    target.begin = null;
    target.vehicleNo = null;
    target.end = null;
    target.listView = null;
    target.tiredTime = null;
  }
}
