// Stand-in for PlayerBase (com.kk.taurus.playerbase): the layer over the video that holds the covers' views (stacked by level), hands player events, errors and timer updates to the receivers, gestures to covers that listen for them, and receivers' events to its host.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.BaseReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

public class SuperContainer extends FrameLayout {

    private final FrameLayout coverContainer;
    private final GestureDetector gestureDetector;
    private IReceiverGroup receiverGroup;
    private PlayerStateGetter stateGetter;
    private OnReceiverEventListener onReceiverEventListener;
    private final OnReceiverEventListener internalReceiverEventListener = (eventCode, bundle) -> {
        if (onReceiverEventListener != null) {
            onReceiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    };
    private final IReceiverGroup.OnReceiverGroupChangeListener groupChangeListener =
            new IReceiverGroup.OnReceiverGroupChangeListener() {
                @Override
                public void onReceiverAdd(String key, BaseReceiver receiver) {
                    attachReceiver(receiver);
                }

                @Override
                public void onReceiverRemove(String key, BaseReceiver receiver) {
                    detachReceiver(receiver);
                }
            };

    public SuperContainer(Context context) {
        super(context);
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                forEachGestureListener(listener -> listener.onDown(e));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                forEachGestureListener(listener -> listener.onSingleTapConfirmed(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                forEachGestureListener(listener -> listener.onLongPress(e));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                forEachGestureListener(listener -> listener.onDoubleTap(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                forEachGestureListener(listener -> listener.onScroll(e1, e2, distanceX, distanceY));
                return true;
            }
        });
    }

    public void setStateGetter(PlayerStateGetter stateGetter) {
        this.stateGetter = stateGetter;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        onReceiverEventListener = listener;
    }

    public void setReceiverGroup(IReceiverGroup group) {
        if (receiverGroup == group) {
            return;
        }
        if (receiverGroup != null) {
            receiverGroup.setOnReceiverGroupChangeListener(null);
            receiverGroup.forEach(this::detachReceiver);
        }
        receiverGroup = group;
        if (group != null) {
            group.forEach(this::attachReceiver);
            group.setOnReceiverGroupChangeListener(groupChangeListener);
        }
    }

    public IReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (receiverGroup == null) {
            return;
        }
        boolean timer = eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE && bundle != null;
        receiverGroup.forEach(receiver -> {
            if (timer && receiver instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) receiver).onTimerUpdate(bundle.getInt(EventKey.INT_ARG1),
                        bundle.getInt(EventKey.INT_ARG2), bundle.getInt(EventKey.INT_ARG3));
            }
            receiver.onPlayerEvent(eventCode, bundle);
        });
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> receiver.onErrorEvent(eventCode, bundle));
        }
    }

    /**
     * Here gestures always reach the covers that listen for them; PlayerBase also lets gestures
     * and gesture scrolling be switched off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            forEachGestureListener(OnTouchGestureListener::onEndGesture);
        }
        return handled || super.onTouchEvent(event);
    }

    private void attachReceiver(BaseReceiver receiver) {
        receiver.bindReceiverEventListener(internalReceiverEventListener);
        receiver.bindStateGetter(stateGetter);
        if (receiver instanceof BaseCover) {
            View view = ((BaseCover) receiver).getView();
            if (view == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Covers are ordered here by their exact level, with the cover added later on top when
            // levels are equal; PlayerBase's default cover container sorts them into low, medium
            // and high layers instead.
            int level = ((BaseCover) receiver).getCoverLevel();
            view.setTag(level);
            int index = 0;
            while (index < coverContainer.getChildCount()
                    && levelOf(coverContainer.getChildAt(index)) <= level) {
                index++;
            }
            coverContainer.addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void detachReceiver(BaseReceiver receiver) {
        receiver.bindReceiverEventListener(null);
        receiver.bindStateGetter(null);
        if (receiver instanceof BaseCover) {
            View view = ((BaseCover) receiver).getView();
            if (view != null && view.getParent() == coverContainer) {
                coverContainer.removeView(view);
            }
        }
    }

    private static int levelOf(View view) {
        Object tag = view.getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    private interface GestureCall {
        void call(OnTouchGestureListener listener);
    }

    private void forEachGestureListener(GestureCall call) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> {
                if (receiver instanceof OnTouchGestureListener) {
                    call.call((OnTouchGestureListener) receiver);
                }
            });
        }
    }
}
