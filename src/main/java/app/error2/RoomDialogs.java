/*
 * Static helpers for a live-room screen: they turn timestamps into relative-time text, map rank
 * indexes to badge drawables, check whether the current user may send a restricted gift, and open
 * activities and dialogs for going live, reporting users, shops, web pages and forced room exits.
 * Many launches look up their target activity by class name at run time, and a missing class only
 * prints a stack trace. The forced-exit path starts in showForceExitDialog, which reads a Bundle,
 * picks a message by tag and then hands off to showFinishDialog, showConfirmDialog, showExitDialog
 * or a logout. The gift path runs from needsUpgradePrompt, which decides, to showGiftLimitDialog,
 * which builds the target intent, to showGiftBelongsDialog, which displays it. The class keeps no
 * mutable state of its own and reads user data from the UserConfig and AppSetting singletons.
 */
package app.error2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.redpackage.RedPacketActivity;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.common.FlagMasks;
import app.popup.RoomPopupManager;
import app.popup.SharePopup;
import app.user.UserConfig;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.json.parse.PostersParser;
import app.room.task.DefaultInfoTask;
import app.room.cashbag.LuckCashBagDialog;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends Util, so unqualified helpers such as showFinishDialog and isContextAlive come from the
 * superclass, while the static showConfirmDialog declared here hides any same-signature one in
 * Util for unqualified calls made inside this class.
 */
@NBSInstrumented
public class RoomDialogs extends Util {
    /**
     * Log tag for the debug calls below; anonymous listeners read it through getTag().
     */
    public static final String TAG = "b";

