/*
 * Collects app statistics events in a process-wide singleton: the recordEvent variants build a
 * StatEvent, queue it, optionally post it at once, and may flush the queue into the
 * StatisticsDBHelper database. uploadData reads up to 100 stored rows, posts them with
 * GalHttpRequest, and on a reply of 1 deletes the uploaded range. The shared flags checking and
 * uploading stop a second flush or upload from starting while one runs, and sessionStarted gates
 * both startSession and checkAvailableData. enabled, statQueue, dbHelper, handler and context
 * start false or null, so callers must set them before events are recorded or uploaded.
 */
package app.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galhttprequest.GalHttpRequest;
import com.galmeto.statistics.StatisticsDBHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"SimpleDateFormat", "CommitPrefEdits"})
public class StatManager {

    public long defaultDuration = 0;

    public int eventType = 0;

    public int versionCode;

    public String source = "";

    public int channelId;

    public String getSessionId() {
        return sessionId;
    }

    public String pageName;

    public String sessionId = "";

    // volatile lets the double-checked locking in getInstance publish a fully built instance to
    // other threads.
    public static volatile StatManager instance;

    public long lastTimestamp;

    public int eventCount;

    public StatisticsDBHelper dbHelper;

    public int lastFlushCount;

    public Context context;

    public String tag = "statistic_service";

    public boolean autoUpload = false;

    public boolean enabled = false;

    public boolean flushing = false;

    public Queue<StatEvent> statQueue = null;

    // Static and defaults to 0; insertQueue compares the number of events since lastFlushCount
    // against it.
    public static int flushThreshold;

    public boolean checking = false;

    public boolean uploading = false;

    public boolean sessionStarted = false;

    public String statUrl = "http://stat.example/md/LS";

    public String androidUploadUrl = "http://stat.example/md/ANDROID/";

    public Handler handler;

    public ArrayList<Integer> timeList = new ArrayList<>();

    public Timer timer = null;

    public Timer uploadTimer = null;

    public TimerTask timerTask = null;

    public Timer flushTimer = null;

    public TimerTask flushTask = null;

    public TimerTask uploadTask = null;

    public boolean realtimeUpload;

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setSessionStarted(boolean sessionStarted) {
        this.sessionStarted = sessionStarted;
    }

    public void startSession(String pageName, String action) {
        // Runs only once until setSessionStarted(false). sessionStarted is set after
        // checkAvailableData, because that method returns at once when the flag is already true;
        // setting it first would skip the flush.
        if (!sessionStarted) {
            StatLog.logInfo(tag, "pageName=" + pageName + " action=" + action);
            recordEvent(pageName, action);
            checkAvailableData(true);
            sessionStarted = true;
        }
    }

    public final void flushPending() {
    }

