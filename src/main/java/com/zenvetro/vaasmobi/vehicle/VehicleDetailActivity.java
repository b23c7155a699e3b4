/*
 * Shows one vehicle's details, read from the Vehicle passed in the launching Intent. onCreate
 * copies its fields into the bound text views and maps a numeric colour code to a label. Tapping
 * the driver phone opens a confirmation dialog, and confirming opens the dialer with that number.
 */
package com.zenvetro.vaasmobi.vehicle;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.CustomDialog;
import com.zenvetro.vaasmobi.entity.Vehicle;

public class VehicleDetailActivity extends BaseActivity {

    @Bind(R.id.driver_name)
    TextView driverName;

    @Bind(R.id.vehicle_color)
    TextView vehicleColor;

    @Bind(R.id.vehicle_blade)
    TextView vehicleBrand;

    @Bind(R.id.sim)
    TextView sim;

    @Bind(R.id.driver_qualification)
    TextView driverQualification;
    @Bind(R.id.driver_license)
    TextView driverLicense;
    @Bind(R.id.driver_tel)
    TextView driverTel;
    @Bind(R.id.vehicle_no)
    TextView vehicleNo;
    @Bind(R.id.vehicle_license)
    TextView vehicleLicense;
    @Bind(R.id.terminal_install_date)
    TextView terminalInstallDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        setTitle("车辆详细信息");
        // The "item" extra must hold a Vehicle; if it is absent, v is null and the next line
        // throws.
        Vehicle v = (Vehicle) getIntent().getSerializableExtra("item");
        vehicleNo.setText(v.getVehicleNo());

        driverName.setText(v.getDriverName());
        // With no phone number the view is hidden, so call() cannot be triggered from it.
        if (TextUtils.isEmpty(v.getDriverPhone())) driverTel.setVisibility(View.GONE);
        else
            driverTel.setText(v.getDriverPhone());

        sim.setText(v.getSim());

        String color = "";
        // Codes 1–4 and 9 map to labels, such as "2" → 黄色 (yellow); any other number leaves the
        // text empty, and a missing or non-numeric code is caught with the same result.
        try {
            int colorInt = Integer.parseInt(v.getColor());
            if (colorInt == 1) color = "蓝色";
            if (colorInt == 2) color = "黄色";
            if (colorInt == 3) color = "黑色";
            if (colorInt == 4) color = "白色";
            if (colorInt == 9) color = "其它";
        } catch (Exception e) {
        }

        vehicleColor.setText(color);

        vehicleBrand.setText(v.getBrandModel());

        vehicleLicense.setText(v.getFrameNo());

        driverLicense.setText(v.getTransserialNo());

        driverQualification.setText(v.getCertificateNo());
    }

    @OnClick(R.id.driver_tel)
    public void call() {
        // Reads the number from the view, so the dialog shows whatever onCreate set there.
        final String driverTel = this.driverTel.getText().toString();
        CustomDialog.Builder customBuilder =
                new CustomDialog.Builder(this);
        customBuilder
                .setTitle("是否直接拨打以下电话")
                .setMessage(driverTel)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still has to place the call.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + driverTel)));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        customBuilder.create().show();
    }
}