    /**
     * Builds text such as "N hours M min ago", or the "after" form when postTime lies in the
     * future. It returns null for a zero timestamp. The gap is split into whole hours, whole days
     * and leftover minutes. Example: a post 90 minutes old gives hours 1, min 30, days 0, so
     * kk_play_hours_min_ago is used with "1" and "30". A post 26 hours old gives days 1, so only
     * the days string is used.
     */
    public static String formatTimeAgo2(Context c, long postTime) {

        long currentTimeMillis = System.currentTimeMillis();

        if (postTime == 0)
            return null;

        long diff = currentTimeMillis - postTime;
        boolean hasExpired = false;

        // A negative gap means postTime is ahead of the clock. The gap is mirrored to a positive
        // value and the flag switches every branch below to the "after" strings.
        if (diff < 0) {
            diff = 0 - diff;
            hasExpired = true;
        }

        int hours = (int) (diff / (3600 * 1000));
        int days = hours / 24;
        // Minutes are taken from the remainder within the current hour, not from the whole gap, so
        // 125 minutes gives hours 2 and min 5.
        int min = (int) ((diff % (3600 * 1000)) / (60 * 1000));

        // A gap under one minute would leave both counters at zero and match no branch. Forcing
        // min to 1 sends it to the minute branch, so the result is never empty when days is 0.
        if (min == 0 && hours == 0)
            min = 1;

        StringBuilder sb = new StringBuilder();

        if (!hasExpired) {
            if (days > 0)
                sb.append(c.getString(R.string.kk_play_days_ago, String.valueOf(days)));
            else if (hours > 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_hours_min_ago, String.valueOf(hours), String.valueOf(min)));
            else if (hours == 0 && min > 0) {
                // Only past times of under two minutes get the "just now" wording. Future times of
                // one minute still go through kk_play_min_after with "1".
                if (min == 1)
                    sb.append(c.getString(R.string.kk_play_right_ago));
                else
                    sb.append(c.getString(R.string.kk_play_min_ago, String.valueOf(min)));
            } else if (hours > 0 && min == 0)
                sb.append(c.getString(R.string.kk_play_hours_ago, String.valueOf(hours)));
        } else {
            if (days > 0)
                sb.append(c.getString(R.string.kk_play_days_after, String.valueOf(days)));
            else if (hours > 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_hours_min_after, String.valueOf(hours), String.valueOf(min)));
            else if (hours == 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_min_after, String.valueOf(min)));
            else if (hours > 0 && min == 0)
                sb.append(c.getString(R.string.kk_play_hours_after, String.valueOf(hours)));
        }

        return sb.toString();
    }

    /**
     * Maps a zero-based rank position to its badge drawable: positions 0 to 2 use the rank_1 to
     * rank_3 set, and 3 to 19 use kk_rank4 to kk_rank20. Any other value, including negatives and
     * positions past 19, also gets kk_rank20.
     */
    public static int getRankIcon(int index) {
        int res = 0;
        switch (index) {
            case 0:
                res = R.drawable.rank_1;
                break;
            case 1:
                res = R.drawable.rank_2;
                break;
            case 2:
                res = R.drawable.rank_3;
                break;
            case 3:
                res = R.drawable.kk_rank4;
                break;
            case 4:
                res = R.drawable.kk_rank5;
                break;
            case 5:
                res = R.drawable.kk_rank6;
                break;
            case 6:
                res = R.drawable.kk_rank7;
                break;
            case 7:
                res = R.drawable.kk_rank8;
                break;
            case 8:
                res = R.drawable.kk_rank9;
                break;
            case 9:
                res = R.drawable.kk_rank10;
                break;
            case 10:
                res = R.drawable.kk_rank11;
                break;
            case 11:
                res = R.drawable.kk_rank12;
                break;
            case 12:
                res = R.drawable.kk_rank13;
                break;
            case 13:
                res = R.drawable.kk_rank14;
                break;
            case 14:
                res = R.drawable.kk_rank15;
                break;
            case 15:
                res = R.drawable.kk_rank16;
                break;
            case 16:
                res = R.drawable.kk_rank17;
                break;
            case 17:
                res = R.drawable.kk_rank18;
                break;
            case 18:
                res = R.drawable.kk_rank19;
                break;
            case 19:
                res = R.drawable.kk_rank20;
                break;
            default:
                res = R.drawable.kk_rank20;
                break;
        }
        return res;
    }

    /**
     * Shifts a rank index by an amount that depends on the application's locale language: 5 for
     * "en" and 2 for any other language. Example: index 10 becomes 5 in English and 8 otherwise. A
     * result can be negative, and callers must handle that.
     */
    public static int getRankOffset(Context context, int index) {
        Resources currentResources = context.getApplicationContext().getResources();
        Configuration config = currentResources.getConfiguration();
        String strLanguage = config.locale.getLanguage();
        if (strLanguage.equals("en")) {
            return index - 5;
        } else {
            return index - 2;
        }
    }

    /**
     * Plain alias for formatDynamicTime. timeMs is passed unchanged and is compared there against
     * System.currentTimeMillis(), so it must be in milliseconds.
     */
    public static String formatDateTime(Context c, final long timeMs) {
        return formatDynamicTime(c, timeMs);
    }

    /**
     * Reads the comma-separated tag string from UserConfig and returns its non-empty pieces in
     * order. Example: "a,,b" yields [a, b]. A null or empty tag string yields an empty list, never
     * null.
     */
    public static List<String> getTagList() {
        List<String> retList = new ArrayList<String>();
        String tagString = UserConfig.getInstance().getTags();
        if (!TextUtils.isEmpty(tagString)) {
            String[] tagArray = tagString.split(",");
            for (int i = 0; i < tagArray.length; i++) {
                if (!TextUtils.isEmpty(tagArray[i]))
                    retList.add(tagArray[i]);
            }
        }
        return retList;
    }

    /**
     * Same rules as formatTimeAgo2, except that when both hours and minutes are non-zero only the
     * hours are shown. Example: a post 90 minutes old yields kk_play_hours_ago with "1" instead of
     * the hours-and-minutes form.
     */
    public static String formatTimeAgoShort(Context c, long postTime) {
        long currentTimeMillis = System.currentTimeMillis();

        if (postTime == 0)
            return null;

        long diff = currentTimeMillis - postTime;
        boolean hasExpired = false;

        if (diff < 0) {
            diff = 0 - diff;
            hasExpired = true;
        }

        int hours = (int) (diff / (3600 * 1000));
        int days = hours / 24;
        int min = (int) ((diff % (3600 * 1000)) / (60 * 1000));

        if (min == 0 && hours == 0)
            min = 1;

        StringBuilder sb = new StringBuilder();

        if (!hasExpired) {
            if (days > 0)
                sb.append(c.getString(R.string.kk_play_days_ago, String.valueOf(days)));
            else if (hours > 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_hours_ago, String.valueOf(hours)));
            else if (hours == 0 && min > 0) {
                if (min == 1)
                    sb.append(c.getString(R.string.kk_play_right_ago));
                else
                    sb.append(c.getString(R.string.kk_play_min_ago, String.valueOf(min)));
            } else if (hours > 0 && min == 0)
                sb.append(c.getString(R.string.kk_play_hours_ago, String.valueOf(hours)));
        } else {
            if (days > 0)
                sb.append(c.getString(R.string.kk_play_days_after, String.valueOf(days)));
            else if (hours > 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_hours_after, String.valueOf(hours)));
            else if (hours == 0 && min > 0)
                sb.append(c.getString(R.string.kk_play_min_after, String.valueOf(min)));
            else if (hours > 0 && min == 0)
                sb.append(c.getString(R.string.kk_play_hours_after, String.valueOf(hours)));
        }

        return sb.toString();
    }

    /**
     * Returns null for a zero timestamp or a future one; otherwise the value is treated as epoch
     * milliseconds. Within the current calendar year, gaps of a full day or more become
     * "yesterday", "N days ago" or MM/dd, and shorter gaps become hours, minutes or "now". Any
     * earlier year gives yyyy/MM/dd.
     */
    public static String formatDynamicTime(Context c, long orgTimeSecond) {
        long currentTimeMillis = System.currentTimeMillis();

        if (orgTimeSecond == 0)
            return null;

        long diff = currentTimeMillis - orgTimeSecond;

        if (diff < 0)
            return null;


        // One Calendar in the default time zone is reused: it is read first for today's date and
        // then reset to the original time. Both sets of fields must be read before the next
        // setTime call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimeMillis));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date(orgTimeSecond));
        int orgYear = calendar.get(Calendar.YEAR);
        int orgMonth = calendar.get(Calendar.MONTH) + 1;
        int orgDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The day count comes from elapsed 24-hour blocks, not calendar days. Example: at 10:00, a
        // post from 23:00 the day before is 11 hours old, so dayss is 0 and the hour branch shows
        // "11 hour" instead of "yesterday".
        int dayss = (int) (diff / (3600 * 24 * 1000));
        int remainder = (int) (diff % (3600 * 24 * 1000));
        int hours = (int) (remainder / (3600 * 1000));
        int min = (int) ((remainder % (3600 * 1000)) / (60 * 1000));

        StringBuilder sb = new StringBuilder();

        if (currentYear == orgYear) {
            if (dayss > 0) {
                // "Yesterday" needs the same month and a day-of-month difference of exactly 1.
                // Across a month boundary this check and the next one both fail, and the date
                // falls through to MM/dd.
                if (currentMonth == orgMonth && currentDayOfMonth - orgDayOfMonth == 1) {
                    sb.append(c.getString(R.string.kk_dynamic_yesterday));
                } else {
                    if (currentMonth == orgMonth && currentDayOfMonth - orgDayOfMonth <= 7) {
                        // Day differences of 2 to 7 within the same month print the calendar
                        // difference, not dayss. Example: from the 3rd to the 9th prints "6" plus
                        // kk_dynamic_days_ago.
                        sb.append(currentDayOfMonth - orgDayOfMonth + c.getString(R.string.kk_dynamic_days_ago));
                    } else {
                        // A new SimpleDateFormat is built on each call, with the default locale
                        // and time zone.
                        sb.append(new SimpleDateFormat("MM/dd").format(new Date(orgTimeSecond)));
                    }
                }
            } else if (hours > 0) {
                // The count and the unit string are joined with a space, so the resource holds
                // only the unit word.
                sb.append(hours + " " + c.getString(R.string.kk_dynamic_hour));
            } else if (min > 0) {
                sb.append(min + " " + c.getString(R.string.kk_dynamic_minute));
            } else {
                sb.append(c.getString(R.string.kk_dynamic_now));
            }
        } else {
            sb.append(new SimpleDateFormat("yyyy/MM/dd").format(new Date(orgTimeSecond)));
        }

        return sb.toString();
    }

    /**
     * Builds a LuckCashBagDialog for cardID and asks it to refresh; what appears on screen is
     * decided by that dialog.
     */
    public static void showUserCard(Context context, long cardID, int cardTag) {
        LuckCashBagDialog luckCashBagDialog = new LuckCashBagDialog(context, cardID);
        luckCashBagDialog.refresh();
    }

    /**
     * Returns true when the current user does not meet the requirement of a restricted gift class,
     * that is, when an upgrade prompt is needed. Code 0 never needs one. Code 4 needs rich level
     * 11 or above. Code 5 needs a positive pretty id of at most 5 digits, so 12345 passes and
     * 123456 does not. Code 6 needs at most 4 digits. Any other code always returns true.
     * showGiftLimitDialog uses the same codes.
     */
    public static boolean needsUpgradePrompt(int giftOwnerVip) {
        boolean hasPermission = false;
        if (giftOwnerVip == 0)
            return false;//普通礼品,不需要

        switch (giftOwnerVip) {
            case 4:

                if (UserConfig.getInstance().getRichLevel() < 11) {
                    hasPermission = true;
                }

                return hasPermission;

            case 5:

                int manageId = UserConfig.getInstance().getPrettyId();

                if (manageId <= 0 || String.valueOf(manageId).length() > 5) {
                    hasPermission = true;
                }

                return hasPermission;

            case 6:
                int luckId = UserConfig.getInstance().getPrettyId();

                if (luckId <= 0 || String.valueOf(luckId).length() > 4) {
                    hasPermission = true;
                }

                return hasPermission;

            default:
                return true;
        }
    }

    /**
     * Checks the device before going live: API levels below 19 get a toast, and a network type of
     * 0 gets the no-network error dialog. Only when both checks pass does it go on to the server
     * check in checkLiveStart.
     */
    public static void startLiveIfReady(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            Util.showToastFromRes(context, R.string.kk_system_too_old_tip);
        } else if (Util.getNetworkType(context) == 0) {
            Util.showErrorDialogRes(context, R.string.kk_error_no_network);
        } else {
            checkLiveStart(context);
        }
    }

    /**
     * Asks the server for default info and branches on its poster list. A non-empty list opens the
     * push-room activity; an empty or null list offers the poster list screen in a dialog. A
     * response that is not successful does nothing. The callback dereferences obj without a null
     * check.
     */
    public static void checkLiveStart(Context context) {
        if (context == null) {
            DebugLogger.verbose(TAG, "Context == null");

            return;
        }

        HttpTaskManager.getInstance().submitDefault(new DefaultInfoTask(context, new ResultCallback<PostersParser>() {
            @Override
            public void onResult(PostersParser obj) throws Exception {
                if (obj.isSuccess()) {
                    if (obj.posters != null && !obj.posters.isEmpty()) {
                        //kkpush

                        try {
                            // The push-room activity is resolved by name at run time. If the class
                            // is absent, only a stack trace is printed and no screen opens.
                            Intent intent = new Intent(context, Class.forName("com.galmeto.kkpush.activity.KKPushRoomActivity"));
                            // The room opened is the current user's own id, so the user enters
                            // their own room.
                            intent.putExtra("roomId", UserConfig.getInstance().getUserId());
                            intent.putExtra("screenType", FlagMasks.CODE_REQUEST_4);
                            intent.putExtra("roomSource", 9);
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The explicit Util. prefix calls the superclass dialog helper, not the
                        // showConfirmDialog declared in this class. The dialog is cancelable, and
                        // the OK button routes the user to the poster list screen.
                        Util.showConfirmDialog(context, null, context.getString(R.string.kk_check_kaibo_tip), context.getString(R.string.kk_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(context, Class.forName("com.galmeto.module_live.ui.activity.posterlist.PostersListActivity"));
                                    context.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, context.getString(R.string.kk_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                }
            }
        }));
    }

    /**
     * Opens the report screen by class name, passing the target id and name under fully qualified
     * extra keys that the receiving activity must read with the same strings.
     */
    public static void reportUser(Context context, long reportedId, String reportedName) {
        try {
            Intent i = new Intent(context, Class.forName("com.galmeto.meshow.userreport.UserReport"));
            i.putExtra("com.galmeto.meshow.room.UserReport.toUserId", reportedId);
            i.putExtra("com.galmeto.meshow.room.UserReport.toUserName", reportedName);
            context.startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the host's red packet page (send and history) for roomId; the room menu's red packet entry. */
    public static void showRedPacketDialog(Context context, long roomId, int roomMode) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * A null or empty url makes this return without opening anything; title may be null and is
     * forwarded as is.
     */
    public static void openWebPage(Context context, String title, String url) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, ActionWebview.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * Writes enterFrom into every node in place and returns the same list object. A null list
     * comes back as null. An empty list, or an empty or null enterFrom, leaves the nodes
     * unchanged.
     */
    public static ArrayList<RoomNode> setEnterFrom(ArrayList<RoomNode> roomNodeList, String enterFrom) {
        if (roomNodeList != null && roomNodeList.size() != 0) {
            if (!TextUtils.isEmpty(enterFrom)) {
                int size = roomNodeList.size();
                for (int i = 0; i < size; i++) {
                    roomNodeList.get(i).enterFrom = enterFrom;
                }
            }
        }
        return roomNodeList;
    }

    /**
     * Shows the room's two-button tips dialog and returns it, or returns null when the context is
     * no longer alive. The context must be an Activity, because both the cancel handler and the
     * button handlers cast it. A null title falls back to the app name, and a null positive label
     * falls back to the exit-room string. An empty positiveValue or a non-empty negativeValue is
     * what makes a button close the room.
     */
    @SuppressLint("InflateParams")
    public static Dialog showExitDialog(Context context, int tag, long roomId, CharSequence title, CharSequence msg,
                                        CharSequence positiveButton, CharSequence positiveValue, CharSequence negativeButton,
                                        CharSequence negativeValue) {
        if (!Util.isContextAlive(context))
            return null;

        DebugLogger.warn(TAG, "showCommonExitDialog");
        final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        // Touching outside is blocked, but a back press still cancels the dialog, and cancelling
        // always finishes the host activity, so the user cannot stay in the room by dismissing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DebugLogger.warn(getTag(), "onCancel");
                ((Activity) context).finish();
            }
        });
        View v = LayoutInflater.from(context).inflate(R.layout.kk_room_tips_dialog, null);
        TextView mainTitle = (TextView) v.findViewById(R.id.title);
        TextView content = (TextView) v.findViewById(R.id.msg);
        Button leftBtn = (Button) v.findViewById(R.id.next_btn);
        Button rightBtn = (Button) v.findViewById(R.id.cancel_btn);
        View middleLine = v.findViewById(R.id.middle_line);
        // The divider is hidden at first and shown again only when a second button is set up
        // below.
        middleLine.setVisibility(View.GONE);
        mainTitle.setText((title == null) ? ResourceUtils.getAppName() : title);
        // Only plain String messages are parsed as HTML. Other CharSequence types, such as spans
        // already built, are shown unchanged.
        if (msg instanceof String) {
            content.setText(Html.fromHtml((String) msg));
        } else {
            content.setText(msg);
        }
        leftBtn.setText(
                (positiveButton == null) ? context.getString(R.string.kk_s_exit_room) : positiveButton);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler body and must stay
                // paired around any new code.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                Activity activity = (Activity) context;
                if (TextUtils.isEmpty(positiveValue)) {// 关闭
                    // Tag 19 with an empty positiveValue sends the user to the login screen, with
                    // the global back class and this room id so they can return, before the room
                    // closes.
                    if (tag == 19) {
                        try {
                            Class<?> forName = Class.forName("com.galmeto.meshow.account.UserLogin");
                            Intent it = new Intent(context, forName);
                            it.putExtra("backClass", Global.backClass);
                            it.putExtra("roomId", roomId);
                            activity.startActivity(it);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // finish comes after startActivity, so the login screen opens first and
                        // the room activity is then closed behind it.
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // The second button appears only for a non-empty label. Its click always dismisses the
        // dialog but finishes the activity only when negativeValue is non-empty.
        if (!TextUtils.isEmpty(negativeButton)) {
            rightBtn.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
            rightBtn.setText(negativeButton);
            rightBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    Activity activity = (Activity) context;
                    if (!TextUtils.isEmpty(negativeValue)) {
                        activity.finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        } else {
            rightBtn.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
        }
        dialog.setContentView(v);
        dialog.show();
        return dialog;
    }

    /**
     * Handles a server-forced exit. The Bundle must be non-null and carries the tag, title,
     * message and the button labels and values. Most tags replace the server message with a local
     * string. Tags 18, 19, 24, 101 and any unlisted tag keep the Bundle's message. The tag then
     * chooses the kind of dialog.
     */
    public static Dialog showForceExitDialog(final BaseKKFragment fragment, final long roomId, Bundle bundle) {
        DebugLogger.warn("TAG", "showForceExitDialog");
        int tag = bundle.getInt("forceTag");
        CharSequence title = bundle.getCharSequence("forceTitle");
        CharSequence msg = bundle.getCharSequence("forceMsg");
        CharSequence forcePositiveStr = bundle.getCharSequence("forcePositiveStr");
        CharSequence forcePositiveUrl = bundle.getCharSequence("forcePositiveUrl");
        CharSequence forceCancelStr = bundle.getCharSequence("forceCancelStr");
        CharSequence forceCancelUrl = bundle.getCharSequence("forceCancelUrl");
        DebugLogger.debug(TAG, "tag = " + tag);
        DebugLogger.debug(TAG, "title = " + title);
        DebugLogger.debug(TAG, "msg = " + msg);
        DebugLogger.debug(TAG, "forcePositiveStr = " + forcePositiveStr);
        DebugLogger.debug(TAG, "forcePositiveUrl = " + forcePositiveUrl);
        DebugLogger.debug(TAG, "forceCancelStr = " + forceCancelStr);
        DebugLogger.debug(TAG, "forceCancelUrl = " + forceCancelUrl);
        CharSequence msgStr = msg;
        // Tags 17 and 34 do more than pick text: they clear the stored user state (34 also
        // dismisses a dialog on the room) before any dialog is shown.
        switch (tag) {
            case 1:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_1));
                break;
            case 2:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_2));
                break;
            case 3:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_3));
                break;
            case 4:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_4));
                break;
            case 5:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_5));
                break;
            case 6:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_6));
                break;
            case 7:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_7));
                break;
            case 8:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_8));
                break;
            case 9:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_9));
                break;
            case 10:
                // Tags 10 and 12 show their own message only when the current user's actor tag is
                // 1 and their id equals roomId. Everyone else gets the tag-8 text.
                if (AppSetting.getInstance().getActorTag() == 1 && AppSetting.getInstance().getUserId() == roomId) {
                    msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_10));
                } else {
                    msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_8));
                }
                break;
            case 11:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_11));
                break;
            case 12:
                if (AppSetting.getInstance().getActorTag() == 1 && AppSetting.getInstance().getUserId() == roomId) {
                    msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_12));
                } else {
                    msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_8));
                }
                break;
            case 14:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_14));
                break;
            case 15:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_15));
                break;
            case 16:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_16));
                break;
            case 17:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_17));
                Util.clearUserState();
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_20));
                break;
            case 21:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_21));
                break;
            case 22:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_22));
                break;
            case 23:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_23));
                break;
            case 24:
                break;
            case 25:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_25));
                break;
            case 26:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_26));
                break;
            case 28:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_28));
                break;
            case 29:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_29));
                break;
            case 30:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_30));
                break;
            case 32:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_32));
                break;
            case 33:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_33));
                break;
            case 34:
                msgStr = (fragment.getRoom().getString(R.string.kk_room_force_exit_34));
                Util.dismissDialog(fragment.getRoom());
                Util.clearUserState();
                break;
            case 100:
                msgStr = (fragment.getRoom().getString(R.string.kk_error_timeout));
                break;
            case 101:
                break;
            default:
                break;
        }
        DebugLogger.warn(TAG, "msgStr = " + msgStr);
        // Tags 25, 26, 34 and 100 skip the routing switch and go straight to a finish dialog,
        // which shows only the message.
        if (tag != 25 && tag != 26 && tag != 34 && tag != 100) {
            // Routing: tags in the first group get a finish dialog, 4 and 6 get a login prompt, 5,
            // 7 and 22 get a VIP-purchase prompt, and 8 logs out without a dialog. All others,
            // including 18, 19 and 24, get showExitDialog driven by the server-supplied button
            // labels and values.
            switch (tag) {
                case 1:
                case 2:
                case 3:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 20:
                case 21:
                case 23:
                case 28:
                case 29:
                case 30:
                    return Util.showFinishDialog(fragment.getRoom(), msgStr);
                case 4:
                case 6:
                    // Unlike the VIP case below, a title supplied by the server is kept here, and
                    // only a null title falls back to the app name.
                    title = title == null ? ResourceUtils.getAppName() : title;
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            try {
                                // Any failure to resolve the login class returns from the click
                                // without opening anything, and the room stays open.
                                intent = new Intent(fragment.getRoom(), Class.forName("com.galmeto.meshow.account.UserLogin"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            intent.putExtra("backClass", Global.backClass);
                            DebugLogger.debug("onClick", "mRoomId->" + roomId);
                            intent.putExtra("roomId", roomId);
                            fragment.getRoom().startActivity(intent);
                        }
                    };
                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragment.getRoom() != null && fragment.getRoom() instanceof Activity) {
                                fragment.getRoom().finish();
                            }
                        }
                    };
                    // Unqualified, so this calls the showConfirmDialog declared in this class. It
                    // is not cancelable, so the user must press one of the two buttons.
                    return showConfirmDialog(fragment.getRoom(), title, msgStr,
                            fragment.getRoom().getString(R.string.kk_room_force_exit_dialog_login), positiveListener,
                            fragment.getRoom().getString(R.string.kk_cancel), negativeListener, false);
                case 5:
                case 7:
                case 22:
                    // The title is always replaced by the app name here, whatever the server sent.
                    title = ResourceUtils.getAppName();
                    positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the shop with roomId 0 and type 0, which in openShopUrl means
                            // the VIP-purchase page with fromRoom=0, then closes the room.
                            openShop(fragment.getRoom(), 0, 0);
                            fragment.getRoom().finish();
                        }
                    };
                    negativeListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragment.getRoom() != null && fragment.getRoom() instanceof Activity)
                                fragment.getRoom().finish();
                        }
                    };
                    return showConfirmDialog(fragment.getRoom(), title, msgStr,
                            fragment.getRoom().getString(R.string.kk_room_force_exit_dialog_buy_vip), positiveListener,
                            fragment.getRoom().getString(R.string.kk_cancel), negativeListener, false);
                case 8:
                    // The token is cleared before logoutAndPop runs. No dialog is created, so
                    // callers must expect null for this tag.
                    AppSetting.getInstance().setToken(null);
                    Util.logoutAndPop();
                    return null;
                default:
                    // The tag is passed through so that tag 19 can trigger the login redirect
                    // inside showExitDialog.
                    return showExitDialog(fragment.getRoom(), tag, roomId, title, msgStr, forcePositiveStr, forcePositiveUrl, forceCancelStr,
                            forceCancelUrl);
            }
        } else {
            return Util.showFinishDialog(fragment.getRoom(), msgStr);
        }

    }

    /**
     * Shows the gift-restriction dialog. Touching outside dismisses it, and no liveness check is
     * made on the context. OK dismisses, then starts okIntent for a result with reqCode when it is
     * non-null, which requires the context to be an Activity. The cancel button only dismisses.
     */
    public static Dialog showGiftBelongsDialog(Context context, String msg, String leftBtn, final Intent okIntent, final int reqCode) {
        DebugLogger.warn(TAG, "showGiftBelongsDialog:" + msg + "  " + leftBtn + "  " + reqCode);
        final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(true);

        View v = LayoutInflater.from(context).inflate(R.layout.kk_game_room_gift_belong_dialog,
                null);
        TextView msgTv = (TextView) v.findViewById(R.id.msg);
        msgTv.setText(msg);
        Button leftBtn_ = (Button) v.findViewById(R.id.ok_btn);
        leftBtn_.setText(leftBtn);
        leftBtn_.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                DebugLogger.warn(getTag(), "okIntent:" + okIntent);
                DebugLogger.warn(getTag(), "reqCode:" + reqCode);
                if (okIntent != null) {
                    ((Activity) context).startActivityForResult(okIntent, reqCode);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        v.findViewById(R.id.cancel_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        dialog.setContentView(v);
        dialog.show();

        return dialog;
    }

    /**
     * Builds the upgrade dialog for a gift class code, using the same codes as needsUpgradePrompt.
     * It returns null without showing anything when no web view intent is available. Codes 4, 5
     * and 6 point the web view at a help or shop page. Any other code drops the intent, so OK only
     * closes the dialog.
     */
    public static Dialog showGiftLimitDialog(Context context, int giftOwnerVip, long roomId) {
        DebugLogger.warn(TAG, "isGiftLimited:" + giftOwnerVip);

        String leftBtn = null;
        String msg = null;
        Intent okIntent = null;

        okIntent = Util.getWebviewIntent(context);
        if (okIntent == null)
            return null;

        switch (giftOwnerVip) {
            case 4:
                msg = context.getString(R.string.kk_room_gift_belong_lv11);
                leftBtn = context.getString(R.string.kk_room_gift_belong_btn_lv_instructions);
                okIntent.putExtra("title", context.getString(R.string.kk_room_gift_belong_btn_lv_instructions));
                okIntent.putExtra("url", "http://www.live-app.example/m/help/rich_level.html");
                break;
            case 5:
                msg = context.getString(R.string.kk_room_gift_belong_pretty5);
                leftBtn = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
                okIntent.putExtra("title", context.getString(R.string.kk_room_gift_belong_pretty_title));
                // The room id is appended as a query parameter. Example: roomId 123 gives the shop
                // URL followed by "?fromRoom=123", which assumes the configured base URL has no
                // query string of its own.
                okIntent.putExtra("url", MeshowServerConfig.KK_SHOP_PRETTY_URL.value() + "?fromRoom=" + roomId);
                break;
            case 6:
                msg = context.getString(R.string.kk_room_gift_belong_pretty4);
                leftBtn = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
                okIntent.putExtra("title", context.getString(R.string.kk_room_gift_belong_pretty_title));
                okIntent.putExtra("url", MeshowServerConfig.KK_SHOP_PRETTY_URL.value() + "?fromRoom=" + roomId);
                break;
            default:
                msg = context.getString(R.string.kk_room_gift_belong_else);
                leftBtn = context.getString(R.string.kk_ok);
                // A null intent here makes the OK button in showGiftBelongsDialog only dismiss.
                okIntent = null;
        }

        return showGiftBelongsDialog(context, msg, leftBtn, okIntent, 0);
    }

    /**
     * Opens the shop in the web view for a result, with request code 0x38. Type 0 opens the
     * VIP-purchase page; any other value opens the car shop. A null activity or a missing web view
     * intent makes it do nothing.
     */
    public static void openShopUrl(Activity activity, long roomId, int type) {
        if (activity != null) {
            Intent intent = Util.getWebviewIntent(activity);
            if (intent == null)
                return;
            if (type == 0) { // 购买vip
                intent.putExtra("url", MeshowServerConfig.KK_SHOP_BUY_VIP_GO.value() + "?fromRoom=" + roomId);
            } else {
                intent.putExtra("url", MeshowServerConfig.KK_SHOP_CAR_URL.value() + "?fromRoom=" + roomId);
            }
            intent.putExtra("title", activity.getString(R.string.kk_kktv_shop_title));
            activity.startActivityForResult(intent, 0x38);
        }
    }

    /**
     * Opens the treasure screen by class name. A null context or a missing class makes it do
     * nothing beyond a printed stack trace.
     */
    public static void openTreasure(Context activity) {
        if (activity == null)
            return;

        try {
            Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.treasure.v.TreasureActivity"));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a SharePopup with the given texts and tags it with the manager's subtitle as its
     * source page. The popup is attached to the manager and shown at the bottom with soft input.
     * The cancel button dismisses through the manager, so mRoomPopupManager must be non-null.
     */
    public static void showStringPopup(Context context, final RoomPopupManager mRoomPopupManager, String info, String ret, String shopButtonName, String cancelButtonName) {
        SharePopup shareFirstRechargePopup;
        shareFirstRechargePopup = new SharePopup(context, info, ret, shopButtonName, cancelButtonName);
        shareFirstRechargePopup.setFromPageId(mRoomPopupManager.getSubtitle());
        shareFirstRechargePopup.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mRoomPopupManager.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRoomPopupManager.attachHost(shareFirstRechargePopup);
        mRoomPopupManager.showWithSoftInput(Gravity.BOTTOM);
    }

    /**
     * Builds and shows a CustomDialog, or returns null when the context is no longer alive. A
     * button is added only for non-null text, and an empty string still adds one. When exactly one
     * button exists, it is coloured pink. Example: okText null and cancelText "Cancel" gives a
     * single pink negative button.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                           DialogInterface.OnClickListener okListener, CharSequence cancelText, DialogInterface.OnClickListener cancelListener,
                                           boolean cancelable) {
        if (!Util.isContextAlive(context))
            return null;

        CustomDialog.Builder b = new CustomDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        if (okText != null)
            b.setPositiveButton(String.valueOf(okText), okListener);
        if (cancelText != null)
            b.setNegativeButton(String.valueOf(cancelText), cancelListener);

        if (okText == null && cancelText != null)
            b.setNegativeColor(R.color.kk_standard_pink);
        if (cancelText == null && okText != null)
            b.setPositiveColor(R.color.kk_standard_pink);

        b.setCancelable(cancelable);
        Dialog dialog = b.create();
        dialog.show();
        return dialog;
    }

    /**
     * Thin alias that forwards unchanged to openShopUrl.
     */
    public static void openShop(Activity activity, long roomId, int type) {
        openShopUrl(activity, roomId, type);
    }

    /**
     * Exposes TAG so the anonymous click and cancel listeners above can log under the same tag.
     */
    public static String getTag() {
        return TAG;
    }
}