    public final void checkAvailableData(boolean runFlushTask) {
        // Once a session has started this does nothing, so later inserts no longer flush or
        // upload.
        if (sessionStarted) {
            return;
        }
        StatLog.logInfo(tag, "checkAvailbleData=" + runFlushTask);
        flushQueue();
        if (runFlushTask) {
            flushPending();
        }
        if (autoUpload) {
            uploadData();
        }
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDefaultDuration(long defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public int getChannelId() {
        return channelId;
    }

    public final synchronized void insertQueue(final String pageName, String action, String itemId, String remark) {
        // The sequence number is taken before the event is built and ends up in the event's
        // duration field.
        eventCount++;
        StatLog.logInfo("xlg_statistic_db", "===============>>insertQueue page:" + pageName + " action:" + action + " remark:" + remark + " count:" + eventCount);
        StatEvent event = new StatEvent();
        if (action != null) {
            event.setAction(action);
        }
        event.setCount(eventType);
        event.setPageName(pageName);
        event.setReferrer(source);
        event.setTimestamp(defaultDuration);
        long timeStamp = System.currentTimeMillis();
        // keep timestamps of consecutive events distinct
        if (timeStamp == lastTimestamp) {
            // Two events in the same millisecond 5000 store 5000 and 5001; only the immediately
            // previous value is compared.
            timeStamp = timeStamp + 1;
        }
        event.setExtra("" + timeStamp);
        lastTimestamp = timeStamp;
        event.setClientInfo("");
        event.setDuration(eventCount);
        if (!TextUtils.isEmpty(itemId)) {
            event.setItemId(itemId);
        }
        if (remark != null && !remark.equalsIgnoreCase("")) {
            event.setRemark(remark);
        }
        // With statQueue left null the event is only counted and, if realtimeUpload is on, posted;
        // it is not queued for the database.
        if (statQueue != null) {
            statQueue.add(event);
        }
        if (realtimeUpload) {
            // Off the main thread this posts through handler, which must already be set.
            runOnMainThread(new StatPostTask(StatManager.this, event));
        }
        // The sequence wraps to 1 once it reaches 1,000,000, so the next event gets 2.
        if (eventCount >= 1000000) {
            eventCount = 1;
        }
        // With flushThreshold left at 0 this check is false whenever eventCount is not below
        // lastFlushCount, so no flush starts from here.
        if (eventCount - lastFlushCount < flushThreshold) {
            checkAvailableData(false);
        }
    }

    public void recordEvent(final String pageName, final String action) {
        if (!enabled) {
            return;
        }
        // Only this variant remembers the page name on the manager.
        this.pageName = pageName;
        insertQueue(pageName, action, null, null);
    }

    public void recordEventRemark(final String pageName, final String action, String remark) {
        if (!enabled) {
            return;
        }
        insertQueue(pageName, action, null, remark);
    }

    public void recordEventFull(final String pageName, final String action, String itemId, String remark) {
        if (!enabled) {
            return;
        }
        insertQueue(pageName, action, itemId, remark);
    }

    public void dispatchEvent(StatEvent event) {
        sendEvent(event);
        throw null;
    }

    private void sendEvent(StatEvent event) {
        throw null;
    }

    public final boolean saveToDatabase(StatEvent event) {
        String name = event.getPageName();
        String eventValue = event.getAction();
        StatLog.logInfo(tag, "===============>>name=" + name + "|||eventValue=" + eventValue);
        // Events with a null or empty page name are refused and return false, so flushQueue leaves
        // them queued. A non-positive timestamp field is replaced with defaultDuration.
        if (name != null && !name.equalsIgnoreCase("")) {
            return dbHelper.insertStatistics(name, eventValue, event.getReferrer(), event.getCount(),
                    (event.getTimestamp() > 0 ? event.getTimestamp() : defaultDuration),
                    event.getExtra(), event.getRemark(), event.getItemId(), event.getClientInfo(), event.getDuration());
        }
        return false;
    }

    public final synchronized void flushQueue() {
        // The checking flag makes a call that arrives while a flush is in progress return at once.
        if (checking) {
            return;
        }
        checking = true;

        if (statQueue != null) {
            Iterator iterator;
            StatLog.logInfo(tag, "===============>>statQueue.size()" + statQueue.size());
            if (statQueue.size() > 0) {
                iterator = statQueue.iterator();
                while (iterator.hasNext()) {
                    StatEvent statEvent = (StatEvent) iterator.next();
                    // Only rows the database accepted leave the queue; the rest wait for the next
                    // flush.
                    if (saveToDatabase(statEvent)) {
                        statQueue.remove(statEvent);
                    }
                }
            }
        }

        checking = false;
    }

    public final void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public final synchronized void uploadData() {
        // uploading stays true until the HTTP callback or an empty result clears it, so
        // overlapping calls return here.
        if (uploading) {
            return;
        }
        this.uploading = true;
        this.timeList.clear();
        // fetchStatistics reads at most 100 rows and fills timeList, whose two values the callback
        // later passes to deleteStatistics.
        String result = dbHelper.fetchStatistics(this.timeList, 100);
        postData(result);
    }

    public final void postData(String result) {
        // A null or empty result means nothing to send, and the else branch clears uploading
        // directly.
        if (result != null && !result.equalsIgnoreCase("") && result.length() > 0) {
            GalHttpRequest request = GalHttpRequest.requestWithURL(context, this.androidUploadUrl);
            request.setPostValueForKey("postTimerData", result);
            // prepare a Looper for this thread if it has none
            try {
                Looper.myQueue();
            } catch (NullPointerException e) {
                Looper.prepare();
            }
            request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
                @Override
                public void textLoaded(String text) {
                    StatLog.logInfo(tag, "===============>>text" + text + "dateTimeList.size=" + (timeList != null ? timeList.size() : 0));
                    // Only a reply of exactly 1, ignoring case, counts as success; any other reply
                    // keeps the rows for a later upload.
                    if (text.equalsIgnoreCase("1")) {
                        try {
                            // Rows are deleted only when timeList holds exactly two values, passed
                            // as the two arguments of deleteStatistics.
                            if (timeList != null && timeList.size() == 2) {
                                int hasDeleteCount = dbHelper.deleteStatistics(timeList.get(0), timeList.get(1));
                                StatLog.logInfo(tag, "===============>>hasDeleteCount" + hasDeleteCount);
                            }
                            if (sessionStarted) {
                                dbHelper.closeDatabase();
                            }
                        } catch (Exception e) {
                            StatLog.logError(tag, e.toString());
                        }
                    }
                    // Whatever the reply, the upload timer and task are cancelled and uploading is
                    // cleared so the next uploadData can run.
                    if (uploadTimer != null) {
                        uploadTimer.cancel();
                        uploadTimer = null;
                    }
                    if (uploadTask != null) {
                        uploadTask.cancel();
                        uploadTask = null;
                    }
                    uploading = false;
                }
            });
        } else {
            this.uploading = false;
        }
    }
}
