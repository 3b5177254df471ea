/*
 * Drives one-tap phone-number login and binding through the JVerification SDK. initSdk starts SDK
 * init and runs preLoginIfEnabled. That method checks whether the device supports verification and
 * then pre-fetches login readiness. Both steps record their outcome as bits in the shared
 * VerifyState.flags: 1 means verification is available and 2 means pre-login passed.
 * isVerifyEnabled and isPreLoginPassed read those bits back. The two auth-page methods build a
 * custom layout, install it as the SDK UI config, open the page with loginAuth and forward the
 * result. fetchToken only requests a token.
 */
package app.login.verify;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.module_login.R;

import app.util3.Logger;
import app.util2.ToastUtils;
import app.util2.RouterUtils;
import app.res.AppUtils;
import app.callback.BitmapCallback;
import app.callback.InputCallback;
import app.callback.Callback3;
import app.login.flags.VerifyState;

public class OneKeyLoginHelper {

  /**
   * preLoginIfEnabled also runs right away below, so it can run twice: once before init finishes
   * and again when init reports 8000.
   */
  public static void initSdk(Context context, boolean enableDebugMode) {
    JVerificationInterface.setDebugMode(enableDebugMode);

    // Init completes asynchronously. Only code 8000 re-runs the enable check, and that re-check
    // starts a pre-login when verification is enabled.
    JVerificationInterface.init(context, (code, msg) -> {
      if (code == 8000) {
        preLoginIfEnabled(context);
      }
    });

    preLoginIfEnabled(context);
  }

  /**
   * Queries the SDK and stores the answer in bit 1 while keeping bit 2. Enabled ORs in 1 and
   * disabled masks with 2. For example, flags 3 becomes 2 when disabled, and flags 2 becomes 3
   * when enabled.
   */
  public static boolean checkVerifyEnabled(Context context) {
    boolean verifyEnabled = JVerificationInterface.checkVerifyEnable(context);

    if (verifyEnabled) {
      VerifyState.flags = VerifyState.flags | 1;
    } else {
      VerifyState.flags = VerifyState.flags & 2;
    }

    return verifyEnabled;
  }

  /**
   * Reads bit 1 only. It reflects the most recent checkVerifyEnabled call and is false until one
   * has run, since the static flags start at 0.
   */
  public static boolean isVerifyEnabled() {
    return (VerifyState.flags & 1) == 1;
  }


  /**
   * Passes 5000 to the SDK as the timeout, and the result arrives asynchronously. Code 7000 sets
   * bit 2; any other code masks with 1, which clears bit 2 and keeps bit 1, so flags 3 becomes 1.
   * Flags are updated before the callback runs, so the callback already sees the new state. A null
   * callback is allowed.
   */
  public static void preLogin(Context context, InputCallback<Integer, String> callback) {
    JVerificationInterface.preLogin(context, 5000, (code, msg) -> {
      if (code == 7000) {
        VerifyState.flags = VerifyState.flags | 2;
      } else {
        VerifyState.flags = VerifyState.flags & 1;
      }

      if (callback != null) {
        callback.invoke(code, msg);
      }
    });
  }

  /**
   * True only after a pre-login reported 7000 and no later pre-login reported another code.
   */
  public static boolean isPreLoginPassed() {
    return (VerifyState.flags & 2) == 2;
  }

  /**
   * When the device check fails, no pre-login starts and bit 2 keeps its previous value; the check
   * itself has still updated bit 1.
   */
  public static void preLoginIfEnabled(Context context) {
    if (checkVerifyEnabled(context)) {
      preLogin(context, null);
    }
  }


  /**
   * Requests a token asynchronously, with 5000 as the timeout. Only code 2000 logs the operator
   * value and passes the token on. Any other code shows a toast and never invokes the callback.
   * The callback is invoked without a null check, so it must be non-null.
   */
  public static void fetchToken(Context context, BitmapCallback<String> callback) {
    JVerificationInterface.getToken(context, 5000, (code, token, operator) -> {
      if (code == 2000) {
        Logger.log("getToken", "operator=" + operator);
        callback.invoke(token);
      } else {
        ToastUtils.showBottomShortToast("获取数据失败，请重试");
      }
    });
  }


