/*
 * Builds a three-tab indicator bar on top of BaseBarIndicator. setupViews inflates a layout
 * holding an indicator view and three text tabs, sends clicks on all three tabs to the base
 * class's tabClickHandler, and adds the tabs to tabViews in order. getItemNum reports the same
 * count.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

public class PKRankBattleSituationBarIndicator extends BaseBarIndicator {


    public TextView txtRecord;

    public TextView txtReward;

    public TextView txtRule;

    public PKRankBattleSituationBarIndicator(Context context) {
        super(context);
    }

    public PKRankBattleSituationBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PKRankBattleSituationBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupViews() {
        // The base class's offset tracker is reset before the tabs are built again.
        offsetTracker.reset();
        // Attaching to this view makes the inflated views its children, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_pk_rank_battle_situation_bar_indicator, this, true);
        indicatorView = findViewById(R.id.indicator_view);
        txtRecord = findViewById(R.id.txt_record);
        txtReward = findViewById(R.id.txt_reward);
        txtRule = findViewById(R.id.txt_rule);
        txtRecord.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickHandler));
        txtReward.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickHandler));
        txtRule.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickHandler));
        // The tabs are added in this order: record, then reward, then rule.
        tabViews.add(txtRecord);
        tabViews.add(txtReward);
        tabViews.add(txtRule);
    }

    @Override
    public int getItemNum() {
        // This count must match the three tabs added in setupViews.
        return 3;
    }
}
