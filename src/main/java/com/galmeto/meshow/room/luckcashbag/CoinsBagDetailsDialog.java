/*
 * Shows a dialog with a coin bag's claim details: a header with the sender, the bag's state and
 * this user's winnings, plus a list of claimers. The constructor inflates and wires every view
 * right away and starts a loading indicator, which acts as the list's empty view. show opens the
 * dialog only if it is not already showing and then calls bindData. bindData fills the header
 * through bindHead and copies the claim entries into beanList for the adapter. The close button
 * clears the list and the adapter data and then dismisses the dialog.
 */
package com.galmeto.meshow.room.luckcashbag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.Util;

import java.util.ArrayList;

/**
 * 金币袋领取详情
 */
public class CoinsBagDetailsDialog {

    public Dialog dialog;

    public Window window;

    public View rootView;

    public RecyclerView recyclerView;

    public CoinsBagDetailsAdapter adapter;

    /**
     * Backing list handed to the adapter; bindData refills it and clearListeners empties it.
     */
    public ArrayList<CashBagDetailBean.GetListBean> beanList;

    public ImageView headBg, headBgTwo, headAvatar;

    public TextView headName, headValue, headState;

    public TextView headTip;

    public View winBg, ribbon;

    public ImageView closeButton;

    public View rootViewAlt;

    public Context context;

    public AnimProgressBar progressBar;

    public CoinsBagDetailsDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        // With a null context no views are built and every view field stays null, so later calls
        // on this object would fail.
        if (context == null)
            return;

        beanList = new ArrayList<>();

        dialog = new Dialog(context, R.style.kk_cash_bag_dialog);

