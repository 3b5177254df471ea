/*
 * Hosts an H5 game in a rounded layout: showGame stores the room id and calls initGame, which
 * registers on the event bus, adds a full-size BaseWebView and exposes two JavaScript bridge
 * objects before loading the URL. Page script calls into ApplicationInterface and GameInterface.
 * Calls that change the layout, such as closing or resizing, become messages to LayoutHandler,
 * which acts on the layout and notifies the visibility, relayout and show-content listeners.
 * release tears this down: it destroys the web view, drops pending messages and clears the
 * handler.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonres.widget.rc.RCRelativeLayout;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.BaseWebView;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.AppSetting;
import app.util2.RouterUtils;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.res.AppUtils;
import app.user.UserConfig;
import app.room.ShowContentListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * @brief 房间h5游戏布局
 * @brief Room h5 game layout
 */
public class RoomH5GameLayout extends RCRelativeLayout {
	public final static String TAG = RoomH5GameLayout.class.getSimpleName();
	/**h5游戏url*/
	public String url;
	/**返回给H5的用户信息 json*/
	public JSONObject nativeInfo;
	/**房间id*/
	public Long roomId;
	/**H5游戏*/
	public BaseWebView webView;
	/**布局可见性改变监听*/
	public LayoutVisibilityListener layoutVisibilityListener;
	/**重改布局高度监听*/
	public ReLayoutListener reLayoutListener;
	/**游戏标签监听*/
	public BaseMeshowVertFragment.RoomEventListener pinResultListener;
	/**游戏上下文*/
	public Context context;
	/**布局的生命周期使用handler控制*/
	public Handler handler = new LayoutHandler(this);

	/**
	 * Notified through showContent after a REMOVE_WEB_VIEW message has removed and hidden the
	 * game.
	 */
	public ShowContentListener contentListener;

	/**
	 * 标签布局
	 */
	public RoomH5GameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public RoomH5GameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only this constructor rounds the top corners; the two constructors above do not set these
	 * radii.
	 */
	public RoomH5GameLayout(Context context) {
		super(context);
		this.context = context;
		this.setTopLeftRadius(AppUtils.getDimensionPixelSize(R.dimen.dp_10));
		this.setTopRightRadius(AppUtils.getDimensionPixelSize(R.dimen.dp_10));
	}
	/** 初始化布局并加载数据*/
	public final void initGame(String url) {
		// Registration lets onMessageEvent receive CustomEvent posts while the game is shown.
		EventBusUtils.registerIfNeeded(this);
		// release sets handler to null, so a layout shown again after release gets a fresh one
		// here; otherwise closePage and backPkStarPop would drop their messages.
		if (handler == null){
			handler = new LayoutHandler(this);
		}
		this.url = url;
		// Each call adds a new web view; an earlier one stays a child until release or a
		// REMOVE_WEB_VIEW message removes it.
		webView = new BaseWebView(getContext());
		this.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// registerJsInterfaces also loads the URL, so both bridge objects are added before the
		// page starts.
		registerJsInterfaces();
	}