  /**
   * Opens the one-tap login page. A transparent custom button, centered 305 dp from the top,
   * routes to phone login with argument 1 when tapped. The config starts with the privacy box
   * unchecked and gives the SDK a prepared hint toast. If the callback is non-null, it receives
   * the result code, message and operator.
   */
  public static void showOtherPhoneLogin(Context context, Callback3<Integer, String, String> callback) {
    Button btn = new Button(context);
    btn.setText("其他手机号码登录");
    btn.setTextColor(0xff333333);
    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    btn.setBackgroundColor(AppUtils.getColorById(R.color.transparent));
    RelativeLayout.LayoutParams btnLp
        = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Margins are in pixels, so the 305 dp offset is converted first.
    btnLp.setMargins(0, AppUtils.dpToPx(305), 0, 0);
    btnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    btn.setLayoutParams(btnLp);


    // Built from the application instance rather than the passed context, and handed to the SDK
    // through enableHintToast instead of being shown here.
    Toast toast = Toast.makeText(LibApplication.getInstance(), "请勾选并同意协议", Toast.LENGTH_SHORT);
    JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().setAuthBGImgPath("umcsdk_white_bg")
        .setNavColor(0xF5F5F5)
        .setNavText("")
        .setNavTextColor(0xFF333333)
        .setNavTransparent(true)
        .setNavReturnImgPath("umcsdk_close")

        .setLogoWidth(112)
        .setLogoHeight(98)
        .setLogoHidden(false)
        .setLogoOffsetY(50)
        .setLogoImgPath("icon_logo_start")

        .setNumberColor(0xFF333333)
        .setNumberSize(24)
        .setNumberTextBold(true)
        .setNumFieldOffsetY(195)

        .setLogBtnText("本机号码登录")
        .setLogBtnTextColor(0xFFFFFFFF)
        .setLogBtnWidth(320)
        .setLogBtnHeight(50)
        .setLogBtnTextSize(18)
        .setLogBtnImgPath("umcsdk_login_btn_bg")
        .setLogBtnOffsetY(254)

        .setAppPrivacyOne("《用户协议》", "https://h5.service.example/my/agreement")
        .setAppPrivacyTwo("《隐私政策》", "https://h5.service.example/my/privacy ")
        .setAppPrivacyColor(0xFF999999, 0xFF6415E2)
        .setPrivacyTextBold(true)
        .enableHintToast(true, toast)
        .setPrivacyText("注册/登录即代表您已阅读并同意", "和", "、", "并使用本机号码登录")
        .setPrivacyWithBookTitleMark(true)
        .setPrivacyTextSize(12)
        .setPrivacyState(false)
        .setPrivacyTextWidth(300)
        .setPrivacyOffsetY(25)

        .setSloganHidden(true)
        .addCustomView(btn, true, (context1, view) -> RouterUtils.openPhoneLogin(1))
        .build();

    // The config is installed before loginAuth, which opens the page that this config styles.
    JVerificationInterface.setCustomUIWithConfig(uiConfig);

    JVerificationInterface.loginAuth(context, true, (code, msg, operator) -> {
      if (callback != null) {
        callback.invoke(code, msg, operator);
      }
    });
  }

