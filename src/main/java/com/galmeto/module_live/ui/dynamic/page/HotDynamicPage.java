/*
 * Connects a TopicListPresenter to the page's callback and tracks when loads start. PageWrapper's
 * constructor calls createPresenter, which builds the presenter and starts loadData at once. This
 * constructor then registers with MessageCenter and sets a listener that forwards list, follow and
 * unfollow events to callback and records each load start in lastTime. A message of type 10001025
 * with result code 0 resets lastTime to 0.
 */
package com.galmeto.module_live.ui.dynamic.page;

import android.content.Context;

import com.galmeto.module_live.ui.dynamic.ui.PageWrapper;

import app.dynamic.detail.IndexedItem;
import app.live.news.comment.NewsCommentPage;
import app.topic.model.TopicListPresenter;
import app.message.AppMessage;
import app.message.MessageCenter;

import java.util.List;

public class HotDynamicPage extends PageWrapper<TopicListPresenter, NewsCommentPage> implements MessageCenter.MessageListener {
    public Context pageContext;
    /**
     * System.currentTimeMillis value from the latest load start, or 0 after a reset.
     */
    public Long lastTime = 0L;
    /**
     * Value returned by MessageCenter.addListener when this page registered.
     */
    public String subscriptionId;

    public HotDynamicPage(Context context) {
        super(context);
        this.pageContext = context;
        MessageCenter messageCenter = MessageCenter.getInstance();
        subscriptionId = messageCenter.addListener(this);

        TopicListPresenter.TopicListListener listener = new TopicListPresenter.TopicListListener() {
            @Override
            public void onListLoaded(int total, List<IndexedItem> list) {
                // Events that arrive while callback is null are dropped; the same check guards the
                // follow and unfollow forwards.
                if (callback != null) {
                    callback.onListLoaded(total, list);
                }
            }

            @Override
            public void onFollowed(long dynamicId) {
                if (callback != null) {
                    callback.onFollowed(dynamicId);
                }
            }

            @Override
            public void onUnfollowed(long dynamicId) {
                if (callback != null) {
                    callback.onUnfollowed(dynamicId);
                }
            }

            @Override
            public void  onLoadStart(){
                lastTime = System.currentTimeMillis();
            }
        };
        presenter.setListener(listener);

    }

    @Override
    public TopicListPresenter createPresenter() {
        if (presenter == null) {
            presenter = new TopicListPresenter();
            loadData();
        }
        return presenter;
    }

    public void loadData() {
        // Does nothing when presenter is null.
        if (presenter != null)
            ((TopicListPresenter) presenter).loadTopicList();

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
