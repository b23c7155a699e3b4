/*
 * Wires the three report tab buttons of ReportSearchActivity to its onNav method. Each radio
 * button is looked up by id, and every checked-state change on it calls onNav with that button,
 * cast to RadioButton, and its new checked state. No fields are assigned, so unbind has nothing to
 * clear.
 */
package com.zenvetro.vaasmobi.report;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.zenvetro.vaasmobi.R;

public class ReportSearchActivity$$ViewBinder<T extends ReportSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the bound method if the layout lacks this id, so
    // all three buttons must exist in the layout.
    view = finder.findRequiredView(source, R.id.nav_mileage, "method 'onNav'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNav(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onNav", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_alarm, "method 'onNav'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNav(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onNav", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_stopcar, "method 'onNav'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNav(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onNav", 0), p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