        window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.kk_dialog_coins_bag_details_new, null);
        dialog.setContentView(rootView);
        closeButton = rootView.findViewById(R.id.kk_item_coins_bag_details_close);
        winBg = rootView.findViewById(R.id.kk_coins_bag_details_win_bg);
        ribbon = rootView.findViewById(R.id.kk_coins_bag_details_ribbon);
        rootViewAlt = rootView.findViewById(R.id.kk_coins_bag_details_rootview);
        headBg = rootView.findViewById(R.id.kk_coins_bag_details_head_bg);
        headBgTwo = rootView.findViewById(R.id.kk_coins_bag_details_head_bg_2);
        headAvatar = rootView.findViewById(R.id.kk_coins_bag_details_head_avatar);
        headName = rootView.findViewById(R.id.kk_coins_bag_details_head_name);
        headValue = rootView.findViewById(R.id.kk_coins_bag_details_head_value);
        headState = rootView.findViewById(R.id.kk_coins_bag_details_head_state);
        headTip = rootView.findViewById(R.id.kk_item_coins_bag_details_head_tip);
        recyclerView = rootView.findViewById(R.id.kk_coins_bag_details_recycleview);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CoinsBagDetailsAdapter();

        // The progress bar doubles as the adapter's empty view, so it shows loading, no-data or
        // nothing while the list has no rows.
        progressBar = new AnimProgressBar(context);
        adapter.setEmptyView(progressBar);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onCloseClicked(v)));

        progressBar.showLoading();
    }

    private void onCloseClicked(View v) {
        clearListeners();
    }

    public void clearListeners() {
        EmptyUtil.ifNotEmpty(beanList, this::clearList);
        EmptyUtil.ifNotEmpty(adapter, this::clearAdapter);
        EmptyUtil.ifNotEmpty(dialog, this::dismissDialog);
    }

    private void clearList(ArrayList arrayList){
        beanList.clear();
    }

    private void clearAdapter(CoinsBagDetailsAdapter coinsBagDetailsAdapter){
        adapter.setNewData(null);
    }

    private void dismissDialog(Dialog dialog){
        this.dialog.dismiss();
    }

    /**
     * 填充金币袋详情数据
     */
    public final void bindData(CashBagDetailBean bean) {
        // A null bean or an uninitialised list ends in the no-data state, and the header is not
        // touched.
        if (bean == null || EmptyUtil.isNull(beanList)) {
            progressBar.showNoData();
            return;
        }
        // Clears the entries from any earlier bind before copying so that they don't pile up.
        beanList.clear();

        bindHead(bean);

        if (bean.getList != null) {
            for (int i = 0; i < bean.getList.size(); i++) {
                beanList.add(bean.getList.get(i));
            }
        }

        if (beanList.size() > 0) {
            progressBar.hideAll();
            adapter.setNewData(beanList);
        } else {
            progressBar.showNoData();
        }
    }

    public final void bindHead(CashBagDetailBean bean) {
        // Level 20 and above loads a level-specific image into headBg. Lower levels show the plain
        // headBgTwo instead.
        if (bean.level >= 20) {
            headBgTwo.setVisibility(View.GONE);
            headBg.setVisibility(View.VISIBLE);
            ImageLoader.loadLevelImage(context, bean.level, headBg);
        } else {
            headBg.setVisibility(View.GONE);
            headBgTwo.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImageSized(context, bean.gender, Util.dpToPx(72.0F), bean.portrait_path_128, headAvatar);
        // The nickname is cut with truncateText at length 8 before being formatted into the name
        // string.
        headName.setText(Util.getFormattedString(R.string.kk_cash_bag_msg_name, Util.truncateText(bean.nickName, 8)));
        headTip.setText(Html.fromHtml(
                Util.getFormattedString(R.string.kk_cash_bag_msg_tip,
                        Util.formatCount(bean.amount),
                        bean.getList == null ? "0" : bean.getList.size() + "/" + bean.count)
        ));

        // States 2 and 3 each show their own text and hide the win background and ribbon. Any
        // other state counts as a win only if getAmount is positive.
        switch (bean.state) {
            case 2:
                headValue.setCompoundDrawables(null, null, null, null);
                headValue.setText(context.getResources().getString(R.string.kk_cash_bag_state_2));
                headState.setText(context.getString(R.string.kk_cash_bag_state_2_));

                winBg.setVisibility(View.GONE);
                ribbon.setVisibility(View.GONE);
                break;
            case 3:
                headValue.setCompoundDrawables(null, null, null, null);
                headValue.setText(context.getResources().getString(R.string.kk_cash_bag_state_3));
                headState.setText(context.getString(R.string.kk_cash_bag_state_3_));

                winBg.setVisibility(View.GONE);
                ribbon.setVisibility(View.GONE);
                break;
            default:
                if (bean.getAmount > 0) {
                    headState.setText(context.getString(R.string.kk_received));

                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.kk_beans_icon_56);
                    // The coin icon needs explicit bounds of 22dp square, because
                    // setCompoundDrawables draws nothing for a drawable without bounds.
                    drawable1.setBounds(0, 0, Util.dpToPx(22.0F), Util.dpToPx(22.0F));
                    headValue.setText(Util.formatCount(bean.getAmount));
                    headValue.setCompoundDrawables(null, null, drawable1, null);
                    headValue.setCompoundDrawablePadding(Util.dpToPx(6.0F));

                    winBg.setVisibility(View.VISIBLE);
                    ribbon.setVisibility(View.VISIBLE);
                } else {
                    // Resets every header field that the win branch sets, so a zero amount leaves
                    // no text, icon or highlight behind.
                    headValue.setCompoundDrawables(null, null, null, null);
                    headValue.setText("");
                    headState.setText("");

                    winBg.setVisibility(View.GONE);
                    ribbon.setVisibility(View.GONE);
                }
                break;
        }

    }

    public void show(CashBagDetailBean bean) {
        // Nothing happens for a null bean or for a context that Util.isContextAlive rejects.
        if (bean == null || !Util.isContextAlive(context)) {
            return;
        }
        EmptyUtil.ifNotEmpty(dialog, dialog -> showDialog(bean, dialog));

    }

    private void showDialog(CashBagDetailBean bean,Dialog dialog){
        // If the dialog is already showing, the new bean is ignored and the displayed data stays
        // as it is.
        if (!dialog.isShowing()) {
            dialog.show();
            bindData(bean);
        }
    }
}
