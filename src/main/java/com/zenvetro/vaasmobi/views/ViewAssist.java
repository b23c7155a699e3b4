/*
 * Attaches a vehicle-number suggestion dropdown to an AutoCompleteTextView. The short overload
 * passes a null list, so the full form builds a SimpleListAdapter over the given positions or the
 * database list and shows each Position's toString text.
 */
package com.zenvetro.vaasmobi.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zenvetro.vaasmobi.adapter.SimpleListAdapter;
import com.zenvetro.vaasmobi.db.VehicleDao;
import com.zenvetro.vaasmobi.entity.Position;

import java.util.List;

/**
 * 视图组件辅助类
 * @classname ViewAssist
 **/
public class ViewAssist {

    public static void vehicleNo(Context context, AutoCompleteTextView vehicleNo) {
        vehicleNo(context, vehicleNo, null);
    }

    public static void vehicleNo(Context context, AutoCompleteTextView vehicleNo, List<Position> positions) {
        // Without a given list, all vehicles from the database are offered
        List items = positions == null ? VehicleDao.all() : positions;
        // Rows use the platform one-line dropdown layout, whose single text view has id text1.
        vehicleNo.setAdapter(new SimpleListAdapter<Position>(
                LayoutInflater.from(context),
                android.R.layout.simple_dropdown_item_1line,
                items,
                new SimpleListAdapter.OnItemBindListener<Position>() {
                    @Override
                    public void onItemBind(View view, Position position, int index) {
                        // The text1 lookup runs only on a row's first bind and is cached in the
                        // view tag, so recycled rows skip findViewById.
                        if (view.getTag() == null) {
                            TextView textView = view.findViewById(android.R.id.text1);
                            view.setTag(textView);
                        }
                        ((TextView)view.getTag()).setText(position.toString());
                    }
                }
        ));
    }
}
