/*
 * Shows one trip's details. onCreateView takes the trip as a serializable ListBean stored under
 * "data" in bundle. initModule writes its car number, start time, distance, fee, duration, status
 * text and pay time into the layout, so data must be set first. success also handles a PERSON_IMF
 * reply, filling a name and a total distance.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.PersonImfResult;
import com.selletec.balancecar.pub.result.TravelListResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

public class MyTravelDetailActivity extends MyActivityBase {

    private TravelListResult.DataBean.ListBean data;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_travel_detail);
        // Cast to ListBean, so the extra must have been put as that type.
        data = (TravelListResult.DataBean.ListBean) bundle.getSerializable("data");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("我的行程");
        ViewTools.setStringToTextView(this, R.id.car_num_text, data.getMacno());
        ViewTools.setStringToTextView(this, R.id.start_time_text, UsualTools.TimestampToDate(data.getStime(), "yyyy-MM-dd HH:mm"));
        ViewTools.setStringToTextView(this, R.id.distance_text, data.getGo_km() + "km");
        // The fee falls back to ¥ 0 both for a real null and for the literal text "null"; a money
        // of 12.5 shows as ¥ 12.5.
        if (data.getMoney() == null || data.getMoney().equals("null")) {
            ViewTools.setStringToTextView(this, R.id.fee_text, "¥ 0");
        } else {
            ViewTools.setStringToTextView(this, R.id.fee_text, "¥ " + data.getMoney());
        }
        ViewTools.setStringToTextView(this, R.id.use_time_text, data.getTime_long());
        ViewTools.setStringToTextView(this, R.id.status_text, getStatusText(data.getStatus()));
        // The pay time is written only when present; otherwise pay_time_text keeps its layout
        // text.
        if (data.getPaytime() != null && !data.getPaytime().equals("null")) {
            ViewTools.setStringToTextView(this, R.id.pay_time_text, UsualTools.TimestampToDate(data.getPaytime(), "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Maps status 0 to 3 to its label; any other value gives an empty string.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 0:
                statusText = "未开始行程";
                break;
            case 1:
                statusText = "行程开始";
                break;
            case 2:
                statusText = "已完成未支付";
                break;
            case 3:
                statusText = "支付完成";
                break;
        }
        return statusText;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.PERSON_IMF:
                try {
                    PersonImfResult parseResult = MGson.fromJson(result, PersonImfResult.class);
                    if (parseResult.getCode() == 1) {
                        PersonImfResult.DataBean data = parseResult.getData();
                        // An empty nickname falls back to the account. A null nickname throws and
                        // ends in the data-error toast.
                        if (data.getNickname().equals("")) {
                            ViewTools.setStringToTextView(this, R.id.name_text, data.getAccount());
                        } else {
                            ViewTools.setStringToTextView(this, R.id.name_text, data.getNickname());
                        }
                        ViewTools.setStringToTextView(this, R.id.km_text, "共骑行公里数："+ data.getTotal_run() +"km");
                    }
                } catch (Exception e) {
                    // In this handler the dialog is dismissed only on this failure path.
                    dismissDialog();
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }
}
