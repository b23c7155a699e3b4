/*
 * Base screen that gives each activity its own Volley queue and an optional inline progress and
 * reload panel. Every setContentView overload binds ButterKnife views, then finds the panel, first
 * inserting it when a subclass asks. showProgress, hideProgress and showReload return false when
 * no panel exists, so callers can fall back to something else. Tapping the reload notice calls
 * request(), which subclasses override to send their call again.
 */
package com.zenvetro.vaasmobi.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvetro.vaasmobi.R;

public class BaseActivity extends Activity {
    protected RequestQueue queue;
    /**
     * Default reload click handler; it sends the tap to request(), so a subclass overrides only
     * that one method to retry.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            request();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue per activity instance; request(Request) must not be called before onCreate has
        // run.
        queue = Volley.newRequestQueue(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Subclasses return true to have the common progress layout inserted into their own layout;
     * with false the panel is only looked up.
     */
    protected boolean addProgressLayout() {
        return false;
    }

    private void initView() {
        if (addProgressLayout()) {
            // The content frame's first child is the subclass's layout root; it must be a
            // ViewGroup with at least one child, since the panel goes in at index 1, right after
            // its first child.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            LayoutInflater inflater = getLayoutInflater();
            View progress = inflater.inflate(R.layout.common_progress, rootView, false);
            rootView.addView(progress, 1);
        }

        // These stay null when the layout lacks the ids, which is how the show and hide methods
        // below decide to return false.
        progressLayout = findViewById(R.id.progress_lv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        notice = (TextView) findViewById(R.id.notice);
    }

    public Request<?> request(Request<?> request) {
        return queue.add(request);
    }

    /**
     * Run when the user taps the default reload notice; empty here, subclasses put their network
     * call in it.
     */
    protected void request() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only requests tagged with this activity are cancelled here; the rest are left for
        // onDestroy.
        queue.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each activity starts its own queue in onCreate, so its worker threads end with it, and
        // no answer still on its way is delivered to the closed screen.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
    }

    public void back(View view) {
        onBackPressed();
    }

    protected void setTitle(String title) {
        // Expects a TextView with id title in the current layout; without one, findViewById
        // returns null and setText throws.
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
    }

    protected boolean showReload() {
        return showReload("请求失败,点击重新加载...", listener);
    }

    /**
     * Puts the panel in its failed state, with the spinner hidden and the message shown and
     * clickable; returns false and changes nothing when no panel was found.
     */
    protected boolean showReload(String message, View.OnClickListener listener) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            notice.setVisibility(View.VISIBLE);
            notice.setText(message);
            notice.setOnClickListener(listener);
            return true;
        }
        return false;
    }

    protected boolean showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            notice.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    protected boolean hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    private View progressLayout;
    private TextView notice;
    private ProgressBar progressBar;
}
