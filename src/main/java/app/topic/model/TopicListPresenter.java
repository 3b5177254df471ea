/*
 * Loads the topic list over HTTP and turns follow and unfollow messages into listener calls.
 * loadTopicList flattens the parsed response into IndexedItem entries in a fixed order: the hot
 * topic list tagged 0, then hot news tagged 1, then recommended news tagged 3. onMessage, which
 * receives messages through the inherited MessageCenter registration, maps type 10003001 to
 * onFollowed and 10003002 to onUnfollowed.
 */
package app.topic.model;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.ui.dynamic.adapter.LoadMoreAdapter;

import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.message.AppMessage;
import app.json.parse.NewsListParser;
import app.room.task.SimpleTask;
import app.dynamic.detail.IndexedItem;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter extends MessageCenterPresenter {
  public interface TopicListListener {
    void onFollowed(long uid);
    void onLoadStart();
    void onListLoaded(int total, List<IndexedItem> items);
    void onUnfollowed(long uid);
  }

  public TopicListListener listener;

  public void loadTopicList() {
    HttpTaskManager.getInstance().submitDefault(new SimpleTask(new ResultCallback<NewsListParser>() {
      @Override public void onResult(NewsListParser result) {
        // Status 0 builds the list; any other status reports a total of 0 with a null list.
        if (result.getStatus() == 0) {
          if (listener != null) {
            // onLoadStart fires only after a successful response arrives, just before the items
            // are built.
            listener.onLoadStart();
          }
          List hotTopics = result.getHotTopics();
          List<UserNews> hotNewsList = result.getHotNews();
          result.getHotComments();
          List<UserNews> recommendNewsList = result.getRecommendNews();
          List<IndexedItem> items = new ArrayList<>();
          if (hotTopics != null && hotTopics.size() > 0) {
            // All hot topics go into a single item, so the adapter sees one type-0 entry however
            // many topics there are; an empty or null list adds none.
            items.add(new IndexedItem(hotTopics, 0));
          }
          for (UserNews news : hotNewsList) {
            items.add(new IndexedItem(news, 1));
          }
          for (UserNews news : recommendNewsList) {
            items.add(new IndexedItem(news, 3));
          }
          if (listener != null) {
            // The total passed is LoadMoreAdapter.maxCount, not items.size().
            listener.onListLoaded(LoadMoreAdapter.maxCount, items);
          }
        } else {
          if (listener != null) {
            listener.onListLoaded(0, null);
          }
        }
      }
    }));
  }

  public void setListener(TopicListListener listener) {
    this.listener = listener;
  }

  @Override public void onMessage(AppMessage msg) {
    super.onMessage(msg);
    switch (msg.getMessageType()) {
      case 10003001:
        if (msg.getResultCode() == 0) {
          String strId = msg.getStringHParam();
          if (!TextUtils.isEmpty(strId)) {
            // A string that fails to parse leaves uid at 0, and the uid > 0 check then suppresses
            // the callback. For example, "123" gives onFollowed(123), while "abc" or "-5" gives
            // nothing.
            long uid = 0;
            try {
              uid = Long.valueOf(strId);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            if (uid > 0 && listener != null) {
              listener.onFollowed(uid);
            }
          }
        }
        break;
      case 10003002:
        if (msg.getResultCode() == 0) {
          String strId = msg.getStringHParam();
          if (!TextUtils.isEmpty(strId)) {
            long uid = 0;
            try {
              uid = Long.valueOf(strId);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            if (uid > 0 && listener != null) {
              listener.onUnfollowed(uid);
            }
          }
        }
        break;
    }
  }
}