  /**
   * Opens the same auth page restyled for binding a number. The logo is hidden and the main button
   * is relabeled. A bold switch-number button routes to phone login with argument 2. A heading and
   * an explanation text sit at the top-left. Callback handling matches showOtherPhoneLogin.
   */
  public static void showBindPhoneAuth(Context context, Callback3<Integer, String, String> callback) {
    Button btn = new Button(context);
    btn.setText("切换号码");
    btn.setTextColor(0xff333333);
    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    btn.setBackgroundColor(AppUtils.getColorById(R.color.transparent));
    RelativeLayout.LayoutParams btnLp
        = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    btnLp.setMargins(0, AppUtils.dpToPx(305), 0, 0);
    btnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    btn.setLayoutParams(btnLp);
    RelativeLayout.LayoutParams lpTitle;

    TextView bindTitle = new TextView(context);
    bindTitle.setText("绑定手机号");
    bindTitle.setTextSize(30);
    bindTitle.setTextColor(AppUtils.getColorById(R.color.color_333333));
    int bindTitleId = R.id.bind_title;
    // The title needs an id so that the detail view's BELOW rule can reference it.
    bindTitle.setId(bindTitleId);
    lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    lpTitle.setMargins(AppUtils.dpToPx(38), AppUtils.dpToPx(42), AppUtils.dpToPx(38), 0);
    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    bindTitle.setLayoutParams(lpTitle);

    TextView bindDetail = new TextView(context);
    bindDetail.setText("根据相关规定，互联网账号需要实名认证，为了确保您的正常使用，请完成手机号绑定");
    bindDetail.setTextSize(14);
    bindDetail.setTextColor(AppUtils.getColorById(R.color.color_A7A7A7));
    int bindDetailId = R.id.bind_detail;
    bindDetail.setId(bindDetailId);
    // A new params object is assigned here because reusing the title's object would apply the
    // detail rules to the title as well.
    lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    lpTitle.setMargins(AppUtils.dpToPx(38), AppUtils.dpToPx(5), AppUtils.dpToPx(38), 0);
    lpTitle.addRule(RelativeLayout.BELOW, bindTitleId);
    // Aligning the detail view to both parent edges with 38 dp side margins makes its text wrap
    // within that width.
    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    bindDetail.setLayoutParams(lpTitle);

    Toast toast = Toast.makeText(LibApplication.getInstance(), "请勾选并同意协议", Toast.LENGTH_SHORT);
    JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().setAuthBGImgPath("umcsdk_white_bg")
        .setNavColor(0xF5F5F5)
        .setNavText("")
        .setNavTextColor(0xFF333333)
        .setNavTransparent(true)
        .setNavReturnImgPath("umcsdk_close")

        .setLogoWidth(112)
        .setLogoHeight(98)
        .setLogoHidden(true)
        .setLogoOffsetY(50)
        .setLogoImgPath("icon_logo_start")

        .setNumberColor(0xFF333333)
        .setNumberSize(24)
        .setNumberTextBold(true)
        .setNumFieldOffsetY(195)

        .setLogBtnText("本机号码绑定")
        .setLogBtnTextColor(0xFFFFFFFF)
        .setLogBtnWidth(320)
        .setLogBtnHeight(50)
        .setLogBtnTextSize(18)
        .setLogBtnImgPath("umcsdk_login_btn_bg")
        .setLogBtnOffsetY(254)

        .setAppPrivacyOne("《用户协议》", "https://h5.service.example/my/agreement")
        .setAppPrivacyTwo("《隐私政策》", "https://h5.service.example/my/privacy ")
        .setAppPrivacyColor(0xFF999999, 0xFF6415E2)
        .setPrivacyTextBold(true)
        .enableHintToast(true, toast)
        .setPrivacyText("注册/登录即代表您已阅读并同意", "和", "、", "并使用本机号码登录")
        .setPrivacyWithBookTitleMark(true)
        .setPrivacyTextSize(12)
        .setPrivacyState(false)
        .setPrivacyTextWidth(300)
        .setPrivacyOffsetY(25)

        .setSloganHidden(true)
        .addCustomView(btn, true, (context1, view) -> RouterUtils.openPhoneLogin(2))
        .addCustomView(bindTitle, false, null)
        .addCustomView(bindDetail, false, null)
        .build();

    // Installed before loginAuth below, so the page that loginAuth opens uses the bind layout.
    JVerificationInterface.setCustomUIWithConfig(uiConfig);

    JVerificationInterface.loginAuth(context, true, (code, msg, operator) -> {
      if (callback != null) {
        callback.invoke(code, msg, operator);
      }
    });
  }
}
