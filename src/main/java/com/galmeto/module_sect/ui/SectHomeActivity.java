/*
 * Shows one sect's home page, identified by sectId from the launching intent. onCreate creates the
 * leader adapter, observes the home-data and operation LiveData from the view model, and wires the
 * apply and back buttons. Only then does it ask the view model to load the sect. Each home-data
 * result is drawn by showSectInfo, and any non-null operation result switches the apply button to
 * its applied state. The lifecycle overrides wrap their super calls with NBS tracing hooks.
 */
package com.galmeto.module_sect.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_sect.R;
import com.galmeto.module_sect.api.bean.SectHomeBean;
import com.galmeto.module_sect.databinding.ActivitySectHomeBinding;
import com.galmeto.module_sect.ui.adapter.SectHomeLeaderAdapter;
import com.galmeto.module_sect.viewmodel.SectHomeViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;
import app.common.status.StatusConstants;
import app.util2.DateUtils;
import app.util2.NumberFormatUtils;
import app.util2.RouterUtils;

@Route(path = "/sect/SectHomeActivity", name = "门派主页")
@NBSInstrumented
public class SectHomeActivity extends BaseTitleActivity<ActivitySectHomeBinding, SectHomeViewModel> {

    /**
     * Filled from the intent extra of the same name by the generated injector, which keeps the
     * current value, 0 by default, when the extra is missing.
     */
    @Autowired(name = "sectId")
    public long sectId;
    /**
     * Created in onCreate before any observer is registered, because showSectInfo reads it.
     */
    public SectHomeLeaderAdapter adapter;

    public SectHomeActivity() {
        super(R.layout.activity_sect_home, StatusConstants.CODE_TWO);
    }

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public void initData() {

    }

