/*
 * Page backed by a HotTopicPresenter. PageWrapper's constructor creates the presenter, and this
 * constructor then attaches an empty HotCallback to it.
 */
package com.galmeto.module_live.ui.dynamic.page;

import android.content.Context;

import com.galmeto.module_live.ui.dynamic.ui.PageWrapper;

import app.topic.model.HotTopicPresenter;

public class AttentionDynamicPage extends PageWrapper {
    public Context pageContext;

    public AttentionDynamicPage(Context context) {
        super(context);
        this.pageContext = context;
        HotTopicPresenter.HotCallback callback = new HotTopicPresenter.HotCallback() {
        };
        ((HotTopicPresenter) presenter).setCallback(callback);
    }

    @Override
    public HotTopicPresenter createPresenter() {
        // The null check makes later calls return the instance created during construction.
        if (presenter == null) {
            presenter = new HotTopicPresenter();
        }
        return (HotTopicPresenter) presenter;
    }

}