	/**注册js允许回传给H5*/
	public final void registerJsInterfaces() {
		webView.addJsObject("Application", new ApplicationInterface());
		webView.addJsObject("gameAPIJava", new GameInterface());
		webView.loadUrl(url);
	}
	/**标签布局释放，销毁webview等*/
	public void release() {
		// Pairs with the event-bus registration done in initGame.
		EventBusUtils.dispatch(this);
		if (webView != null) {
			removeView(webView);
			webView.destroyWeb();
		}
		url = null;
		if (handler != null) {
			// The null token clears every pending close or resize message, so none reaches a
			// layout whose web view is already destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 展示游戏
	 * @param url 游戏链接
	 * @param roomId 房间id
	 */
	public void showGame(String url, Long roomId) {
		// A null or empty URL leaves roomId and the view unchanged.
		if (TextUtils.isEmpty(url))
			return;
		// Set before initGame so the user-info JSON built for the page carries this room id.
		this.roomId = roomId;
		initGame(url);
	}

	/**js在android生命周期中的交互对象集合*/
	@NBSInstrumented
	public class ApplicationInterface {
		/**页面加载完成*/
		@JavascriptInterface
		public void complete(boolean pass) {
		}

		/**
		 * 回到1v1
		 */
		@JavascriptInterface
		public void backTo1v1() {
			// Sends message code -65469 through the app-wide MessageCenter; what happens next
			// depends on its receivers.
			MessageCenter.getInstance().dispatch(new AppMessage(-65469));
		}

		/**进入web 1v1*/
		@JavascriptInterface
		public void start1v1() {

		}

		/**进入http直播间*/
		@JavascriptInterface
		public void startLiveRoom() {

		}

		@JavascriptInterface
		@SuppressLint("DefaultLocale")
		public void startVideo(String url) {

		}

		/**分享页面*/
		@JavascriptInterface
		public void sharePage(String type, String title, String desc, String url) {
		}

		/**通知*/
		@JavascriptInterface
		public void notify(String resultInfo) {
			DebugLogger.debug(TAG, "resultInfo=" + resultInfo);
		}

		/**通知whatsApp发送消息*/
		@JavascriptInterface
		public void notifyWhatsapp(String telephone, String text) {
			// Passes the page's phone number and text to Util.openWhatsApp with the layout's
			// context.
			Util.openWhatsApp(context, telephone, text);
		}

		/**release版本号*/
		@JavascriptInterface
		public int getVersionCode() {
			return Util.getVersionCode();
		}

		/**native 的用户信息; a page elsewhere than the app's own gets none*/
		@JavascriptInterface
		public String getUserInfo() {
			// An empty string is returned when login is needed or the web view's current page is
			// not one of the app's own pages, so the token and phone number go only to those
			// pages; getNativeInfo applies the same check.
			if (AppSetting.getInstance().needLogin() || !WebViewTool.isOwnPage(webView.getAgentWeb().getWebCreator().getWebView())) {
				return "";
			}
			// Each call replaces nativeInfo; on a JSONException the fields put so far are still
			// returned.
			nativeInfo = new JSONObject();
			try {
				nativeInfo.put("userId", AppSetting.getInstance().getUserId());
				nativeInfo.put("token", AppSetting.getInstance().getUserInfoToken());
				nativeInfo.put("currentMoney", AppSetting.getInstance().getMoney());
				nativeInfo.put("nickName", AppSetting.getInstance().getNickName());
				nativeInfo.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
				nativeInfo.put("isActor", AppSetting.getInstance().getActorTag());
				nativeInfo.put("avator", AppSetting.getInstance().getPortraitUrl());
				// roomId stays null until showGame, and org.json's put with a null value removes
				// the key, so the field is then absent.
				nativeInfo.put("roomId", roomId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return NBSJSONObjectInstrumentation.toString(nativeInfo);
		}


		/**
		 * js主动打开硬件加速
		 */
		@JavascriptInterface
		public void openHardware() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DebugLogger.debug(TAG, "close hardware");
				if (webView != null) {
					// JavascriptInterface methods run on a WebView background thread, so the layer
					// change is posted to the view's UI thread.
					post(() -> webView.setLayerType(View.LAYER_TYPE_HARDWARE, null));
				}
			}
		}

		@JavascriptInterface
		public void onTicketPurchased(int count) {
			DebugLogger.warn(TAG, "onTicketPurchased:" + count);
			// Negative counts are clamped: -5 stores 0, while 12 stores 12.
			AppSetting.getInstance().setMoney(Math.max(count, 0));
		}


		/**
		 * JS 打开Activity，会将 params 自动转化为 Extra 数据传入 Intent; only an activity page the router opens by its path
		 * 例如params = { "uid", 23333 } 则bundle.putLong("uid", 23333)
		 *
		 * @param className 类名
		 * @param keys      参数键
		 * @param values    参数值
		 */
		@JavascriptInterface
		public void startCustomActivity(String className, String[] keys, String[] values) {
			Intent intent;
			// Only class names accepted by RouterUtils.isRoutedActivity go on; anything else opens
			// nothing.
			if (!RouterUtils.isRoutedActivity(className)) {
				return;
			}
			try {
				// If the class cannot be loaded, the error is logged and nothing starts.
				intent = new Intent(context, Class.forName(className));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Keys and values are matched by index; keys past values.length, and pairs with an
			// empty key or value, are skipped.
			if (keys != null && keys.length > 0 && values != null) {
				for (int i = 0; i < keys.length; i++) {
					if (i < values.length && !TextUtils.isEmpty(keys[i]) && !TextUtils.isEmpty(values[i])) {
						try {
							// Each value is tried as a Long first: "23333" becomes a long extra,
							// while "abc" fails parsing and is stored as the string "abc".
							intent.putExtra(keys[i], Long.valueOf(values[i]));
						} catch (Exception e) {
							intent.putExtra(keys[i], values[i]);
						}
					}
				}
			}
			context.startActivity(intent);
		}

		/**
		 * 通用路由跳转
		 *
		 * @param route 页面路由
		 */
		@JavascriptInterface
		public void routeViewPage(String route) {
			if (TextUtils.isEmpty(route)){
				return;
			}
			// The route is parsed as a Uri and navigated with the application instance, not the
			// layout's context.
			GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(route)).navigation();
		}

		@JavascriptInterface
		public void inviteFriendRegister(String inviteCode) {
			Util.copyToClipboard(inviteCode);
		}
	}

	/**js在android生命周期中的交互对象集合*/
	@NBSInstrumented
	public class GameInterface {
		/**
		 * The private constructor means only this layout creates the object.
		 */
		private GameInterface() {
		}

		/**H5 可通过该方法关闭游戏页*/
		@JavascriptInterface
		public void closePage() {
			// Closing goes through LayoutHandler so the view removal runs on the handler's thread
			// instead of the JavaScript bridge thread.
			if (handler != null)
				handler.sendEmptyMessage(LayoutHandler.REMOVE_WEB_VIEW);
		}

		/**游戏页弹出购买礼物界面*/
		@JavascriptInterface
		public void startGiftPopup() {
			if (pinResultListener != null) {
				pinResultListener.onRefresh();
			}
		}

		/**
		 * 打开webview页面
		 * @param title web名
		 * @param url web链接
		 */
		@JavascriptInterface
		public void startActivityPage(String title, String url) {
			DebugLogger.debug(TAG, "startActivityPage title==" + title + ",url==" + url);
			// An empty title is still allowed; only an empty URL stops the launch.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			Intent intent = new Intent(context, ActionWebview.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}

		/**游戏页弹出购买客户端充值中心*/
		@JavascriptInterface
		public void startPaymentPage() {
			Util.isAllowed(context, roomId);
		}

		/**
		 * 回传native可用余额
		 * @param key currentMoney
		 * @param value 值
		 */
		@JavascriptInterface
		public void setProperty(String key, String value) {
			// Any key other than "currentMoney" is ignored.
			if ("currentMoney".equals(key)) {
				try {
					// Long.valueOf throws on a non-numeric or null value and the catch only logs
					// it, so the money update and message 10091 happen only for a parsed number:
					// "150" stores 150.
					UserConfig.getInstance().setMoney(Long.valueOf(value));
					MessageCenter.getInstance().dispatch(new AppMessage(10091, 0L, 0, null, null, null));
				} catch (Exception e) {
					DebugLogger.debug(TAG, "js return value error:" + value);
				}
			}
		}

		/**H5回调pk明星后退*/
		@JavascriptInterface
		public void backPkStarPop() {
			// Posts a type-48 CustomEvent first, then closes through the same path as closePage.
			EventBusUtils.postEvent(new CustomEvent<>(48));
			if (handler != null)
				handler.sendEmptyMessage(LayoutHandler.REMOVE_WEB_VIEW);
		}

		/**返回h5高度*/
		@JavascriptInterface
		public void setH5Height(float height) {
			// The height is boxed as a Float in msg.obj and cast back in LayoutHandler's LAYOUT
			// case.
			handler.obtainMessage(LayoutHandler.LAYOUT, height).sendToTarget();
		}

		/**获取用户信息; a page elsewhere than the app's own gets none*/
		@JavascriptInterface
		public String getNativeInfo() {
			if (AppSetting.getInstance().needLogin() || !WebViewTool.isOwnPage(webView.getAgentWeb().getWebCreator().getWebView())) {
				return "";
			}
			nativeInfo = new JSONObject();
			try {
				nativeInfo.put("userId", AppSetting.getInstance().getUserId());
				nativeInfo.put("token", AppSetting.getInstance().getUserInfoToken());
				nativeInfo.put("currentMoney", AppSetting.getInstance().getMoney());
				nativeInfo.put("nickName", AppSetting.getInstance().getNickName());
				nativeInfo.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
				nativeInfo.put("isActor", AppSetting.getInstance().getActorTag());
				nativeInfo.put("avator", AppSetting.getInstance().getPortraitUrl());
				nativeInfo.put("roomId", roomId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return NBSJSONObjectInstrumentation.toString(nativeInfo);
		}

		@JavascriptInterface
		public int getVersionCode() {
			return Util.getVersionCode();
		}


	}

	/**布局内部handle*/
	public static class LayoutHandler extends Handler {
		/**
		 * The weak reference keeps queued messages from holding the layout in memory.
		 */
		public WeakReference<RoomH5GameLayout> layoutRef;
		/**关闭当前布局*/
		static final int REMOVE_WEB_VIEW = 1;
		/**重新计算标签布局高度*/
		static final int LAYOUT = 2;

		public LayoutHandler(RoomH5GameLayout layout) {
			layoutRef = new WeakReference<>(layout);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LAYOUT:
					float height = (float) msg.obj;
					if (layoutRef.get().reLayoutListener != null) {
						layoutRef.get().reLayoutListener.onReLayout(height);
					}
					break;
				case REMOVE_WEB_VIEW:
					// The closing page's URL goes out in a type-35 CustomEvent before the web view
					// is removed and destroyed.
					EventBusUtils.postEvent(new CustomEvent<>(layoutRef.get().webView.mUrl, 35));
					layoutRef.get().removeView(layoutRef.get().webView);
					EmptyUtil.ifNotEmpty(layoutRef.get().webView,BaseWebView::destroyWeb);
					// GONE goes through this class's setVisibility override, so the visibility
					// listener hears it before showContent runs.
					layoutRef.get().setVisibility(GONE);
					layoutRef.get().showContent();
					break;
			}
		}
	}

	/** 收到类型为38的事件时通知H5刷新 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CustomEvent<?> event) {
		DebugLogger.debug(TAG,"onMessageEvent event.type = "+event.type);
		if (event.type == 38) {
			// The subscription runs on the main thread, so loadUrl is called from the UI thread;
			// before initGame the web view is null and the event is ignored.
			if (webView != null)
				webView.loadUrl("javascript:refreshRefund()");
		}
	}

	/**
	 * 页面可见监听接口
	 */
	public interface LayoutVisibilityListener {
		void onVisibilityChanged(int visibility);
	}

	public void setLayoutVisibilityListener(LayoutVisibilityListener layoutVisibilityListener) {
		this.layoutVisibilityListener = layoutVisibilityListener;
	}

	@Override
	public void setVisibility(int visibility) {
		// The superclass call comes first so the listener sees the view already at its new
		// visibility, including the GONE set when the game closes.
		super.setVisibility(visibility);
		if (layoutVisibilityListener != null) {
			layoutVisibilityListener.onVisibilityChanged(visibility);
		}
	}

	/**页面高度监听*/
	public interface ReLayoutListener {
		void onReLayout(float h);
	}

	public void setOnReLayoutListener(ReLayoutListener reLayoutListener) {
		this.reLayoutListener = reLayoutListener;
	}

	/**添加pk明显结果监听*/
	public void setPinResultListener(BaseMeshowVertFragment.RoomEventListener pinResultListener) {
		this.pinResultListener = pinResultListener;
	}

	public void setShowContentListener(ShowContentListener contentListener){
		this.contentListener = contentListener;
	}

	/**
	 * Called by LayoutHandler after the game view is removed; it does nothing when no listener is
	 * set.
	 */
	public final void showContent(){
		if (contentListener!= null){
			contentListener.onShowContent();
		}
	}
}
