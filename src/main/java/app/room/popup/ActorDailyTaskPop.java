/*
 * Shows a full-screen popup with a daily task's star level and income progress, and passes its
 * taps to a Callback. getView inflates the layout, bindViews looks up the widgets and wires the
 * close, info and background taps, and then updateTaskInfo fills the widgets from the stored bean.
 * updateTaskInfo may be called again later to refresh the popup with a newer bean, but only after
 * getView, because it writes to the views that bindViews found. Three display states exist:
 * finished, star level 5 with red-envelope progress, and every other level with upgrade progress.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;
import app.util3.DebugLogger;
import app.util3.Util;
import app.popup.PopupHost;
import app.error2.RoomDialogs;

import java.util.Locale;

/**
 * Supplies its own view plus the window settings (size, animation, background, dismissability)
 * through the PopupHost methods.
 */
public class ActorDailyTaskPop implements PopupHost {
    private static final String TAG = "ActorDailyTaskPop";

    public View rootView;
    public TextView starDes;
    public ImageView starIcon;
    public ProgressBar updateProgress;
    public TextView updateProgressText;
    public ProgressBar redPkgProgress;
    public TextView redPkgProgressText;
    public TextView redPkgProgressTotal;
    public TextView actorDailyEvent;
    public LinearLayout updatePgsLayout;
    public LinearLayout updatePgs2Layout;
    public LinearLayout finishLayout;
    public View progressLayout2;
    public Button sendButton;

    public Context context;
    public ActorDailyTaskInfoBean taskInfo;
    public Callback callback;
    /**
     * Fixed at construction; it only decides the send button's label on each refresh.
     */
    public boolean hasGiftRecord;

    /**
     * Either handler may go uncalled if no callback was given, since every click handler checks
     * for null first.
     */
    public interface Callback {
        void onSendGift();

        void onClose();
    }

