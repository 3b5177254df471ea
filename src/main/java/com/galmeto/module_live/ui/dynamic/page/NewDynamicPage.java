/*
 * Page whose presenter is a UserNewsPresenter, created once by createPresenter during
 * PageWrapper's constructor and returned on later calls; no listener is attached here.
 */
package com.galmeto.module_live.ui.dynamic.page;

import android.content.Context;

import com.galmeto.module_live.ui.dynamic.ui.PageWrapper;

import app.topic.model.UserNewsPresenter;

public class NewDynamicPage extends PageWrapper {
    public Context pageContext;

    public NewDynamicPage(Context context) {
        super(context);
        this.pageContext = context;
    }

    @Override
    public UserNewsPresenter createPresenter() {
        if (presenter == null) {
            presenter = new UserNewsPresenter();
        }
        return (UserNewsPresenter) presenter;
    }

}
