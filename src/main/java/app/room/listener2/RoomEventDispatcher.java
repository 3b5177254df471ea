/*
 * Fans room events out to listeners kept in numbered groups, and only the group held in
 * currentGroup receives events. Most event methods look up that group's list and walk it in order,
 * calling each listener that implements the matching sub-interface. Each call is wrapped so that
 * an exception is logged and the loop goes on to the next listener. enterGroup selects a group and
 * counts entries to it, and addListener keeps each list sorted by priority. onNewRoom, onResume
 * and onShown are held in pendingTasks until flushPending marks the group ready. beforeNewRoom,
 * onNetWorkDisconnect and the per-listener onNewRoom calls are posted to the main looper.
 */
package app.room.listener2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.okhttp.bean.PraiseInfo;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.okhttp.bean.TopOneInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;

import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.ResultCallback;
import app.room.overlay.RoomEventListener;
import app.util3.DebugLogger;
import app.util3.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RoomEventDispatcher implements RoomEventListener, RoomEventListener.NetworkListener, RoomEventListener.OnlineStateListener,
        RoomEventListener.ActivityLifecycleListener, RoomEventListener.UserProfileListener, ResultCallback, RoomEventListener.TopOneListener, RoomEventListener.QuickChatListener {
    /**
     * Log tag for the per-listener failure messages and the back-press trace.
     */
    public static final String TAG = "k";
    /**
     * Key of the group used by every dispatch, by addListener and by queued tasks. Tasks read it
     * when they execute, not when they are queued, so a group switch in between redirects them.
     */
    public int currentGroup;
    /**
     * Listener lists keyed by group. addListener keeps each list in descending getPriority order,
     * so every dispatch visits higher priorities first.
     */
    public SparseArray<List<RoomEventListener>> listenersByGroup = new SparseArray<>();
    /**
     * Per-group count of enterGroup calls, lowered by decrementGroupRef.
     */
    public SparseArray<AtomicInteger> refCounts = new SparseArray<>();
    /**
     * Per-group readiness. enterGroup sets it to false for a new group, destroyGroup sets it to
     * false, and flushPending sets it to true. The queued events run immediately only while it is
     * true.
     */
    public SparseArray<Boolean> groupReady = new SparseArray<>();
    /**
     * Deferred dispatch tasks, shared by all groups and drained in insertion order by
     * flushPending.
     */
    public List<Task> pendingTasks = new ArrayList<>();

    @Override
    public void onResult(AbstractParser abstractParser) throws Exception {
        if (abstractParser instanceof ExtraValueParser) {
            abstractParser.getType();
        }
    }

    @Override
    public void onConnect() {
        // Shared dispatch shape for the network, online-state, profile, top-one and quick-chat
        // events. If the current group has no list, the event is dropped. Listeners without the
        // sub-interface are skipped.
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.NetworkListener) {
                    try {
                        ((NetworkListener) listener).onConnect();
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onDisconnect() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.NetworkListener) {
                    try {
                        NetworkListener networkListener = (NetworkListener) listener;
                        networkListener.onDisconnect();
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        logState("beforeNewRoom");
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int i = 0; i < listenersByGroup.get(currentGroup).size(); i++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(i);
                try {
                    // Each listener gets its own post to the main looper, so the calls run later
                    // and in list order, even when this method is already on the main thread. The
                    // listener is captured at post time, so clearing the list afterwards does not
                    // cancel calls already posted. The try covers only the post; the listener
                    // itself runs later inside the Runnable.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.beforeNewRoom(roomInfo);
                        }
                    });
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean isImproving, long speed) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.NetworkListener) {
                    try {
                        NetworkListener networkListener = (NetworkListener) listener;
                        networkListener.onNetworkChanged(isImproving, speed);
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onTopOne(TopOneInfo topOneInfo) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.TopOneListener) {
                    try {
                        TopOneListener topOneListener = (TopOneListener) listener;
                        topOneListener.onTopOne(topOneInfo);
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Destroys only the current group's listeners; reference counts and the list itself stay
        // as they are.
        destroyGroup(currentGroup);
    }

    /**
     * 当新的用户信息返回时触发
     */
    @Override
    public void onUserProfile(UserProfile userProf) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.UserProfileListener) {
                    try {
                        UserProfileListener eventListener = (UserProfileListener) listener;
                        eventListener.onUserProfile(userProf);
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onPraise(PraiseInfo praiseInfo) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                // Praise is delivered to TopOneListener implementers, the same set that receives
                // onTopOne.
                if (listener instanceof RoomEventListener.TopOneListener) {
                    try {
                        TopOneListener topOneListener = (TopOneListener) listener;
                        topOneListener.onPraise(praiseInfo);
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onQuickChatList(List<QuickChatBean.QuickChatData> quickChats) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.QuickChatListener) {
                    try {
                        QuickChatListener quickChatListener = (QuickChatListener) listener;
                        quickChatListener.onQuickChatList(quickChats);
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    public void addListener(RoomEventListener listener) {
        // Does nothing when the current group has no list in listenersByGroup.
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            boolean added = false;
            for (int i = 0; i < listenersByGroup.get(currentGroup).size(); i++) {
                RoomEventListener curListener = listenersByGroup.get(currentGroup).get(i);
                // Inserts before the first listener with strictly lower priority, so equal
                // priorities keep arrival order. Example: with [5, 3, 3], a new 3 goes to the end,
                // giving [5, 3, 3, 3]. A new 4 goes in at index 1, giving [5, 4, 3, 3].
                if (listener.getPriority() > curListener.getPriority()) {
                    listenersByGroup.get(currentGroup).add(i, listener);
                    added = true;
                    break;
                }
            }
            if (!added) {
                listenersByGroup.get(currentGroup).add(listener);
            }
        }
    }

    /**
     * 递减分组的引用计数
     *
     * @param roomType 分组
     * @return 计数归零或没有计数时返回true, 否则返回false
     */
    public boolean decrementGroupRef(int roomType) {
        // With no counts recorded for any group, it returns true without changing anything.
        // Example: a group entered twice has count 2. The first call lowers it to 1 and returns
        // false, and the second lowers it to 0 and returns true.
        if (refCounts.size() > 0) {
            int ref = refCounts.get(roomType).decrementAndGet();
            logState("vert destroy + count=" + ref);
            if (ref > 0) {
                return false;
            }
        }
        return true;
    }

    public void destroyGroup(int destoryType) {
        if (listenersByGroup.get(destoryType) != null) {
            // Set before destroying, so while this is still the current group, a later onNewRoom,
            // onResume or onShown is queued rather than run. Exceptions from destroy are swallowed
            // without logging, and the list is not cleared here.
            groupReady.put(destoryType, false);
            for (int i = 0; i < listenersByGroup.get(destoryType).size(); i++) {
                RoomEventListener listener = listenersByGroup.get(destoryType).get(i);
                try {
                    listener.destroy();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 进入房间上下文
     */
    public void enterGroup(int switchGroup) {
        // Set first, so that the clear below and every later dispatch act on this group.
        this.currentGroup = switchGroup;
        // The first entry starts the count at 1. A re-entry increments it and empties the group's
        // existing list, so listeners have to be added again after each re-entry.
        if (refCounts.get(switchGroup) == null) {
            refCounts.put(switchGroup, new AtomicInteger(1));
        } else {
            refCounts.get(switchGroup).incrementAndGet();
            listenersByGroup.get(currentGroup).clear();
        }
        // Readiness is only set when it has no value yet, so re-entering a group that is already
        // ready leaves it ready, and its events run at once instead of being queued.
        if (groupReady.get(currentGroup) == null) {
            groupReady.put(switchGroup, false);
        }
    }

    public void logState(String tag) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            DebugLogger.verbose("hsw", "fatherClass " + tag + " group=" + currentGroup + ",mgrSize=" + listenersByGroup.get(currentGroup).size());
        }
    }

    /**
     * 执行绑定所有房间上下文在进入房间前的任务
     */
    public void flushPending() {
        // Readiness is set before draining, so an event raised from inside a task runs at once
        // instead of being appended to the list being drained.
        groupReady.put(currentGroup, true);
        if (pendingTasks.size() > 0) {
            // Takes the head task, runs it and then removes it, so tasks run in the order they
            // were queued. If execute throws, that task stays at the head and the exception leaves
            // this method.
            while (pendingTasks.size() > 0) {
                Task task = pendingTasks.get(0);
                task.execute();
                pendingTasks.remove(task);
            }
        }
    }

    public void setCurrentGroup(int group) {
        // Switches the target group without touching reference counts or readiness, unlike
        // enterGroup.
        currentGroup = group;
    }

    @Override
    public void offline() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.OnlineStateListener) {
                    try {
                        OnlineStateListener onlineStateListener = (OnlineStateListener) listener;
                        onlineStateListener.offline();
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                try {
                    listener.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public boolean onBackPressed(boolean backPressed) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                try {
                    // Stops at the first listener that returns true and reports true, so
                    // higher-priority listeners get the first chance to consume the back press. It
                    // returns false only if no listener consumes it, and a listener that throws
                    // counts as not consuming it.
                    if (listener.onBackPressed(backPressed)) {
                        DebugLogger.verbose(TAG, "onBackPressed ==== true" + listener.getClass().getSimpleName());
                        return true;
                    } else {
                        DebugLogger.verbose(TAG, "onBackPressed ==== false" + listener.getClass().getSimpleName());
                    }
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
        return false;
    }

    @Override
    public void onExitRoom() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                try {
                    listener.onExitRoom();
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onKeyboardHide() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                // The cast sits outside the try, so every listener in the current group is
                // expected to implement BaseActivity.KeyboardListener.
                BaseActivity.KeyboardListener listener = (BaseActivity.KeyboardListener) listenersByGroup.get(currentGroup).get(k);
                try {
                    listener.onKeyboardHide();
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onKeyboardShown(int i) {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                BaseActivity.KeyboardListener listener = (BaseActivity.KeyboardListener) listenersByGroup.get(currentGroup).get(k);
                try {
                    listener.onKeyboardShown(i);
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onNetWorkDisconnect() {
        logState("onNetWorkDisconnect");
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                try {
                    // Posted per listener to the main looper, like beforeNewRoom, so listeners
                    // receive this after the method returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetWorkDisconnect();
                        }
                    });
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        logState("onNewRoom");
        // Built as a Task so it can run now or after flushPending. The list is looked up when the
        // task executes, so listeners added between queuing and flushing also receive the room.
        Task runnable = new Task() {
            @Override
            public void execute() {
                if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
                    for (int i = 0; i < listenersByGroup.get(currentGroup).size(); i++) {
                        RoomEventListener listener = listenersByGroup.get(currentGroup).get(i);
                        try {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNewRoom(roomInfo);
                                }
                            });
                        } catch (Exception e) {
                            DebugLogger.info(TAG, e.toString());
                        }
                    }
                }
            }
        };

        // 分组未就绪时先缓存, 在flushPending中执行
        Boolean cur = groupReady.get(currentGroup);
        // Runs at once only when the current group is marked ready; an unset or false flag queues
        // the task.
        if (cur != null && cur) {
            runnable.execute();
        } else {
            pendingTasks.add(runnable);
        }
    }

    @Override
    public void onPause() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            // Unlike onResume, pause is never queued: when the group is not ready, it is not
            // delivered at all.
            if (groupReady.size() > 0 && groupReady.get(currentGroup)) {
                for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                    RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                    if (listener instanceof RoomEventListener.ActivityLifecycleListener) {
                        try {
                            ((ActivityLifecycleListener) listener).onPause();
                        } catch (Exception e) {
                            DebugLogger.info(TAG, e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            if (listenersByGroup.get(currentGroup) != null) {
                Task runnable = new Task() {
                    @Override
                    public void execute() {
                        // Checked again at execution, because a queued task may run after the
                        // current group has changed to one without a list.
                        if (listenersByGroup.get(currentGroup) == null) {
                            return;
                        }
                        for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                            RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                            if (listener instanceof RoomEventListener.ActivityLifecycleListener) {
                                try {
                                    ((ActivityLifecycleListener) listener).onResume();
                                } catch (Exception e) {
                                    DebugLogger.info(TAG, e.toString());
                                }
                            }
                        }
                    }
                };

                Boolean cur = groupReady.get(currentGroup);
                if (cur != null && cur) {
                    runnable.execute();
                } else {
                    pendingTasks.add(runnable);
                }
            }

        }
    }

    @Override
    public void onShown(boolean firstShown) {
        // The flag is captured in the task, so a deferred call delivers the value passed when it
        // was queued. Every listener receives it, with no sub-interface filter.
        final boolean finalFirstShown = firstShown;
        Task runnable = new Task() {
            @Override
            public void execute() {
                if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
                    for (int i = 0; i < listenersByGroup.get(currentGroup).size(); i++) {
                        RoomEventListener listener = listenersByGroup.get(currentGroup).get(i);
                        try {
                            listener.onShown(finalFirstShown);
                        } catch (Exception e) {
                            DebugLogger.info(TAG, e.toString());
                        }
                    }
                }
            }
        };
        Boolean cur = groupReady.get(currentGroup);
        if (cur != null && cur) {
            runnable.execute();
        } else {
            pendingTasks.add(runnable);
        }
    }

    @Override
    public void online() {
        if (listenersByGroup != null && listenersByGroup.get(currentGroup) != null) {
            for (int k = 0; k < listenersByGroup.get(currentGroup).size(); k++) {
                RoomEventListener listener = listenersByGroup.get(currentGroup).get(k);
                if (listener instanceof RoomEventListener.OnlineStateListener) {
                    try {
                        OnlineStateListener onlineStateListener = (OnlineStateListener) listener;
                        onlineStateListener.online();
                    } catch (Exception e) {
                        DebugLogger.info(TAG, e.toString());
                    }
                }
            }
        }
    }


}
