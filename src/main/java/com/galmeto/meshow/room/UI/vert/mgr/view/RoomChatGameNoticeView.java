/*
 * Shows in-room game broadcast messages one at a time in a rounded, outlined frame, and recycles
 * item views through a pool. addGameMsg either fades a hidden frame in with the message or queues
 * it. Each show or transition animation that ends normally calls tryPlayNext, which slides the
 * current item up and the next queued one in, or fades the frame out once the queue is empty.
 * currentItemView tracks the item on screen, and the animator listeners return items to
 * itemViewPool and restore state when cancelled. Detaching cancels animations but keeps the queue,
 * and reattaching resumes playback.
 */
package com.galmeto.meshow.room.UI.vert.mgr.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;
import app.callback.InputCallback;
import app.chat.message.MessageInfo;

import java.util.LinkedList;

/**
 * 房间游戏聊天列表框,广播提示  push
 */
public class RoomChatGameNoticeView extends RelativeLayout {

    private final static String TAG = RoomChatGameNoticeView.class.getSimpleName();

    /**
     * Messages waiting for the current item's display time to finish; tryPlayNext drains them in
     * arrival order.
     */
    private LinkedList<MessageInfo> gameMsgs = new LinkedList<>();
    /**
     * Holds item views that are hidden with their translation reset to 0; they may have been
     * removed from this layout by removeAllViews, so obtainItemView re-adds them when needed.
     */
    private LinkedList<RoomChatGameNoticeItemView> itemViewPool = new LinkedList<>();
    /**
     * Set as soon as an animator is built, before it starts, and nulled when the frame is hidden
     * or its show animation is cancelled.
     */
    private RoomChatGameNoticeItemView currentItemView;
    private InputCallback<Integer, String> itemClickCallback;

    public RoomChatGameNoticeView(Context context) {
        this(context, null);
    }

