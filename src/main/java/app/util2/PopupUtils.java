/*
 * Shows the app's popup dialogs through the XPopup builder. Each method builds one custom popup
 * view, applies the requested close-on-outside-touch and close-on-back flags, and calls show.
 * Short overloads hand off to fuller ones with fixed defaults: showBottomMenu and showIKnownPop
 * turn both flags on, while showConfirm and showConfirmWithTitle turn them off and pass null
 * button texts. Confirm-style popups are set up through setters on the view before it is attached,
 * and the others take their data through constructors. No state is kept between calls, so each
 * call makes and shows a new popup instance.
 */
package app.util2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.galmeto.commonbase.widget.pop.CustomErrorPop;
import com.galmeto.commonbase.widget.pop.InviteSharePop;
import com.galmeto.commonbase.widget.pop.RoomInviteSharePop;
import com.galmeto.commonres.R;
import com.galmeto.commonres.widget.pop.CustomAdminIKnownPop;
import com.galmeto.commonres.widget.pop.CustomBottomMenuPop;
import com.galmeto.commonres.widget.pop.CustomConfirmPop;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.commonres.widget.pop.CustomDiyPop;
import com.galmeto.commonres.widget.pop.CustomIKnownPop;
import com.galmeto.commonres.widget.pop.OptionPickerPop;
import com.galmeto.commonres.widget.pop.ThreeCustomConfirmPop;

import app.callback.ActionCallback;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.Arrays;

/**
 * Popup弹窗工具类
 */
public final class PopupUtils {

    /**
     * 显示底部菜单
     *
     * @param context  上下文环境
     * @param items    数据源
     * @param listener 点击事件
     */
    public static void showBottomMenu(@NonNull Context context,
                                      @NonNull String[] items,
                                      OnSelectListener listener) {
        // Both close flags are true, so tapping outside the menu or pressing back dismisses it
        // without a selection reaching the listener through this code.
        showBottomMenuOptions(context, items, listener, true, true);
    }

    /**
     * 显示底部菜单
     *
     * @param context              上下文环境
     * @param items                数据源
     * @param listener             点击事件
     * @param canTouchOutsideClose 触摸POP外部是否关闭POP
     */
    public static void showBottomMenuOptions(@NonNull Context context,
                                             @NonNull String[] items,
                                             OnSelectListener listener,
                                             boolean canTouchOutsideClose,
                                             boolean canBackPressedClose) {
        // Arrays.asList gives a fixed-size list backed by items, so the menu sees the caller's
        // array itself, not a copy. The two flags control dismissal by an outside tap and by the
        // back key.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(new CustomBottomMenuPop(context, Arrays.asList(items), listener))
                .show();
    }

    /**
     * 提示弹窗
     *
     * @param context  上下文环境
     * @param message  提示文字
     * @param callback 点击事件回调
     */
    public static void showConfirm(Context context,
                                   @NonNull CharSequence message,
                                   CustomConfirmPop.ConfirmCallback callback) {
        // Passes null for both button texts, which leaves their labels to CustomConfirmPop. Both
        // flags are false, so neither an outside tap nor the back key closes the dialog.
        showConfirmWithButtons(context, message, null, null, false, false, callback);
    }

    /**
     * 提示弹窗
     *
     * @param context  上下文环境
     * @param message  提示文字
     * @param callback 点击事件回调
     */
    public static void showConfirmWithButtons(Context context,
                                              @NonNull CharSequence message,
                                              @NonNull CharSequence cancelString,
                                              @NonNull CharSequence confirmString,
                                              boolean canTouchOutsideClose,
                                              boolean canBackPressedClose,
                                              CustomConfirmPop.ConfirmCallback callback) {
        // Message, both button texts and the callback are all set on the view before it goes to
        // the builder, so it is fully set up before show is called.
        CustomConfirmPop customConfirmPop = new CustomConfirmPop(context);
        customConfirmPop.setMessage(message);
        customConfirmPop.setCancelString(cancelString);
        customConfirmPop.setConfirmString(confirmString);
        customConfirmPop.setCallback(callback);
        // The caller's flags decide dismissal by an outside tap and by back, and asCustom then
        // shows this very instance.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(customConfirmPop)
                .show();
    }

