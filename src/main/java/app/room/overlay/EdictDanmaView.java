/*
 * Shows queued user messages as scrolling danmaku items, each with an avatar, a nickname and text,
 * above the room view. onDanmaError appends a message to pendingMsgs, and DanmaHandler takes them
 * off one at a time, 5 seconds apart. preLoadMsg copies each message into an ItemRecord and has
 * Glide load its avatar, or uses the error icon. Then addDanmaImpl adds a scroll item whose text
 * is the record as JSON. The ViewCacheStuffer set up in initDanmaContext parses that JSON back to
 * fill the item layout. The views come from a ViewStub that is inflated lazily on the UI thread,
 * and canShow tells onDanmaError whether a pacing cycle is already running.
 */
package app.room.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.danmaku.FixTouchDanmakuView;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.PopupUtils;
import app.util2.ToastUtils;
import app.util3.JsonUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.chat.emo.ChatBubbleStyle;
import app.room.parser.RoomUserParser;
import app.resource.ItemRecord;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class EdictDanmaView extends BaseRoomOverlay {

    private static final String TAG = "f7";
    private Context context;
    private View parentView;
    private Handler mainHandler;
    private FixTouchDanmakuView danmakuView;
    private RoomChatPanel bottomPanel;

    private View rootView;
    private RelativeLayout.LayoutParams rootLayoutParams;

    private ViewStub viewStub;
    private boolean autoInflate;

    private DanmakuContext danmakuContext;

    /**
     * Messages waiting to be shown. Items are removed from the front, so they are shown first-in
     * first-out.
     */
    private List<RoomUserParser> pendingMsgs = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built this object.
     */
    private DanmaHandler msgHandler = new DanmaHandler();

    /**
     * True while no pacing cycle runs. It becomes false when a cycle starts, and true again once a
     * tick finds the queue empty, or after onResume or release.
     */
    private boolean canShow = true;

    private RoomInfo roomInfo;

    private ChatBubbleStyle.ItemEventListener listener;

    private volatile Disposable disposable;

    // Shows queued messages one at a time, 5 seconds apart
    class DanmaHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 0 starts a cycle and shows the first message at once. What 1 is the 5-second
            // tick that shows the next one. Example: three messages arrive together. They show at
            // 0 s, 5 s and 10 s, and at 15 s the empty queue sets canShow back to true.
            switch (msg.what) {
                case 0:
                    canShow = false;
                    if (!pendingMsgs.isEmpty()) {
                        preLoadMsg(pendingMsgs.remove(0));
                        // Removing any queued tick before scheduling a new one keeps at most one
                        // tick pending, so the 5-second pace never doubles up.
                        msgHandler.removeMessages(1);
                        msgHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
                case 1:
                    if (!pendingMsgs.isEmpty()) {
                        preLoadMsg(pendingMsgs.remove(0));
                        msgHandler.removeMessages(1);
                        msgHandler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        canShow = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public EdictDanmaView(Context context, View parentView, ChatBubbleStyle.ItemEventListener listener, RoomChatPanel bottomPannel, boolean autoInflate) {
        this.context = context;
        this.parentView = parentView;
        // PreloadIconTask instances are posted to this handler, so avatar loads start on the
        // constructing thread's looper.
        mainHandler = new Handler();
        this.listener = listener;
        viewStub = parentView.findViewById(R.id.stub_danma);
        this.bottomPanel = bottomPannel;
        this.autoInflate = autoInflate;
        // Inflation is handed to runOnUIThread rather than done here, so rootView and danmakuView
        // may still be null when the constructor returns.
        postInitViews();
    }

    private void resetBottomMargin(){
        updateBottomMargin(false);
    }

    private void initViews() {
        // The null check makes inflation one-time. updateBottomMargin calls postInitViews on every
        // call, and a ViewStub that has already been inflated throws IllegalStateException if
        // inflate is called again.
        if (rootView == null) {
            viewStub.inflate();
            rootView = parentView.findViewById(R.id.kk_vert_danma_rootview);
            danmakuView = parentView.findViewById(R.id.kk_vert_danmakuview);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
            // The danmaku view is widened to twice Util.getGlobalValue() pixels.
            layoutParams.width = Util.getGlobalValue() * 2;
            danmakuView.setLayoutParams(layoutParams);

            // With autoInflate false, the non-gift margin is applied right after inflation.
            // Otherwise the margin waits for a call to updateBottomMargin.
            if (!autoInflate) {
                updateBottomMargin(false);
            }
            initDanmaContext();
        }
    }

    public void updateBottomMargin(boolean isLiveGift){
        postInitViews();
        // rootView stays null until initViews has run, and in that case the margin is left
        // unchanged.
        if (rootView != null) {
            if (rootLayoutParams == null) {
                // The LayoutParams object is fetched once and reused, so later calls change the
                // same instance.
                rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            }
            if (rootLayoutParams != null) {
                // Example: the list is 400 px high on a density-2 screen. A gift gives 400 + 50 =
                // 450 px, and otherwise 400 - 60 = 340 px. A list shorter than 30 dp gives a
                // negative margin in the non-gift case, and with no bottomPanel the margin is 0.
                if(isLiveGift){
                    int bottomMargin = 0;
                    if(bottomPanel != null) {
                        bottomMargin = bottomPanel.getListHeight() + Util.dpToPx(25.0F);
                    }
                    rootLayoutParams.bottomMargin = bottomMargin;
                }else{
                    int bottomMargin = 0;
                    if(bottomPanel != null) {
                        bottomMargin = bottomPanel.getListHeight() - Util.dpToPx(30.0F);
                    }
                    rootLayoutParams.bottomMargin = bottomMargin;
                }

                rootView.setLayoutParams(rootLayoutParams);
            }
        }
    }

    /**
     * Does nothing if the danmaku setup has not run yet or after release, because those fields are
     * null then.
     */
    private synchronized void preLoadMsg(RoomUserParser bean) {
        if (danmakuContext == null
                || danmakuView == null
                || bean == null
                || mainHandler == null) {
            DebugLogger.verbose(TAG,"preLoadDanmaMsg null");
            return;
        }
        // These fields are copied into the record because the whole record becomes the danmaku
        // text, and only that text reaches the item view when it is bound.
        ItemRecord record = new ItemRecord();
        String url = bean.portrait;
        record.label = url;
        record.tag = bean.nickname;
        record.source = bean.barrage;
        record.flags = bean.richLevel;
        record.count = bean.gender;
        record.recordId = bean.userId;
        record.createdAt = bean.roomId;
        record.rank = bean.roomSource;
        record.total = bean.streamType;

        DebugLogger.verbose(TAG, "preLoad url = " + url);

        int errorId = R.drawable.icon_head_error;
        // An empty URL, or one that contains "null", skips the network load and uses the error
        // icon, decoded on the spot.
        if (!TextUtils.isEmpty(url)
                && !url.contains("https://img.cdn.examplenull!128")
                && !url.contains("null")
        ) {
            // The load is posted, and addDanmaImpl runs later from PreloadIconListener, whether
            // the load succeeds or fails.
            mainHandler.post(new PreloadIconTask(this, url, errorId, record));
        } else {
            addDanmaImpl(record, BitmapFactory.decodeResource(context.getResources(), errorId));
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        // The view is cleared both before and after the room switch. pendingMsgs is left untouched
        // here.
        if (danmakuView != null) {
            danmakuView.clear();
            danmakuView.removeAllDanmakus(true);
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // The view click handler set in addDanmaImpl reads this field, so onNewRoom must run
        // before the first click.
        this.roomInfo = roomInfo;
        if (danmakuView != null) {
            danmakuView.clear();
            danmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * Drops every queued message and cancels any pending start or tick. The next arrival then
     * begins a new cycle at once.
     */
    public void onResume() {
        pendingMsgs.clear();
        canShow = true;
        msgHandler.removeMessages(0);
        msgHandler.removeMessages(1);
    }

    @SuppressLint("CheckResult")
    public void onDanmaError(RoomUserParser bean) {
        runOnUIThread(()->{
            resetBottomMargin();
        });
        DebugLogger.logWithTag("httpError",bean.nickname + "  " + bean.barrage);
        pendingMsgs.add(bean);
        // If a cycle is already running, the message just waits in the queue until the pending
        // tick takes it.
        if (canShow) {
            msgHandler.removeMessages(0);
            msgHandler.removeMessages(1);
            msgHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Each guard field can be null before setup or after release, and a missing bitmap also stops
     * the add, so the item is dropped silently.
     */
    private void addDanmaImpl(ItemRecord record, Bitmap bitmap) {
        if (danmakuContext == null
                || danmakuContext.mDanmakuFactory == null
                || danmakuView == null
                || record == null
                || mainHandler == null
                || bitmap == null) {
            DebugLogger.verbose(TAG, "addDanmaMsgImpl null");
            return;
        }
        // Type 1 is the library's right-to-left scrolling danmaku.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null) {
            // recordId is narrowed to int here.
            danmaku.userId = (int) record.recordId;
            danmaku.isGuest = false;
            // The record goes in as JSON, and onBindViewHolder parses it back into an ItemRecord,
            // so the two sides must use the same class.
            danmaku.text = JsonUtil.toJson(record);
            danmaku.padding = 0;
            danmaku.priority = 0;
            danmaku.isLive = true;
            // The item starts at the view's current time, so it enters right away.
            danmaku.setTime(danmakuView.getCurrentTime());//设置开始显示时间
            danmaku.textSize = Util.spToPxContext(context, 14.0F);//设置弹幕字体大小
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = 0;
            // The avatar bitmap travels in the tag, and releaseResource clears it.
            danmaku.setTag(bitmap);
            danmakuView.addDanmaku(danmaku);
        }
        // The listener is replaced on every add and captures this record. A view click therefore
        // always acts on the most recently added message, whichever item is tapped.
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener(){
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                // No action when the current user owns the room.
                if(roomInfo.getUserId() == CommonSetting.getInstance().getUserInfo().getUserId()){
                    return false;
                }

                // createdAt holds the sender's roomId. If it equals the current room's user id, a
                // toast is shown instead of a dialog.
                if(roomInfo.getUserId() == record.createdAt){
                    ToastUtils.showBottomLongToast("\u60a8\u5df2\u5728\u6b64\u623f\u95f4\u4e2d");
                    return false;
                }

                // After the user confirms, the sender's room is opened using roomId, roomSource
                // and streamType taken from the record.
                String repeatStr = context.getString(R.string.kk_room_horn_to_room, roomInfo.getNickName());
                PopupUtils.showConfirmWithTitleButtons(context, null,
                        repeatStr, context.getString(com.galmeto.commonbase.R.string.kk_cancel),
                        context.getString(com.galmeto.commonbase.R.string.kk_in), false, false,
                        new CustomConfirmWithTitlePop.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                RoomUtil.openRoom(context, record.createdAt, record.createdAt, record.rank, record.total);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                // Every branch returns false.
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        });
    }

    /**
     * Carries everything the avatar load needs, so the Glide listener can complete the add for
     * this record.
     */
    public static class PreloadIconTask implements Runnable {

        private final EdictDanmaView owner;
        private final String url;
        private final int errorId;
        private final ItemRecord record;

        public PreloadIconTask(EdictDanmaView owner, String url, int errorId, ItemRecord record) {
            this.owner = owner;
            this.url = url;
            this.errorId = errorId;
            this.record = record;
        }

        @Override
        public void run() {
            // Preloads a 34 dp square bitmap with full disk caching, and the result is delivered
            // only to PreloadIconListener.
            Glide.with(owner.context)
                    .asBitmap()
                    .load(url)
                    .error(errorId)
                    .override(Util.dpToPx(34.0F), Util.dpToPx(34.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new PreloadIconListener(this))
                    .preload(Util.dpToPx(34.0F), Util.dpToPx(34.0F));
        }
    }

    /**
     * Both outcomes call addDanmaImpl, so a failed avatar load still shows the message.
     */
    public static class PreloadIconListener implements RequestListener<Bitmap> {

        private final PreloadIconTask task;

        public PreloadIconListener(PreloadIconTask task) {
            this.task = task;
        }

        /**
         * A failed load adds the item with the error icon in place of the avatar.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            DebugLogger.info(TAG, "Glide RequestListener onException");
            task.owner.addDanmaImpl(task.record, BitmapFactory.decodeResource(task.owner.context.getResources(), task.errorId));
            // Returning false lets Glide carry on with its usual failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            DebugLogger.verbose(TAG, "load success height = " + resource.getHeight() + " width = " + resource.getWidth());
            // Returning false lets the preload target get the resource as usual.
            task.owner.addDanmaImpl(task.record, resource);
            return false;
        }
    }

    private void postInitViews() {
        // Each call posts a new initViews run, and the rootView check inside makes the extra runs
        // do nothing.
        runOnUIThread(()->{
            initViews();
        });
    }

    @SuppressLint("CheckResult")
    private void initDanmaContext() {
        // Runs only once the stub has been inflated and the danmaku view found.
        if (danmakuView == null) {
            return;
        }
        HashMap<Integer, Integer> maxLineMap = new HashMap<>();
        // Allows at most one line of right-to-left scrolling items.
        maxLineMap.put(1, 1);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Turns on overlap prevention for the scroll type (1) and the fixed-top type (5).
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.create();
        // Stroke style of width 3, duplicate merging off, scroll speed factor 1.9 and text scale
        // 1.4.
        danmakuContext.setDanmakuStyle(DanmakuContext.DANMAKU_STYLE_STROKEN, 3.f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.9f)
                .setScaleTextSize(1.4f)
                .setCacheStuffer(new ViewCacheStuffer<EdictViewHolder>() {
                    @Override
                    public EdictViewHolder onCreateViewHolder(int position) {
                        DebugLogger.verbose(TAG,"onCreateViewHolder");
                        // Each item is drawn from a layout inflated without a parent.
                        return new EdictViewHolder(View.inflate(context, R.layout.kk_danmu_imperial_edict_layout_item, null));
                    }

                    @Override
                    public void onBindViewHolder(int position, EdictViewHolder viewHolder, BaseDanmaku danmaku,
                            AndroidDisplayer.DisplayerConfig drawCacheItem, TextPaint paint) {
                        DebugLogger.verbose(TAG,"onBindViewHolder");
                        // The danmaku text is the JSON written in addDanmaImpl.
                        final ItemRecord record = JsonUtil.fromJson(danmaku.text.toString(), ItemRecord.class);
                        viewHolder.nickNameView.setText(record.tag);
                        viewHolder.contentView.setText(record.source);
                        viewHolder.rootFrame.requestLayout();

                        if (danmaku.tag != null) {
                            viewHolder.avatarView.setImageBitmap((Bitmap) danmaku.tag);
                        }

                        // Tapping the avatar reports the sender's recordId to the item listener,
                        // if one was given.
                        viewHolder.avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener != null){
                                    listener.onIndexChanged(record.recordId);
                                }
                            }
                        }));
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        // Dropping the tag releases the view's reference to the avatar bitmap.
                        danmaku.setTag(null);
                    }

                    @Override
                    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
                        if (danmaku.isShown()) {
                        }
                    }
                }, null)
                .setMaximumLines(maxLineMap)
                .preventOverlapping(overlappingEnablePair);

        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void drawingFinished() {

            }

            @Override
            public void prepared() {
                // Playback starts only after the view reports that it is prepared.
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer item) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }
        });

        // The parser returns an empty set, so the view starts with no items and every item is
        // added live.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            public IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * Holds the views of one inflated item layout so onBindViewHolder can fill them.
     */
    public static class EdictViewHolder extends ViewCacheStuffer.ViewHolder {
        private BLRelativeLayout rootLayout;
        private CircleImageView avatarView;
        private TextView nickNameView;
        private BLTextView contentView;
        private FrameLayout rootFrame;

        public EdictViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.kk_danmu_user_avatar);
            avatarView.setDrawBackground(false);
            contentView = view.findViewById(R.id.tv_contentt);
            rootLayout = view.findViewById(R.id.layout_root);
            rootFrame = view.findViewById(R.id.root);
            nickNameView = view.findViewById(R.id.tv_nickName);
        }
    }

    /**
     * Nulling danmakuView and mainHandler makes later preLoadMsg and addDanmaImpl calls stop at
     * their guards.
     */
    public void release(){
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (mainHandler != null) {
            // This also drops avatar load tasks that were posted but have not run.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (disposable != null) {
            disposable.dispose();
        }
        canShow = true;
    }

}
