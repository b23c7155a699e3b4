/*
 * Vehicle lookup screen with a plate field and a commit button. A click validates the plate, sends
 * a GET for that user's vehicle record, and on success starts VehicleDetailActivity with the first
 * record from the reply.
 */
package com.zenvetro.vaasmobi.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.entity.Vehicle;
import com.zenvetro.vaasmobi.util.Validate;
import com.zenvetro.vaasmobi.views.ViewAssist;

import java.util.List;

/**
 * Asks the backend for one vehicle's record by plate and opens VehicleDetailActivity with it.
 */
public class VehicleSearchActivity extends BaseActivity {
    /**
     * Assigned in onCreate and read by search().
     */
    AutoCompleteTextView vehicleNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search);
        setTitle("车辆信息");
        vehicleNo = (AutoCompleteTextView) findViewById(R.id.vehicle_no);
        // ViewAssist sets up the plate field for this screen.
        ViewAssist.vehicleNo(this, vehicleNo);
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search() {
        // Nothing is sent when validation fails.
        if (Validate.validate(this, vehicleNo, false)) {
            // The userId comes from the saved login, and the plate is sent trimmed.
            request(RestRequest.get(this, Vehicle.class).url("/vehicle/info/{userId}/{vehicleNo}")
                    .param("userId", UserDao.getUserId())
                    .param("vehicleNo", vehicleNo.getText().toString().trim())
                    .listen(new RestRequest.SimpleRestRequestListener<Vehicle>() {
                        @Override
                        public void onSuccess(Context context, List<Vehicle> list) {
                            // Only the first record goes to the detail screen, under the extra key
                            // "item". Putting a Vehicle as an extra requires it to be Serializable
                            // or Parcelable.
                            startActivity(new Intent(VehicleSearchActivity.this, VehicleDetailActivity.class)
                                    .putExtra("item", list.get(0)));
                        }
                    }));
        }
    }
}
