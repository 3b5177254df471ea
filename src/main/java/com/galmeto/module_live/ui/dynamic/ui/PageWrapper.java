/*
 * Base for pages that hold a context, a layout inflater, a presenter and a callback page. The
 * presenter comes from the subclass's createPresenter, which this constructor calls once.
 */
package com.galmeto.module_live.ui.dynamic.ui;

import android.content.Context;
import android.view.LayoutInflater;

import app.live.news.comment.BasePage;
import app.topic.model.MessageCenterPresenter;

public abstract class PageWrapper<T extends MessageCenterPresenter,K extends BasePage> {
    public LayoutInflater inflater;
    public T presenter;
    public K callback;
    public Context context;


    public PageWrapper(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Runs before subclass field initializers
        presenter = createPresenter();
    }

    public abstract T createPresenter();

}
