/*
 * Builds a full-screen popup view listing star ranking entries for one user id and loads them over
 * HTTP the first time the view is requested. getView inflates the layout once, wires the title,
 * share and back buttons, creates a StarRankHandler and calls loadStars; later calls return the
 * same view. loadStars sends a loading message and submits an ItemTask with the user id and anchor
 * type. A non-empty result fills the adapter; otherwise a none-found text chosen by pushMode is
 * shown. Without a network, an error text with a clickable retry span appears, and tapping it
 * calls loadStars again. updateUser and resetForUser switch the user id and then reload the list
 * or hide the view.
 */
package app.room.rank;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.RoomStarAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.resource.DownloadInfo;
import app.util3.Util;
import app.util3.DebugLogger;
import app.json.parse.RoomStarParser;
import app.room.task.ItemTask;
import app.error2.RoomDialogs;
import app.room.overlay.ClosableListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StarRankView implements PopupHost {
    public static final String TAG = "j";
    public View view;

    public Context context;
    public TextView loadingInfo;
    public ListView rankList;
    public RoomStarAdapter adapter;
    /**
     * Gets onShow from the share button and onClose from the back button; when null, both clicks
     * do nothing.
     */
    public ClosableListener listener;

    public CustomProgressDialog progressDialog;
    /**
     * Created in initViews and refilled on each non-empty result; resetForUser checks it for null
     * to tell whether the views exist yet.
     */
    public ArrayList<DownloadInfo> stars;
    public long userId;

    /**
     * Message codes understood by StarRankHandler.dispatchMessage; any other code is only logged.
     */
    private static final int MSG_LOADING = 0x01;
    private static final int MSG_LOADED = 0x02;
    private static final int MSG_ERROR = 0x03;

    public StarRankHandler handler;

    /**
     * Picks which none-found string is shown when a load returns no entries.
     */
    public boolean pushMode;

    public View loadingView;

    private void onShare(View v) {
        if (null != listener) listener.onShow();
    }

    /**
     * Only reads the room's user id; no view, adapter or handler exists until getView.
     */
    public StarRankView(Context context, RoomInfo room, boolean pushMode) {
        this.context = context;
        userId = room.getUserId();
        this.pushMode = pushMode;
    }

    /**
     * Together these PopupHost values request a full-size, non-dismissable popup at offset 0,0
     * with animation style 0 and an empty BitmapDrawable background.
     */
    @Override
    public int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return new BitmapDrawable();
    }

    public void onHide() {

    }

    @Override
    public void release() {

    }

    @Override
    public View getView() {
        // The view, handler and first load are created once; later calls return the cached view
        // without loading again.
        if (null != view) {
            return view;
        }
        view = LayoutInflater.from(context).inflate(R.layout.kk_room_star_rank, null);
        // initViews must run before loadStars because the result callback writes to stars,
        // adapter, rankList and loadingInfo. The handler is created before loadStars so its
        // loading message is not skipped by the null check.
        initViews();
        handler = new StarRankHandler(this);
        loadStars();
        return view;
    }

    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadStars() {
        // A network type above zero counts as connected; zero or below goes straight to the
        // no-network error message.
        if (Util.getNetworkType(context) > 0) {
            if (null != handler) handler.sendEmptyMessage(MSG_LOADING);
            // Defaults to 1 and uses the room's anchor type only when the context is a BaseKKRoom.
            int anchorType = 1;
            if (context instanceof BaseKKRoom) {
                anchorType = ((BaseKKRoom) context).getAnchorType();
            }
            DebugLogger.verbose("hsw", "get star = req" + userId);
            HttpTaskManager.getInstance().submitDefault(new ItemTask(context, userId, anchorType, new ResultCallback<RoomStarParser>() {
                @Override
                public void onResult(RoomStarParser result) throws Exception {
                    ArrayList<DownloadInfo> starList = result.rankList;
                    DebugLogger.verbose("hsw", "get star = " + (null != starList ? starList.size() : 0));
                    if (null != starList && starList.size() > 0) {
                        // sendEmptyMessage queues the loaded message, so the list is shown and the
                        // loading text hidden when the handler's looper runs it, not inside this
                        // callback.
                        handler.sendEmptyMessage(MSG_LOADED);
                        dismissProgress();
                        // stars is cleared and refilled from the result before being handed to the
                        // adapter; the parser's own list is cleared afterwards.
                        stars.clear();
                        stars.addAll(starList);
                        adapter.addItems(stars, true);
                        adapter.notifyDataSetChanged();
                        starList.clear();
                    } else {
                        // A null or empty result hides the list and shows the none-found text; the
                        // progress dialog is dismissed in both branches.
                        rankList.setVisibility(View.GONE);
                        dismissProgress();
                        loadingInfo.setVisibility(View.VISIBLE);
                        if (pushMode) {
                            loadingInfo.setText(R.string.kk_room_push_week_start_rank_none);
                        } else {
                            loadingInfo.setText(R.string.kk_room_week_start_rank_none);
                        }
                    }
                }
            }));
        } else {
            sendErrorMessage(R.string.kk_error_no_network);
        }
    }

    public final void initViews() {
        // Needs view to be inflated already; getView calls it right after inflating.
        TextView title = (TextView) view.findViewById(R.id.kk_title_text);
        title.setText(context.getString(R.string.kk_room_week_start_rank_str));
        ImageView back = (ImageView) view.findViewById(R.id.left_bt);
        ImageView share = (ImageView) view.findViewById(R.id.right_bt);
        share.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_meshow_vert_bottom_share));
        share.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onShare(v)));
        back.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // a negative user id is rejected before the list is built
        if (userId < 0) {
            throw null;
        }
        stars = new ArrayList<>();
        rankList = (ListView) view.findViewById(R.id.room_star_list);
        adapter = new RoomStarAdapter(context);
        rankList.setAdapter(adapter);
        loadingView = view.findViewById(R.id.loading_view);
        // The loading view is shown from the start; MSG_LOADED later hides only loadingInfo inside
        // it, not this view.
        loadingView.setVisibility(View.VISIBLE);
        loadingInfo = (TextView) loadingView.findViewById(R.id.loading_info);
    }

    /**
     * Clears and reloads only when initViews has already run, which a non-null stars shows; before
     * that, only the id is stored.
     */
    public void resetForUser(long userId) {
        this.userId = userId;
        if (null != stars) {
            stars.clear();
            adapter.notifyDataSetChanged();
            loadStars();
        }
    }

    /**
     * A negative id hides the view if it exists. Otherwise the first call builds the view through
     * getView, which also loads, and later calls go through resetForUser.
     */
    public void updateUser(long userId) {
        this.userId = userId;
        if (userId < 0) {
            if (null != view) view.setVisibility(View.GONE);
        } else {
            if (view == null) {
                getView();
            } else {
                resetForUser(userId);
            }
        }
    }

    public void setListener(ClosableListener listener) {
        this.listener = listener;
    }

    /**
     * Static, holding only a weak reference, so a queued message does not keep the view reachable;
     * a message that arrives after the view is collected is dropped.
     */
    public static class StarRankHandler extends Handler {

        public WeakReference<StarRankView> owner;

        public StarRankHandler(StarRankView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            final StarRankView instance = owner.get();
            if (null == instance) return;
            switch (msg.what) {
                case MSG_LOADING:
                    instance.showProgress(0);
                    break;
                case MSG_LOADED:
                    instance.rankList.setVisibility(View.VISIBLE);
                    instance.loadingInfo.setVisibility(View.GONE);
                    break;
                case MSG_ERROR:
                    instance.rankList.setVisibility(View.GONE);
                    instance.loadingView.setVisibility(View.VISIBLE);
                    instance.loadingInfo.setVisibility(View.VISIBLE);
                    String reload = instance.context.getString(R.string.kk_please_retry);
                    // The text is the arg1 string followed by the retry string; for example, 12
                    // error characters plus 4 retry characters give length 16, and the clickable
                    // span runs from the offset RoomDialogs returns up to 16.
                    SpannableString spannable = new SpannableString(instance.context.getString(msg.arg1) + reload);
                    ClickableSpan startSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            DebugLogger.debug(TAG, "txt onClick");
                            // Tapping the span runs the whole load again, which comes back here
                            // with a loading or error message.
                            instance.loadStars();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    int length = spannable.length();
                    DebugLogger.debug(TAG, "length=" + length);
                    spannable.setSpan(startSpan, RoomDialogs.getRankOffset(instance.context, spannable.length()), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    instance.loadingInfo.setText(spannable);
                    // LinkMovementMethod is what lets the ClickableSpan receive taps on the text.
                    instance.loadingInfo.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                default:
                    DebugLogger.info(TAG, "undefine msg type->" + msg.what);
                    break;
            }
        }
    }

    /**
     * Runs the error handling at once through dispatchMessage instead of queuing it; handler must
     * already exist, which getView ensures before loadStars runs.
     */
    public final void sendErrorMessage(int errorInfo) {
        Message msg = handler.obtainMessage(MSG_ERROR);
        msg.what = MSG_ERROR;
        msg.arg1 = errorInfo;
        handler.dispatchMessage(msg);
    }

    /**
     * 0 selects the default loading text, and any other value is used as a string resource id. Any
     * earlier dialog is dismissed first, so this view shows at most one at a time.
     */
    public void showProgress(int message) {
        dismissProgress();
        progressDialog = new CustomProgressDialog(context);
        if (0 == message) {
            progressDialog.setMessage(context.getString(R.string.kk_loading));
        } else {
            progressDialog.setMessage(context.getString(message));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
