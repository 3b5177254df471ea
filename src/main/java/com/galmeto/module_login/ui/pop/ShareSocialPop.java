/*
 * Bottom sheet that lists share targets in a three-column grid. onCreate wires the RecyclerView to
 * a new ShareSocialAdapter, builds three VerifyResult entries from string and mipmap resources,
 * and posts them to the adapter. Tapping an item that exists dismisses the sheet.
 */
package com.galmeto.module_login.ui.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.module_login.R;
import com.galmeto.module_login.ui.adapter.ShareSocialAdapter;

import app.login.model.VerifyResult;

import java.util.ArrayList;
import java.util.List;

public class ShareSocialPop extends BottomPopupView {
    public RecyclerView recyclerView;
    public ShareSocialAdapter adapter;

    public ShareSocialPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.login_pop_share_social;
    }

    @Override
    public void onCreate() {
        recyclerView = findViewById(R.id.share_social_rv);
        // Three columns, so the three entries below fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ShareSocialAdapter();
        recyclerView.setAdapter(adapter);
        List<VerifyResult> list = new ArrayList<>();
        list.add(new VerifyResult(0,getContext().getString(R.string.login_wechat),R.mipmap.icon_share_wechat));
        list.add(new VerifyResult(0,getContext().getString(R.string.login_qq),R.mipmap.icon_share_qq));
        list.add(new VerifyResult(1,getContext().getString(R.string.login_link_copy),R.mipmap.icon_share_link));
        // The list is handed over on a later pass of the view's message queue, after onCreate
        // returns. The adapter is already attached, so the grid stays empty until then.
        post(() -> {
            setShareList(list);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * 分享列表
     *
     * @param list
     */
    private void setShareList(List<VerifyResult> list) {
        adapter.setList(list);
    }

    /**
     * onItemClick 事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field this.adapter, not the lambda parameter that shadows it. A null item
        // returns early and keeps the sheet open.
        VerifyResult item = (VerifyResult) this.adapter.getItem(position);
        if (item == null) return;
        dismiss();
    }

}