    public RoomChatGameNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomChatGameNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's children are direct children of this
        // view until the first removeAllViews.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_room_chat_game_notice_layout, this, true);
        setBackground(new DrawableCreator.Builder()
                .setCornersRadius(Util.dpToPx(12.0F))
                .setStrokeWidth(Util.dpToPx(1.0F))
                .setStrokeColor(Util.getColorValue(R.color.kk_E6C58F))
                .setSolidColor(Util.getColorValue(R.color.kk_342309_60))
                .build());
    }

    /**
     * Created once by getFrameHideAnimator and reused for every fade-out, unlike the two sets
     * below, which are rebuilt for each message.
     */
    private Animator frameHideAnimator;

    private AnimatorSet itemAnimSet;

    private AnimatorSet frameShowAnimSet;

    /**
     * Cancels whichever animators are running, and their cancel listeners pool items and restore
     * visibility. With clearGameMsgs false, as on detach, queued messages survive for the next
     * tryPlayNext; with true, the queue, pool, children and click callback are all dropped.
     */
    public void reset(boolean clearGameMsgs) {
        //清除动画
        if (frameHideAnimator != null && frameHideAnimator.isRunning()) frameHideAnimator.cancel();
        if (itemAnimSet != null && itemAnimSet.isRunning()) itemAnimSet.cancel();
        if (frameShowAnimSet != null && frameShowAnimSet.isRunning()) frameShowAnimSet.cancel();
        if (clearGameMsgs) {
            gameMsgs.clear();
            //清空缓存
            itemViewPool.clear();
            //清空固定的view
            removeAllViews();
            itemClickCallback = null;
        }
    }

    public void setItemClickCallback(InputCallback<Integer, String> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * 房间内游戏聊天广播
     *
     * @param gameMsg 游戏消息对象
     */
    public void addGameMsg(MessageInfo gameMsg) {
        DebugLogger.debug(TAG, "addGameMsg gameMsg = " + gameMsg + " isVisible = " + (getVisibility() == VISIBLE)
                + " mFrameHideAnim.isRunning() = " + (frameHideAnimator != null ? frameHideAnimator.isRunning() : "null"));
        if (gameMsg == null) {
            return;
        }
        // A hidden frame means nothing is playing, so the message is shown directly without being
        // queued.
        if (getVisibility() != VISIBLE) {     // 该帧没展示
            //确保移除掉所有的view
            removeAllViews();
            getFrameShowAnimator(obtainItemView(gameMsg)).start();
        } else if (frameHideAnimator != null && frameHideAnimator.isRunning()) {
            // Cancelling the fade-out fires its onAnimationCancel and then its onAnimationEnd,
            // which leaves the frame GONE with no children; tryPlayNext therefore takes its
            // hidden-frame branch and fades the frame back in with this message.
            frameHideAnimator.cancel();
            //立即展示下一个
            gameMsgs.offer(gameMsg);
            tryPlayNext();

        } else {
            // A show or item animation is running; its onAnimationEnd calls tryPlayNext, which
            // picks this message up.
            gameMsgs.offer(gameMsg);
        }
        DebugLogger.debug(TAG, "addGameMsg end mGameMsgs.size() = " + gameMsgs.size());
    }

    private void tryPlayNext() {
        DebugLogger.debug(TAG, "tryPlayNext isAttachedToWindow() = " + isAttachedToWindow());
        // Nothing plays while detached; onAttachedToWindow calls this again so queued messages
        // resume.
        if (!isAttachedToWindow()) {
            return;
        }
        MessageInfo gameMsg = gameMsgs.poll();
        DebugLogger.debug(TAG, "tryPlayNext poll gameMsg = " + gameMsg + " mGameMsgs.size() = " + gameMsgs.size());
        // An empty queue means the last item has finished its time on screen.
        if (gameMsg == null) {
            //下一个动画为消失动画，如果当前帧展示 ,播放消失动画
            if (getVisibility() == VISIBLE) {
                getFrameHideAnimator().start();
            }
        } else if (getVisibility() != VISIBLE) {
            // A hidden frame fades in again with the next message.
            removeAllViews();
            getFrameShowAnimator(obtainItemView(gameMsg)).start();
        } else {
            //播放 下一个 view
            getItemAnimator(currentItemView, obtainItemView(gameMsg)).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.debug(TAG, "onAttachedToWindow");
        // Resumes messages queued while detached, or fades out a frame left visible with an empty
        // queue.
        tryPlayNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogger.debug(TAG, "onDetachedFromWindow");
        // Only animations are cancelled here; queued messages are kept for reattachment.
        reset(false);
    }

    /**
     * 申请一个view复用
     */
    private RoomChatGameNoticeItemView obtainItemView(MessageInfo gameMsg) {
        // Pooled views are reused first; a new view is created only when the pool is empty.
        RoomChatGameNoticeItemView itemView = itemViewPool.poll();
        if (itemView == null) {
            itemView = new RoomChatGameNoticeItemView(getContext());
        }
        // Pooled views may have been detached by removeAllViews, so the view is added again,
        // hidden and centred vertically; the animator's onAnimationStart makes it visible.
        if (indexOfChild(itemView) < 0) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemView.setVisibility(View.GONE);
            addView(itemView, layoutParams);
        }
        itemView.setData(gameMsg);
        //游戏广播消息点击事件处理
        itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new GameNoticeClickListener(gameMsg.count, gameMsg.tag) {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The field is read at click time, so a callback set later still applies, and
                // clicks do nothing after reset(true) nulls it.
                if (itemClickCallback != null) {
                    itemClickCallback.invoke(gameId, gameContent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        return itemView;
    }

    /**
     * 当前帧的所有展示,组合动画
     *
     * @return 组合动画
     */
    private Animator getFrameShowAnimator(RoomChatGameNoticeItemView itemView) {
        DebugLogger.debug(TAG, "getFrameShowAnimator showItem = " + itemView);
        frameShowAnimSet = new AnimatorSet();
        // The frame fades in over 350 ms while the item's zero-distance translation runs 3350 ms,
        // so the set ends about 3 seconds after the fade-in completes; that hold is how long the
        // first message stays.
        final Animator frameShowAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1).setDuration(350);
        final Animator itemShowAnim = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, 0, 0).setDuration(3350);

        frameShowAnimSet.playTogether(frameShowAnim, itemShowAnim);
        frameShowAnimSet.removeAllListeners();
        frameShowAnimSet.addListener(new ItemAnimatorListener(null, itemView) {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogger.debug(TAG, "mFrameShowAnimSet onAnimationStart getNewItemView() = " + getNewItemView());
                setVisibility(VISIBLE);
                String gameContent = "";
                if (getNewItemView() != null) {
                    getNewItemView().setVisibility(View.VISIBLE);
                    try {
                        gameContent = getNewItemView().gameMsgContent.getText().toString();
                    } catch (Exception e) {
                        gameContent = "";
                    }
                }
                // Logs a show event with the current room id and the item's text, or with an empty
                // text if reading it throws.
                StatRemarkReporter.insertRemarkPairs("300", "room_game_notice_show",
                        "roomId",String.valueOf(Global.currentRoomId), "content",gameContent );
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogger.debug(TAG, "onAnimationEnd onAnimationStart getNewItemView() = " + getNewItemView());
                // After a cancel, clearItems has already run and nothing is played next.
                if (getNewItemView() == null) return;
                // The item stays on screen as currentItemView; only the next transition or the
                // fade-out pools it.
                clearItems();
                //播放下一个
                tryPlayNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLogger.debug(TAG, "onAnimationCancel onAnimationStart getNewItemView() = " + getNewItemView());
                // The item is hidden and pooled and the whole frame goes GONE, so the next message
                // fades the frame in again; clearItems makes the onAnimationEnd that follows
                // return early.
                if (getNewItemView() != null) {
                    getNewItemView().setTranslationY(0);
                    getNewItemView().setVisibility(GONE);
                    if (!itemViewPool.contains(getNewItemView())) {
                        itemViewPool.offer(getNewItemView());
                    }
                }
                clearItems();
                setVisibility(GONE);
                currentItemView = null;
            }
        });
        //记录当前展示的view
        currentItemView = itemView;
        return frameShowAnimSet;
    }

    /**
     * 游戏广播消息展示动画
     *
     * @param currentItem 当前view
     * @param newItem     下一个要展示view
     * @return 相邻两个展示的组合动画
     */
    private Animator getItemAnimator(RoomChatGameNoticeItemView currentItem, RoomChatGameNoticeItemView newItem) {
        DebugLogger.debug(TAG, "getItemAnimator currentItem = " + currentItem + " newItem = " + newItem);
        ObjectAnimator currentItemOut = null;
        itemAnimSet = new AnimatorSet();
        if (currentItem != null) {
            // The old item slides up by its measured height; for a 40 px item it goes from 0 to
            // -40 while the new one goes from +40 to 0 in the same 350 ms.
            currentItemOut = ObjectAnimator.ofFloat(currentItem, View.TRANSLATION_Y, 0, -currentItem.getMeasuredHeight()).setDuration(350);
        }
        ObjectAnimator newItemIn = ObjectAnimator.ofFloat(newItem, View.TRANSLATION_Y, newItem.getMeasuredHeight(), 0).setDuration(350);
        // A zero-distance hold that starts after the slide, making the set last 350 + 3000 = 3350
        // ms, the same as the frame show set.
        ObjectAnimator newItemShow = ObjectAnimator.ofFloat(newItem, View.TRANSLATION_Y, 0, 0).setDuration(3000);
        newItemShow.setStartDelay(350);

        if (currentItemOut != null) {
            itemAnimSet.playTogether(currentItemOut, newItemIn, newItemShow);
        } else {
            itemAnimSet.playTogether(newItemIn, newItemShow);
        }
        itemAnimSet.addListener(new ItemAnimatorListener(currentItem, newItem) {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogger.debug(TAG, "mItemAnimSet onAnimationStart");
                String gameContent = "";
                if (getNewItemView() != null) {
                    getNewItemView().setVisibility(View.VISIBLE);
                    try {
                        gameContent = getNewItemView().gameMsgContent.getText().toString();
                    } catch (Exception e) {
                        gameContent = "";
                    }
                }

                StatRemarkReporter.insertRemarkPairs("300", "room_game_notice_show",
                        "roomId",String.valueOf(Global.currentRoomId), "content",gameContent );
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogger.debug(TAG, "mItemAnimSet onAnimationEnd");
                // After a cancel, clearItems has already run and nothing is played next.
                if (getNewItemView() == null) return;
                // The old item has slid out of view, so it is hidden, reset and pooled, while the
                // new item stays as currentItemView.
                if (getOldItemView() != null) {
                    getOldItemView().setVisibility(View.GONE);
                    getOldItemView().setTranslationY(0);
                    if (!itemViewPool.contains(getOldItemView())) {
                        itemViewPool.offer(getOldItemView());
                    }
                }
                clearItems();
                tryPlayNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLogger.debug(TAG, "mItemAnimSet onAnimationCancel");

                // Cancelling rolls back the transition: the old item returns to its place and
                // becomes current again, and the new one is hidden and pooled.
                if (getOldItemView() != null) {
                    getOldItemView().setTranslationY(0);
                    getOldItemView().setVisibility(VISIBLE);
                    //恢复当前展示的view
                    currentItemView = getOldItemView();
                }
                if (getNewItemView() != null) {
                    getNewItemView().setVisibility(View.GONE);
                    getNewItemView().setTranslationY(0);
                    if (!itemViewPool.contains(getNewItemView())) {
                        itemViewPool.offer(getNewItemView());
                    }
                }
                clearItems();
            }
        });
        //记录当前展示的view
        currentItemView = newItem;
        return itemAnimSet;
    }

    private Animator getFrameHideAnimator() {
        DebugLogger.debug(TAG, "getFrameHideAnimator mFrameHideAnim = " + frameHideAnimator);
        if (frameHideAnimator == null) {
            // Fades the frame alpha from 1 to 0 in 350 ms; the frame show animator fades it back
            // in from 0 when a later message arrives.
            frameHideAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0).setDuration(350);
            frameHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    DebugLogger.debug(TAG, "mFrameHideAnim onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DebugLogger.debug(TAG, "mFrameHideAnim onAnimationEnd");
                    // Once the frame is GONE, the next addGameMsg takes its hidden-frame branch
                    // and the next tryPlayNext takes its fade-in branch.
                    setVisibility(View.GONE);
                    if (currentItemView != null) {
                        currentItemView.setVisibility(View.GONE);
                        currentItemView.setTranslationY(0);
                        if (!itemViewPool.contains(currentItemView)) {
                            itemViewPool.offer(currentItemView);
                        }
                        currentItemView = null;
                    }
                    //确保清除该隐藏帧上所有的view
                    removeAllViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    DebugLogger.debug(TAG, "mFrameHideAnim onAnimationCancel");
                    // Restores full alpha and visibility, but the onAnimationEnd that follows a
                    // cancel then sets the frame GONE again and pools currentItemView.
                    if (currentItemView != null) {
                        currentItemView.setTranslationY(0);
                    }
                    setAlpha(1);
                    //确保清除该隐藏帧上所有的view
                    removeAllViews();
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        return frameHideAnimator;
    }

    /**
     * 游戏广播item的点击回调参数
     */
    abstract static class GameNoticeClickListener implements OnClickListener {

        /**
         * Captured when the item is bound, so a click reports the message that view is currently
         * showing.
         */
        int gameId;
        String gameContent;

        GameNoticeClickListener(int gameId, String gameContent) {
            this.gameId = gameId;
            this.gameContent = gameContent;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameContent() {
            return gameContent;
        }

    }

    /**
     * Holds the two items of one animation so its callbacks work on those views rather than on
     * currentItemView, which changes as soon as the next animator is built.
     */
    abstract static class ItemAnimatorListener implements Animator.AnimatorListener {
        private RoomChatGameNoticeItemView oldItemView;
        private RoomChatGameNoticeItemView newItemView;

        ItemAnimatorListener(RoomChatGameNoticeItemView oldItemView, RoomChatGameNoticeItemView newItemView) {
            this.oldItemView = oldItemView;
            this.newItemView = newItemView;
        }

        public RoomChatGameNoticeItemView getOldItemView() {
            return oldItemView;
        }

        public RoomChatGameNoticeItemView getNewItemView() {
            return newItemView;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        /**
         * Called in onAnimationCancel so the onAnimationEnd after a cancel finds a null new item
         * and returns early; it is also called after a normal end, so the listener holds no views
         * once its animation is over.
         */
        public void clearItems() {
            oldItemView = null;
            newItemView = null;
        }
    }
}
