/*
 * Connects MainActivity's annotated views and handlers. It wires list item clicks to vehicleDetail
 * and clicks on the menu, search, mask and the four menu entries to their handlers. Check changes
 * on the four status radio buttons go to vehicleMonitor. Those four buttons are also collected
 * into monitorTexts in a fixed order. unbind nulls each view field but leaves the listeners on the
 * views.
 */
package com.zenvetro.vaasmobi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends com.zenvetro.vaasmobi.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view serves as both the vehicleNoListView field and the source of item clicks.
    view = finder.findRequiredView(source, R.id.listview2, "field 'vehicleNoListView' and method 'vehicleDetail'");
    target.vehicleNoListView = finder.castView(view, R.id.listview2, "field 'vehicleNoListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position p2 is passed on; the row id p3 is dropped, so the handler must
          // look up the item in the adapter.
          target.vehicleDetail(p2);
        }
      });
    // menu is stored as a plain View, and its click handler receives the clicked view p0, which is
    // this same view.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menu'");
    target.menu = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.menu(p0);
        }
      });
    // menuContent and listView are fields only, with no listeners attached.
    view = finder.findRequiredView(source, R.id.menu_content, "field 'menuContent'");
    target.menuContent = view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    // search is both a field and a click source, like menu.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
    // vehicle_monitor gets a listener only here; its field binding comes through the monitorTexts
    // array at the end.
    view = finder.findRequiredView(source, R.id.vehicle_monitor, "method 'vehicleMonitor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // castParam turns the CompoundButton into the RadioButton that vehicleMonitor declares;
          // a view of another type fails with a message naming the method and the argument.
          target.vehicleMonitor(
              finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "vehicleMonitor", 0), p1
          );
        }
      });
    // Listeners are registered in the order monitor, accoff, accon, offline, but the index mapping
    // in MainActivity depends only on the array order below.
    view = finder.findRequiredView(source, R.id.vehicle_accoff, "method 'vehicleMonitor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.vehicleMonitor(
              finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "vehicleMonitor", 0), p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_accon, "method 'vehicleMonitor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.vehicleMonitor(
              finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "vehicleMonitor", 0), p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_offline, "method 'vehicleMonitor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.vehicleMonitor(
              finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "vehicleMonitor", 0), p1
          );
        }
      });
    // The mask behind the open menu has a click handler but no field.
    view = finder.findRequiredView(source, R.id.menu_content_mask, "method 'menuMask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.menuMask(p0);
        }
      });
    // All four menu entries share onMenuItemClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.menu_gps_history, "method 'onMenuItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_cal, "method 'onMenuItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_vehicle_info, "method 'onMenuItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_exit, "method 'onMenuItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClick(p0);
        }
      });
    // Array order matters: MainActivity.load writes the total to index 0, ACC-on to 1, ACC-off to
    // 2 and offline to 3. The lookups return the same view instances that received listeners
    // above.
    target.monitorTexts = ButterKnife.Finder.arrayOf(finder.<RadioButton>findRequiredView(source, R.id.vehicle_monitor, "field 'monitorTexts'"), finder.<RadioButton>findRequiredView(source, R.id.vehicle_accon, "field 'monitorTexts'"), finder.<RadioButton>findRequiredView(source, R.id.vehicle_accoff, "field 'monitorTexts'"), finder.<RadioButton>findRequiredView(source, R.id.vehicle_offline, "field 'monitorTexts'")
    );
  }

  @Override public void unbind(T target) {
    target.vehicleNoListView = null;
    target.menu = null;
    target.menuContent = null;
    target.listView = null;
    target.search = null;
    target.searchText = null;
    target.monitorTexts = null;
  }
}