    /**
     * 提示弹窗
     *
     * @param context  上下文环境
     * @param message  提示文字
     * @param title    弹窗标题
     * @param callback 点击事件回调
     */
    public static void showConfirmWithTitle(Context context,
                                            @NonNull CharSequence title,
                                            @NonNull CharSequence message,
                                            CustomConfirmWithTitlePop.ConfirmCallback callback) {
        // Same defaults as showConfirm: null button texts and both close flags off, with the title
        // added on top.
        showConfirmWithTitleButtons(context, title, message, null, null, false, false, callback);
    }
    /**
     * 提示弹窗
     *
     * @param context  上下文环境
     * @param message  提示文字
     * @param title    弹窗标题
     * @param callback 点击事件回调
     */
    public static void showConfirmWithTitleButtons(Context context,
                                                   @NonNull CharSequence title,
                                                   @NonNull CharSequence message,
                                                   @NonNull CharSequence cancelString,
                                                   @NonNull CharSequence confirmString,
                                                   boolean canTouchOutsideClose,
                                                   boolean canBackPressedClose,
                                                   CustomConfirmWithTitlePop.ConfirmCallback callback) {
        // Takes the same setter sequence as showConfirmWithButtons, with setTitle added first, and
        // every setter still runs before the builder sees the view.
        CustomConfirmWithTitlePop customConfirmPop = new CustomConfirmWithTitlePop(context);
        customConfirmPop.setTitle(title);
        customConfirmPop.setMessage(message);
        customConfirmPop.setCancelString(cancelString);
        customConfirmPop.setConfirmString(confirmString);
        customConfirmPop.setCallback(callback);
        // Dismissal by touch and by back follows the caller's flags, as in showConfirmWithButtons.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(customConfirmPop)
                .show();
    }

    /**
     * 自定义弹窗
     *
     * @param context  上下文环境
     * @param title    弹窗标题（可选）
     * @param content  弹窗内容（必传）
     * @param btnText  按钮显示文字（必传）
     * @param listener 按钮点击事件（可选）
     */
    public static void showDiyPop(@NonNull Context context, @Nullable String title,
                                  @NonNull String content, @NonNull String btnText,
                                  @Nullable View.OnClickListener listener) {
        // Always closable by an outside tap or back. Title and listener may be null, and how they
        // are handled is up to CustomDiyPop.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new CustomDiyPop(context, title, content, btnText, listener))
                .show();
    }

    /**
     * 显示"我知道了"弹窗
     *
     * @param context  上下文环境
     * @param title    弹窗标题（可选）
     * @param content  弹窗内容（必传）
     * @param listener 按钮点击事件（可选）
     */
    public static void showIKnownPop(@NonNull Context context, @Nullable String title,
                                     @NonNull String content, @Nullable View.OnClickListener listener) {
        // Both close flags are true, matching the bottom-menu default.
        showIKnownPopOptions(context, title, content, listener, true, true);
    }

    /**
     * 显示"我知道了"弹窗
     *
     * @param context              上下文环境
     * @param title                弹窗标题（可选）
     * @param content              弹窗内容（必传）
     * @param listener             按钮点击事件（可选）
     * @param canTouchOutsideClose 触摸POP外部是否关闭POP
     */
    public static void showIKnownPopOptions(@NonNull Context context, @Nullable String title,
                                            @NonNull String content, @Nullable View.OnClickListener listener,
                                            boolean canTouchOutsideClose, boolean canBackPressedClose) {
        // Title may be null. The listener goes unchanged to CustomIKnownPop, and the two flags set
        // how the popup may be closed.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(new CustomIKnownPop(context, title, content, listener))
                .show();
    }

    /**
     * 网络出错弹窗
     *
     * @param context  上下文环境
     * @param listener 弹窗事件回调
     */
    public static void showNetworkErrorPop(@NonNull Context context,
                                           @Nullable View.OnClickListener listener) {
        // Title and message come from string resources through the given context. Both flags are
        // false, so outside taps and back presses leave the warning open.
        showIKnownPopOptions(context,
                context.getString(R.string.notice),
                context.getString(R.string.net_wrok_error),
                listener,
                false,
                false);
    }

    /**
     * 选项选择弹窗
     *
     * @param context     上下文环境
     * @param items       弹窗选项组
     * @param checkedItem 默认选中的项
     * @param listener    事件回调
     */
    public static void showOptionPicker(@NonNull Context context,
                                        @NonNull String[] items,
                                        int checkedItem,
                                        OnSelectListener listener) {
        // Outside taps are ignored but back closes the picker. checkedItem is passed as given with
        // no range check here, and items is wrapped by Arrays.asList as in the bottom menu.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(new OptionPickerPop(context, Arrays.asList(items), checkedItem, listener))
                .show();
    }

