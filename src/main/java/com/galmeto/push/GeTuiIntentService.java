/*
 * Receives callbacks from the Getui push SDK and turns each transparent message into a system
 * notification, an in-app popup or an EventBus event. onReceiveMessageData decodes the payload as
 * JSON into a PushMessageBean and branches on its type. Several branches call returnAndShowPush to
 * post a notification when the app is in the background or has no live current activity, and
 * extracted to skip popups once the current activity is gone. Popups are built on the main looper
 * against the application's current activity, and the class-name arrays decide which screens
 * suppress a popup or get an event instead. The remaining callbacks only log.
 */
package com.galmeto.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.JoiningBean;
import com.galmeto.commonbase.respnose.PinBean;
import com.galmeto.commonbase.respnose.PushMessageBean;
import com.galmeto.commonbase.respnose.SectCreateBean;
import com.galmeto.commonbase.widget.pop.MessagePop;
import com.galmeto.commonbase.widget.pop.SectNoticePop;
import com.galmeto.commonbase.widget.pop.SingleLineMessagePop;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.ui.DebounceClickListener;
import app.ui.UiFlags;
import app.util2.GsonHolder;
import app.util2.PopupUtils;
import app.util2.RouterUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GeTuiIntentService extends GTIntentService {

    /**
     * Fully qualified class names of current activities on which a type 2 message shows no popup.
     */
    private static final String[] excludeActivity = new String[]{"com.galmeto.module_order.ui.activity.SureOrderActivity",//确认支付页面
            "com.galmeto.kkcxlive.wxapi.WXPayEntryActivity",//微信支付界面
            "com.galmeto.module_user.ui.msg.MsgCenterActivity",//消息中心
            "com.galmeto.module_order.ui.activity.OrderDetailActivity"};//订单详情

    /**
     * Screens on which type 6 and type 10 messages post an EventBus event instead of a popup; the
     * else branches handle exactly these three names.
     */
    private static final String[] excludeFlightActivity = new String[]{"com.galmeto.kkroom.activity.KKRoomActivity", //直播间
            "com.galmeto.meshow.ActionWebview",//H5页面
            "com.galmeto.kkpush.activity.KKPushRoomActivity"};//自己直播间


    /**
     * Current activities on which a type 3 message skips the gold-coin refresh.
     */
    private static final String[] excludeConsumptionFundActivity = new String[]{"com.galmeto.module_order.ui.activity.SureOrderActivity",//确认支付页面
            "com.galmeto.kkcxlive.wxapi.WXPayEntryActivity"};//微信支付界面

    /**
     * Inverted use: type 12 and 13 messages show their popup only when the current activity is one
     * of these and otherwise become a system notification.
     */
    private static final String[] excludeSectActivity = new String[]{
            "com.galmeto.module_sect.ui.SectAllActivity", "com.galmeto.module_sect.ui.SectSearchActivity"
    };


    /**
     * 收到通知消息时触发
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e("GTIntentService", "onNotificationMessageArrived ");
    }


    /**
     * 通知消息点击时触发
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e("GTIntentService", "onNotificationMessageClicked ");
    }

    /**
     * 获取ClientId时触发
     */
    @Override
    public void onReceiveClientId(Context context, final String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // checkClientId runs on a new thread created for each client id, so the callback returns
        // without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationUtil.getSingleton().checkClientId(clientid, true);
            }
        }).start();
    }

    /**
     * 透传指令消息时触发
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        Log.e("GTIntentService", "onReceiveCommandResult ");
    }

    /**
     * 透传数据消息，按类型分发处理
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("GTIntentService", "onReceiveMessageData " + " msg = " + msg.toString());
        byte[] payload = msg.getPayload();
        // A message with no payload is ignored.
        if (payload != null) {
            // Bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.v("onReceiveMessageData", "data = " + data);
            PushMessageBean parse = GsonHolder.fromJson(data, PushMessageBean.class);
            // Type 1 always becomes a system notification, whether or not the app is in the
            // foreground.
            if (parse.getType() == 1) {
                NotificationUtil.getSingleton().show(context, parse);
                return;
            } else if (parse.getType() == 2) {
                // Checked here on the SDK's thread and again through extracted inside the
                // runnable, because the current activity can change before the main looper runs
                // the post.
                if (LibApplication.getSyncInstance().getCurrentActivity() == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!extracted()) {
                            if (!Arrays.asList(excludeActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                                new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                        .isDestroyOnDismiss(true)
                                        .hasShadowBg(Boolean.FALSE)
                                        .asCustom(new MessagePop(LibApplication.getSyncInstance().getCurrentActivity(), parse)).show();
                            }
                        }
                    }
                });
            } else if (parse.getType() == 3) {
                // Type 3 notifies only while the app is in the background, then refreshes the
                // gold-coin balance on the main thread unless the current activity is gone or is a
                // payment screen.
                if (!NotificationUtil.isForeground(LibApplication.getSyncInstance())) {
                    NotificationUtil.getSingleton().show(context, parse);
                }
                if (extracted()) return;
                if (Arrays.asList(excludeConsumptionFundActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName()))
                    return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtil.getSingleton().getLatestGoldCoin();
                    }
                });
            } else if (parse.getType() == 4) {
                // Type 4 only posts event 29.
                EventBusUtils.postEvent(new CustomEvent<>(29));
            } else if (parse.getType() == 6) {
                // For type 6 the text field holds nested JSON decoded into a JoiningBean; title
                // and route come from the outer message and the body from the bean's msg.
                JoiningBean joiningBean = GsonHolder.fromJson(parse.getText(), JoiningBean.class);
                joiningBean.setRouteUrl(parse.getRouteUrl());
                joiningBean.setTitle(parse.getTitle());
                joiningBean.setText(joiningBean.msg);

                // With the app in the background or no live activity, a notification is shown and
                // handling stops.
                if (returnAndShowPush(context, joiningBean)) return;

                if (extracted()) return;
                if (!Arrays.asList(excludeFlightActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    // The foreground check is repeated inside the runnable because the state can
                    // change before the main thread runs it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (returnAndShowPush(context, joiningBean)) return;
                        new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(Boolean.FALSE)
                                .asCustom(new MessagePop(LibApplication.getSyncInstance().getCurrentActivity(), joiningBean)).show();
                    });
                } else {
                    // Room activities receive event 33 and the web view receives event 34, each
                    // carrying the bean.
                    if ("com.galmeto.kkroom.activity.KKRoomActivity".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())
                            || "com.galmeto.kkpush.activity.KKPushRoomActivity".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                        EventBusUtils.postEvent(new CustomEvent(joiningBean, 33));
                    } else if ("com.galmeto.meshow.ActionWebview".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                        EventBusUtils.postEvent(new CustomEvent(joiningBean, 34));
                    }
                }
            } else if (parse.getType() == 7) {
                if (LibApplication.getSyncInstance().getCurrentActivity() == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (extracted()) return;
                        try {
                            // For type 7 the text holds JSON whose content and label replace the
                            // message's text and label; if parsing fails or a key is missing, the
                            // exception is logged and the popup keeps the original text.
                            JSONObject jsonObject = new JSONObject(parse.getText());
                            String content = (String) jsonObject.get("content");
                            String label = (String) jsonObject.get("label");
                            parse.setText(content);
                            parse.setLabel(label);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(Boolean.FALSE)
                                .asCustom(new SingleLineMessagePop(LibApplication.getSyncInstance().getCurrentActivity(), parse)).show();

                    }
                });
            } else if (parse.getType() == 10) {
                // For type 10 the text is decoded into a PinBean; its own route is saved in
                // tempRouteUrl before the outer message's route replaces it.
                PinBean pinBean = GsonHolder.fromJson(parse.getText(), PinBean.class);
                pinBean.setTitle(parse.getTitle());
                String tempRouteUrl = pinBean.getRouteUrl();
                pinBean.setRouteUrl(parse.getRouteUrl());
                // Turns literal backslash-n pairs into real line breaks: a desc of a, backslash,
                // n, b becomes "a", a newline, then "b".
                if (pinBean.desc.contains("\\n")) {
                    StringBuilder stringBuilder = new StringBuilder(pinBean.desc);
                    pinBean.desc = stringBuilder.toString().replace("\\n", "\n");
                }
                pinBean.setText(pinBean.msg);

                if (returnAndShowPush(context, pinBean)) return;

                if (extracted()) return;
                if (!Arrays.asList(excludeFlightActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (returnAndShowPush(context, pinBean)) return;
                        new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(Boolean.FALSE)
                                .asCustom(new MessagePop(LibApplication.getSyncInstance().getCurrentActivity(), pinBean)).show();
                    });
                } else {
                    // Restores the bean's own route, so events to room and web screens carry the
                    // inner route while popups and notifications use the outer one.
                    pinBean.setRouteUrl(tempRouteUrl);
                    if ("com.galmeto.kkroom.activity.KKRoomActivity".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())
                            || "com.galmeto.kkpush.activity.KKPushRoomActivity".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                        // Event 30 (room) or 31 (web view) carries the bean, and event 38 follows
                        // without a payload.
                        EventBusUtils.postEvent(new CustomEvent(pinBean, 30));
                        EventBusUtils.postEvent(new CustomEvent<>(38));
                    } else if ("com.galmeto.meshow.ActionWebview".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                        EventBusUtils.postEvent(new CustomEvent(pinBean, 31));
                        EventBusUtils.postEvent(new CustomEvent<>(38));
                    }
                }
            } else if (parse.getType() == 11) {
                // Type 11 only posts event 42.
                EventBusUtils.postEvent(new CustomEvent<>(42));
            } else if (parse.getType() == 12) {
                // Type 12 posts events 42 and 46 before anything else, whichever path follows.
                EventBusUtils.postEvent(new CustomEvent<>(42));
                EventBusUtils.post(new CustomEvent<>(46));
                SectCreateBean sectBean = GsonHolder.fromJson(parse.getText(), SectCreateBean.class);
                sectBean.setText(sectBean.msg);
                sectBean.setRouteUrl(parse.getRouteUrl());
                if (returnAndShowPush(context, sectBean)) return;
                if (Arrays.asList(excludeSectActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (returnAndShowPush(context, sectBean)) return;
                        View.OnClickListener onClickListener;
                        String confirmText;
                        // Status 1 gives a button that opens the sect page by sectId; any other
                        // status gives one that opens the creation screen again.
                        if (sectBean.status == 1) {//门派创建成功
                            onClickListener = v -> RouterUtils.openSectPage(LibApplication.getSyncInstance(), sectBean.sectId);
                            confirmText = "前往门派";
                        } else {//门派创建失败
                            onClickListener = v -> RouterUtils.navigate(LibApplication.getSyncInstance(), "/sect/SectCreateActivity");
                            confirmText = "重新创建";
                        }

                        SectNoticePop sectNoticePop = new SectNoticePop(LibApplication.getSyncInstance().getCurrentActivity(), sectBean.getTitle(), sectBean.msg);
                        sectNoticePop.setConfirmAction(onClickListener, confirmText);
                        // The close button's own listener is empty.
                        sectNoticePop.setDisagreeAction(v -> {
                        }, "关闭");
                        new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(Boolean.TRUE)
                                .asCustom(sectNoticePop).show();
                    });
                } else {
                    NotificationUtil.getSingleton().show(context, sectBean);
                }
            } else if (parse.getType() == 13) {
                EventBusUtils.postEvent(new CustomEvent<>(42));
                EventBusUtils.post(new CustomEvent<>(46));
                // Type 13 works like type 12 except that its button always opens the sect page.
                SectCreateBean sectBean = GsonHolder.fromJson(parse.getText(), SectCreateBean.class);
                sectBean.setText(sectBean.msg);
                sectBean.setRouteUrl(parse.getRouteUrl());
                if (returnAndShowPush(context, sectBean)) return;
                if (Arrays.asList(excludeSectActivity).contains(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (returnAndShowPush(context, sectBean)) return;
                        View.OnClickListener onClickListener = v -> RouterUtils.openSectPage(LibApplication.getSyncInstance(), sectBean.sectId);
                        String confirmText = "前往门派";
                        SectNoticePop sectNoticePop = new SectNoticePop(LibApplication.getSyncInstance().getCurrentActivity(), sectBean.getTitle(), sectBean.msg);
                        sectNoticePop.setConfirmAction(onClickListener, confirmText);
                        sectNoticePop.setDisagreeAction(v -> {
                        }, "关闭");
                        new XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(Boolean.TRUE)
                                .asCustom(sectNoticePop).show();
                    });
                } else {
                    NotificationUtil.getSingleton().show(context, sectBean);
                }
            } else if (parse.getType() == 14) {
                // Type 14 always shows a notification, then posts event 42.
                NotificationUtil.getSingleton().show(context, parse);
                EventBusUtils.postEvent(new CustomEvent<>(42));
            } else if (parse.getType() == 15) {
                // Type 15 posts event 42, then notifies when no live foreground activity exists;
                // otherwise a popup's click sets enableCrashReport and opens SectAllActivity with
                // sectAllType 1.
                EventBusUtils.postEvent(new CustomEvent<>(42));
                if (returnAndShowPush(context, parse)) return;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (returnAndShowPush(context, parse)) return;
                    PopupUtils.showIKnownPopOptions(LibApplication.getSyncInstance().getCurrentActivity(), "门派提醒", parse.getText(), new DebounceClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            UiFlags.enableCrashReport = true;
                            ARouter.getInstance().build("/sect/SectAllActivity").withInt("sectAllType", 1).navigation(LibApplication.getInstance());
                        }
                    }, false, false);
                });
            }
        }
    }

    /**
     * Returns false only when the app is in the foreground and the current activity is present,
     * not destroyed and not finishing; otherwise it shows a notification and returns true so
     * callers stop. Example: foreground but finishing activity gives a notification and true.
     */
    private boolean returnAndShowPush(Context context, PushMessageBean parse) {
        if (NotificationUtil.isForeground(LibApplication.getSyncInstance())) {
            if (LibApplication.getSyncInstance().getCurrentActivity() == null || LibApplication.getSyncInstance().getCurrentActivity().isDestroyed() || LibApplication.getSyncInstance().getCurrentActivity().isFinishing()) {

            } else {
                return false;
            }
        }
        NotificationUtil.getSingleton().show(context, parse);
        return true;
    }

    /**
     * True when there is no current activity or it is destroyed or finishing; callers use it to
     * skip building popups.
     */
    private boolean extracted() {
        return LibApplication.getSyncInstance().getCurrentActivity() == null || LibApplication.getSyncInstance().getCurrentActivity().isDestroyed() || LibApplication.getSyncInstance().getCurrentActivity().isFinishing();
    }

    /**
     * 设备状态改变时触发
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        // Online-state changes are only logged.
        Log.e("GTIntentService", "onReceiveOnlineState ");
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        // The service process id is only logged.
        Log.e("GTIntentService", "onReceiveServicePid ");
    }
}
