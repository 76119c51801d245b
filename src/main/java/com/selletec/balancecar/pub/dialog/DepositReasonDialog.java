/*
 * Lets the user pick a reason for refunding the deposit from a list that is fetched as soon as the
 * dialog is constructed. The constructor shows a progress dialog and starts the request. On
 * success the reply is parsed into the list the adapter renders. Tapping the select text reveals
 * the list, and tapping an item records its id and hides the list again. The caller reads
 * getCause_id when its own post listener fires.
 */
package com.selletec.balancecar.pub.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.adapter.DepositReasonAdapter;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.DepositReasonResult;
import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 退押金原因选择对话框
 */

public class DepositReasonDialog implements View.OnClickListener, KiraHttp.HttpCallback {
    //上下文
    private Activity activity;
    //控件
    private View view;
    //对话框
    private Dialog dialog;
    //列表
    private ListView listView;
    //适配器
    private DepositReasonAdapter adapter;
    //原因id 提交至服务器
    private int cause_id;
    //原因 数据
    private ArrayList<DepositReasonResult.DataBean> list = new ArrayList<>();
    //进度对话框
    private ProgressDialog progressDialog;

    public DepositReasonDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_deposit_reason, null);
        listView = view.findViewById(R.id.listview);
        // The adapter is built over the same list object that success fills and the item click
        // handler changes.
        adapter = new DepositReasonAdapter(activity, list);
        listView.setAdapter(adapter);

        //列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps one item marked, so tapping a second reason
                // unmarks the first.
                for (DepositReasonResult.DataBean bean : list) {
                    bean.setSelect(false);
                }

                DepositReasonResult.DataBean dataBean = list.get(position);

                dataBean.setSelect(true);
                adapter.dataChange(list);
                ViewTools.setStringToTextView(DepositReasonDialog.this.view, R.id.select_text, dataBean.getCause());

                // After a pick, tapping the select text (handled in onClick) is the only way to
                // show the list again.
                listView.setVisibility(View.GONE);

                cause_id = dataBean.getId();
            }
        });

        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
        ViewTools.setViewClickListener(view, R.id.select_text, this);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        // The request starts in the constructor, before show, so the progress dialog appears as
        // soon as the object exists. Each instance issues one request.
        progressDialog = Mdialog.createProgressDialog(activity);
        progressDialog.show();
        MConnect connect = new MConnect(activity);
        connect.getDepositReason(this);
    }

    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
    }

    public int getCause_id() {
        return this.cause_id;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.select_text:
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            // Only request 8 is handled, and the progress dialog is dismissed only in this branch.
            case MConnect.DEPOSIT_REASON:
                progressDialog.dismiss();
                try {
                    DepositReasonResult reasonResult = MGson.fromJson(result, DepositReasonResult.class);
                    // Only code 1 loads items. Any other code leaves the list unchanged with no
                    // message, while a parse failure shows the data error toast.
                    if (reasonResult.getCode() == 1) {
                        List<DepositReasonResult.DataBean> data = reasonResult.getData();
                        list.addAll(data);
                        adapter.dataChange(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UsualTools.showDataErrorToast(activity);
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int errorCode, String error) {
        // A failed request only closes the progress dialog. The list stays empty and no error is
        // shown.
        progressDialog.dismiss();
    }
}
