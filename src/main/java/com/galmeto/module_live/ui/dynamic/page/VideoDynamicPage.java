/*
 * Page backed by a PagedPresenter that also listens on MessageCenter. The constructor registers
 * the page, keeps the returned subscription id, and attaches an empty PagedCallback to the
 * presenter that PageWrapper's constructor already created. A message of type 10001025 with result
 * code 0 sets lastTime to 0; no other code in this class writes it.
 */
package com.galmeto.module_live.ui.dynamic.page;

import android.content.Context;

import com.galmeto.module_live.ui.dynamic.ui.PageWrapper;

import app.topic.model.PagedPresenter;
import app.message.AppMessage;
import app.message.MessageCenter;

public class VideoDynamicPage extends PageWrapper implements MessageCenter.MessageListener {
    public Context pageContext;
    public Long lastTime = 0L;
    public String subscriptionId;

    public VideoDynamicPage(Context context) {
        super(context);
        this.pageContext = context;
        MessageCenter messageCenter = MessageCenter.getInstance();
        subscriptionId = messageCenter.addListener(this);

        PagedPresenter.PagedCallback callback = new PagedPresenter.PagedCallback(){
        };
        ((PagedPresenter) presenter).setCallback(callback);
    }

    @Override
    public PagedPresenter createPresenter() {
        if (presenter == null) {
            presenter = new PagedPresenter();
        }
        return (PagedPresenter) presenter;
    }

    @Override
    public void onMessage(AppMessage message) {
        if (message.getMessageType() == 10001025) {
            if (message.getResultCode() == 0L) {
                lastTime = 0L;
            }
        }
    }

}
