/*
 * Runs keyword searches for the result detail screen and hands the parsed rooms to the attached
 * SearchInterestView. search submits a KeywordPageTask with the page number and pageSize. When the
 * task's callback fires, it turns each RoomNode into a SearchInterestBean and passes that list,
 * with the total record count, to the view. The view may detach before the result arrives, in
 * which case delivery is skipped, and detachView also drops the context.
 */
package com.galmeto.module_live.ui.search.presenter;

import android.content.Context;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.room.task.KeywordPageTask;
import app.search.result.SearchInterestView;
import app.util3.StatRemarkReporter;

import java.util.ArrayList;

public class SearchResultDetailPresenter extends BasePresenter<SearchInterestView> {

    public Context context;

    /**
     * Rows requested per page; this value is sent with every search request.
     */
    public int pageSize = 20;

    public SearchResultDetailPresenter(Context cxt) {
        context = cxt;
    }

    @Override
    public void attachView(SearchInterestView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (context != null) {
            context = null;
        }
    }

    /**
     * 搜索关键字
     *
     * @param keyword
     * @param pageTotal
     */
    public void search(final String keyword, int pageTotal) {
        // The callback checks isViewAttached because the result can arrive after detachView. The
        // keyword statistic below is reported right after submitting, without waiting for the
        // result.
        HttpTaskManager.getInstance().submitDefault(new KeywordPageTask(context, new ResultCallback<RoomListParser>() {
            @Override
            public void onResult(RoomListParser roomListParser) {
                if (isViewAttached()) {
                    getView().showInterests(convertNodes(roomListParser.getRoomList()), roomListParser.getRecordCount());
                }
            }
        }, keyword, pageTotal, pageSize));

        //统计搜索关键词
        StatRemarkReporter.insertKeyRemark("45", "4503", keyword);
    }

    /**
     * Copies each RoomNode field by field into a new bean and keeps the input order; nodes must be
     * non-null. playState becomes liveType, which the adapter treats as live when it is above 0.
     */
    public final ArrayList<SearchInterestBean> convertNodes(ArrayList<RoomNode> nodes) {
        ArrayList<SearchInterestBean> list = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            SearchInterestBean bean = new SearchInterestBean();
            RoomNode node = nodes.get(i);
            bean.nickname = node.roomName;
            bean.liveType = node.playState;
            bean.actorLevel = node.actorLevel;
            bean.richLevel = node.richLevel;
            bean.onlineCount = node.curMembers;
            bean.portrait_path_48 = node.avatar;
            bean.lastTime = node.liveendtime;
            bean.roomSource = node.roomSource;
            bean.screenType = node.streamType;
            bean.setRoomId(node.roomId);
            bean.fansCount = node.fansMembers;
            bean.userId = node.userId;
            bean.gender = node.sex;
            bean.actorTag = node.actorTag;
            bean.roomThumb_small = node.roomThumb_small;
            list.add(bean);
        }
        return list;
    }
}
