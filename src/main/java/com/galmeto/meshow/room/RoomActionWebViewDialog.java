/*
 * Hosts a web page inside a popup through the PopupHost callbacks: getView inflates the layout,
 * configures the WebView, registers two JavaScript bridges plus page and chrome clients, and
 * snapshots the current user's fields into params. Pages call the bridges, named 'bannerAPIJava'
 * and 'Application', to read user info as JSON, open routed activities, play videos, copy links or
 * show toasts. Bridge calls arrive on a WebView thread rather than the UI thread, so view changes
 * are posted to the main-looper handler. loadUrl only has an effect after getView has created the
 * WebView, and release destroys it. A share button forwards its clicks to whatever listener
 * setShareClick last stored.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.ActionWebview;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.util2.RouterUtils;
import app.util3.Util;
import app.util3.DebugLogger;
import app.config2.ServerSettings;
import app.popup.PopupHost;
import app.user.UserConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields (rootView, webView, progressBar, shareButton) stay null until getView runs, and
 * each getView call inflates and replaces them.
 */
@NBSInstrumented
public class RoomActionWebViewDialog implements PopupHost {
	private static final String TAG = "RoomActionWebViewDialog";
	private WebView webView;
	private Context context;
	private ProgressBar progressBar;
	/**
	 * Flat string map that collectUserParams rebuilds on each getView call and buildUserInfoString
	 * serializes for the Application bridge.
	 */
	private HashMap<String,String> params=new java.util.HashMap<String,String>();
	/**
	 * Replaced on each bannerAPIJava getUserInfo call that passes its login and page checks.
	 */
	private JSONObject userInfoJson;
	/**
	 * Bound to the context's main looper so bridge and chrome-client callbacks can move view
	 * changes onto the UI thread.
	 */
	private Handler handler;
	/**
	 * Only onProgressChanged synchronizes on this object.
	 */
	private Object lock=new Object();
	private View rootView;
	private View shareButton;
	private View.OnClickListener shareClickListener;
	public RoomActionWebViewDialog(Context context) {
		this.context=context;
		handler=new Handler(context.getMainLooper());
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_bg_transparent);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View  getView() {
		// Inflating with a null parent means layout params declared on the XML root are not
		// applied here.
		rootView=LayoutInflater.from(context).inflate(R.layout.kk_room_action_webview,null);
		progressBar = rootView.findViewById(R.id.kk_room_action_webview_progress);
		webView=rootView.findViewById(R.id.kk_room_action_webview);
		shareButton = rootView.findViewById(R.id.kk_room_action_webview_share);
		// Guarded because setMixedContentMode exists only from API 21.
		if(Build.VERSION.SDK_INT >= 21){
			//允许在https页面中加载http内容
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		webView.getSettings().setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题

		//设置支持缩放
		webView.getSettings().setBuiltInZoomControls(false);		
		webView.getSettings().setSupportZoom(true);

		//设置存储与缓存
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Both bridges offer getUserInfo but build different payloads: 'bannerAPIJava' returns an
		// empty string when refused and adds isStealth, while 'Application' returns null when
		// refused.
		webView.addJavascriptInterface(new ExtendedJsBridge(context),"bannerAPIJava");		
		webView.addJavascriptInterface(new BasicJsBridge(), "Application");		
		if(!(webView instanceof WebView)){
			webView.setWebViewClient(new MyWebViewClient());
		}else{
			NBSWebLoadInstrument.setWebViewClient((WebView) webView , new MyWebViewClient());
		}
		// The chrome client switches between spinner and page around a progress threshold of 74.
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		// The lambda reads shareClickListener at click time, so setShareClick may be called before
		// or after getView.
		shareButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> dispatchShareClick(v)));
		// User params are captured once per getView, so later AppSetting changes reach the
		// Application bridge only after getView runs again.
		collectUserParams();
		return rootView;
	}

	/**
	 * The field keeps its reference after destroy(), so the null check in loadUrl does not tell
	 * whether the view has been released.
	 */
	public void destroyWebView(){
		if(webView != null){
			webView.stopLoading();
			webView.clearFormData();
			webView.clearAnimation();
			webView.clearDisappearingChildren();
			webView.clearHistory();
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	/**
	 * 获取用户信息
	 */
	private String buildUserInfoString() {
		// Each entry becomes a string-valued property, e.g. params {userId=42, sex=1} gives
		// {"userId":"42","sex":"1"}; key order follows HashMap iteration and is not fixed.
		JSONObject cjson = new JSONObject();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			try {
				cjson.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only key names are logged, so token and phone values stay out of the log.
		DebugLogger.debug(TAG, "json info keys=" + params.keySet());
		return cjson.toString();
	}

	private void collectUserParams(){
		params.clear();
		// userId is left out when the id is 0 or negative.
		if(AppSetting.getInstance().getUserId() > 0) {
			params.put("userId", String.valueOf(AppSetting.getInstance().getUserId()));
		}

		// When chatDebug is set, the token is added even if it is empty.
		if (ServerSettings.chatDebug || !TextUtils.isEmpty(AppSetting.getInstance().getUserInfoToken())) {
			params.put("token", AppSetting.getInstance().getUserInfoToken());
		}

		// The numeric fields below are always present, stored as strings.
		params.put("sex", String.valueOf(AppSetting.getInstance().getSex()));
		if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
			params.put("avatarUrl", AppSetting.getInstance().getPortraitUrl());
		}

		params.put("currentMoney", String.valueOf(AppSetting.getInstance().getMoney()));

		if (!TextUtils.isEmpty(AppSetting.getInstance().getNickName())) {
			params.put("nickName", AppSetting.getInstance().getNickName());
		}
		if (!TextUtils.isEmpty(AppSetting.getInstance().getPhoneNum())) {
			params.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
		}
		params.put("richLv", String.valueOf(AppSetting.getInstance().getRicheLv()));
		params.put("vipType", String.valueOf(AppSetting.getInstance().getVip()));
		params.put("isActor", String.valueOf(AppSetting.getInstance().getActorTag()));
		params.put("appId", String.valueOf(ServerSettings.serverGroup));
	}

	private class BasicJsBridge {
		@JavascriptInterface
		public String getUserInfo() {
			// 将用户信息转换为json格式; a page elsewhere than the app's own gets none
			String info=null;
			// Returns null when login is required or the loaded page fails WebViewTool.isOwnPage.
			if(!AppSetting.getInstance().needLogin() && WebViewTool.isOwnPage(webView)){
				info= buildUserInfoString();
			}
			DebugLogger.debug(TAG, "userInfo returned=" + (info != null));
			return info;
		}
		@JavascriptInterface
		public void	inviteFriendRegister(String link){
			// The link is copied exactly as the page passes it.
			Util.copyToClipboard(link);
		}
		@JavascriptInterface
		public void notify(String resultInfo) {
			DebugLogger.debug(TAG, "resultInfo="+resultInfo);
		}

		@JavascriptInterface
		public void complete(boolean success) {
			if(success){
				DebugLogger.debug(TAG, "comment success");
			}else{
				DebugLogger.debug(TAG, "comment failed//");
			}
		}

		@JavascriptInterface
		@SuppressLint("DefaultLocale")
		public void startVideo(String videoAddress) {
			DebugLogger.debug(TAG, "startVideo videoAddress = " + videoAddress);
			// The null guard matters because playVideo lowercases the address.
			if(videoAddress==null){
				return;
			}
			playVideo(videoAddress);
		}

		@JavascriptInterface
		public void startCustomActivity(String className, String[] keys, String[] values) {
			Intent intent = null;
			// only an activity page the router opens by its path
			if(!RouterUtils.isRoutedActivity(className)){
				// A class name that fails the router check, or fails Class.forName, returns
				// without starting anything.
				return;
			}
			try{
				intent = new Intent(context, Class.forName(className));
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			// Keys pair with values by index, and keys past values.length or pairs with an empty
			// key or value are skipped. Each value is tried as a Long first and falls back to a
			// String: keys {"roomId","from"} with values {"1024","banner"} put roomId as long 1024
			// and from as "banner", while "1.5" fails Long.valueOf and stays a string.
			if(keys != null && keys.length > 0 && values != null){
				for(int i=0;i<keys.length;i++){
					if(i < values.length && !(TextUtils.isEmpty(keys[i])) && !TextUtils.isEmpty(values[i])){
						try{
							intent.putExtra(keys[i], Long.valueOf(values[i]));
						}catch(Exception e){
							intent.putExtra(keys[i], values[i]);
						}
					}
				}				
			}
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void openHardware() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DebugLogger.debug(TAG, "close hardware");
				// Posted to the handler because setLayerType must run on the UI thread.
				handler.post(() -> webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null));
			}
		}
	}

	/**
	 * 供页面通过 bannerAPIJava 调用的接口
	 */
	@NBSInstrumented
	private class ExtendedJsBridge{
		/**
		 * Shadows the outer context field; the constructor receives the same context from getView.
		 */
		private Context context;
		public ExtendedJsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public String getUserInfo() {
			// 将用户信息转换为json格式; a page elsewhere than the app's own gets none
			if(AppSetting.getInstance().needLogin() || !WebViewTool.isOwnPage(webView)){
				return "";
			}

			// Built fresh on each call, so it reflects current settings without needing getView
			// again. userId is put as a number, while the other fields are put as strings.
			userInfoJson = new JSONObject();

			try {
				if(UserConfig.getInstance().getUserId() > 0) {
					userInfoJson.put("userId", AppSetting.getInstance().getUserId());

				}

				if (ServerSettings.chatDebug || !TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
					userInfoJson.put("token", UserConfig.getInstance().getToken());
				}

				userInfoJson.put("sex", String.valueOf(UserConfig.getInstance().getSex()));
				if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
					userInfoJson.put("avatarUrl", AppSetting.getInstance().getPortraitUrl());
				}

				userInfoJson.put("currentMoney", String.valueOf(UserConfig.getInstance().getMoney()));

				if (!TextUtils.isEmpty(UserConfig.getInstance().getNickName())) {
					userInfoJson.put("nickName", UserConfig.getInstance().getNickName());
				}
				if (!TextUtils.isEmpty(AppSetting.getInstance().getPhoneNum())) {
					userInfoJson.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
				}
				userInfoJson.put("richLv", String.valueOf(UserConfig.getInstance().getRichLevel()));
				userInfoJson.put("vipType", String.valueOf(AppSetting.getInstance().getVip()));
				userInfoJson.put("isActor", String.valueOf(AppSetting.getInstance().isActor()));
				userInfoJson.put("appId", String.valueOf(ServerSettings.serverGroup));
				userInfoJson.put("isStealth", String.valueOf(AppSetting.getInstance().isStealth()));

			} catch (JSONException e) {
				// A JSONException stops the remaining puts, and the partly filled object is still
				// returned.
				e.printStackTrace();
			}

			return userInfoJson.toString();
		}

		@JavascriptInterface
		public void goToActivityWeb(String title, String link) {
			// A null or empty link does nothing; an empty title falls back to the activity_notify
			// string.
			if(!TextUtils.isEmpty(link)) {
				Intent it = new Intent(context, ActionWebview.class);
				it.putExtra("url", link);
				if(TextUtils.isEmpty(title)) {
					it.putExtra("title", context.getString(R.string.activity_notify));
				} else {
					it.putExtra("title", title);
				}			
				context.startActivity(it);
			}
		}

		@JavascriptInterface
		public void showNativeToast(String msg) {
			Util.showToastOnMain(msg);
		}

		@JavascriptInterface
		public void onTicketPurchased(int count) {
			// Negative counts clamp to 0 (e.g. -3 stores 0), and the value replaces the stored
			// money rather than being added to it.
			UserConfig.getInstance().setMoney(Math.max(count, 0));
		}

		@JavascriptInterface
		public void inviteFriendRegister(String link){
			Util.copyToClipboard(link);
		}
		@JavascriptInterface
		@SuppressLint("DefaultLocale")
		public void startVideo(String videoAddress) {
			if(videoAddress==null){
				return;
			}
			playVideo(videoAddress);
		}

		@JavascriptInterface
		public void notifyWhatsapp(String promotionPhone, String msgTxt) {
			Util.openWhatsApp(context, promotionPhone, msgTxt);
		}

		//接收JS调用，启动新的activity; only an activity page the router opens by its path
		@JavascriptInterface
		public void startCustomActivity(String className, String[] keys, String[] values) {
			Intent intent = null;
			if(!RouterUtils.isRoutedActivity(className)){
				return;
			}
			try{
				intent = new Intent(context, Class.forName(className));
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			if(keys != null && keys.length > 0 && values != null){
				for(int i=0;i<keys.length;i++){
					if(i < values.length && !(TextUtils.isEmpty(keys[i])) && !TextUtils.isEmpty(values[i])){
						try{
							intent.putExtra(keys[i], Long.valueOf(values[i]));
						}catch(Exception e){
							intent.putExtra(keys[i], values[i]);
						}
					}
				}				
			}
			context.startActivity(intent);	
		}

		@JavascriptInterface
		public void openHardware() {
			// Unlike the Application variant, this one also skips the post when webView is still
			// null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && webView != null) {
				handler.post(() -> webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null));
			}
		}
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			// handler.post only queues updateProgress for the UI thread; the lock serializes the
			// posting, not the view update itself.
			synchronized (lock) {
				handler.post(() -> updateProgress(newProgress));
				super.onProgressChanged(view, newProgress);
			}

		}

		private void updateProgress(int newProgress) {
			// At 74 or above the page shows and the spinner hides. Below that, the page is
			// INVISIBLE, so it is still laid out but hidden under the spinner. For example, 50
			// shows the spinner and 80 shows the page.
			if (newProgress >= 74) {
				// 加载基本完成
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Empty override, so a page's fullscreen request is ignored and its callback is never
		 * invoked.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}

	}

	@NBSInstrumented
	private class MyWebViewClient extends NBSWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true with no handling keeps the WebView from following link navigations,
			// so only loadUrl changes the page.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
			DebugLogger.debug(TAG, "onReceivedSslError...");
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			String message = "SSL Certificate error.";
			// Known primary errors replace the generic text, other codes keep "SSL Certificate
			// error.", and the question is appended in every case.
			switch (error.getPrimaryError()) {
				case SslError.SSL_UNTRUSTED:
					message = "The certificate authority is not trusted.";
					break;
				case SslError.SSL_EXPIRED :
					message = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					message = "The certificate Hostname mismatch.";
					break;
				case SslError.SSL_NOTYETVALID:
					message = "The certificate is not yet valid.";
					break;
			}
			message += " Do you want to continue anyway?";
			builder.setTitle("SSL Certificate Error");
			builder.setMessage(message);
			builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sslHandler.cancel();
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
					sslHandler.cancel();
				}
			});
			builder.create().show();
		}

		/**
		 * Only the spinner is hidden here; the WebView's own visibility still follows
		 * updateProgress.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 加载完成
			progressBar.setVisibility(View.GONE);
		}
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 加载开始
			progressBar.setVisibility(View.VISIBLE);
		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 加载出错
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The spinner is hidden on error, and webView visibility is left as updateProgress
			// last set it.
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Does nothing before getView has created the WebView.
	 */
	public void loadUrl(String url){
		if (webView != null) {
			webView.loadUrl(url);
		}
	}
	@Override
	public void release() {
		destroyWebView();
	}

	@Override
	public boolean isDismissable() {
		// Returning false marks the popup as not dismissable through PopupHost.
		return false;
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
	public int getHeight() {
		// Width and height both wrap the inflated content.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	public void playVideo(String videoAddress){
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		// The MIME subtype comes from the extension, matched case-insensitively: "clip.MP4" gives
		// video/mp4, while an unlisted extension leaves "video/" with an empty subtype.
		String type = videoAddress.toLowerCase(Locale.getDefault()).endsWith(".mp4") ? "mp4"
				: (videoAddress.toLowerCase(Locale.getDefault()).endsWith(".3gp") ? "3gp"
						: (videoAddress.toLowerCase(Locale.getDefault()).endsWith(".mov") ? "mov"
								: (videoAddress.toLowerCase(Locale.getDefault()).endsWith(".wmv") ? "wmv"
										: (videoAddress.toLowerCase(Locale.getDefault()).endsWith(".m3u8") ? "m3u8" : ""))));
		myIntent.setDataAndType(Uri.parse(videoAddress), "video/" + type);
		// If startActivity throws, for example when no app handles the intent, a toast is shown
		// instead of the exception propagating.
		try {
			context.startActivity(myIntent);
		} catch (Exception e) {
			Util.showToastFromRes(context, R.string.kk_room_audio_play_failed);
		}
	}

	public void setShareClick(View.OnClickListener clickListener) {
		shareClickListener = clickListener;
	}

	private void dispatchShareClick(View v) {
		// Reading into a local keeps one consistent listener between the null check and the call.
		View.OnClickListener listener = shareClickListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
