/*
 * Drop-down filter popup with five options, at most one of which is highlighted at a time. Its
 * option views are looked up and wired in onCreate, so resetSelection and onClick work only after
 * the popup has been created. Each tap first restyles all five options as normal. It then
 * highlights the tapped option, stores the (firstFilter, secondFilter) pair for it, passes that
 * pair to the listener and dismisses the popup. Both filters start at 0, which is also the pair
 * that resetSelection restores.
 */
package com.galmeto.module_user.ui.vip.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.galmeto.module_user.R;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

public class ScreenPop extends PartShadowPopupView implements View.OnClickListener {
    public BLTextView tvCanCashOut;
    public BLTextView tvCanNoCashOut;
    public BLTextView tvInviteOne;
    public BLTextView tvInviteTwo;
    public BLTextView tvInviteBetween;
    public Context context;
    public ScreenPopListener listener;
    public Drawable selectedBackground;
    public int selectedTextColor;
    public Drawable normalBackground;
    public int normalTextColor;

    /**
     * Current pair of codes reported to the listener; each option sets exactly one of the two to a
     * non-zero value and the other to 0.
     */
    public int firstFilter = 0;
    public int secondFilter = 0;

    /**
     * Builds a fresh grey pill background with 30dp corners on every call, and stores it and the
     * text color in the shared fields before applying them.
     */
    private void setNormal(BLTextView selectedView) {
        normalBackground = new DrawableCreator.Builder()
                .setSolidColor(AppUtils.getColorById(R.color.color_f7f7f7))
                .setCornersRadius(AppUtils.dpToPx(30.0F))
                .build();

        normalTextColor = AppUtils.getColorById(R.color.lightBlack);
        selectedView.setTextColor(normalTextColor);
        selectedView.setBackground(normalBackground);
    }

    /**
     * Selected style: a pale fill, a 1dp stroke in the accent color, 15dp corners and
     * accent-colored text; like setNormal, it rebuilds the drawable each time.
     */
    private void setSelected(BLTextView selectedView) {
        selectedBackground = new DrawableCreator.Builder()
                .setSolidColor(AppUtils.getColorById(R.color.color_FFFEF1F4))
                .setStrokeColor(AppUtils.getColorById(R.color.theme_colorAccent))
                .setStrokeWidth(AppUtils.dpToPx(1.0F))
                .setCornersRadius(AppUtils.dpToPx(15.0F))
                .build();
        selectedTextColor = AppUtils.getColorById(R.color.theme_colorAccent);
        selectedView.setTextColor(selectedTextColor);
        selectedView.setBackground(selectedBackground);
    }

    /**
     * Clears both codes and removes the highlight from every option without notifying the
     * listener.
     */
    public void resetSelection() {
        firstFilter = 0;
        secondFilter = 0;
        setNormal(tvCanCashOut);
        setNormal(tvCanNoCashOut);
        setNormal(tvInviteOne);
        setNormal(tvInviteTwo);
        setNormal(tvInviteBetween);
    }

    public ScreenPop(@NonNull Context context,ScreenPopListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_screen_layout;
    }

    @Override
    public void onClick(View v) {
        // Resetting all five options first keeps at most one of them highlighted after the tap.
        setNormal(tvCanCashOut);
        setNormal(tvCanNoCashOut);
        setNormal(tvInviteOne);
        setNormal(tvInviteTwo);
        setNormal(tvInviteBetween);

        // Code pairs per option: can cash out (0,1), cannot cash out (0,2), invite one (4,0),
        // invite two (3,0), invite between (6,0).
        if (v.getId() == R.id.tv_can_cash_out) {
            firstFilter = 0;
            secondFilter = 1;
            setSelected(tvCanCashOut);
        }

        if (v.getId() == R.id.tv_can_no_cash_out) {
            firstFilter = 0;
            secondFilter = 2;
            setSelected(tvCanNoCashOut);
        }

        if (v.getId() == R.id.tv_invite_one) {
            firstFilter = 4;
            secondFilter = 0;
            setSelected(tvInviteOne);
        }

        if (v.getId() == R.id.tv_invite_two) {
            firstFilter = 3;
            secondFilter = 0;
            setSelected(tvInviteTwo);
        }

        if (v.getId() == R.id.tv_invite_between) {
            firstFilter = 6;
            secondFilter = 0;
            setSelected(tvInviteBetween);
        }

        // The listener is called without a null check, so the popup must be built with a non-null
        // ScreenPopListener.
        listener.onFilterSelected(firstFilter, secondFilter);

        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getPopupImplView().setBackgroundColor(AppUtils.getColorById(R.color.white));

        tvCanCashOut = findViewById(R.id.tv_can_cash_out);
        tvCanNoCashOut = findViewById(R.id.tv_can_no_cash_out);
        tvInviteOne = findViewById(R.id.tv_invite_one);
        tvInviteTwo = findViewById(R.id.tv_invite_two);
        tvInviteBetween = findViewById(R.id.tv_invite_between);


        // All five options share this popup as their click handler, so onClick tells them apart by
        // view id.
        tvCanCashOut.setOnClickListener(DotOnclickListener.getDotOnclickListener((this)));
        tvCanNoCashOut.setOnClickListener(DotOnclickListener.getDotOnclickListener((this)));
        tvInviteOne.setOnClickListener(DotOnclickListener.getDotOnclickListener((this)));
        tvInviteTwo.setOnClickListener(DotOnclickListener.getDotOnclickListener((this)));
        tvInviteBetween.setOnClickListener(DotOnclickListener.getDotOnclickListener((this)));
    }

    public interface ScreenPopListener {
        void onFilterSelected(int firstFilter, int secondFilter);
    }


}
