/*
 * Connects MainMapActivity's fields and handlers to its inflated layout. bind looks up each view
 * by resource id through the ButterKnife Finder and stores it in the target's field when the
 * target has one. It then attaches a listener that forwards clicks or list item taps to the
 * target's methods. unbind clears the six view fields again. bind has to run after the layout is
 * in place, because every lookup is required.
 */
package com.zenvetro.vaasmobi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainMapActivity$$ViewBinder<T extends MainMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that failure. A layout that drops any of these ids therefore breaks
    // binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.vehicle_search, "field 'vehicleSearch'");
    target.vehicleSearch = finder.castView(view, R.id.vehicle_search, "field 'vehicleSearch'");
    view = finder.findRequiredView(source, R.id.vehicle_next, "field 'next' and method 'step'");
    target.next = finder.castView(view, R.id.vehicle_next, "field 'next'");
    // DebouncingOnClickListener ignores further clicks until it resets, so a rapid double tap
    // calls step once. next and prev share this handler, and step tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.step(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_prev, "field 'prev' and method 'step'");
    target.prev = finder.castView(view, R.id.vehicle_prev, "field 'prev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.step(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_vehicle_no, "field 'titleVehicleNo'");
    target.titleVehicleNo = finder.castView(view, R.id.title_vehicle_no, "field 'titleVehicleNo'");
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'showItem'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.showItem(p2);
      }
    });
    // These views have no field in the target, so only a listener is attached and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.animate_current_marker, "method 'animateToCurrentMarker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.animateToCurrentMarker();
      }
    });
    view = finder.findRequiredView(source, R.id.map_menu_location, "method 'vehicleLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.vehicleLocation();
      }
    });
    // toggleSatellite and toggleGroup receive the clicked view because they keep their on/off
    // state in its selected flag.
    view = finder.findRequiredView(source, R.id.satellite, "method 'toggleSatellite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleSatellite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map_menu_report, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.report();
      }
    });
    view = finder.findRequiredView(source, R.id.map_group, "method 'toggleGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleGroup(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zoomout, "method 'zoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.zoomOut();
      }
    });
    view = finder.findRequiredView(source, R.id.map_menu_gps_history, "method 'history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.history();
      }
    });
    view = finder.findRequiredView(source, R.id.zoomin, "method 'zoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.zoomIn();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.vehicleSearch = null;
    target.next = null;
    target.prev = null;
    target.titleVehicleNo = null;
    target.search = null;
    target.listView = null;
  }
}
