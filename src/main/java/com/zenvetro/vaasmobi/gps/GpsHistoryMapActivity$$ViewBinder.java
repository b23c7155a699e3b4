/*
 * Connects GpsHistoryMapActivity to its layout. bind looks up each required view by id and stores
 * it in the matching activity field. It also hooks the play and stop buttons to the activity's
 * play and stop methods, and unbind clears the stored fields again. bind must run after the layout
 * is set, because each lookup requires the view to exist.
 */
package com.zenvetro.vaasmobi.gps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class GpsHistoryMapActivity$$ViewBinder<T extends GpsHistoryMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    // Play is both a field and a click target, so the same view is stored first and then given a
    // debouncing listener that forwards to target.play.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mileage, "field 'mileage'");
    target.mileage = finder.castView(view, R.id.mileage, "field 'mileage'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.up_time, "field 'upTime'");
    target.upTime = finder.castView(view, R.id.up_time, "field 'upTime'");
    view = finder.findRequiredView(source, R.id.track_time, "field 'trackTime'");
    target.trackTime = finder.castView(view, R.id.track_time, "field 'trackTime'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    // Stop is only a click target, so it gets a listener but no field, and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.stop, "method 'stop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stop(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.play = null;
    target.mileage = null;
    target.seekBar = null;
    target.upTime = null;
    target.trackTime = null;
    target.speed = null;
    target.vehicleNo = null;
  }
}
