/*
 * Shows the streamer's summary screen after a broadcast ends. onCreate builds the views and
 * adapters in initView, then requestLiveStat fetches a LiveStatBean. On error the callback turns
 * the loading bar into a retry prompt, and a retry click re-requests. On success it hides the bar
 * and passes the result to showLiveStat, which fills the header, two grids and the gift ranking.
 * Rank-row clicks come back through onRankChildClick, which reads the liveId that showLiveStat
 * stored; the other lifecycle overrides only wrap their super calls with instrumentation hooks.
 */
package com.galmeto.meshow.push.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.okhttp.bean.LiveStatBean;
import com.galmeto.kkcommon.struct.FinishDataBean;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.activity.adapter.FinishDataAdapter;
import com.galmeto.meshow.push.activity.adapter.FinishRankAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PushFinishActivity extends BaseActivity implements View.OnClickListener {
    public View closeView;
    public CircleImageView avatarView;
    public TextView nameView;
    public ImageView levelView;
    public TextView xpText;
    public ProgressBar xpProgress;
    public TextView progressText;
    public TextView rankTipText;
    public AnimProgressBar loadingBar;
    public RecyclerView dataRecycler;
    public FinishDataAdapter dataAdapter;
    public RecyclerView incomeRecycler;
    public FinishDataAdapter incomeAdapter;
    /**
     * These lists are created once in initView and reused on every load; showLiveStat clears and
     * refills them rather than allocating new ones.
     */
    public List<FinishDataBean> dataList;
    public List<FinishDataBean> incomeList;
    public RecyclerView rankRecycler;
    public FinishRankAdapter rankAdapter;
    public View rankView;
    /**
     * Assigned only in showLiveStat, so it is null until the first successful result; every report
     * substitutes an empty string in that case.
     */
    public String liveId;


    @Override
    public int getStatusBarColor() {
        // Alpha, red, green and blue are all zero, so the status bar color is fully transparent.
        return 0x00000000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_push_finish);

        // initView must run before requestLiveStat, because the callback touches loadingBar, the
        // adapters and the lists, and all of them are created there.
        initView();
        requestLiveStat();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initView() {
        dataList = new ArrayList<>();
        incomeList = new ArrayList<>();
        loadingBar = findViewById(R.id.kk_push_finish_loading);
        closeView = findViewById(R.id.kk_push_finish_close);
        // The click goes through the wrapper to onClick below, which matches the close id and
        // delegates to back navigation.
        closeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        avatarView = findViewById(R.id.kk_push_finish_avatar);
        nameView = findViewById(R.id.kk_push_finish_name);
        levelView = findViewById(R.id.kk_push_finish_rlv);
        xpText = findViewById(R.id.kk_push_finish_xp);
        xpProgress = findViewById(R.id.kk_push_finish_progress);
        progressText = findViewById(R.id.kk_push_finish_progress_text);
        rankTipText = findViewById(R.id.kk_push_finish_rank_tip);
        // A retry click from the error state lands in retryLoad, which starts the same request
        // again.
        loadingBar.setRetryClickListener(view -> retryLoad(view));
        rankView = findViewById(R.id.kk_push_finish_rank_view);

        dataRecycler = findViewById(R.id.kk_push_finish_data_rv);
        incomeRecycler = findViewById(R.id.kk_push_finish_income_rv);
        // With three columns, the three data items fill one row and the four income items wrap
        // onto a second row.
        dataRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        incomeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        dataAdapter = new FinishDataAdapter();
        incomeAdapter = new FinishDataAdapter();
        incomeRecycler.setAdapter(incomeAdapter);
        dataRecycler.setAdapter(dataAdapter);

        rankRecycler = findViewById(R.id.kk_push_finish_rank_rv);
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new FinishRankAdapter();
        // Only child views registered with addOnClickListener in FinishRankAdapter trigger this
        // listener.
        rankAdapter.setOnItemChildClickListener((adapter, view, pos) -> onRankChildClick(adapter, view, pos));
        rankRecycler.setAdapter(rankAdapter);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.kk_push_finish_close) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void retryLoad(View view) {
        // Puts the bar back into its loading state before re-requesting, so the retry view does
        // not stay up while the request is in flight.
        loadingBar.showLoading();
        requestLiveStat();
    }

    private void onRankChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveStatBean.GiftRank rank = rankAdapter.getItem(position);
        // Guards against a missing item at the clicked position before any field is read.
        if (rank == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.kk_finish_rank_im) {
            // The IM click is reported only when the ranked user is not the signed-in user. The
            // live id, the score and the first-send flag go with it as key/value pairs.
            if (rank.userId != AppSetting.getInstance().getUserId()) {
                StatRemarkReporter.insertRemarkPairs("push_finish_page", "push_finish_im_click", "live_id", TextUtils.isEmpty(liveId) ? "" : liveId, "userId", String.valueOf(rank.userId), "score", String.valueOf(rank.score), "is_first_send", String.valueOf(rank.isFirstSend));
            }
        }
        if (id == R.id.kk_finish_rank_avatar) {
            // The avatar opens that user's name card, tagged with this page's name.
            Util.openNameCardWithPage(this, rank.userId, "push_finish_page");
        }
    }

    public final void showLiveStat(LiveStatBean liveStat) {
        // A null result leaves the screen unchanged, and the loading bar has already been hidden
        // by onResult.
        if (liveStat == null) {
            return;
        }
        // The header comes from the locally stored profile, not from the response. Only the level
        // comes from liveStat.
        ImageLoader.loadImageWithPlaceholder(this, AppSetting.getInstance().getSex(), AppSetting.getInstance().getPortraitUrl(), avatarView);
        nameView.setText(AppSetting.getInstance().getNickName());
        levelView.setImageResource(ResourceUtils.getActorLevelResId(liveStat.level));
        // Shows the remaining experience: with upgradeNeedExp 1000 and currExp 250 the text gets
        // "750", and the bar below gets max 1000 with progress 250, a quarter filled. Both values
        // are cast to int for the bar.
        xpText.setText(getString(R.string.kk_push_finish_xp, liveStat.upgradeNeedExp - liveStat.currExp + ""));
        xpProgress.setMax((int) liveStat.upgradeNeedExp);
        xpProgress.setProgress((int) liveStat.currExp);
        progressText.setText(getString(R.string.kk_push_finish_progress, liveStat.expIncrement + ""));
        dataList.clear();
        // The third argument is the type that FinishDataAdapter switches on: 0 formats the value
        // as a duration, 1 prints it as a plain number.
        dataList.add(new FinishDataBean(getString(R.string.kk_Stream_Duration), liveStat.liveDuration, 0));
        dataList.add(new FinishDataBean(getString(R.string.kk_Total_Viewers), liveStat.totalPopularity, 1));
        dataList.add(new FinishDataBean(getString(R.string.kk_Fans_Added), liveStat.fansIncrement, 1));
        dataAdapter.setNewData(dataList);
        incomeList.clear();
        incomeList.add(new FinishDataBean(getString(R.string.kk_get_hot_1), liveStat.topActor, 1));
        incomeList.add(new FinishDataBean(getString(R.string.kk_get_get_tool), liveStat.propNumberOfPeople, 1));
        incomeList.add(new FinishDataBean(getString(R.string.kk_get_sell), liveStat.saleSpecialIdNumber, 1));
        incomeList.add(new FinishDataBean(getString(R.string.kk_Gems_Revenue), liveStat.income, 1));
        incomeAdapter.setNewData(incomeList);
        List<LiveStatBean.GiftRank> ranks = liveStat.giftRank;
        // The rank header and its list are hidden or shown together. When ranks exist, the
        // portrait prefix is set before the data so that bound rows build full image paths.
        if (ranks == null || ranks.isEmpty()) {
            rankView.setVisibility(View.GONE);
            rankRecycler.setVisibility(View.GONE);
        } else {
            rankView.setVisibility(View.VISIBLE);
            rankRecycler.setVisibility(View.VISIBLE);
            rankAdapter.setPortraitPrefix(liveStat.portraitPrefix);
            rankAdapter.setNewData(ranks);
        }
        // Stored after the UI is filled. Later rank clicks read it for their reports.
        liveId = liveStat.liveId;
        // The show event reports the signed-in user's id under the roomId key.
        StatRemarkReporter.insertRemarkPairs("push_finish_page", "push_finish_show",
                "live_id", TextUtils.isEmpty(liveId) ? "" : liveId,
                "roomId", String.valueOf(AppSetting.getInstance().getUserId()));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public final void requestLiveStat() {
        ApiRequests.getInstance().requestLiveStat(new ResultCallback<LiveStatBean>() {
            @Override
            public void onError(long code, String msg) {
                // On failure the bar is made visible and displays msg as its retry text. The lists
                // keep whatever they last showed.
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setRetryView(msg);
            }

            @Override
            public void onResult(LiveStatBean result) {
                // The bar is hidden before the data is bound, so a successful reload after a retry
                // clears the error view.
                loadingBar.setVisibility(View.GONE);
                loadingBar.hideAll();
                showLiveStat(result);
            }
        });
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
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop notify the state monitor before calling super. The other lifecycle
        // overrides bracket super with begin/end instrumentation calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
