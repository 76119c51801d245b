/*
 * Shows the wallet: balance, deposit state and a paged list of fee records with pull-to-refresh
 * and load-more. getData requests the current page, and success appends that page's records and
 * updates foregift_id, which decides what the deposit row does. Returning a deposit goes confirm
 * dialog, then reason dialog, then returnDeposit; if that succeeds, the list reloads and the
 * result screen opens. A successful recharge result also reloads from page 1.
 */
package com.selletec.balancecar.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.adapter.FeeRecordAdapter;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.dialog.DepositReasonDialog;
import com.selletec.balancecar.pub.dialog.ReturnDepositDialog;
import com.selletec.balancecar.pub.result.Result;
import com.selletec.balancecar.pub.result.WalletResult;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class WalletActivity extends MyActivityBase implements OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;

    private ListView listView;

    private FeeRecordAdapter adapter;

    private ReturnDepositDialog depositDialog;

    private DepositReasonDialog reasonDialog;

    /**
     * One-based page number: onLoadmore raises it by one and onRefresh resets it to 1.
     */
    private int page = 1;

    /**
     * 0 means no deposit is paid; every wallet reply overwrites it.
     */
    private int foregift_id;

    /**
     * Collects records across pages; onRefresh replaces it with a new empty list.
     */
    private ArrayList<WalletResult.DataBean.JiluBean.ListBean> list = new ArrayList<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("我的钱包");

        // The right title button opens recharge; its clicks arrive as R.id.title_right_text.
        setRightButton("充值").setTextColor(getResources().getColor(R.color.theme_black3));

        ViewTools.setViewClickListener(this, R.id.deposit_layout, this);

        listView = findViewById(R.id.listview);
        adapter = new FeeRecordAdapter(this, list);
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.smart_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        depositDialog = new ReturnDepositDialog(this);
        reasonDialog = new DepositReasonDialog(this);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        // Each load shows the progress dialog, which the MY_WALLET branch of success dismisses.
        showDialog();
        connect.getMyWallet(page, this);
    }

    @Override
    public void setSpecialListener() {
        depositDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositDialog.dismiss();
                reasonDialog.show();
            }
        });
        reasonDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cause id of 0 means no reason is selected yet, so no request is sent.
                if (reasonDialog.getCause_id() == 0) {
                    showShortToast("请选择退押金原因");
                } else {
                    reasonDialog.dismiss();
                    showDialog();
                    // Uses the deposit id from the latest wallet reply.
                    connect.returnDeposit(foregift_id, reasonDialog.getCause_id(), WalletActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deposit_layout:
                // With no deposit, the row leads to paying one; otherwise it starts the return
                // flow.
                if (foregift_id == 0) {
                    entrance.toPayDepositActivity();
                } else {
                    depositDialog.show();
                }
                break;
            case R.id.title_right_text:
                entrance.toRechargeActivity();
                break;
        }

        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String json) {
        switch (requestCode) {
            case MConnect.MY_WALLET:
                dismissDialog();
                // Both indicators are stopped, so whichever gesture started the load ends, along
                // with the first load that used neither.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                try {
                    WalletResult result = MGson.fromJson(json, WalletResult.class);
                    if (result.getCode() == 1) {
                        WalletResult.DataBean dataBean = result.getData();
                        ViewTools.setStringToTextView(this, R.id.balance_text, "¥" + dataBean.getMoney());
                        foregift_id = dataBean.getForegift_id();
                        if (foregift_id == 0) {
                            ViewTools.setStringToTextView(this, R.id.deposit_text, "未缴纳");
                        } else {
                            // Only when a deposit exists does the return dialog get its amount.
                            ViewTools.setStringToTextView(this, R.id.deposit_text, dataBean.getForegift() + "元");
                            depositDialog.setDeposit(dataBean.getForegift());
                        }

                        // Records are appended, so page 2 follows page 1; only onRefresh empties
                        // the list first.
                        list.addAll(dataBean.getJilu().getList());
                        adapter.dataChange(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.RETURN_DEPOSIT:
                dismissDialog();
                try {
                    Result result = MGson.fromJson(json, Result.class);
                    showShortToast(result.getMsg());
                    if (result.getCode() == 1) {
                        // Reloading from page 1 makes the deposit row show its new state.
                        onRefresh(refreshLayout);
                        entrance.toReturnDepositeResultActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }

        super.success(requestCode, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityEntrance.RECHARGE_CODE:
                    // Reloads only when recharge returns RESULT_OK.
                    onRefresh(refreshLayout);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // After the first load of page 1, the first load-more asks for page 2, the next for page
        // 3, and so on.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // A new empty list goes to the adapter before the request, so old rows disappear while
        // page 1 loads.
        list = new ArrayList<>();
        adapter.dataChange(list);
        getData();
    }
}
