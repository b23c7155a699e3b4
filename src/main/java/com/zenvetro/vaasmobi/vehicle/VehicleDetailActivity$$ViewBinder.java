/*
 * Connects VehicleDetailActivity's fields to views in its layout by resource ID and routes clicks
 * on the driver phone view to call(). bind fills every field, casting each view to the field's
 * type, and unbind sets the same ten fields back to null. Each ID and field pairing matches the
 * @Bind annotations in the activity, which ButterKnife uses to find this class.
 */
package com.zenvetro.vaasmobi.vehicle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetro.vaasmobi.R;

public class VehicleDetailActivity$$ViewBinder<T extends VehicleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout lacks the ID, so
    // layout and annotations must stay in step.
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.vehicle_color, "field 'vehicleColor'");
    target.vehicleColor = finder.castView(view, R.id.vehicle_color, "field 'vehicleColor'");
    // The ID and the field name differ here, matching the activity's @Bind on vehicleBrand.
    view = finder.findRequiredView(source, R.id.vehicle_blade, "field 'vehicleBrand'");
    target.vehicleBrand = finder.castView(view, R.id.vehicle_blade, "field 'vehicleBrand'");
    view = finder.findRequiredView(source, R.id.sim, "field 'sim'");
    target.sim = finder.castView(view, R.id.sim, "field 'sim'");
    view = finder.findRequiredView(source, R.id.driver_qualification, "field 'driverQualification'");
    target.driverQualification = finder.castView(view, R.id.driver_qualification, "field 'driverQualification'");
    view = finder.findRequiredView(source, R.id.driver_license, "field 'driverLicense'");
    target.driverLicense = finder.castView(view, R.id.driver_license, "field 'driverLicense'");
    view = finder.findRequiredView(source, R.id.driver_tel, "field 'driverTel' and method 'call'");
    target.driverTel = finder.castView(view, R.id.driver_tel, "field 'driverTel'");
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.call();
      }
    });
    view = finder.findRequiredView(source, R.id.vehicle_no, "field 'vehicleNo'");
    target.vehicleNo = finder.castView(view, R.id.vehicle_no, "field 'vehicleNo'");
    view = finder.findRequiredView(source, R.id.vehicle_license, "field 'vehicleLicense'");
    target.vehicleLicense = finder.castView(view, R.id.vehicle_license, "field 'vehicleLicense'");
    view = finder.findRequiredView(source, R.id.terminal_install_date, "field 'terminalInstallDate'");
    target.terminalInstallDate = finder.castView(view, R.id.terminal_install_date, "field 'terminalInstallDate'");
  }

  /**
   * Clearing the fields stops the activity from keeping references to the views; the click
   * listener on the phone view is not removed.
   */
  @Override public void unbind(T target) {
    target.driverName = null;
    target.vehicleColor = null;
    target.vehicleBrand = null;
    target.sim = null;
    target.driverQualification = null;
    target.driverLicense = null;
    target.driverTel = null;
    target.vehicleNo = null;
    target.vehicleLicense = null;
    target.terminalInstallDate = null;
  }
}
