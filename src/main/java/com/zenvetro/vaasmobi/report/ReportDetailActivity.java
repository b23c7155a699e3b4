/*
 * Shows the details of one report record passed as the "item" extra. onCreate picks a branch by
 * the record's runtime type: Alarm, Mileage or StopCar. It builds labelled lines joined by HTML
 * line break tags and renders them through Html.fromHtml into the one text view.
 */
package com.zenvetro.vaasmobi.report;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.entity.Alarm;
import com.zenvetro.vaasmobi.entity.Mileage;
import com.zenvetro.vaasmobi.entity.StopCar;

import java.io.Serializable;

public class ReportDetailActivity extends BaseActivity {

    @Bind(R.id.text)
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);

        setTitle("详细信息");
        // If the extra is missing or of another type, every instanceof test is false and the view
        // gets empty text.
        Serializable obj = getIntent().getSerializableExtra("item");
        StringBuilder sb = new StringBuilder();
        if (obj instanceof Alarm) {
            Alarm detail = (Alarm) obj;
            sb.append("企业: " + detail.getCompanyName() + "<br />");
            sb.append("报警标识: " + detail.getAlarmTypeName() + "<br />");
            sb.append("速度: " + detail.getSpeed() + " km/h<br />");
            sb.append("报警开始时间: " + detail.getAlarmTime() + "<br />");
            sb.append("报警结束时间: " + detail.getEndTime() + "<br />");
            // Concatenating null would print the word null, so a missing area name is replaced
            // with an empty string.
            sb.append("区域: " + (detail.getEnclosureName() == null ? "" :  detail.getEnclosureName())+ "<br />");
            sb.append("地址: " + detail.getAddress());
        } else if (obj instanceof Mileage) {
            Mileage detail = (Mileage) obj;
            sb.append("企业: " + detail.getOrgName() + "<br />");
            sb.append("车牌号: " + detail.getVehicleNo() + "<br />");
            // The period is read from the beginTime and endTime extras that ReportMileageActivity
            // adds alongside the item, not from the record.
            sb.append("开始时间: " + getIntent().getStringExtra("beginTime") + "<br />");
            sb.append("结束时间: " + getIntent().getStringExtra("endTime") + "<br />");
            sb.append("总里程: " + detail.getTotalMile() + " KM");
        } else if (obj instanceof StopCar) {
            StopCar detail = (StopCar) obj;
            sb.append("车牌号: " + detail.getVehicleNo() + "<br />");
            sb.append("报警开始时间: " + detail.getBeginTime() + "<br />");
            sb.append("报警结束时间: " + detail.getEndTime() + "<br />");
            sb.append("停车时长: " + detail.getStopTime() + "<br />");
            
            sb.append("地址: " + detail.getAddress());
            
            
        }

        // Html.fromHtml turns each break tag into a line break in the shown text.
        text.setText(Html.fromHtml(sb.toString()));
    }
}
