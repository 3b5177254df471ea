/*
 * Runs the user search screen: a search box, a flow of past keywords and a list of recommended
 * rooms, with a SearchResultView that takes over once a search runs. Views are bound in initView
 * before the SearchPresenter is created, and the presenter answers loadHistory by calling back
 * showHistory. A keyword typed and confirmed with Enter or the search button, or picked from the
 * history tags, is saved through the presenter and passed to performSearch. performSearch hides
 * the search panel and shows the result view. currentKeyword and resultView visibility together
 * decide whether a repeat confirm starts a new search; emptying the box or pressing back returns
 * to the search panel.
 */
package com.galmeto.module_live.ui.search;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.widget.MyListView;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.search.adapter.SearchResultInterestAdapter;
import com.galmeto.module_live.ui.search.presenter.SearchPresenter;
import com.galmeto.module_live.ui.search.widget.SearchFlowLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.debug.DebugMenu;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.shared.common.lifecycle.impl.FromWhereCallback;
import app.config2.AppConfigHolder;
import app.user.UserConfig;
import app.error2.RoomDialogs;
import app.search.result.SearchResultView;
import app.search.result.SearchHistoryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 搜索主界面（用户入口）
 */
@Route(path = "/live/SearchAct")
@NBSInstrumented
public class SearchActivity extends FromWhereActivity implements SearchHistoryView {
    /**
     * 搜索框
     */
    public EditText searchEdit;
    /**
     * 返回按钮
     */
    public ImageView backButton;
    /**
     * 清除搜索框
     */
    public ImageView clearButton;
    /**
     * 搜索按钮
     */
    public ImageView searchButton;
    /**
     * 搜索历史布局
     */
    public LinearLayout historyLayout;
    /**
     * 推荐布局
     */
    public LinearLayout recommendLayout;
    /**
     * Holds one tag view per history keyword; showHistory refills it, and a tag click reruns that
     * keyword.
     */
    public SearchFlowLayout historyFlowLayout;
    public ImageView clearHistoryButton;
    /**
     * Backed by interestAdapter, whose items are SearchInterestBean objects opened through
     * openInterestRoom; dispatchTouchEvent switches its scrolling on and off.
     */
    public MyListView recommendListView;


    /**
     * Created in onCreate after initView and set to null in onDestroy; the listeners wired in
     * initView only reach it when they fire.
     */
    public SearchPresenter presenter;
    public SearchResultInterestAdapter interestAdapter;
    /**
     * 搜索界面
     */
    public View searchView;

    /**
     * 搜索结果查看器
     */
    public SearchResultView resultView;
    /**
     * Only cancelled in onDestroy, and only when non-null.
     */
    public Timer timer;

    public List<String> historyList;

