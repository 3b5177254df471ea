/*
 * Builds and runs a full-screen gift panel for a room. getView inflates the layout and wires the
 * category tabs, the wallet row, the count and recipient pickers and the send button. Selection
 * state lives in the GiftSession singleton (tab index, current gift, count, backup fields), and
 * gift data, categories and URLs come from GiftStore. Gift taps flow from GiftScroller into
 * onGiftClick, which updates the count box and the tip strip. For scrawl gifts it instead loads a
 * cover bitmap through Glide inside an RxJava Observable and hands it to the doodle view. release
 * dismisses the tip dialog and web popup, resets the scroller and stops any doodle load.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.GiftDoodle;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.RoomDoodleDrawView;
import com.galmeto.meshow.room.poplayout.SendGiftNumPop;
import com.galmeto.meshow.room.widget.GiftTipDetailDialog;
import com.galmeto.meshow.room.widget.GiftTipDetailWebPop;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util3.StatRemarkReporter;
import app.util3.TextTruncator;
import app.util3.ImageLoader;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.common.AppSetting;
import app.user.UserConfig;
import app.popup.RoomPopupManager;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.room.overlay.GiftGuideListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VertRoomGiftPop extends GiftPanel {

    public View tipLayout;
    public View bottomRoot;
    public TextView tipText;
    public ImageView tipIcon;
    public ImageView tipDetailIcon;
    /**
     * Handed to the scroller only inside getView, so setPreClickListener must be called before
     * getView for it to take effect.
     */
    public GiftScroller.OnPreClickListener preClickListener;
    /**
     * Shows the session count (GiftSession.defaultMode). It is hidden for gifts accepted by
     * isFreeGift and while the doodle view holds a drawing.
     */
    public TextView numEdit;
    public GiftTipDetailDialog tipDialog;
    public GiftTipDetailWebPop tipWebPop;
    /**
     * Created in the constructor from the parent view and reused as the host for the type-3 web
     * detail popup and other room popups.
     */
    public RoomPopupManager popHelper;
    public GiftScroller giftScroller;
    /**
     * The in-flight cover load for a scrawl gift. loadDoodleBitmap sets it, the error and complete
     * callbacks null it, and clearDoodle disposes it.
     */
    public volatile Disposable doodleDisposable;
    /**
     * Receives type-4 gift details through onConfirm then onCancel. While it is null, type-4
     * details are ignored.
     */
    public GiftGuideListener giftDetailPop;
    public LinearLayout giftTab;
    public final String logTag = "VertRoomGiftPop";

    public VertRoomGiftPop(Context context, View parent) {
        super(context, parent);
        popHelper = new RoomPopupManager(parent);
    }

    public int getLayoutId() {
        return R.layout.kk_room_pop_gift_layout;
    }

    /**
     * Both dimensions are MATCH_PARENT so the pop_gift_cover view can fill the screen, and a tap
     * on it closes the panel.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    /**
     * Inflates the panel and wires every control. This must run before the other view methods,
     * since they dereference the views found here.
     */
    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView() {
        // Registration lets onMessageEvent receive CustomEvent posts on the main thread.
        EventBusUtils.registerIfNeeded(this);
        DebugLogger.debug(logTag, "init View");
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        contentView.setFocusable(true);
        bottomRoot = contentView.findViewById(R.id.pop_gift_bottom_root);
        giftScroller = contentView.findViewById(R.id.giftscroller);
        tipLayout = contentView.findViewById(R.id.kk_pop_gift_tip_ll);
        tipIcon = contentView.findViewById(R.id.kk_pop_gift_tip_icon_img);
        tipDetailIcon = contentView.findViewById(R.id.kk_pop_gift_tip_detail_btn);
        tipText = contentView.findViewById(R.id.kk_pop_gift_tip);
        // doodleView is inherited from the superclass. Its callback toggles the count box and
        // routes close requests to the shared close listener.
        doodleView = contentView.findViewById(R.id.gift_doodle_draw);
        doodleView.setCallback(new RoomDoodleDrawView.DoodleDrawCallback() {
            @Override
            public void onEmptyChanged(boolean empty) {
                // An empty canvas brings the count box back, and any drawing hides it, because the
                // drawing itself defines what is sent.
                numEdit.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCloseRequested() {
                closeClickListener.onClick(contentView);
            }
        });

        tipText.setSelected(true);
        if (giftScroller != null) {
            giftScroller.setOnPreClickListener(preClickListener);
            giftScroller.setOnCleanRedIconListener(this.cleanRedIconListener);
            giftScroller.setTouchGiftListener(stockListener);
        }

        // init tab view
        DebugLogger.debug(logTag, "init tabLayout");
        // Restores what saveBackup stored before a custom-count request, so reopening the panel
        // returns to the previous selection.
        GiftSession.getInstance().restoreBackup();
        selectScoreGift(false);

        giftTab = contentView.findViewById(R.id.gift_tab);
        giftTab.setVisibility(View.VISIBLE);

        RelativeLayout closeTab = contentView.findViewById(R.id.tab_close);
        closeTab.setOnClickListener(DotOnclickListener
                .getDotOnclickListener(closeClickListener));

        HorizontalScrollView scrollView = contentView.findViewById(R.id.tab_layout);
        // The row is created in code as the scroll view's only child. selectLastTab depends on
        // this and reads child 0 of R.id.tab_layout.
        final LinearLayout tabLayout = new LinearLayout(context);
        scrollView.addView(tabLayout);

        // set close dialog click
        contentView.findViewById(R.id.pop_gift_cover)
                .setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeClickListener.onClick(v);
                    }
                }));

        // HorizontalScrollView extends FrameLayout, so the scroll view fits the tab-container
        // parameter. Tab titles are added to the new row.
        populateTab(scrollView, tabLayout);

        // init wallet section
        //current mon
        final TextView curMonView = contentView.findViewById(R.id.cur_mon);
        curMonView.setMovementMethod(LinkMovementMethod.getInstance());
        curMonView.setText(Util.formatCountAlt2(UserConfig.getInstance().getMoney()));
        TextView goFillMon = contentView.findViewById(R.id.go_fill_mon);
        goFillMon.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> notifyClick(v)));
        // Visitors get an empty top-up label, and everyone else sees the formatted balance. A tap
        // is forwarded to fillMoneyListener when one is set.
        if (UserConfig.getInstance().isVisitor()) {
            goFillMon.setText("");
        } else {
            goFillMon.setText(Util.formatCountAlt2(UserConfig.getInstance().getMoney()));
        }
        LinearLayout fill_send_layout = contentView.findViewById(R.id.fill_send_layout);
        // Hides the plain balance text in favour of the fill/send row.
        showSendLayout(curMonView, fill_send_layout);

        numEdit = contentView.findViewById(R.id.gift_num_edit);
        // One screen-location buffer is shared by both pickers. getLocationOnScreen overwrites it
        // on each tap.
        location = new int[2];
        nickNameView = contentView.findViewById(R.id.send_to_edit);

        handler.sendEmptyMessageDelayed(6, 600);
        updateNickName();
        // The count box starts from the session count, so a value picked in an earlier opening
        // survives.
        numEdit.setText("" + GiftSession.getInstance().defaultMode);
        numEdit.setOnClickListener(DotOnclickListener
                .getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The arrow flips to "up" while the picker is open. setBounds is required
                        // because setCompoundDrawables draws at the drawable's existing bounds.
                        Drawable test1 = context.getResources().getDrawable(
                                R.drawable.kk_room_gift_pop_up_icon);
                        test1.setBounds(0, 0,
                                test1.getMinimumWidth(), test1.getMinimumHeight());
                        numEdit.setCompoundDrawables(null, null, test1, null);

                        final SendGiftNumPop popupwindow = new SendGiftNumPop(context);
                        popupwindow.setListener(new SendGiftNumPop.OnNumSelectedListener() {
                            @Override
                            public void onNumSelected(int num) {
                                DebugLogger.warn(logTag, "onNumSelected:" + num);
                                // Closes the picker before acting on the choice. The dismiss
                                // listener below then restores the down arrow.
                                drawController.dismiss();

                                Drawable test1 = context.getResources()
                                        .getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                                test1.setBounds(0, 0, test1.getMinimumWidth(),
                                        test1.getMinimumHeight());
                                numEdit.setCompoundDrawables(null, null, test1, null);

                                // -1 means a custom amount. The session is backed up first, then
                                // popupListener is asked to collect the number. Any other value
                                // becomes both the shown text and the session count.
                                if (num == -1) {
                                    GiftSession.getInstance().saveBackup();
                                    popupListener.onCustomNumRequested();
                                } else {
                                    numEdit.setText(String.valueOf(num));
                                    GiftSession.getInstance().defaultMode = num;
                                    StatRemarkReporter.insertPageWithContext(context, "309", "30908");
                                }
                            }
                        });
                        numEdit.getLocationOnScreen(location);
                        // Centres the picker over the count box. For example, box x=600, box width
                        // 100 and picker width 300 give 600 - 150 + 50 = 500.
                        popupwindow.setOffsetX(location[0] - popupwindow.getWidth() / 2
                                + numEdit.getWidth() / 2);
                        popupwindow.setOffsetY(Util.dpToPx(context, 44));
                        drawController.attachHost(popupwindow);
                        drawController.showAtGravity(Gravity.LEFT | Gravity.BOTTOM);
                        // The listener is set after showing, so every kind of dismissal, including
                        // an outside tap, resets the arrow.
                        drawController.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Drawable test1 = context.getResources().getDrawable(
                                        R.drawable.kk_room_gift_pop_down_icon);
                                test1.setBounds(0, 0, test1.getMinimumWidth(),
                                        test1.getMinimumHeight());
                                numEdit.setCompoundDrawables(null, null, test1, null);
                            }
                        });
                    }
                }));

        nickNameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no recipients there is nothing to pick, so the arrow is not flipped either.
                if (GiftSession.getInstance().members.size() == 0) return;

                Drawable test1 = context.getResources().getDrawable(
                        R.drawable.kk_room_gift_pop_up_icon);
                test1.setBounds(0, 0, test1.getMinimumWidth(), test1.getMinimumHeight());
                nickNameView.setCompoundDrawables(null, null, test1, null);

                final SendToPopup popupwindow = new SendToPopup(context, GiftSession.getInstance().members);
                nickNameView.getLocationOnScreen(location);
                // Left-aligns the picker 5 dp left of the name. For example, x=200 at density 3
                // gives 185.
                popupwindow.setOffsetX((int) (location[0] - 5 * Global.density));
                popupwindow.setOffsetY(Util.dpToPx(context, 44));
                popupwindow.setCallback(new SendToPopup.SendToCallback() {
                    @Override
                    public void onMemberSelected(int index) {
                        drawController.dismiss();
                        // The index is range-checked against the live member list before use,
                        // since the list is read again after the popup closes.
                        if (index >= 0 && index < GiftSession.getInstance().members.size()) {
                            RoomMember roomMember = GiftSession.getInstance().members.get(index);
                            String nickName = roomMember.getNickName();
                            // Names wider than 10 by Util.getDisplayWidth are cut to 4 by
                            // TextTruncator with an ellipsis. Shorter names stay whole.
                            if (!TextUtils.isEmpty(nickName) && Util.getDisplayWidth(nickName) > 10) {
                                nickName = TextTruncator.truncateWithEllipsis(roomMember.getNickName(), 4);
                            }

                            nickNameView.setText(nickName);
                            // The chosen member becomes the session's selfMember, which
                            // updateSendToText later matches against the member list.
                            GiftSession.getInstance().selfMember = roomMember;
                            // selectScoreGift(true) runs only when a memberListener is set.
                            // Without one, only the label and the session change.
                            if (memberListener != null) {
                                memberListener.onMemberSelected(roomMember);
                                selectScoreGift(true);
                            }
                            Drawable test1 = context.getResources().getDrawable(
                                    R.drawable.kk_room_gift_pop_down_icon);
                            test1.setBounds(0, 0, test1.getMinimumWidth(),
                                    test1.getMinimumHeight());
                            nickNameView.setCompoundDrawables(null, null, test1, null);
                            StatRemarkReporter.insertPageWithContext(context, "309", "30907");
                        }
                    }
                });

                drawController.attachHost(popupwindow);
                drawController.showAtGravity(Gravity.LEFT | Gravity.BOTTOM);
                drawController.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Drawable test1 = context.getResources()
                                .getDrawable(R.drawable.kk_room_gift_pop_down_icon);
                        test1.setBounds(0, 0, test1.getMinimumWidth(),
                                test1.getMinimumHeight());
                        nickNameView.setCompoundDrawables(null, null, test1, null);
                    }
                });
            }
        }));

        // The scroller's keepCount flag arrives as isSameGift, so re-tapping the current gift
        // keeps the count and the loaded doodle.
        giftScroller.setOnItemChildClickListener((gift, keepCount) -> onGiftClick(gift, keepCount));

        // select gift
        handleScrawlGift(GiftSession.getInstance().currentGift, false);

        // Gifts accepted by isFreeGift have no count box, and their count is pinned to 1 in both
        // the view and the session.
        if (GiftSession.getInstance().currentGift != null
                && isFreeGift(GiftSession.getInstance().currentGift.getId())) {// 几款特定的无数量框礼物
            numEdit.setVisibility(View.GONE);
            numEdit.setText(String.valueOf(1));
            GiftSession.getInstance().defaultMode = 1;
        }

        View.OnClickListener sendGiftListener = DotOnclickListener.getDotOnclickListener(sendClickListener);
        View sendGiftBtn = contentView.findViewById(R.id.send_gift_btn);
        sendGiftBtn.setOnClickListener(sendGiftListener);

        DebugLogger.debug(logTag, "getView KKCommonSetting.getInstance().isSelectFirstGiftOnShow() = "
                + AppSetting.getInstance().isSelectFirstGiftOnShow());
        // With this setting on, the first gift of the first category replaces whatever populateTab
        // or the backup selected, because it runs last.
        if (AppSetting.getInstance().isSelectFirstGiftOnShow()) {
            EmptyUtil.ifNotEmpty(GiftStore.getInstance().getFirstCategory(), category -> {
                loadCategoryGifts(category);
            });
        }
        return contentView;
    }

    /**
     * Null-checks the listener because the top-up label is always clickable.
     */
    private void notifyClick(View v) {
        if (this.fillMoneyListener != null) {
            this.fillMoneyListener.onClick(v);
        }
    }

    /**
     * Does nothing when the category has no gifts, leaving the earlier selection in place.
     */
    private void loadCategoryGifts(GiftCategory giftCategory) {
        DebugLogger.debug(logTag, "getView giftCategory = " + giftCategory);
        EmptyUtil.ifNotEmpty(giftCategory.getGifts(), gifts -> {
            selectFirstGift(gifts);
        });
    }

    /**
     * Asks Glide for a 35 dp square bitmap. Success emits it once and completes, failure signals
     * onError, and a cleared load emits nothing.
     */
    private void fetchBitmap(String coverUrl, ObservableEmitter<Bitmap> emitter) throws Exception {
        Glide.with(context)
                .asBitmap()
                .load(coverUrl)
                .into(new CustomTarget<Bitmap>(Util.dpToPx(35),
                        Util.dpToPx(35)) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        emitter.onError(null);
                    }
                });
    }

    /**
     * Wraps the bitmap with the gift's id and price, plus zero for the two remaining values, then
     * displays it.
     */
    private void addDoodle(Gift gift, Bitmap bitmap) throws Exception {
        GiftDoodle doodle = new GiftDoodle(gift.getId(), gift.getPrice(), 0, 0, bitmap);
        showDoodle(doodle);
    }

    /**
     * Nulling the field after an error means a later clearDoodle has nothing left to dispose.
     */
    private void onDoodleError(Throwable throwable) throws Exception {
        doodleDisposable = null;
    }

    /**
     * Nulling on completion keeps the field limited to loads that are still running.
     */
    private void onDoodleComplete() throws Exception {
        doodleDisposable = null;
    }

    /**
     * Sets the tab index to 0 as well as the gift, which matches callers that pass the first
     * category. The tip is built from GiftStore's record for that id, not from the list item.
     */
    private void selectFirstGift(ArrayList<Gift> gifts) {
        if (gifts.size() > 0) {
            Gift selectGift = gifts.get(0);
            GiftSession.getInstance().currentIndex = 0;
            GiftSession.getInstance().currentGift = selectGift;
            DebugLogger.debug(logTag, "getView selctGift = " + selectGift);
            if (giftScroller != null) {
                giftScroller.refreshAllPages();
            }

            Gift gift = GiftStore.getInstance().getGift(selectGift.getId());
            showGiftTip(gift);
        }
    }

    /**
     * Opens the dialog or web popup for type 2 or 3 tips through showGiftDetail.
     */
    private void onSeniorTipClick(Gift giftDetail, View view) {
        showGiftDetail(giftDetail.getGiftDetailType(), giftDetail.getDetail());
    }

    /**
     * Used by type-4 tips, whose detail goes to giftDetailPop through showGiftDetail.
     */
    private void onDetailTipClick(Gift giftDetail, View view) {
        showGiftDetail(giftDetail.getGiftDetailType(), giftDetail.getDetail());
    }

    private void hideTip() {
        tipLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the tip style by detail type. Type 1 shows the notice in a rounded dark pill, or hides
     * the strip when the notice is empty. Types 2 and 3 show the gift icon and a detail button
     * that opens the dialog or web page. Type 4 shows an arrow that forwards to giftDetailPop. Any
     * other type hides the strip.
     */
    private void updateTip(Gift gift, Gift giftDetail) {
        if (giftDetail.getGiftDetailType() == 1) {
            if (TextUtils.isEmpty(gift.getNotice())) {
                tipLayout.setVisibility(View.INVISIBLE);
            } else {
                tipIcon.setVisibility(View.GONE);
                tipDetailIcon.setVisibility(View.GONE);
                tipText.setText(gift.getNotice());
                tipText.setTextSize(12f);
                tipLayout.setBackground(
                        new DrawableCreator.Builder()
                                .setCornersRadius(Util.dpToPx(18))
                                .setSolidColor(Util.getColorValue(R.color.kk_black_80))
                                .build());

                tipLayout.setVisibility(View.VISIBLE);
            }

        } else if (giftDetail.getGiftDetailType() == 2 || giftDetail.getGiftDetailType() == 3) {
            tipLayout.setBackgroundResource(R.drawable.kk_gift_tip_senior_bg);
            tipIcon.setVisibility(View.VISIBLE);
            String giftIconUrl = GiftStore.getInstance().getIconUrl(giftDetail.getId());
            ImageLoader.loadImageWithSize(Util.getAppContext(), giftIconUrl, Util.dpToPx(36), Util.dpToPx(36), tipIcon);
            tipDetailIcon.setVisibility(View.VISIBLE);
            tipLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onSeniorTipClick(giftDetail, view)));
            // For types 2 to 4, an empty notice leaves tipText with whatever it showed before.
            if (!TextUtils.isEmpty(gift.getNotice())) {
                tipText.setText(gift.getNotice());
                tipText.setTextSize(12f);
            }
            tipLayout.setVisibility(View.VISIBLE);
        } else if (giftDetail.getGiftDetailType() == 4) {
            tipLayout.setBackgroundResource(R.drawable.gift_tip_bg);
            tipIcon.setVisibility(View.GONE);
            tipDetailIcon.setVisibility(View.VISIBLE);
            tipDetailIcon.setImageDrawable(context.getDrawable(R.drawable.right_gift_arrow));
            tipLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onDetailTipClick(giftDetail, view)));
            if (!TextUtils.isEmpty(gift.getNotice())) {
                tipText.setText(gift.getNotice());
                tipText.setTextSize(14f);
            }
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A missing or recycled bitmap hides the canvas. Otherwise the old strokes are cleared before
     * the new gift data is set, so drawings never carry over between gifts.
     */
    public void showDoodle(GiftDoodle giftDoodle) {
        if (doodleView == null) {
            return;
        }
        if (giftDoodle == null
                || giftDoodle.getBitmap() == null
                || giftDoodle.getBitmap().isRecycled()
        ) {
            doodleView.setVisibility(View.GONE);
        } else {
            doodleView.clearDrawing();
            doodleView.setVisibility(View.VISIBLE);
            doodleView.setGiftData(giftDoodle);
        }
    }

    /**
     * Empty detail is ignored. Type 2 shows text in a dialog created once and reused. Type 3 loads
     * the detail as a URL in a web popup. Type 4 forwards it to giftDetailPop. Any other type does
     * nothing.
     */
    public final void showGiftDetail(int giftDetailType, String detail) {
        if (TextUtils.isEmpty(detail)) return;
        if (giftDetailType == 2) {
            if (tipDialog == null) {
                tipDialog = new GiftTipDetailDialog(context);
            }
            tipDialog.setContent(detail);
            tipDialog.show();
        } else if (giftDetailType == 3) {
            if (popHelper == null) return;
            if (tipWebPop == null) {
                tipWebPop = new GiftTipDetailWebPop(context);
            }
            // popHelper hosts one popup at a time, so a showing one is dismissed before the web
            // popup is attached.
            if (popHelper.isShowing()) {
                popHelper.dismiss();
            }
            popHelper.attachHost(tipWebPop);
            popHelper.showWithSoftInput(Gravity.CENTER);
            tipWebPop.loadUrl(detail);
        } else if (giftDetailType == 4) {
            if (giftDetailPop == null) return;
            giftDetailPop.onConfirm(detail);
            giftDetailPop.onCancel();
        }
    }

    /**
     * Either argument being null makes this a no-op.
     */
    public void showSendLayout(TextView _curMonView, LinearLayout _sendLayout) {
        if (_curMonView == null || _sendLayout == null) {
            return;
        }

        _curMonView.setVisibility(View.GONE);
        _sendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A member matches selfMember only when both userId and artistId are equal. An empty list
     * shows the "no artist" text. No match shows the pick-a-recipient prompt. A match leaves the
     * label unchanged.
     */
    public void updateSendToText() {
        boolean found = false;
        if (GiftSession.getInstance().selfMember != null && GiftSession.getInstance().members != null) {
            for (RoomMember member : GiftSession.getInstance().members) {
                if (member.getUserId() == GiftSession.getInstance().selfMember.getUserId()
                        && member.artistId == GiftSession.getInstance().selfMember.artistId) {
                    found = true;
                    break;
                }
            }
        }
        if (GiftSession.getInstance().members.size() == 0) {
            nickNameView.setText(context.getString(R.string.kk_no_artist_to_send));
        } else if (!found) {
            nickNameView.setText(context.getString(R.string.kk_send_a_to_send));
        }
    }

    /**
     * Builds one tab per category. With no categories, or while the store is waiting for a
     * refresh, only the loading spinner is shown and nothing else is set up, including
     * itemClickListener.
     */
    @Override
    public void populateTab(FrameLayout tabLayout, final LinearLayout gifttab) {
        final int size = GiftStore.getInstance().getCategories().size();
        if (size <= 0 || GiftStore.getInstance().isPendingRefresh()) {
            contentView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
            return;
        }
        contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);

        //Tab切换的监听事件
        itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the tab position set when the tab was built. Tapping the tab that is
                // already current does nothing.
                final int index = (Integer) tag;
                if (GiftSession.getInstance().currentIndex == index) {
                    return;
                }
                onTabSelected(index, gifttab);
            }
        };

        DebugLogger.warn(logTag, "tabSize = " + size);

        // A saved backup takes priority when its index names an existing tab.
        if (GiftSession.getInstance().backupIndex != -1
                && GiftSession.getInstance().backupIndex < size) {
            GiftSession.getInstance().restoreBackup();
        } else {
            // Clamps a stale index to the last tab. For example, with 3 tabs an index of 5 becomes
            // 2.
            if (GiftSession.getInstance().currentIndex >= size) {
                GiftSession.getInstance().currentIndex = size - 1;
            }

            GiftCategory giftCategory = GiftStore.getInstance().getCategoryAt(GiftSession.getInstance().currentIndex);
            // A type-256 tab is never opened first for visitors, who fall back to tab 0.
            if (giftCategory != null && giftCategory.getType() == 256 && UserConfig.getInstance().isVisitor()) {
                GiftSession.getInstance().currentIndex = 0;
            }

            refreshTabs2();

            // Without a backup, the panel opens with no gift selected and a zero count.
            GiftSession.getInstance().currentCount = 0;
            GiftSession.getInstance().currentGift = null;
        }

        for (int i = 0; i < size; i++) {
            DebugLogger.debug(logTag, "==>init tab " + i);
            GiftCategory tabCategory = GiftStore.getInstance().getCategoryAt(i);
            if (tabCategory != null) {
                RelativeLayout titleItem = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.kk_room_pop_gift_title_item, null);
                TextView titleView = titleItem.findViewById(R.id.title_tv);
                ImageView titleRedIcon = titleItem.findViewById(R.id.title_red_icon);
                ImageView titleLine = titleItem.findViewById(R.id.title_line);
                titleLine.setVisibility(View.GONE);
                titleRedIcon.setVisibility(View.GONE);

                // The red dot appears only on the type-256 tab, and only while GiftStore reports a
                // light gift.
                if (tabCategory.getType() == 256 && GiftStore.getInstance().hasLightGift()) {
                    titleRedIcon.setVisibility(View.VISIBLE);
                }

                titleItem.setTag(i);
                titleItem.setClickable(true);
                titleItem.setOnClickListener(DotOnclickListener
                        .getDotOnclickListener(itemClickListener));
                titleView.setTextColor(GiftPanel.tabGrayColor);
                String tabName = tabCategory.getName();
                DebugLogger.debug(logTag, "tabName = " + tabName);
                titleView.setText(tabName);

                // Only the current tab is highlighted, and only its gifts are fetched (reset, from
                // cache) while the tabs are built.
                if (i == GiftSession.getInstance().currentIndex) {
                    titleLine.setVisibility(View.VISIBLE);
                    titleView.setTextColor(GiftPanel.whiteColor);
                    contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                    showTabLoading(tabCategory, true);
                    fetchGifts(tabCategory, true, roomId, GiftPanel.defaultCount, false, true);
                }
                gifttab.addView(titleItem);
            }
        }
        updateDoodleMark();
    }

    @Override
    public void fetchGifts(GiftCategory tabCategory, boolean reset, long roomId, int count, boolean append, boolean fromCache) {
        // The scroller owns paging and rendering, so this only passes the arguments through.
        giftScroller.setGifts(tabCategory, reset, roomId, count, append, fromCache);
    }

    /**
     * Returns whether the gift is a scrawl gift, with false for null. A scrawl gift hides the tip
     * and reloads its cover unless it is the same gift. Any other gift clears the doodle.
     */
    public boolean handleScrawlGift(Gift gift, boolean isSameGift) {
        if (gift == null) {
            return false;
        }
        boolean isScrawlGift = gift.isScrawlGift();
        if (isScrawlGift) {
            tipLayout.setVisibility(View.GONE);
            if (!isSameGift) {
                loadDoodleBitmap(gift);
            }
        } else {
            clearDoodle();
        }

        return isScrawlGift;
    }

    /**
     * A gift counts as free here when Util.isInFavoriteList accepts its id. Such gifts get no
     * count box.
     */
    public final boolean isFreeGift(long giftId) {
        return Util.isInFavoriteList(giftId);
    }

    public void resetScroller() {
        if (giftScroller != null) {
            giftScroller.clearLightGifts();
        }
    }

    /**
     * A null message is treated as handled. Message 8 refreshes the visible page only when the
     * current tab is type 256. Every other code returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) return true;
        switch (msg.what) {
            case 8:
                GiftCategory currentCategory = GiftStore.getInstance()
                        .getCategoryAt(GiftSession.getInstance().currentIndex);
                if (currentCategory != null && currentCategory.getType() == 256) {
                    if (giftScroller != null) {
                        giftScroller.refreshCurrentPage();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        // Event type 47 resets only the shown count text to "1". GiftSession.defaultMode is left
        // as it was.
        if (event.type == 47) {
            if (this.numEdit != null) {
                this.numEdit.setText("1");
            }
        }
    }

    /**
     * Runs the superclass cleanup first, then closes this panel's dialog and popup, resets the
     * scroller, stops the doodle load and hands this object to EventBusUtils.dispatch.
     */
    @Override
    public void release() {
        super.release();

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (popHelper != null && popHelper.isShowing()) {
            popHelper.dismiss();
        }

        if (giftScroller != null) {
            giftScroller.reset();
        }

        clearDoodle();
        EventBusUtils.dispatch(this);
    }

    /**
     * Resetting the count also drops any doodle, so no drawing stays tied to the old count.
     */
    @Override
    public void resetGiftCount() {
        super.resetGiftCount();
        this.clearDoodle();
    }

    public final void clearDoodle() {
        if (doodleDisposable != null) {
            doodleDisposable.dispose();
        }

        if (doodleView != null) {
            doodleView.clearDrawing();
            doodleView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches on a background scheduler; results come back on the main thread because addDoodle
     * touches views. Any earlier load is disposed before the new disposable replaces the field.
     */
    public final void loadDoodleBitmap(Gift gift) {
        // The cover URL comes from GiftStore by gift id. The previous load is disposed first so a
        // slow earlier image cannot overwrite the new one.
        String coverUrl = GiftStore.getInstance().getCoverUrl(gift.getId());
        if (doodleDisposable != null) {
            doodleDisposable.dispose();
        }
        doodleDisposable = Observable
                .<Bitmap>create(emitter -> {
                    fetchBitmap(coverUrl, emitter);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    addDoodle(gift, o);
                }, throwable -> {
                    onDoodleError(throwable);
                }, () -> {
                    onDoodleComplete();
                });
    }

    /**
     * Logs the click. A different gift resets the count to 1. A scrawl gift shows the doodle
     * instead of a tip. The count box is then shown or hidden by isFreeGift.
     */
    public void onGiftClick(Gift gift, boolean isSameGift) {
        if (gift != null) {
            trackEvent("gift_click",
                    "roomId", String.valueOf(GiftPanel.roomId),
                    "giftId", String.valueOf(gift.getId()),
                    "name", gift.getCategoryName(),
                    "isScrawlGift", gift.isScrawlGift() ? String.valueOf(1) : String.valueOf(0));
        }

        if (!isSameGift) {
            numEdit.setText(String.valueOf(1));
            GiftSession.getInstance().defaultMode = 1;
        }

        boolean isScrawlGift = handleScrawlGift(gift, isSameGift);
        if (!isScrawlGift) {
            showGiftTip(gift);
        }
        if (gift != null && isFreeGift(gift.getId())) {// 几款特定的无数量框礼物
            numEdit.setVisibility(View.GONE);
            numEdit.setText(String.valueOf(1));
            GiftSession.getInstance().defaultMode = 1;
        } else {
            numEdit.setVisibility(View.VISIBLE);
        }
    }

    public void showGiftTip(Gift gift) {
        // EmptyUtil.ifEmptyElse chooses between updateTip and hideTip depending on the gift.
        EmptyUtil.ifEmptyElse(gift, giftDetail -> updateTip(gift, giftDetail), () -> hideTip());
    }

    public void setGiftDetailPop(GiftGuideListener l) {
        this.giftDetailPop = l;
    }

    public void setPreClickListener(GiftScroller.OnPreClickListener listener) {
        preClickListener = listener;
    }

    public void refreshTabs2() {
        selectDefaultTab();
    }

    /**
     * Opens the last tab, then records the gift, its page and the special category as the session
     * backup before fetching that category. For example, if giftsPerPage were 8, position 17 would
     * give page 17 / 8 = 2.
     */
    public void selectGift(Gift gift) {
        if(gift == null) {
            return;
        }
        selectLastTab();
        final int index = GiftStore.getInstance().getSpecialCategoryIndex();
        final int specialIndexOfGift = GiftStore.getInstance().getSpecialIndexOfGift(gift.getId());
        GiftSession.getInstance().backupGift = gift;
        GiftSession.getInstance().backupCount = specialIndexOfGift / GiftScroller.giftsPerPage;
        GiftSession.getInstance().backupIndex = index;
        GiftCategory tabCategory = GiftStore.getInstance().getCategoryAt(index);
        GiftSession.getInstance().currentGift = gift;
        fetchGifts(tabCategory, true, roomId, GiftPanel.defaultCount, false, true);
    }

    /**
     * Finds the tab whose tag equals the last category index and clicks it. Through
     * itemClickListener, that switches tabs unless it is already current. Nothing happens before
     * getView has built the tab row.
     */
    public void selectLastTab(){
        View tabRoot = contentView.findViewById(R.id.tab_layout);
        if(tabRoot != null && tabRoot instanceof ViewGroup) {
            ViewGroup tabViews = (ViewGroup) tabRoot;
            if(tabViews.getChildCount() > 0) {
                View view = tabViews.getChildAt(0);
                if(view instanceof LinearLayout){
                    LinearLayout tabLayout = (LinearLayout) view;
                    final int size = GiftStore.getInstance().getCategories().size();
                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                        View tabChild = tabLayout.getChildAt(i);
                        Object tabTag = tabChild.getTag();
                        if(tabTag instanceof Integer) {
                            if((int)tabTag == size -1) {
                                tabChild.performClick();
                                break;
                            }
                        }
                    }

                }
            }
        }
    }
}