    public ActorDailyTaskPop(Context context, ActorDailyTaskInfoBean taskInfo, boolean hasGiftRecord, Callback callback) {
        this.context = context;
        this.taskInfo = taskInfo;
        this.hasGiftRecord = hasGiftRecord;
        this.callback = callback;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView() {
        DebugLogger.debug(TAG, "getView init");
        // A null parent means the root element's layout_ attributes are not applied, which is why
        // the lint warning is suppressed.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_actor_daily_task_pop, null);
        rootView.setFocusable(true);
        DebugLogger.debug(TAG, "inflate ok");

        bindViews();
        // This passes the same bean that is already stored, so nothing is replaced and the call
        // only renders it.
        updateTaskInfo(taskInfo);
        return rootView;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public int getWidth() {
        // Filling the whole screen with a transparent background lets taps outside the card reach
        // the root view, whose listener closes the popup.
        return Global.screenWidth;
    }

    @Override
    public int getHeight() {
        return Global.screenHeight;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    /**
     * Nothing is held that needs freeing; the views go away with the popup.
     */
    @Override
    public void release() {
    }

    /**
     * Levels 1 to 5 get their own icon; any other value, such as 0 or 6, falls to the default
     * pop00 icon.
     */
    public final int getStarIconRes(int starLevel) {
        switch (starLevel) {
            case 1:
                return R.drawable.kk_meshow_vert_top_daily_pop01;
            case 2:
                return R.drawable.kk_meshow_vert_top_daily_pop02;
            case 3:
                return R.drawable.kk_meshow_vert_top_daily_pop03;
            case 4:
                return R.drawable.kk_meshow_vert_top_daily_pop04;
            case 5:
                return R.drawable.kk_meshow_vert_top_daily_pop05;
            default:
                return R.drawable.kk_meshow_vert_top_daily_pop00;
        }
    }

    public final void bindViews() {
        starIcon = (ImageView) rootView.findViewById(R.id.daily_star_icon);
        starDes = (TextView) rootView.findViewById(R.id.daily_star_des);
        updateProgress = (ProgressBar) rootView.findViewById(R.id.update_progress);
        // A maximum of 100 means the values that updateTaskInfo passes to setProgress are whole
        // percentages.
        updateProgress.setMax(100);
        redPkgProgress = (ProgressBar) rootView.findViewById(R.id.red_pkg_progress);
        redPkgProgress.setMax(100);
        updateProgressText = (TextView) rootView.findViewById(R.id.update_progress_text);
        redPkgProgressText = (TextView) rootView.findViewById(R.id.red_pkg_progress_text);
        actorDailyEvent = (TextView) rootView.findViewById(R.id.actor_daily_event);
        redPkgProgressTotal = (TextView) rootView.findViewById(R.id.red_pkg_progress_total);
        updatePgsLayout = (LinearLayout) rootView.findViewById(R.id.update_pgs_layout);
        updatePgs2Layout = (LinearLayout) rootView.findViewById(R.id.update_pgs2_layout);
        progressLayout2 = rootView.findViewById(R.id.progress_layout_2);
        finishLayout = (LinearLayout) rootView.findViewById(R.id.finish_ly);
        sendButton = (Button) rootView.findViewById(R.id.actor_daily_pop_send_btn);

        ImageView closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
        // Only the close icon is optional in the layout; the other lookups are used without
        // checks, so the layout must contain them.
        if (closeIcon != null) {
            closeIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onCloseClick(v)));
        }
        actorDailyEvent.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onEventInfoClick(v)));
        // A tap anywhere on the root behaves like the close icon.
        rootView.findViewById(R.id.actor_daily_task_pop_root).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onRootClick(v)));
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }

    private void onEventInfoClick(View v) {
        RoomDialogs.openWebPage(context, null, Util.replaceStreamDomain(MeshowServerConfig.ACTOR_DAILY_TASK_DES_URL.value()));
        StatRemarkReporter.insertNormalPage("actor_daily_task_page", "event_info");
    }

    private void onRootClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * The send_gift statistic is recorded only when a callback exists to act on the tap.
     */
    private void onSendGiftClick(View v) {
        if (callback != null) {
            callback.onSendGift();
            StatRemarkReporter.insertNormalPage("actor_daily_task_page", "send_gift");
        }
    }

    public void updateTaskInfo(ActorDailyTaskInfoBean taskInfo) {
        // A null argument keeps the previous bean, and an equal bean leaves the stored reference
        // unchanged; this.taskInfo itself is dereferenced and must already be non-null.
        if (taskInfo != null && (!this.taskInfo.equals(taskInfo))) {
            this.taskInfo = taskInfo;
        }
        starIcon.setImageDrawable(context.getResources().getDrawable(getStarIconRes(this.taskInfo.starLevel)));
        starDes.setText(String.format(Locale.US, context.getString(R.string.daily_star_des), "" + this.taskInfo.starLevel));
        // Only the exact value 1 counts as finished; any other value goes on to the level checks.
        if (this.taskInfo.isFinish == 1) {
            finishLayout.setVisibility(View.VISIBLE);
            updatePgsLayout.setVisibility(View.GONE);
            updatePgs2Layout.setVisibility(View.GONE);
        } else if (this.taskInfo.starLevel == 5){
            updatePgsLayout.setVisibility(View.GONE);
            updatePgs2Layout.setVisibility(View.VISIBLE);
            progressLayout2.setVisibility(View.VISIBLE);
            String earnProgress = Util.formatCountAlt(this.taskInfo.additionalIncome) + "/" + Util.formatCountAlt(this.taskInfo.awardNeedIncome);
            redPkgProgressText.setText(earnProgress);
            // The result is a whole percentage, for example 350 of 1000 gives 35000 / 1000 = 35;
            // the 100L keeps an int income from overflowing when multiplied.
            updateProgress.setProgress((int) ((this.taskInfo.additionalIncome * 100L) / this.taskInfo.awardNeedIncome));

            String countProgress = Util.formatCountAlt(this.taskInfo.currentRedEnvelopeCount) + "/" + Util.formatCountAlt(this.taskInfo.maxRedEnvelopeCount);
            redPkgProgressTotal.setText(countProgress);
            // This bar is driven by the same income ratio as the one above; the envelope counts
            // appear only as the text set just before.
            redPkgProgress.setProgress((int) ((this.taskInfo.additionalIncome * 100L) / this.taskInfo.awardNeedIncome));

        } else {
            updatePgsLayout.setVisibility(View.VISIBLE);
            updatePgs2Layout.setVisibility(View.VISIBLE);
            // The envelope row is only for level 5, so here it is hidden while the upgrade row
            // shows currentIncome against upgradeNeedIncome.
            progressLayout2.setVisibility(View.GONE);
            String  progress = Util.formatCountAlt(this.taskInfo.currentIncome) + "/" + Util.formatCountAlt(this.taskInfo.upgradeNeedIncome);
            updateProgressText.setText(progress);
            updateProgress.setProgress((int) ((this.taskInfo.currentIncome * 100L) / this.taskInfo.upgradeNeedIncome));

        }
        sendButton.setText(hasGiftRecord ? context.getString(R.string.kk_check_gift_record) : context.getString(R.string.kk_send_gift));
        // The listener is set again on every refresh and replaces the previous one, so repeated
        // updates never stack handlers.
        sendButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onSendGiftClick(v)));
    }

}
