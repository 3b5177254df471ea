/*
 * Fans host callbacks out to push fragments held in the PushFragmentRegistry singleton. Most calls
 * go only to the active fragment and are dropped when none is active; onBackPressed answers false
 * in that case. onRefresh, onActivityResult and onNewIntent2 go to every registered fragment whose
 * view has been created, while onExitRoom reaches every fragment regardless of view state. The
 * class holds no state of its own: each call reads the registry afresh, so setActiveIndex changes
 * the target from the next call on.
 */
package app.push.control.impl;

import android.content.Intent;

import com.galmeto.kkpush.room.BaseKKPushFragment;

import app.push.control.PushFragmentDispatcher;
import app.push.control.PushFragmentRegistry;

public class FragmentPushDispatcher implements PushFragmentDispatcher {

    @Override
    public void updateDuration(long duration) {
        // The active fragment is fetched twice, once for the null check and once for the call, and
        // both lookups use the registry's current activeIndex.
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().updateDuration(duration);
        }
    }

    @Override
    public void onPause3() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onPause3();
        }
    }

    @Override
    public void onRoomEvent() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onRoomEvent();
        }
    }

    @Override
    public void onDestroy2() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onDestroy2();
        }
    }

    @Override
    public void onStop3() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onStop3();
        }
    }

    @Override
    public void onShow() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onShow();
        }
    }

    @Override
    public void onHide() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onHide();
        }
    }

    @Override
    public void onMessage(String message, int serverId) {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onMessage(message, serverId);
        }
    }

    @Override
    public void onStatusChanged(int wsStatus) {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onStatusChanged(wsStatus);
        }
    }

    @Override
    public void onRefresh() {
        // Broadcast rather than single-target: each registered fragment with a created view
        // refreshes, from the highest room-flags key to the lowest.
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int type, BaseKKPushFragment fragment) {
                // Exceptions from a fragment's refresh are swallowed here without logging, unlike
                // the registry's own catch, which prints them.
                try {
                    if (fragment.isViewCreated()) {
                        fragment.onRefresh();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onLayoutChanged(int newConfig, int screenWidth, int screenHeight) {
        // Layout changes reach only the active fragment, so the others are not told the new size.
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onLayoutChanged(newConfig, screenWidth, screenHeight);
        }
    }

    @Override
    public void onFinish() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onFinish();
        }
    }

    @Override
    public void onReady() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onReady();
        }
    }

    @Override
    public void onReconnect() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onReconnect();
        }
    }

    @Override
    public void onSync() {
        // No null check here. When no fragment is active or onSync throws, the exception is caught
        // and its stack trace printed, so the caller never sees it.
        try {
            PushFragmentRegistry.getInstance().getActiveFragment().onSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to every fragment whose view exists, not only the active one; fragments without a
        // view are skipped.
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int type, BaseKKPushFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed(boolean isBackKey) {
        // Answers false when no fragment is active; otherwise the active fragment's answer is
        // returned unchanged.
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            return PushFragmentRegistry.getInstance().getActiveFragment().onBackPressed(isBackKey);
        }
        return false;
    }

    @Override
    public void onExitRoom() {
        // No isViewCreated filter here: every registered fragment is told the room is exited, even
        // one whose view was never created.
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int type, BaseKKPushFragment fragment) {
                fragment.onExitRoom();
            }
        });
    }

    @Override
    public void onClose2() {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onClose2();
        }
    }

    @Override
    public void onNewIntent2(Intent data, boolean isOnCreate) {
        // Delivered to each fragment with a created view, with isOnCreate passed through as
        // received.
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int type, BaseKKPushFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onNewIntent2(data, isOnCreate);
                }
            }
        });
    }

    @Override
    public void onNotify(int id, String message) {
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onNotify(id, message);
        }
    }

    @Override
    public void onSwitch(int mode) {
        // Only the active fragment switches mode; fragments registered under other flags are not
        // told.
        if (PushFragmentRegistry.getInstance().getActiveFragment() != null) {
            PushFragmentRegistry.getInstance().getActiveFragment().onSwitch(mode);
        }
    }
}
