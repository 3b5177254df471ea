/*
 * Singleton that sends the app's HTTP API calls and turns the replies into MessageCenter
 * broadcasts. Each request method creates a ServerTask whose operation id tags the download and
 * starts it through OkHttpManager. A callback then parses the stream, updates UserConfig or
 * AppSetting on success, and dispatches an AppMessage carrying that operation id and the result
 * code. Most methods return the task at once, before any reply arrives. The instance also
 * registers with HttpCallbackManager, and onResult routes login JSON to handleLogin. After a
 * successful login, handleLogin chains the emoticon-list and message-count requests.
 */
package app.net.api;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.common.AppSetting;
import app.core.task.ServerTask;
import app.http.parser.ExtraValueParser;
import app.http.parser.AbstractParser;
import app.http.parser.JsonParser;
import app.http.parser.ShowMoneyParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.http.task.AbstractTask;
import app.json.parse.FacePackParser;
import app.json.parse.GuardInfoParser;
import app.json.parse.LoginParser;
import app.json.parse.MessageCountParser;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.net.OkHttpManager;
import app.room.model.EmoticonPack;
import app.error2.RoomDialogs;
import app.user.UserConfig;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import e.w.t.j.http.gate.AccessGate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HttpManager implements ResultCallback {
	/**
	 * Double-checked locking in getInstance depends on this field being volatile, so other threads
	 * never see a half-built instance.
	 */
	public static volatile HttpManager instance;

	public final String tag = "HttpManager";

	public HttpManager() {
		HttpCallbackManager.getInstance().registerWithKey(this, "MeshowHttpManager");
	}

	public static HttpManager getInstance() {
		if (null == instance) {
			synchronized (HttpManager.class) {
				if (null == instance) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	/**
	 * On code 0 the face packs are saved as reward tasks and stale cached configs are pruned. The
	 * message is dispatched whatever the code.
	 */
	private void handleMucEmoList(final ServerTask task, final InputStream inputStream) {

		FacePackParser fp = new FacePackParser();
		final long code = JsonParser.parseStreamResult(inputStream, fp);
		if (code == 0) {
			UserConfig.getInstance().setRewardTasks(fp.facePacks);
			deleteStaleEmoticons(fp.facePacks);
		}
		MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, 0, null, null, fp.facePacks));

	}

	@Override
	public void onResult(AbstractParser parser) {
		// Only ExtraValueParser results are handled; type -65515 marks the login JSON, and every
		// other type is ignored.
		if (parser == null || !(parser instanceof ExtraValueParser)) {
			return;
		}
		int seq = parser.getType();
		// 登录返回的 json
		if (seq == -65515) {
			String jsonStr = ((ExtraValueParser) parser).getText();
			DebugLogger.verbose(tag, "=========> jsonStr received");
			handleLogin(jsonStr);
		}
	}

	public ServerTask buyVip(final int vipType, int month, final long money, long vipPrice) {
		// Request values ride on the task: resultCode holds vipType, errorCode the month count,
		// message the money and tag the price. The money is read back from message to build the
		// URL.
		final ServerTask task = new ServerTask(10005010);
		task.setResultCode(vipType);
		task.setErrorCode(month);
		task.setMessage("" + money);
		task.setTag("" + vipPrice);
		String url = ApiUrls.propPurchaseUrl(
				vipType, month, task.getMessage() != null ? Long.parseLong(task.getMessage()) : -1);
		DebugLogger.debug(tag, "buy vip url=" + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {
					handleBuyVip(task, vipPrice, vipType, inputStream);
				});

		return task;
	}

	private void handleBuyVip(ServerTask task, long vipPrice, int vipType, InputStream inputStream) {
		long code = JsonParser.parseStreamResult(inputStream, new TagCodeParser());
		// Only TagCode 0 changes local state. Listeners get the code with arg -1 in every case.
		if (code == 0) {
			DebugLogger.debug(tag, "buy vip success ");
			if (task.getTag() != null) {
				// 更新下钱
				long money = UserConfig.getInstance().getMoney() - vipPrice;
				// The balance is clamped at zero: a balance of 50 and a price of 80 give -30,
				// which is stored as 0.
				if (money < 0) {
					DebugLogger.info(tag, "buy vip but not enough money???");
					money = 0;
				}
				UserConfig.getInstance().setMoney(money);
				AppSetting.getInstance().setVip(vipType);
			} else {
				DebugLogger.info(tag, " buy vip for free ?");
			}
		} else {
			DebugLogger.info(tag, "buy vip failed " + code);
		}
		MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, -1, null, null, null));
	}

	/**
	 * For each new pack whose emo.cfg exists under Global.emoDir/<id>/, the file is deleted unless
	 * RoomDialogs.getTagList contains "<id>_<localPath>". Nothing is deleted when either list is
	 * null or empty.
	 */
	public final void deleteStaleEmoticons(List<EmoticonPack> emoNewList) {
		if (null != emoNewList && emoNewList.size() > 0) {
			List<String> emoksList = RoomDialogs.getTagList();
			if (null != emoksList && emoksList.size() > 0) {
				for (int i = 0; i < emoNewList.size(); i++) {
					String filename = Global.emoDir + emoNewList.get(i).getEmoticonId() + "/emo.cfg";
					File file = new File(filename);
					if (file.exists()) {
						// Example: pack id 12 with localPath "a" keeps 12/emo.cfg only if the tag
						// list holds "12_a".
						if (!emoksList.contains(emoNewList.get(i).getEmoticonId() + "_" + emoNewList.get(i).getLocalPath())) {
							new File(filename).delete();
						}
					}
				}
			}
		}
	}

	/**
	 * 获取守护信息列表
	 */
	public ServerTask getGuardInfos() {
		final ServerTask task = new ServerTask(20031001);
		String url = ApiUrls.guardListUrl();
		DebugLogger.debug(tag, "getGuardInfos url=" + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {

					GuardInfoParser parser = new GuardInfoParser();
					long code = JsonParser.parseStreamResult(inputStream, parser);
					// The list is copied before parser.clear() empties guardInfos, so receivers
					// keep their data.
					MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, 0, null, null, new ArrayList(parser.guardInfos)));
					parser.clear();
				});
		return task;
	}

	/**
	 * 获取房间贴图模板列表
	 */
	public void getMucEmoList() {
		final ServerTask task = new ServerTask(20000006);
		String url = ApiUrls.myProfileUrl();
		DebugLogger.debug(tag, "getMucEmoListEx url=" + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {

					handleMucEmoList(task, inputStream);
				});

	}


	/**
	 * 获取新消息数
	 */
	public ServerTask getNewMessageCount(boolean isFollow) {
		// Visitors or users without a token get null and no request is sent, so callers must
		// handle a null task.
		if (UserConfig.getInstance().isVisitor() || TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
			return null;
		}
		final ServerTask task = new ServerTask(50006102);
		// isFollow travels in the task message as "true" or "false" and is echoed back as the
		// AppMessage text.
		task.setMessage(String.valueOf(isFollow));
		String url = ApiUrls.userStateUrl();
		DebugLogger.debug(tag, "getNewMessageCountEx url=" + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {
					// A null stream ends the callback without dispatching any message.
					if (inputStream == null) {
						return;
					}
					MessageCountParser messageCountParser = new MessageCountParser();
					long code = JsonParser.parseStreamResult(inputStream, messageCountParser);
					// Visitor status is checked again when the reply arrives; a visitor gets a
					// count of 0 both in AppSetting and in the message.
					boolean isNotThing = UserConfig.getInstance().isVisitor();
					if (isNotThing) {
						AppSetting.getInstance().setMessageCount(0);
					} else {
						AppSetting.getInstance().setMessageCount(messageCountParser.msgTotalCount);
					}
					MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code,
							isNotThing ? 0 : messageCountParser.msgTotalCount, task.getMessage(), null, null));
					messageCountParser.reset();

					try {
						// This callback closes the stream itself once parsing is done.
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				});
		return task;
	}

	/**
	 * Parses login JSON. On code 0 it stores the name card and token, starts the emoticon and
	 * message-count requests, and then consults the access policy. Codes 1130108 and 1130104
	 * instead show Util.showLoginBlackDialog with the lock info, and other codes do nothing.
	 */
	public final void handleLogin(String jsonStr) {
		if (jsonStr == null) {
			return;
		}
		LoginParser loginParser = new LoginParser();
		long code = loginParser.parse(jsonStr);
		if (code == 0) {
			// The new user id must be compared before saveNameCardInfo replaces the stored
			// profile; a different user marks the cached user data invalid.
			if (loginParser.profileParser.nameCardInfo.getUserId() != UserConfig.getInstance().getUserId()) {
				UserConfig.getInstance().setUserDataValid(false);
			}
			UserConfig.getInstance().saveNameCardInfo(loginParser.profileParser.nameCardInfo);
			AppSetting.getInstance().setToken(loginParser.token);
			DebugLogger.verbose("token", "login parser set token");

			getMucEmoList();

			getNewMessageCount(false);
			StatRemarkReporter.updateStatServiceData(UserConfig.getInstance().getUserId(), true);

			UserConfig.getInstance().setNewRewardTaskFirstHint(false);
			DebugLogger.debug(tag, "====loginEx MessageDump");
			boolean login = false;
			if (code == 0) {
				login = true;

			}
			// DefaultAccessPolicy returns false, so the dispatches below run. A policy returning
			// true skips them along with loginParser.reset.
			if (AccessGate.getInstance().getPolicy().allow(login)) {
				return;
			}
			String msg = null;
			int mStatus = AppSetting.getInstance().getAccountState();
			// A negative account state picks the status reason, otherwise the status message, as
			// the text of the 10001013 message.
			if (mStatus < 0) {
				msg = UserConfig.getInstance().getStatusReason();
			} else {
				msg = UserConfig.getInstance().getStatusMessage();
			}
			MessageCenter.getInstance().dispatch(new AppMessage(10001013, code, AppSetting.getInstance().getAccountState(), msg, null, null));
			MessageCenter.getInstance().dispatch(new AppMessage(4003, 0, 0, null, null, null));
			// Submits an anonymous task that carries nothing but request id -65501.
			HttpCallbackManager.getInstance().submitParams(
					new AbstractTask() {
						@Override
						public int getRequestId() {
							return -65501;
						}
					}
			);

			if (loginParser.pendingFlag) {
				MessageCenter.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
			}
			loginParser.reset();

		} else if (code == 1130108 || code == 1130104) {
			Util.showLoginBlackDialog(loginParser.lockInfo);
		}
	}

	/**
	 * 购买守护
	 */
	public ServerTask purchaseGuard(long guardId, int level, int priceId) {
		final ServerTask task = new ServerTask(20031002);

		// guardId, level and priceId are stored in timestamp, resultCode and errorCode and read
		// back to build the URL.
		task.setTimestamp(guardId);
		task.setResultCode(level);
		task.setErrorCode(priceId);
		String url = ApiUrls.guardPurchaseUrl(
				task.getTimestamp(), task.getResultCode(), task.getErrorCode());
		DebugLogger.debug(tag, "purchaseGuard url=" + url);

		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {

					ShowMoneyParser parser = new ShowMoneyParser();
					long code = JsonParser.parseStreamResult(inputStream, parser);
					// The payload is parser.showMoney, taken before parser.clear() runs.
					MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, 0, null, null, parser.showMoney));
					parser.clear();
				});
		return task;
	}

	/**
	 * 神秘人设置
	 */
	public ServerTask setStealth() {
		final ServerTask task = new ServerTask(10005057);
		String url = ApiUrls.myProfileBadgeUrl();
		DebugLogger.debug(tag, "setStealth url=" + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {

					TagCodeParser parser = new TagCodeParser();
					long code = JsonParser.parseStreamResult(inputStream, parser);
					if (0 == code) {
						// The local stealth flag is inverted from its current value, and only when
						// TagCode is 0.
						boolean value = AppSetting.getInstance().isStealth();
						AppSetting.getInstance().setStealthMode(!value);
					}
					MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, -1, null, null, null));
					parser.clearJson();
				});
		return task;
	}

	/**
	 * 更新我的资料
	 */
	public ServerTask updateMyProfile(final UserProfile newInfo) {
		final ServerTask task = new ServerTask(10005002);
		// newInfo goes back as the message payload whatever the code, so listeners must check the
		// code before applying it.
		task.setPayload(newInfo);
		String url = ApiUrls.updateProfileUrl(newInfo);
		DebugLogger.debug(tag, "updateMyProfileEx url= " + url);
		OkHttpManager.getInstance().download(url, task.getOperation(),
				"", inputStream -> {

					TagCodeParser parser = new TagCodeParser();
					long code = JsonParser.parseStreamResult(inputStream, parser);
					MessageCenter.getInstance().dispatch(new AppMessage(task.getOperation(), code, -1, null, null, newInfo));
					parser.clearJson();
				});
		return task;
	}
}
