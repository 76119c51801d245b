/*
 * Lists the user's service entries in a pull-to-refresh list with paging. page starts at 1. A pull
 * up increments it and fetches the next page, and a pull down resets it to 1, empties the list and
 * fetches again. Each MY_SERVICE reply with code 1 appends its items to list and hands the list to
 * the adapter.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.adapter.ServiceAdapter;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.ServiceListResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class MyServiceActivity extends MyActivityBase implements OnRefreshLoadmoreListener {

    private ListView listView;
    private ServiceAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to getMyService; after two load-more pulls it is 3.
     */
    private int page = 1;
    private ArrayList<ServiceListResult.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_service);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("我的客服");
        listView = findViewById(R.id.listview);
        adapter = new ServiceAdapter(this, list);
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.smart_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Every fetch, first or paged, goes through here, so the dialog shows for each one.
     */
    private void getData() {
        showDialog();
        connect.getMyService(page, this);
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
            case MConnect.MY_SERVICE:
                dismissDialog();
                // Both spinners are ended because the reply does not say which gesture started the
                // request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                try {
                    ServiceListResult parseResult = MGson.fromJson(result, ServiceListResult.class);
                    if (parseResult.getCode() == 1) {
                        ServiceListResult.DataBean data = parseResult.getData();
                        // Items are appended, never replaced, so pages build up in order. A null
                        // list throws here and ends in the data-error toast.
                        list.addAll(data.getList());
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
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // The new empty list is handed to the adapter before the fetch, so page 1 fills an empty
        // list.
        list = new ArrayList<>();
        adapter.dataChange(list);
        getData();
    }
}
