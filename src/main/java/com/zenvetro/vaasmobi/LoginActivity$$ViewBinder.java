/*
 * Connects LoginActivity's annotated fields to views in the inflated layout, sends clicks on the
 * login button through a debounced listener to target.login(), and fills errorMessage from a
 * string resource. unbind clears only the view fields.
 */
package com.zenvetro.vaasmobi;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends com.zenvetro.vaasmobi.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.remember_me, "field 'rememberMe'");
    target.rememberMe = finder.castView(view, R.id.remember_me, "field 'rememberMe'");
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    // The same view serves as both the login field and the click source, so the click handler is
    // attached right after the cast.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });

    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Read once at bind time, and not reset in unbind because it is a string, not a view.
    target.errorMessage = res.getString(R.string.default_error_login);
  }

  @Override public void unbind(T target) {
    target.account = null;
    target.password = null;
    target.rememberMe = null;
    target.login = null;
  }
}