    /**
     * Draws the sect's data into the views and returns early on a null response or null data. The
     * introduction is set only when non-null, so a null value leaves whatever the view already
     * shows.
     */
    private void showSectInfo(SectHomeBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        Glide.with(getContext()).load(bean.getData().getSectUrl()).into(binding.sectImageView);
        Glide.with(getContext()).load(bean.getData().getIdentifyUrl()).into(binding.identifyImage);
        binding.sectNameText.setText(bean.getData().getSectName());
        // Shows members as current over maximum, for example 12 and 50 give "12/50".
        binding.memberCountText.setText(bean.getData().getCurrentNum()+"/"+bean.getData().getMaxNum());
        binding.createTimeText.setText(DateUtils.formatChineseDate(Long.valueOf(bean.getData().getCreateTime())));
        if (bean.getData().getIntroduction() != null) {
            binding.introView.setContent(bean.getData().getIntroduction());
        }

        // A null or empty leader list leaves the grid as it was. Otherwise more than 3 leaders
        // gives 4 columns and up to 3 gives 3 columns, so 5 leaders lay out as 4 then 1, and 2
        // leaders fill a 3-column row.
        if (bean.getData().getLeaderList() != null && bean.getData().getLeaderList().size() > 0) {

            int spanCount;
            if (bean.getData().getLeaderList().size() > 3) {
                spanCount = 4;
            } else {
                spanCount = 3;
            }
            // A new layout manager is built and the adapter attached again on every call, so
            // repeated loads reset the grid's layout.
            binding.leaderList.setLayoutManager(new GridLayoutManager(this, spanCount));
            binding.leaderList.setAdapter(adapter);
            adapter.setList(bean.getData().getLeaderList());
        }

        // Builds one line of text: the short-form consumption number in bold, its unit suffix at
        // 12dp, then a grey 12dp label.
        SpanUtils.with(binding.yesterdayConsumeText)
                .append(NumberFormatUtils.formatShortNumber(bean.getData().getYesterdayConsume()))
                .setBold()
                .append(NumberFormatUtils.getUnitSuffix(bean.getData().getYesterdayConsume()))
                .setFontSize(AppUtils.dpToPx(12.0F))
                .append(" (昨日消耗值)")
                .setFontSize(AppUtils.dpToPx(12.0F))
                .setForegroundColor(AppUtils.getColorById(R.color.color_999999))
                .create();

        // Rank 0 clears the image and shows the dark "not ranked" text. Ranks 1 to 3 only set a
        // medal image and leave rankText's visibility untouched. Any other value, including
        // negatives, shows the normal badge with white text, for example rank 7 gives "门派No.7".
        switch (bean.getData().getAncestryRank()){
            case 0:
                binding.rankImage.setImageResource(0);
                binding.rankText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                binding.rankText.setVisibility(View.VISIBLE);
                binding.rankText.setText("暂未上榜");
                break;
            case 1:
                binding.rankImage.setImageResource(R.drawable.kk_sect_rank_top1);
                break;
            case 2:
                binding.rankImage.setImageResource(R.drawable.kk_sect_rank_top2);
                break;
            case 3:
                binding.rankImage.setImageResource(R.drawable.kk_sect_rank_top3);
                break;
            default:
                binding.rankImage.setImageResource(R.drawable.kk_sect_rank_normal);
                binding.rankText.setTextColor(ContextCompat.getColor(this, R.color.white));
                binding.rankText.setVisibility(View.VISIBLE);
                binding.rankText.setText("门派No." + bean.getData().getAncestryRank());
                break;
        }

        // A month income of exactly 0 hides the whole income block. Any other value fills both the
        // month and top income texts before showing the block.
        if(bean.getData().getCurrentMonthIncome()==0){
            binding.incomeLayout.setVisibility(View.GONE);
        }else{
            SpanUtils.with(binding.monthIncomeText)
                    .append(NumberFormatUtils.formatShortNumber(bean.getData().getCurrentMonthIncome()))
                    .setBold()
                    .append(NumberFormatUtils.getUnitSuffix(bean.getData().getCurrentMonthIncome()))
                    .setFontSize(AppUtils.dpToPx(12.0F))
                    .create();
            SpanUtils.with(binding.topIncomeText)
                    .append(NumberFormatUtils.formatShortNumber(bean.getData().getTopIncome()))
                    .setBold()
                    .append(NumberFormatUtils.getUnitSuffix(bean.getData().getTopIncome()))
                    .setFontSize(AppUtils.dpToPx(12.0F))
                    .create();
            binding.incomeLayout.setVisibility(View.VISIBLE);
        }


        // The switch below overrides this for statuses 0, 1 and 3. Status 2 hides the button, and
        // any other value keeps the layout's text with the button enabled.
        if(bean.getData().getApplyStatus()==1){
            binding.applyButton.setEnabled(false);
        }else{
            binding.applyButton.setEnabled(true);
        }

        switch (bean.getData().getApplyStatus()){
            case 0:
                binding.applyButton.setText("立即申请");
                binding.applyButton.setEnabled(true);
                binding.applyButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.applyButton.setText("已申请");
                binding.applyButton.setEnabled(false);
                binding.applyButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.applyButton.setVisibility(View.GONE);
                break;
            case 3:
                binding.applyButton.setText("门派已满员");
                binding.applyButton.setEnabled(false);
                binding.applyButton.setVisibility(View.VISIBLE);
                break;
        }

        // The listener is replaced on every call and captures this bean, so a click opens the rank
        // page URL from the latest data, and does nothing when that URL is null.
        binding.rankLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The NBS enter and exit calls bracket the handler body so the click is recorded
                // as one action.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (bean.getData().ancestryRankUrl != null) {
                    RouterUtils.openWeb(SectHomeActivity.this, bean.getData().ancestryRankUrl, false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup is included in the
        // measured creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        adapter = new SectHomeLeaderAdapter();
        viewModel.getSectHomeLiveData().observe(this, bean -> {
            showSectInfo(bean);
        });

        // Any non-null response, whatever its contents, marks the button as applied and disables
        // it.
        viewModel.getOperationLiveData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    return;
                }
                binding.applyButton.setText("已申请");
                binding.applyButton.setEnabled(false);
            }
        });


        binding.applyButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Sends the join request for this sect; its result comes back through the
                // operation LiveData observed above.
                viewModel.joinSect(sectId);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        binding.backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Loading runs last, after both observers are registered, so the result always reaches
        // showSectInfo.
        viewModel.loadSectHome(sectId);
        // Closes the creation trace opened at the start of onCreate.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {

    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves the handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start are each reported before and after the super call so their
        // duration can be traced.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
