/*
 * Hosts three report search pages (mileage, alarm and stop-car), one per radio button, and
 * switches between them by showing and hiding fragments in the content container. onCreate picks
 * up any fragments the manager has restored and then checks the starting button. onNav creates a
 * page's fragment on first use, adds it under a tag made from its button id, and shows or hides it
 * to follow the button's checked state. getPosition loads the vehicle list once and hands that
 * same list to the pages.
 */
package com.zenvetro.vaasmobi.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.OnCheckedChanged;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.Position;
import com.zenvetro.vaasmobi.report.fragment.AlarmSearchFragment;
import com.zenvetro.vaasmobi.report.fragment.MileageSearchFragment;
import com.zenvetro.vaasmobi.report.fragment.StopCarSearchFragment;

import java.util.List;

public class ReportSearchActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private List<Position> vehicles;
    Fragment mileageFragment;
    Fragment alarmFragment;
    Fragment stopCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_search);
        setTitle("统计分析");
        fragmentManager = getFragmentManager();
        // After a recreation the manager has put back the tabs' fragments; they are found by the
        // tag they were added with, so they are reused and not added a second time.
        mileageFragment = fragmentManager.findFragmentByTag("" + R.id.nav_mileage);
        alarmFragment = fragmentManager.findFragmentByTag("" + R.id.nav_alarm);
        stopCarFragment = fragmentManager.findFragmentByTag("" + R.id.nav_stopcar);
        // The "tab" extra picks the starting page and must be the id of a radio button in this
        // layout, since the view is cast; without the extra the mileage button is checked.
        int id = getIntent().getIntExtra("tab", R.id.nav_mileage);
        ((RadioButton) findViewById(id)).setChecked(true);
    }

    @OnCheckedChanged({R.id.nav_mileage, R.id.nav_alarm, R.id.nav_stopcar})
    public void onNav(RadioButton rb, boolean isChecked) {
        Fragment top = null;
        switch (rb.getId()) {
            case R.id.nav_mileage:
                if (mileageFragment == null) top = new MileageSearchFragment();
                else top = mileageFragment;
                mileageFragment = top;
                break;
            case R.id.nav_alarm:
                if (alarmFragment == null) top = new AlarmSearchFragment();
                else top = alarmFragment;
                alarmFragment = top;
                break;
            case R.id.nav_stopcar:
                if (stopCarFragment == null) top = new StopCarSearchFragment();
                else top = stopCarFragment;
                stopCarFragment = top;
                break;
        }
        if (!top.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.content, top, "" + rb.getId()).commit();
        }
        // A button that loses its check arrives here with false, so the page it owned is hidden
        // while the newly checked button's page is shown.
        if (isChecked) {
            fragmentManager.beginTransaction().show(top).commit();
        } else {
            fragmentManager.beginTransaction().hide(top).commit();
        }
    }

    /**
     * The list is cached on the first call; if VehicleDao.all() returned null, the next call
     * queries again.
     */
    public List<Position> getPosition() {
        if (vehicles == null) {
            vehicles = VehicleDao.all();
        }
        return vehicles;
    }
}
