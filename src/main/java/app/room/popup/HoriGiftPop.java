/*
 * Builds a right-side gift panel of fixed width with a row of category tabs, a grid of the current
 * category's gifts, a count picker, a receiver selector and a send button. getView inflates the
 * layout and wires every control. The controls read and write the shared GiftSession singleton
 * (tab index, backup, selected member, default count) and read categories from GiftStore. The
 * receiver area switches between a collapsed header for the selected member and an expanded
 * horizontal list of all members. Child pickers are shown through the inherited drawController,
 * and handleMessage redraws the grid when the current category has type 256.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.GiftHoriAdapter;
import com.galmeto.meshow.room.poplayout.SendGiftNumPop;
import com.tendcloud.dot.DotOnclickListener;

import app.user.UserConfig;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.TextTruncator;
import app.util3.Util;


public class HoriGiftPop extends GiftPanel {

    public final String tag = "HoriRoomGiftPop";

    /**
     * Grid for the current category's gifts; fetchGifts hides it and shows noDataView when the
     * category has no gifts.
     */
    public GridView giftGrid;

    public TextView giftNumText;

    public View noDataView;


    /**
     * True while the member list is expanded; refreshReceiverSelection reuses it so that a refresh
     * keeps the current mode.
     */
    public boolean receiverListShown = false;

    /**
     * Created anew by each getView call; its light-gift state is cleared on release and each time
     * a category is loaded.
     */
    public GiftHoriAdapter giftAdapter;


    public HoriGiftPop(Context context, View popView) {
        super(context, popView);
    }


    @Override
    public int getWidth() {
        // Fixed at 270 dp, and populateTab divides the same 270 among the tabs.
        return Util.dpToPx(context, 270);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.AnimationRightFade;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView() {
        // Inflates a fresh layout on every call and overwrites the view fields, so they always
        // point into the latest inflated view. The session backup is restored first, so the gift
        // selection and tab building that follow start from the backed-up state.
        DebugLogger.debug(tag, "init View");
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_gift_hori_layout, null);
        noDataView = contentView.findViewById(R.id.no_data);

        giftGrid = contentView.findViewById(R.id.giftsList);

        giftAdapter = new GiftHoriAdapter(context);
        giftAdapter.setGiftClickListener(stockListener);
        giftAdapter.setOnCleanRedIconListener(cleanRedIconListener);

        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll event the adapter gets the first visible position and the
                // visible count; for example, 8 and 12 cover positions 8 to 19.
                getGiftAdapter().updateLightGifts(firstVisibleItem, visibleItemCount);
            }
        });
        contentView.setFocusable(true);
        DebugLogger.debug(tag, "init tabLayout");
        GiftSession.getInstance().restoreBackup();

        selectScoreGift(false);

        // 关闭界面
        ((RelativeLayout) contentView.findViewById(R.id.tab_close)).setOnClickListener(DotOnclickListener.getDotOnclickListener(closeClickListener));
        HorizontalScrollView tabScrollView = (HorizontalScrollView) contentView.findViewById(R.id.tab_layout);
        LinearLayout tabLayout = new LinearLayout(context);
        // The tab row is a plain LinearLayout added as the scroll view's single child, and
        // populateTab fills it with one title item per category.
        tabScrollView.addView(tabLayout);
        populateTab(tabScrollView, tabLayout);

        TextView curMon = (TextView) contentView.findViewById(R.id.cur_mon);
        curMon.setMovementMethod(LinkMovementMethod.getInstance());
        // The balance label is filled here, but showSendLayout hides it again below.
        curMon.setText(Util.formatCountAlt2(UserConfig.getInstance().getMoney()));

        TextView goFillMon = (TextView) contentView.findViewById(R.id.go_fill_mon);
        goFillMon.setOnClickListener(DotOnclickListener.getDotOnclickListener(fillMoneyListener));
        // Visitors see an empty recharge label instead of their balance.
        if (UserConfig.getInstance().isVisitor()) {
            goFillMon.setText("");
        } else {
            goFillMon.setText(Util.formatCountAlt2(UserConfig.getInstance().getMoney()));
        }

        showSendLayout(curMon, (LinearLayout) contentView.findViewById(R.id.fill_send_layout));

        giftNumText = (TextView) contentView.findViewById(R.id.gift_num_edit);
        // Shared buffer for getLocationOnScreen; both pickers overwrite it just before they
        // compute their offsets.
        location = new int[2];

        nickNameView = (TextView) contentView.findViewById(R.id.send_to_edit);
        nickNameView.setVisibility(View.GONE);

        headerView = contentView.findViewById(R.id.selected_view);
        pageScroll = (HorizontalScrollView) contentView.findViewById(R.id.receive_list);

        LinearLayout linearLayout = new LinearLayout(context);
        // updateReceiverView builds the member items inside this LinearLayout, which it finds as
        // the scroll view's first child.
        pageScroll.addView(linearLayout);

        headerView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selected member both ids are 0, so the expanded list highlights nobody.
                long userId = (GiftSession.getInstance().selfMember != null ? GiftSession.getInstance().selfMember.getUserId() : 0);
                long artistId = (GiftSession.getInstance().selfMember != null ? GiftSession.getInstance().selfMember.artistId : 0);
                updateReceiverView(true, userId, artistId);
            }
        }));
        // The panel starts collapsed, with the selected member shown in the header.
        refreshReceiver();


        // The count label starts at the session's default count.
        giftNumText.setText("" + GiftSession.getInstance().defaultMode);

        // 设置礼物
        giftNumText.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调转方向
                Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_up_icon);
                // The arrow points up while the count picker is open; a selection or a dismissal
                // switches it back down.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                getGiftNumText().setCompoundDrawables(null, null, drawable, null);

                SendGiftNumPop p = new SendGiftNumPop(context);
                p.setListener(new SendGiftNumPop.OnNumSelectedListener() {
                    @Override
                    public void onNumSelected(int pos) {
                        DebugLogger.warn("HoriRoomGiftPop", "onNumSelected:" + pos);
                        drawController.dismiss();
                        Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        getGiftNumText().setCompoundDrawables(null, null, drawable, null);
                        // Position -1 asks for a custom number, so the session is backed up before
                        // the listener is asked for input. Any other position becomes both the
                        // label text and the session default.
                        if (pos == -1) {
                            GiftSession.getInstance().saveBackup();
                            popupListener.onCustomNumRequested();
                        } else {
                            getGiftNumText().setText(String.valueOf(pos));
                            GiftSession.getInstance().defaultMode = pos;
                            StatRemarkReporter.insertPageWithContext(context, "309", "30908");
                        }
                    }
                });
                getGiftNumText().getLocationOnScreen(location);
                // Centers the picker over the label: a label at x 500 that is 80 wide, with a
                // picker 200 wide, gives 500 - 100 + 40 = 440, so both centers sit at 540.
                p.setOffsetX(location[0] - p.getWidth() / 2 + getGiftNumText().getWidth() / 2);
                p.setOffsetY(Util.dpToPx(context, 44));

                drawController.attachHost(p);
                drawController.showAtGravity(Gravity.LEFT | Gravity.BOTTOM);
                // This listener resets the arrow when the picker closes without a choice being
                // made.
                drawController.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        getGiftNumText().setCompoundDrawables(null, null, drawable, null);
                    }
                });
            }
        }));
        // 选择道具使用者
        nickNameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no members there is nothing to pick, so the tap does nothing.
                if (GiftSession.getInstance().members.size() == 0) {
                    return;
                }

                Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_up_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nickNameView.setCompoundDrawables(null, null, drawable, null);

                SendToPopup p = new SendToPopup(context, GiftSession.getInstance().members);
                nickNameView.getLocationOnScreen(location);

                // The left offset is the label's screen x, moved left by 5 * VALUE_K.
                p.setOffsetX((int)(location[0] - Global.VALUE_K * 5));
                p.setOffsetY(Util.dpToPx(context, 44));

                p.setCallback(new SendToPopup.SendToCallback() {
                    @Override
                    public void onMemberSelected(int selectPos) {

                        drawController.dismiss();
                        // A position outside the member list only closes the picker.
                        if (selectPos >= 0
                                && selectPos < GiftSession.getInstance().members.size()) {

                            RoomMember member = GiftSession.getInstance().members.get(selectPos);
                            String nickName = member.getNickName();
                            // A name whose display width exceeds 10 is shortened with
                            // truncateWithEllipsis(name, 4), the same rule updateReceiverView
                            // uses.
                            if (!TextUtils.isEmpty(nickName) && Util.getDisplayWidth(nickName) > 10) {
                                nickName = TextTruncator.truncateWithEllipsis(member.getNickName(), 4);
                            }
                            nickNameView.setText(nickName);

                            // The pick becomes the session receiver, but the listener is told and
                            // the gift choice reset only when a member listener is set.
                            GiftSession.getInstance().selfMember = member;
                            if (memberListener != null) {
                                memberListener.onMemberSelected(member);
                                selectScoreGift(false);
                            }

                            Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            nickNameView.setCompoundDrawables(null, null, drawable, null);
                            StatRemarkReporter.insertPageWithContext(context, "309", "30907");
                        }
                    }
                });

                drawController.attachHost(p);
                drawController.showAtGravity(Gravity.LEFT | Gravity.BOTTOM);
                drawController.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nickNameView.setCompoundDrawables(null, null, drawable, null);

                    }
                });
            }
        }));

        contentView.findViewById(R.id.send_gift_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(sendClickListener));

        return contentView;
    }

    // 刷新主播信息
    public void refreshReceiver() {
        // Collapses the receiver area onto the current selection and passes 0 for both ids when
        // nothing is selected.
        updateReceiverView(false, GiftSession.getInstance().selfMember != null ? GiftSession.getInstance().selfMember.getUserId() : 0, GiftSession.getInstance().selfMember != null ? GiftSession.getInstance().selfMember.artistId : 0);
    }

    public void onHidden() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for a null message and for what 8, and false for anything else. On 8 the
        // grid is redrawn only when the current category has type 256 and an adapter exists.
        if (msg == null) {
            return true;
        }

        switch (msg.what) {
            case 8: {
                GiftCategory category = GiftStore.getInstance().getCategoryAt(GiftSession.getInstance().currentIndex);
                if (category != null
                        && category.getType() == 256
                        && this.giftAdapter != null) {
                    this.giftAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void release() {
        // Parent cleanup runs first, and then the adapter's light-gift state is cleared if getView
        // has created an adapter.
        super.release();
        if (giftAdapter != null) {
            giftAdapter.clearLightGifts();
        }
    }

    public void updateReceiverView(boolean isShowReceiveView, long changeSendToListId, long artistId) {
        DebugLogger.debug(tag, "changeSendToList need ROOM_ARTIST_RECEIVER_INFO data ");

        // Before getView has run, headerView and pageScroll are null and the call does nothing;
        // otherwise the area is rebuilt in one of two modes and its container is resized.
        if (headerView == null || pageScroll == null) {
            return;
        }

        receiverListShown = isShowReceiveView;

        if (!isShowReceiveView) {//toggle main receiver
            pageScroll.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);

            // With no selfMember the collapsed header shows an empty name and the error head.
            RoomMember self = GiftSession.getInstance().selfMember;
            String nickName = self != null ? self.getNickName() : null;
            if (!TextUtils.isEmpty(nickName) && Util.getDisplayWidth(nickName) > 10) {
                nickName = TextTruncator.truncateWithEllipsis(GiftSession.getInstance().selfMember.getNickName(), 4);
            }

            ((TextView) contentView.findViewById(R.id.selected_name)).setText(nickName);
            CircleImageView selectedHead = (CircleImageView) contentView.findViewById(R.id.selected_head);
            selectedHead.setDrawBackground(false);
            int errorId = R.drawable.icon_head_error;
            if (self != null && !TextUtils.isEmpty(self.getPortrait256Url())) {
                // The error head is set first as a placeholder, so no earlier image shows while
                // Glide loads, and Glide falls back to it if the load fails.
                selectedHead.setImageResource(errorId);
                Glide.with(LibApplication.getSyncInstance()).asBitmap().load(GiftSession.getInstance().selfMember.getPortrait256Url())
                        .error(errorId).into(selectedHead);
            } else {
                selectedHead.setImageDrawable(LibApplication.getSyncInstance().getResources().getDrawable(errorId));
            }
        } else {//show other receiver
            headerView.setVisibility(View.GONE);
            pageScroll.setVisibility(View.VISIBLE);
            // Items go into the LinearLayout that getView added, and every call rebuilds them from
            // scratch.
            if (pageScroll.getChildAt(0) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) pageScroll.getChildAt(0);
                linearLayout.removeAllViews();
                for (int i = 0; i < GiftSession.getInstance().members.size(); i++) {
                    final RoomMember member = GiftSession.getInstance().members.get(i);
                    if (member != null) {

                        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kk_room_gift_send_item_layout, null);
                        CircleImageView circleImageView = (CircleImageView) layout.findViewById(R.id.item_head);
                        TextView itemTextView = (TextView) layout.findViewById(R.id.item_name);
                        String nickName = member.getNickName();
                        if (!TextUtils.isEmpty(nickName) && Util.getDisplayWidth(nickName) > 10) {
                            nickName = TextTruncator.truncateWithEllipsis(member.getNickName(), 4);
                        }
                        itemTextView.setText(nickName);

                        // Highlighting matches the user id when one is given and falls back to the
                        // artist id only when the user id is 0. With both at 0 nothing is
                        // highlighted; ids (0, 7) mark only members whose artistId is 7.
                        if (changeSendToListId != 0) {
                            if (member.getUserId() == changeSendToListId) {
                                circleImageView.setBorderColor(context.getResources().getColor(R.color.kk_FFD630));
                                circleImageView.setBorderWidth(Util.dpToPx(context, 1));
                                itemTextView.setTextColor(context.getResources().getColor(R.color.kk_FFD630));
                            } else {
                                circleImageView.setBorderColor(context.getResources().getColor(R.color.transparent));
                                circleImageView.setBorderWidth(Util.dpToPx(context, 1));
                                itemTextView.setTextColor(context.getResources().getColor(R.color.kk_999999));
                            }
                        } else if(artistId != 0) {
                            if(member.artistId == artistId) {
                                circleImageView.setBorderColor(context.getResources().getColor(R.color.kk_FFD630));
                                circleImageView.setBorderWidth(Util.dpToPx(context, 1));
                                itemTextView.setTextColor(context.getResources().getColor(R.color.kk_FFD630));
                            } else {
                                circleImageView.setBorderColor(context.getResources().getColor(R.color.transparent));
                                circleImageView.setBorderWidth(Util.dpToPx(context, 1));
                                itemTextView.setTextColor(context.getResources().getColor(R.color.kk_999999));
                            }
                        } else {
                            circleImageView.setBorderColor(context.getResources().getColor(R.color.transparent));
                            circleImageView.setBorderWidth(Util.dpToPx(context, 1));
                            itemTextView.setTextColor(context.getResources().getColor(R.color.kk_999999));
                        }
                        int errorId = R.drawable.icon_head_error;
                        if (!TextUtils.isEmpty(member.getPortrait256Url())) {
                            circleImageView.setImageResource(errorId);
                            Glide.with(LibApplication.getSyncInstance()).asBitmap().load(member.getPortrait256Url())
                                    .error(errorId).into(circleImageView);
                        } else {
                                circleImageView.setImageDrawable(LibApplication.getSyncInstance().getResources().getDrawable(errorId));
                        }
                        // Each item captures its own member through the final local, so a tap
                        // selects the member that item shows.
                        layout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an item makes it the receiver, collapses back to the
                                // header and calls selectScoreGift(false).
                                GiftSession.getInstance().selfMember = member;
                                updateReceiverView(false, member.getUserId(), member.artistId);
                                selectScoreGift(false);
                            }
                        }));
                        linearLayout.addView(layout);
                    }
                }
            }
        }
        View itemView = contentView.findViewById(R.id.receive_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        // The container height follows the mode: 100 * VALUE_K when expanded and 54 * VALUE_K when
        // collapsed.
        if (isShowReceiveView) {
            params.height = (int) (Global.VALUE_K * 100);
        } else {
            params.height = (int) (54 * Global.VALUE_K);
        }
        itemView.setLayoutParams(params);
    }


    private GiftHoriAdapter getGiftAdapter() {
        return this.giftAdapter;
    }

    private TextView getGiftNumText() {
        return this.giftNumText;
    }


    @Override
    public void fetchGifts(GiftCategory category, boolean loark, long articId,int duraction, boolean guardian, boolean tablayoutVisible){
        // The adapter's light-gift state is cleared before the category's gifts and articId are
        // set, and an empty gift list swaps the grid for noDataView.
        getGiftAdapter().clearLightGifts();
        getGiftAdapter().setGifts(category.getGifts(), articId);
        if (category.getGifts().size() == 0) {
            giftGrid.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            giftGrid.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void populateTab(FrameLayout frameLayout, LinearLayout GameHellTabLayout) {
        // With no categories yet, or while the store is pending a refresh, only the loading
        // indicator is shown and no tabs are built. Past this check tabSize is at least 1, which
        // the width division below relies on.
        int tabSize = GiftStore.getInstance().getCategories().size();
        if (tabSize <= 0 || GiftStore.getInstance().isPendingRefresh()) {
            contentView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
            return;
        }

        contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab's tag holds its index, so untagged views and taps on the current tab
                // are ignored.
                if (v.getTag() == null) return;
                int position = ((Integer) v.getTag()).intValue();

                if (GiftSession.getInstance().currentIndex == position) {
                    return;
                }

                onTabSelected(position, GameHellTabLayout);
            }
        };

        DebugLogger.warn(tag, "tabSize = " + tabSize);
        // When the backup index is -1 or past the last tab, the index is clamped and the gift
        // choice is reset. Otherwise the backed-up state is restored.
        if (GiftSession.getInstance().backupIndex == -1 || GiftSession.getInstance().backupIndex >= tabSize) {

            // 位置超出长度时，改为最后一个
            if (GiftSession.getInstance().currentIndex >= tabSize) {
                // Clamp example: a tabSize of 3 and a currentIndex of 5 give 2.
                GiftSession.getInstance().currentIndex = tabSize - 1;
            }
            GiftCategory category = GiftStore.getInstance().getCategoryAt(GiftSession.getInstance().currentIndex);

            if (category != null
                    && category.getType() == 256
                    && UserConfig.getInstance().isVisitor()) {//如果是首充用户,设为默认第一个
                // A visitor who lands on a type-256 category is moved to the first tab.
                GiftSession.getInstance().currentIndex = 0;
            }

            //刷新tab
            refreshTabs3();
            //重置
            GiftSession.getInstance().currentCount = 0;
            // Count and gift are reset only on this path; the restore branch keeps the backed-up
            // choice.
            GiftSession.getInstance().currentGift = null;
        } else {
            GiftSession.getInstance().restoreBackup();
        }

        for (int i = 0; i < tabSize; i++) {
            DebugLogger.debug(tag, "==>init tab " + i);
            GiftCategory category = GiftStore.getInstance().getCategoryAt(i);
            // A null category is skipped and gets no view, so later tabs keep their own index as
            // their tag.
            if (category != null) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.kk_room_pop_gift_title_item, null);
                TextView titleView = view.findViewById(R.id.title_tv);
                ImageView redIcon = view.findViewById(R.id.title_red_icon);
                ImageView titleLine = view.findViewById(R.id.title_line);
                titleLine.setVisibility(View.GONE);
                redIcon.setVisibility(View.GONE);
                // The red dot appears only on type-256 tabs, and only while the store reports a
                // light gift.
                if (category.getType() == 256 && GiftStore.getInstance().hasLightGift()) {
                    redIcon.setVisibility(View.VISIBLE);
                }
                view.setTag(Integer.valueOf(i));
                view.setClickable(true);
                view.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
                titleView.setTextColor(tabGrayColor);

                String tabName = category.getName();
                DebugLogger.debug(tag, "tabName = " + tabName);
                titleView.setText(tabName);


                // The current tab gets the underline and white text, and its gifts are loaded into
                // the grid right away.
                if (i == GiftSession.getInstance().currentIndex) {
                    titleLine.setVisibility(View.VISIBLE);
                    titleView.setTextColor(whiteColor);
                    contentView.findViewById(R.id.loading_progress)
                            .setVisibility(View.GONE);
                    showTabLoading(category, true);
                    fetchGifts(category, true, roomId, GiftPanel.defaultCount, false, true);
                }

                // The width uses integer division of 270 by the tab count, so 4 tabs give 67 dp
                // each; weight 1 lets the tabs share any extra width in the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dpToPx(270 / tabSize), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;

                GameHellTabLayout.addView(view, layoutParams);
            }
        }
    }

    /**
     * 刷新tabs
     */
    public void refreshTabs3() {
        //获取最新位置
        selectDefaultTab();
    }

    public void refreshReceiverSelection() {
        // Checks that the selected member is still in the member list, matching both user id and
        // artist id. If it is not, the list is expanded with nothing highlighted; if it is, the
        // current mode is kept and the selection is highlighted again.
        boolean isSelectedExist = false;
        if (GiftSession.getInstance().selfMember != null && GiftSession.getInstance().members != null) {//判断selfMember是否存在
            for (RoomMember member : GiftSession.getInstance().members) {
                if (member.getUserId() == GiftSession.getInstance().selfMember.getUserId() && member.artistId == GiftSession.getInstance().selfMember.artistId) {
                    isSelectedExist = true;
                    break;
                }
            }
        }
        if (!isSelectedExist) {
            updateReceiverView(true, 0, 0);
        } else {
            updateReceiverView(receiverListShown, GiftSession.getInstance().selfMember.getUserId(), GiftSession.getInstance().selfMember.artistId);
        }
    }

    public void showSendLayout(TextView curMon, LinearLayout fillSendLayout) {
        // Hides the balance label and shows the recharge-and-send row, and does nothing unless
        // both views are given.
        if (curMon != null && fillSendLayout != null) {
            curMon.setVisibility(View.GONE);
            fillSendLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showBottomView() {

    }

}
