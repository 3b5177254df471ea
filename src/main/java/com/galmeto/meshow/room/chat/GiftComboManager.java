/*
 * Queues gift combo messages by level and places them on a fixed number of GiftComboLayout slots;
 * the view-based constructor sets up two. addGift places a message at once only when no
 * higher-level queue has waiting gifts. Placement tries insertByPriority on each layout first,
 * then addMsg, and queues the gift under its baseLevel if neither succeeds. The layouts call back
 * through onMsgReady and onHideEnd to pull waiting gifts, scanning from LEVEL_COUNT down to 0 so
 * higher levels drain first. Keyboard callbacks move both layouts up and back using the margins
 * captured in the constructor, and onLevelUp plays a full-screen frame animation.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.chat.message.GiftLevelAdapter;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.GiftComboLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiftComboManager implements GiftComboLayout.LayoutListener, BaseActivity.KeyboardListener {
    public List<GiftComboLayout> comboLayouts = new ArrayList<>();
    /**
     * Maps a baseLevel to a FIFO list of gifts waiting for a free layout.
     */
    public HashMap<Integer, LinkedList<GiftLevelAdapter>> pendingGifts = new HashMap<>();
    /**
     * Caps how many layouts addComboLayout accepts.
     */
    public int comboSize = 2;
    public GiftComboLayout comboLayout1;//连送 view1
    public GiftComboLayout comboLayout2;//连送 view2
    public ImageView fullImageView;
    /**
     * Saved so onKeyboardHide can restore the exact margin after onKeyboardShown shifts it.
     */
    public int topMargin1;//原来的margin
    public int topMargin2;//原来的margin
    public Context context;
    public AnimationDrawable numberAnim;

    public boolean running = true;
    public Thread timerThread;

    /**
     * Layouts must be added with addComboLayout. comboLayout1 and comboLayout2 stay null here, so
     * the keyboard callbacks skip them.
     */
    public GiftComboManager(Context context) {
        this.context = context;
    }

    public GiftComboManager(Context context, View giftComboView, boolean isVert) {
        // In the non-vertical case the stub is inflated first so the layouts looked up below
        // exist.
        if (!isVert && null == comboLayout1) {
            ViewStub stubGiftCombo = giftComboView.findViewById(R.id.stub_vert_gift_combo);
            if (null != stubGiftCombo) {
                stubGiftCombo.inflate();
            }
        }

        this.context = context;
        comboLayout1 = giftComboView.findViewById(R.id.gift_combo_1);
        comboLayout2 = giftComboView.findViewById(R.id.gift_combo_2);
        ImageView fullImage = giftComboView.findViewById(R.id.full_image_view);
        if (isVert) {
            ViewGroup.LayoutParams layoutParams = fullImage.getLayoutParams();
            layoutParams.height = Global.screenHeight;
            // 宽高比 9:16
            layoutParams.width = (int) (layoutParams.height * 0.5625F);
            fullImage.setLayoutParams(layoutParams);
            fullImage.setVisibility(View.VISIBLE);
        }

        // setComboSize must come first, because addComboLayout throws once the list size reaches
        // comboSize.
        setComboSize(2)
                .addComboLayout(comboLayout1)
                .addComboLayout(comboLayout2)
                .setFullImageView(fullImage);

        // The casts require both layouts to sit inside a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) comboLayout1.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) comboLayout2.getLayoutParams();
        topMargin1 = lp1.topMargin;//获取连送view topMargin
        topMargin2 = lp2.topMargin;//获取连送view topMargin

    }

    public GiftComboManager setFullImageView(ImageView imageView) {
        fullImageView = imageView;
        return this;
    }

    public GiftComboManager addGift(GiftLevelAdapter msg) {
        DebugLogger.verbose("dev ", "729===addmsg " + msg.isCombo());
        // The queue for baseLevel is created up front so the adds below never hit a null list.
        if (pendingGifts.get(msg.baseLevel) == null)
            pendingGifts.put(msg.baseLevel, new LinkedList<GiftLevelAdapter>());
        // For example, a gift of baseLevel 2 goes behind a waiting level-4 gift instead of jumping
        // ahead of it. Equal levels are not checked here.
        for (int level = GiftLevelAdapter.LEVEL_COUNT; level > msg.baseLevel; level--) {
            if (pendingGifts.get(level) != null && pendingGifts.get(level).size() > 0) {
                pendingGifts.get(msg.baseLevel).add(msg);
                return this;
            }
        }

        if (tryPlaceW(msg)) {
            return this;
        }

        if (tryPlaceV(msg)) {
            return this;
        }

        // isSpecialGift returns false in this class, so an unplaced gift falls through to the
        // queue.
        if (isSpecialGift(msg))
            return this;

        pendingGifts.get(msg.baseLevel).add(msg);
        return this;
    }

    public GiftComboManager addComboLayout(GiftComboLayout layout) {
        if (comboLayouts.size() >= comboSize)
            throw new RuntimeException("cant greater than comboSize");
        comboLayouts.add(layout);
        layout.setListener(this);
        return this;
    }

    @Override
    public boolean onMsgReady(GiftComboLayout layout, GiftLevelAdapter msg) {
        // Scans levels from high to low and each queue in order, hands the first gift the layout
        // accepts via insertByPriority to that layout, and removes it from its queue. At most one
        // gift moves per call, and the return value tells the layout whether one was found.
        for (int level = GiftLevelAdapter.LEVEL_COUNT; level >= 0; level--) {
            LinkedList<GiftLevelAdapter> pendings = pendingGifts.get(level);
            if (pendings == null || 0 == pendings.size())
                continue;
            Iterator<GiftLevelAdapter> itr = pendings.iterator();
            while (itr.hasNext()) {
                GiftLevelAdapter pending = itr.next();
                if (layout.insertByPriority(pending)) {
                    itr.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean tryPlaceV(GiftLevelAdapter msg) {
        for (int i = 0; i < comboLayouts.size(); i++) {
            GiftComboLayout layout = comboLayouts.get(i);
            if (layout.addMsg(msg)) {
                return true;
            }
        }
        return false;
    }

    public final boolean tryPlaceW(GiftLevelAdapter msg) {
        for (int i = 0; i < comboLayouts.size(); i++) {
            GiftComboLayout layout = comboLayouts.get(i);
            if (layout.insertByPriority(msg)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHideEnd(GiftComboLayout layout) {
        // Only the head of each level's queue is tried. If it can't be placed, the next lower
        // level is tried, and at most one gift is placed per call.
        for (int level = GiftLevelAdapter.LEVEL_COUNT; level >= 0; level--) {
            LinkedList<GiftLevelAdapter> pendings = pendingGifts.get(level);
            if (pendings == null || 0 == pendings.size())
                continue;
            GiftLevelAdapter pending = pendings.peek();
            if (tryPlaceW(pending) || tryPlaceV(pending) || isSpecialGift(pending)) {
                pendingGifts.get(level).remove(pending);
                return;
            }

        }
    }


    @Override
    public void onLevelUp(int level) {
        // Levels below 6 show nothing, and a level-up that arrives while the animation is still
        // running is ignored.
        if (level < 6 || fullImageView == null)
            return;
        if (numberAnim != null && numberAnim.isRunning()) {
            return;
        }
        // The drawable resource is chosen by name from the level and must be an AnimationDrawable
        // for the cast to succeed.
        numberAnim = (AnimationDrawable) ResourceUtils.getDrawableByName("kk_combo_number_bg_level_" + level);
        int total = numberAnim.getNumberOfFrames();
        fullImageView.setBackgroundDrawable(numberAnim);
        fullImageView.setVisibility(View.VISIBLE);
        numberAnim.start();
        final Handler handler = new Handler(context.getMainLooper());
        final Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                numberAnim.stop();
                fullImageView.setVisibility(View.INVISIBLE);
                fullImageView.setBackground(null);
            }
        };
        // Delay is (frames - 1) * 50 ms; for example, 20 frames gives 950 ms before the image is
        // stopped, hidden and its background cleared.
        handler.postDelayed(animRunnable, (total - 1) * 50);
    }

    /**
     * Pending queues are kept; only the layouts are cleared and the running flag is dropped.
     */
    public void destroy() {
        if (timerThread != null) {
            running = false;
            timerThread = null;
        }
        for (int i = 0; i < comboLayouts.size(); i++) {
            GiftComboLayout layout = comboLayouts.get(i);
            layout.clearAll();
        }
    }

    public void clearPending() {
        pendingGifts.clear();
    }

    /**
     * 查找是否已有匹配的连送礼物
     */
    public void matchGiftWin(String key, int userId, int giftType) {
        // 先检查所有连送布局
        // 再检查所有等待中的礼物
        DebugLogger.verbose("dev", "isGiftWin " + key);
        // Busy layouts are checked first, and idle ones are skipped. The first match in a layout
        // ends the search, after which the queues are scanned from the highest level down.
        for (int i = 0; i < comboLayouts.size(); i++) {
            GiftComboLayout layout = comboLayouts.get(i);
            if (layout.isIdle())
                continue;
            if (layout.containsMsg(key, userId, giftType)) {
                return;
            }
        }
        for (int level = GiftLevelAdapter.LEVEL_COUNT; level >= 0; level--) {
            LinkedList<GiftLevelAdapter> gifts = pendingGifts.get(level);
            if (gifts == null || gifts.size() == 0)
                continue;
            for (int i = 0; i < gifts.size(); i++)
                if (gifts.get(i).matchesUser(key, userId, giftType))
                    return;
        }
    }

    /**
     * 清除数据
     */
    public void reset() {
        clearPending();
        clearCombos();
    }

    public GiftComboManager setComboSize(int comboSize) {
        this.comboSize = comboSize;
        return this;
    }

    /**
     * Resets only the two named layouts, not every entry in comboLayouts.
     */
    public void clearCombos() {
        comboLayout1.reset();
        comboLayout2.reset();
    }

    @Override
    public void onKeyboardShown(int height) {
        if (null != comboLayout1) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) comboLayout1.getLayoutParams();
            // Both layouts move up by 210dp, converted to pixels, from their saved margins, so
            // repeated calls don't stack.
            lp1.topMargin = topMargin1 - Util.dpToPx(context, 210.0F);
            comboLayout1.setLayoutParams(lp1);//设置连送view topMargin
        }
        if (null != comboLayout2) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) comboLayout2.getLayoutParams();
            lp2.topMargin = topMargin2 - Util.dpToPx(context, 210.0F);
            comboLayout2.setLayoutParams(lp2);//设置连送view topMargin
        }

    }

    @Override
    public void onKeyboardHide() {
        if (null != comboLayout1) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) comboLayout1.getLayoutParams();
            lp1.topMargin = topMargin1;
            comboLayout1.setLayoutParams(lp1);//设置连送view topMargin
        }
        if (null != comboLayout2) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) comboLayout2.getLayoutParams();
            lp2.topMargin = topMargin2;
            comboLayout2.setLayoutParams(lp2);//设置连送view topMargin
        }
    }

    /**
     * No gift counts as special in this class.
     */
    public boolean isSpecialGift(GiftLevelAdapter giftLevelAdapter) {
        return false;
    }
}