    /**
     * The last keyword handed to performSearch; the Enter key and the search button compare
     * against it so the same search is not repeated while results are on screen.
     */
    public String currentKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search);
        initView();
        // initView has already bound every view, so presenter callbacks such as showHistory find
        // them non-null.
        presenter = new SearchPresenter(this);
        presenter.attachView(this);
		NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public int getStatusBarColor() {
        // Opaque white in ARGB.
        return 0xffffffff;
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
    }

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		// The shared FromWhereCallback.id is set before super.onResume runs.
		FromWhereCallback.id = "45";
		super.onResume();
		searchEdit.requestFocus();
        // History is reloaded on every resume so the tag list matches the stored keywords; the
        // result comes back through showHistory.
        presenter.loadHistory();
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    @Override
	public boolean onKeyDown(int keyCode,
			android.view.KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes searchEdit through EmptyUtil.ifNotEmpty to resetSearchEdit, which unhooks its
        // listeners.
        EmptyUtil.ifNotEmpty(searchEdit, this::resetSearchEdit);
        if (null != resultView)
            resultView.reload();
        // Detaching before dropping the reference lets the presenter stop calling back into this
        // view.
        presenter.detachView();
        presenter = null;
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * Removes the text watcher and key listener and replaces the click listener with a Dot wrapper
     * around null, so the edit box no longer calls into this screen.
     */
    private void resetSearchEdit(EditText edit) {
        edit.removeTextChangedListener(textWatcher);
        edit.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
        edit.setOnKeyListener(null);
    }

    private final static String TAG = "ActivitySearch";

    /**
     * Returns on null. When the bean is the logged-in user's own entry with actorTag 1 and the app
     * config is in actor mode, it starts the user's own live through RoomDialogs instead of
     * entering as a viewer. Otherwise it opens the room with a channel action tagged "Search".
     */
    public final void openInterestRoom(final SearchInterestBean bean) {
        if (null == bean) {
            return;
        }
        if (bean.userId == UserConfig.getInstance().getUserId() && bean.actorTag == 1
                && AppConfigHolder.getInstance().getConfig().isActorMode()) {
            RoomDialogs.startLiveIfReady(this);
            return;
        }
        RoomUtil.openRoom(this,bean.userId,bean.getRoomId(),bean.roomSource,bean.screenType, Util.getChannelAction(null,"Search"));

	}

    /**
     * Keeps the clear button and the search button in step with whether the box is empty;
     * beforeTextChanged sees the text before an edit, so the state afterTextChanged sets is the
     * one that holds.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (searchEdit.getText().length() <= 0) {
                clearButton.setVisibility(View.GONE);
                searchButton.setEnabled(false);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box also leaves the results: deleting the last character hides resultView
            // and shows the search panel again.
            if (searchEdit.getText().length() <= 0) {
                clearButton.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                resultView.hide();
                searchButton.setEnabled(false);
                return;
            }
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setEnabled(true);
        }
    };

    /**
     * Expects the clicked view's tag to be an Integer index into the history; a null or
     * non-Integer tag throws on the cast. The entry is removed and the list reloaded.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int index = (int) v.getTag();
            presenter.removeHistory(index);
            presenter.loadHistory();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Shows the results before calling search and only then writes the keyword into the box. The
     * resulting afterTextChanged sees non-empty text for a non-empty keyword, so it just shows the
     * clear button and leaves the results visible.
     */
    public void performSearch(String keyword) {
        currentKeyword = keyword;
        Util.hideKeyboard(this, searchEdit);
        resultView.show();
        searchEdit.clearFocus();
        searchView.setVisibility(View.GONE);
        resultView.search(keyword);
        searchEdit.setText(keyword);
        // The cursor is moved to the end only for keywords of up to 14 characters; a 20-character
        // keyword keeps the selection setText leaves.
        if (keyword.length() <= 14)
            searchEdit.setSelection(keyword.length());
        // Reloading here lets a keyword the caller saved beforehand appear in the tags.
        presenter.loadHistory();
    }

    public View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View arg0, int keyCode, KeyEvent event) {
            // Fires for both key down and key up. With Enter (key code 66) and text "abc", the
            // down event saves and searches, setting currentKeyword to "abc" and showing the
            // results. The up event then fails the check and returns false, so only one search
            // runs.
            String s = searchEdit.getText().toString().trim();
            if (keyCode == 66 && !TextUtils.isEmpty(s) && (!s.equals(currentKeyword) || !resultView.isVisible())) {
                presenter.saveKeyword(s);
                performSearch(s);
                return true;
            }
            return false;
        }
    };

    public final void hideKeyboard(IBinder binder) {
        Util.hideKeyboard(this, searchEdit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: touching outside the focused EditText hides the keyboard,
        // drops focus and stops the recommend list scrolling, while any other touch lets it
        // scroll. Exceptions are printed and swallowed, and the event always continues to super so
        // children still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            try {
                if (isShouldHideInput(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                    searchEdit.clearFocus();
                    recommendListView.setCanScroll(false);
                }else {
                    recommendListView.setCanScroll(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. For a view at left 40, top 100, 200 wide and 50 high, the
     * inside is x in (40, 240) and y in (100, 150). A touch at (300, 120) returns true, and one
     * exactly on an edge also counts as outside.
     */
    public final boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    public void showHistory(List<String> list) {
        // A null or empty list returns without touching historyLayout, so a layout already shown
        // stays visible; the clear-history button hides it itself.
        if (null == list || list.size() <= 0)
            return;
        historyLayout.setVisibility(View.VISIBLE);
        historyFlowLayout.setCommentTags(list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String keyword = ((TextView) view).getText().toString();
                // performSearch already loads history before the keyword is saved. The second
                // loadHistory after saveKeyword is what shows the saved state, and the stat report
                // follows with fixed codes "45" and "4502".
                performSearch(keyword);
                presenter.saveKeyword(keyword);
                presenter.loadHistory();
                StatRemarkReporter.insertPageWithContext(SearchActivity.this, "45", "4502");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Every button click goes through viewClickListener wrapped in DotOnclickListener. The search
     * button starts disabled and the clear button hidden until text arrives. The result view is
     * built around search_result_view and gets its presenter here. The text watcher is added last,
     * after all views it touches are bound.
     */
    public final void initView() {
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(DotOnclickListener.getDotOnclickListener(viewClickListener));
        searchEdit.setOnKeyListener(searchKeyListener);
        searchButton = findViewById(R.id.search_btn);
        searchButton.setEnabled(false);
        clearButton = findViewById(R.id.search_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(viewClickListener));
        backButton = findViewById(R.id.search_back);
        backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(viewClickListener));
        recommendListView = findViewById(R.id.search_recommend_listview);
        historyFlowLayout = findViewById(R.id.search_history_flow_layout);
        historyLayout = findViewById(R.id.search_history_layout);
        recommendLayout = findViewById(com.galmeto.module_live.R.id.search_recommend_layout);
        clearHistoryButton = findViewById(R.id.search_btn_clear_history);
        clearHistoryButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(viewClickListener));
        historyList = new ArrayList<>();
        interestAdapter = new SearchResultInterestAdapter(this);
        recommendListView.setAdapter(interestAdapter);
        recommendListView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The adapter item at the clicked position is cast to SearchInterestBean; a null
                // bean is ignored by openInterestRoom.
                SearchInterestBean bean = (SearchInterestBean) interestAdapter.getItem(position);
                openInterestRoom(bean);
                NBSActionInstrumentation.onItemClickExit();
            }

        }));
        searchView = findViewById(R.id.search_view);
        View resultViewObject = findViewById(R.id.search_result_view);
        resultView = new SearchResultView(this, resultViewObject);
        resultView.attachPresenter();
        searchButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(viewClickListener));
        searchEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Dispatches on the clicked view's id; every branch ends with onClickEventExit, including the
     * two early returns.
     */
    public View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.search_clear) {
                searchEdit.setText("");
                // setText("") already makes afterTextChanged restore the search panel; this branch
                // repeats it only when results are visible.
                if (resultView.isVisible()) {
                    resultView.hide();
                    searchView.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.search_back) {
                // Back while results are shown only returns to the search panel; the screen closes
                // only from the panel.
                if (resultView.isVisible()) {
                    resultView.hide();
                    searchView.setVisibility(View.VISIBLE);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // callback must be a FromWhereCallback. The back flag is set before the activity closes.
                FromWhereCallback path = (FromWhereCallback) callback;
                path.backPressed.set(true);
                onBackPressed();
                finish();
            } else if (id == R.id.search_btn) {

                String newKey = searchEdit.getText().toString();
                // A keyword matching a debug menu entry name runs that entry instead of searching.
                if (DebugMenu.getInstance().runByName(newKey)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                DebugLogger.debug(TAG, "oldKey == " + currentKeyword + ", newkey == " + newKey);
                // Same repeat guard as the Enter key: an empty keyword, or the current keyword
                // with results already visible, does nothing.
                if (!TextUtils.isEmpty(newKey) && (!newKey.equals(currentKeyword) || !resultView.isVisible())) {
                    presenter.saveKeyword(newKey);
                    performSearch(newKey);
                }
            } else if (id == R.id.search_btn_clear_history) {
                // History is cleared and the layout hidden directly rather than through a reload,
                // then a stat with codes "45" and "4505" is reported.
                presenter.clearHistory();
                historyLayout.setVisibility(View.GONE);
				StatRemarkReporter.insertPageWithContext(SearchActivity.this, "45", "4505");
            } else if (id == R.id.search_edit) {
                // Tapping the box while results are shown returns to the search panel and hides
                // the clear button even though text remains; the next text change restores it
                // through textWatcher.
                if (resultView.isVisible()) {
                    resultView.hide();
                    searchView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
