/*
 * Connects ReportDetailActivity's single text field to the view with that id through ButterKnife,
 * and unbind sets it back to null.
 */
package com.zenvetro.vaasmobi.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvetro.vaasmobi.R;

public class ReportDetailActivity$$ViewBinder<T extends ReportDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