    /**
     * 综合分享弹窗
     *
     * @param context  上下文环境
     * @param orientation  分享面板的布局方式
     * @param listener 事件回调
     */
    public static void showInviteSharePop(@NonNull Context context,
                                          int orientation,
                                          InviteSharePop.ShareListener listener) {
        // No close flags are set, so the builder's own defaults apply. orientation is handed to
        // InviteSharePop to choose the panel layout.
        new XPopup.Builder(context)
                .asCustom(new InviteSharePop(context, orientation, listener))
                .show();
    }

    /**
     * 房间 - 综合分享弹窗
     *
     * @param context  上下文环境
     * @param orientation  分享面板的布局方式
     * @param listener 事件回调
     */
    public static void showRoomInviteSharePop(@NonNull Context context,
                                          int orientation,
                                          RoomInviteSharePop.ShareListener listener) {
        // Same as showInviteSharePop, but with the room share view and its own listener type.
        new XPopup.Builder(context)
                .asCustom(new RoomInviteSharePop(context, orientation, listener))
                .show();
    }

    /**
     * 二次确认弹窗
     *
     * @param context  上下文环境
     * @param message  提示文字
     * @param callback 点击事件回调
     */
    public static void showThreeConfirmPop(Context context,
                                           @NonNull CharSequence message,
                                           @NonNull CharSequence cancelString,
                                           @NonNull CharSequence confirmString,
                                           @NonNull CharSequence threeString,
                                           @NonNull CharSequence fourString,
                                           boolean canTouchOutsideClose,
                                           boolean canBackPressedClose,
                                           ThreeCustomConfirmPop.ThreeConfirmCallback callback) {
        // All four button texts, cancel, confirm, third and fourth, and the callback are set
        // before the builder shows the view. Callers must pass both close flags explicitly.
        ThreeCustomConfirmPop threeCustomConfirmPop = new ThreeCustomConfirmPop(context);
        threeCustomConfirmPop.setMessage(message);
        threeCustomConfirmPop.setCancelString(cancelString);
        threeCustomConfirmPop.setConfirmString(confirmString);
        threeCustomConfirmPop.setThreeString(threeString);
        threeCustomConfirmPop.setFourString(fourString);
        threeCustomConfirmPop.setCallback(callback);
        // The caller's flags govern outside-tap and back dismissal here too.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(threeCustomConfirmPop)
                .show();
    }

    /**
     * No close flags are set. Of the listener's eight methods, only onDismiss does anything: it runs
     * action when action is not null. The rest are empty, and onBackPressed returns false.
     */
    public static void showErrorPop(Context context, long errCode, String errMsg, ActionCallback action) {
        // errCode and errMsg go to the view before show; how they are rendered is up to
        // CustomErrorPop.
        CustomErrorPop customErrorPop = new CustomErrorPop(context);
        customErrorPop.setErrorCode(errCode);
        customErrorPop.setErrorMsg(errMsg);
        new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated(BasePopupView basePopupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView basePopupView) {
                return false;
            }

            @Override
            public void beforeShow(BasePopupView basePopupView) {

            }

            @Override
            public void onDrag(BasePopupView basePopupView, int i, float v, boolean b) {

            }

            @Override
            public void onShow(BasePopupView basePopupView) {

            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView basePopupView, int i) {

            }

            @Override
            public void onDismiss(BasePopupView basePopupView) {
                // Since this is the dismiss hook, action runs after each dismissal, whatever
                // closed the popup.
                if (action != null) action.invoke();
            }

            @Override
            public void beforeDismiss(BasePopupView basePopupView) {

            }
        }).asCustom(customErrorPop).show();
    }

    /**
     * 显示管理员须知弹窗
     */
    public static void showAdminKnownPop(@NonNull Context context,
                                         boolean canTouchOutsideClose,
                                         boolean canBackPressedClose) {
        // The admin notice view takes only the context, and the caller picks both close flags.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(canTouchOutsideClose)
                .dismissOnBackPressed(canBackPressedClose)
                .asCustom(new CustomAdminIKnownPop(context))
                .show();
    }
}
