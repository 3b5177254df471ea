package com.galmeto.module_live.ui.search.presenter;

import android.content.Context;

import com.galmeto.kkcommon.ui.BasePresenter;

import app.search.result.SearchHistoryView;
import app.user.UserConfig;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchHistoryView> {

    public Context context;

    public SearchPresenter(Context cxt) {
        context = cxt;
    }

    @Override
    public void attachView(SearchHistoryView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        // After this, context is null.
        super.detachView();
        if (context != null) {
            context = null;
        }
    }

    /**
     * 清空搜索历史
     */
    public void clearHistory() {
        UserConfig.getInstance().clearSearchHistory();
    }

    /**
     * 删除
     *
     * @param position
     */
    public void removeHistory(int position) {
        UserConfig.getInstance().removeSearchHistory(position);
    }

    /**
     * Keeps the stored history near ten entries. With exactly ten, index 9 is removed before the
     * new keyword is added. Larger lists are trimmed by removing indexes from the end down to 9.
     */
    public void saveKeyword(String keyword) {
        List<String> historyList = UserConfig.getInstance().getSearchHistory();
        if (historyList.size() == 10) {
            UserConfig.getInstance().removeSearchHistory(9);
        } else if (historyList.size() > 10) {
            for (int i = historyList.size() - 1; i >= 9; i--) {
                UserConfig.getInstance().removeSearchHistory(i);
            }
        }
        UserConfig.getInstance().addSearchHistory(keyword);
    }

    /**
     * 加载历史记录
     */
    public void loadHistory() {
        List<String> historyList = UserConfig.getInstance().getSearchHistory();
        // The history is read even when no view is attached, but it is only delivered to an
        // attached view.
        if (isViewAttached()) {
            getView().showHistory(historyList);
        }
    }

}
