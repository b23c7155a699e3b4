/*
 * Connects ReportMileageActivity's list view and its begin, end and vehicle number text views to
 * their layout ids through ButterKnife. bind finds and casts each view from the source, and unbind
 * sets the same four fields to null.
 */
package com.zenvetro.vaasmobi.report;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvetro.vaasmobi.R;

public class ReportMileageActivity$$ViewBinder<T extends ReportMileageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the source,
    // instead of binding null.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.begin, "field 'begin'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    view = finder.findRequiredView(source, R.id.end, "field 'end'");
    target.end = finder.castView(view, R.id.end, "field 'end'");
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.begin = null;
    target.end = null;
    target.vehicleNo = null;
  }
}
