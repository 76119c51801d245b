/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. page and list are
 * the shared state: a refresh resets page to 1 and empties the list, and a load-more advances
 * page. Each MESSAGE_LIST reply appends its items to list and passes the list to the adapter.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.adapter.MessageAdapter;
import com.selletec.balancecar.pub.MessageListResult;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.sellevia.kiralibrary.tools.MGson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MyActivityBase implements OnRefreshLoadmoreListener {
    private MessageAdapter adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The page number sent with each request; it starts at 1.
     */
    private int page = 1;
    private ArrayList<MessageListResult.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_listview);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("消息");
        listView = findViewById(R.id.listview);
        adapter = new MessageAdapter(this, list);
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

    private void getData() {
        showDialog();
        connect.getMessageList(page, this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                entrance.toPayResultActivity();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.MESSAGE_LIST:
                dismissDialog();
                // Both finish calls run on every reply because one handler serves both refresh and
                // load-more; they run before parsing, so a failed parse still stops the spinner.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                try {
                    MessageListResult parseResult = MGson.fromJson(result, MessageListResult.class);
                    if (parseResult.getCode() == 1) {
                        List<MessageListResult.DataBean.ListBean> data = parseResult.getData().getList();
                        // Items are appended, so a load-more reply extends the list; onRefresh has
                        // already emptied the list before page 1 is fetched again.
                        list.addAll(data);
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
        // The list is replaced and pushed to the adapter at once, so the old rows disappear before
        // the page 1 reply arrives.
        list = new ArrayList<>();
        adapter.dataChange(list);
        getData();
    }
}
