/*
 * Shows one site and its devices. The id from the launching bundle drives a getSiteImf request,
 * and the reply fills the name, address and device count text and appends the devices to the list
 * behind SiteCarAdapter. Pull-to-refresh clears the list and requests again, and load-more is
 * turned off, so onLoadmore does nothing.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.adapter.SiteCarAdapter;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.SiteResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

/**
 * Description:<操作><br>
 */

public class SiteActivity extends MyActivityBase implements OnRefreshLoadmoreListener {
    private ListView listView;
    private SiteCarAdapter adapter;
    /**
     * Shared with the adapter and grown by success(). onRefresh swaps in a new empty list and
     * hands it to the adapter, so later appends go to that new list.
     */
    private ArrayList<SiteResult.DataBean.CarBean> list = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private int id;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_site);
        id = bundle.getInt("id");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("站点");

        listView = findViewById(R.id.listview);
        adapter = new SiteCarAdapter(this, list);
        listView.setAdapter(adapter);

        smartRefreshLayout = findViewById(R.id.smart_layout);
        // Only pull-down refresh is enabled, which is why onLoadmore is left empty.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        showDialog();
        connect.getSiteImf(id, this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.SITE_IMF:
                try {
                    dismissDialog();
                    // Both finish calls run on every reply, including the first load, so a pending
                    // refresh spinner stops before the data is parsed.
                    smartRefreshLayout.finishLoadmore();
                    smartRefreshLayout.finishRefresh();
                    SiteResult parseResult = MGson.fromJson(result, SiteResult.class);
                    if (parseResult.getCode() == 1) {
                        SiteResult.DataBean dataBean = parseResult.getData();
                        SiteResult.DataBean.SiteBean site = dataBean.getSite();
                        ViewTools.setStringToTextView(this, R.id.name_text, site.getName());
                        ViewTools.setStringToTextView(this, R.id.address_text, site.getAddress());
                        // The count comes from this reply's car list, so with 3 devices the text
                        // reads 设备（3台）.
                        ViewTools.setStringToTextView(this, R.id.num_text, "设备（" + dataBean.getCar().size() + "台）");

                        // addAll appends rather than replaces, so the list must be emptied before
                        // a reload, as onRefresh does. A reply without code 1 keeps the old rows.
                        list.addAll(dataBean.getCar());

                        adapter.dataChange(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Handing the adapter a new empty list at once clears the old rows before the request
        // returns.
        list = new ArrayList<>();
        adapter.dataChange(list);
        getData();
    }
}
