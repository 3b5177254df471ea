/*
 * Runs the live-room chat overlay. It turns socket parser events into chat bubble items, shows
 * them in a capped list, and owns the input bar that sends chat, horn and paste text. Event
 * handlers build a ChatBubbleStyle item and call postMessage, which goes through mHandler to
 * addChatMessage; that inflates the views on first use and passes the item to
 * ChatListAdapter.addItem, which adds it on handler's thread. ChatInputPanel reads the edit box
 * and sends the text to a RoomControlCallback as a chat message, an onUrl call or a paste result.
 * onNewRoom resets refresh and input state and schedules delayed gift, share and guide tasks on
 * handler, which clearNotices and destroy remove again. The shared listHeight is shifted by
 * navigation-bar and keyboard callbacks and then applied to chatView.
 */
package app.room.overlay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.FadingListView;
import com.galmeto.kkcommon.widget.KKChatEditText;
import com.galmeto.kkcommon.widget.PullToRefreshForList;
import com.galmeto.kkroom.room.chat.ChatItemView;
import com.galmeto.meshow.api.response.ShareConfigBean;
import com.galmeto.meshow.api.response.UserImperialEdictCountBean;
import com.galmeto.meshow.api.service.RoomService;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.view.RoomChatGameNoticeView;
import com.galmeto.meshow.room.adapter.QuickChatAdapter;
import com.galmeto.meshow.room.chat.MessageGuideChat;
import com.galmeto.meshow.room.chat.MessageShareChest;
import com.galmeto.meshow.room.chat.MessageUserIn;
import com.galmeto.meshow.room.chat.MessageWelcomeUserEnter;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.widget.UserInLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.Analytics;
import app.util2.ResultCallback;
import app.util3.EmptyUtil;
import app.util3.Logger;
import app.util3.RandomUtils;
import app.util3.ResourceUtils;
import app.util3.ScreenHeightManager;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.CacheUtil;
import app.socket.message.MessageFactory;
import app.socket.message.SocketMessage;
import app.room.parser.ImperialEdictParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.ActorLevelParser;
import app.room.parser.MessageParser;
import app.room.parser.GiftMessageParser;
import app.room.parser.UserInParser;
import app.room.parser.ChatMessageParser;
import app.room.parser.LocalizedContentParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.UserEffectParser;
import app.room.parser2.MemberActionParser;
import app.room.task.ConfigTask;
import app.chat.PrizeDraw.SeatInfo;
import app.json.parse.CouponParser;
import app.anim.UserInManager;
import app.user.UserConfig;
import app.common.AppSetting;
import app.common.AppInit;
import app.common.util.RoomUiCallback;
import app.config2.ServerSettings;
import app.http.request.HttpTaskManager;
import app.message.EventBus;
import app.message.CustomEvent;
import app.resource.Emoticon;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessageItem;
import app.chat.message.CashBagMessage;
import app.chat.message.CongratsMessageItem;
import app.chat.message.LevelUpMessage;
import app.chat.message.ActorLevelUpMessage;
import app.chat.message.LevelUpMessageItem;
import app.chat.message.WinSummaryItem;
import app.chat.message.FollowMessage;
import app.chat.message.FollowGuideItem;
import app.chat.message.HornMessageItem;
import app.chat.message.ShareInviteItem;
import app.chat.message.BootMuteItem;
import app.chat.message.RoomPostItem;
import app.chat.message.ClickableNameMessage;
import app.chat.message.VipIconMessage;
import app.chat.message.GiftBagMessage;
import app.chat.message.MessageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatPanel extends BaseRoomOverlay implements
		RoomEventListener.NetworkListener,
		RoomEventListener.OnlineStateListener, ScreenHeightManager.ScreenListener,
		RoomEventListener.QuickChatListener {
	/**
	 * Default chat area height: the screen height minus 83dp, minus a 4:3 band of the screen
	 * width, minus 50dp and the status bar. For example, a 2000x1080 screen at density 3 with a
	 * 75px status bar gives 2000 - 249 - 810 - 150 - 75 = 716px. It is read once, when the class
	 * loads, from the Global values set at that moment.
	 */
	public static final int LIST_HEIGHT_BASE = Global.screenHeight - Util.dpToPx(83) - Global.screenWidth * 3 / 4
			- Util.dpToPx(50) - Global.statusBarHeight;
	public View rootView;
	public View chatView;
	public FadingListView chatListView;
	public ChatListAdapter chatAdapter;
	public ChatInputPanel inputPanel;
	public PullToRefreshForList refreshLayout;
	public View chatListLayout;
	public Context context;
	/**
	 * Receives the history request built in refreshList; the reply is expected to come back
	 * through addHistoryMessages.
	 */
	public RoomUiCallback messageLoader;
	public static final String LOG_TAG = "e7";
	public boolean isOwnRoom;
	public boolean keyboardVisible;
	/**
	 * Kept here so that ensureViewsInflated can pass it to an input panel created after
	 * setChatListener was called.
	 */
	public RoomControlCallback chatListener;
	public ChatBubbleStyle.ItemEventListener messageListener;
	/**
	 * Held weakly so that onNetworkChanged can reset the follow guide while the adapter still
	 * holds it, without this panel keeping it alive after the list drops it.
	 */
	public WeakReference<FollowGuideItem> followGuideRef;
	/**
	 * Set from roomInfo in onNewRoom. addHistory compares a history reply's room id against it,
	 * and horn sending needs it to be positive.
	 */
	public long hostUserId;
	public boolean visible;
	public ImageView imperialEdictIcon;
	public BLTextView imperialEdictCount;
	/**
	 * Unread imperial edict count, written by updateUnreadBadge and loadImperialEdictCount. The
	 * edict icon's click handler opens the edict input only while it is above zero.
	 */
	public int unreadCount = 0;
	public RecyclerView quickChatRecycler;
	/**
	 * Built when the object is created, from the application's shared API client. It is used for
	 * the edict count, the share config and room commands.
	 */
	public RoomService roomService = new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
	public QuickChatAdapter quickChatAdapter;
	/**
	 * what 1 ends the pull-to-refresh spinner and is sent 5 s after refreshList. what 0 runs the
	 * gift package check and is sent 240 s after onNewRoom.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					refreshLayout.setRefreshTip(null);
					refreshLayout.onRefreshComplete();
					break;
				case 0:
					checkGiftPackage();
					break;
			}
		}
	};

	public UserInLayout userInLayout;
	public UserInManager userInHelper;
	/**
	 * When true, onFollowEvent drops its horn items.
	 */
	public boolean suppressGuide = false;
	public List<QuickChatBean.QuickChatData> quickChatList;
	/**
	 * Set by the list's scroll listener only when the first row is at index 0 and its top sits
	 * exactly at 0.
	 */
	public boolean scrolledToTop = false;
	/**
	 * True while the last row is visible. addItem and addUserInMessage scroll to the end only when
	 * it is true, so a user reading older lines is not pulled down.
	 */
	public boolean atBottom;
	public RoomInfo roomInfo;
	/**
	 * Starts at the 225dp placeholder. ensureViewsInflated replaces it with the LIST_HEIGHT_BASE
	 * formula only while it still equals that placeholder, so a value set earlier through
	 * setListHeight is kept.
	 */
	public int listHeight = Util.dpToPx(225);
	/**
	 * Records whether the navigation bar height is currently subtracted from listHeight. onPause2
	 * sets it and onResume2 clears it, and setListHeight reads it.
	 */
	public boolean hasNavBar = Global.hasNavigationBar();

	/**
	 * Posts an actor level notice as an ActorLevelUpMessage, taking the user id, nickname, level
	 * and prop info straight from the parser.
	 */
	public void onActorLevelNotice(ActorLevelParser actorLevelParser) {
		postMessage(new ActorLevelUpMessage(context, actorLevelParser.userId, actorLevelParser.nickname,
				actorLevelParser.actorLevel, actorLevelParser.propInfo));
	}

	/**
	 * The views are inflated at once only when the application reports itself visible. Otherwise
	 * the first call to addChatMessage, onNewRoom, addUserInMessage, showGameNotice or
	 * addHistoryMessages inflates them.
	 */
	public RoomChatPanel(Context context, RoomUiCallback messageLoader, View rootView, ChatBubbleStyle.ItemEventListener messageListener) {
		this.messageListener = messageListener;
		this.context = context;
		this.messageLoader = messageLoader;
		// getHandler builds a handler only when the field is null. The field initializer has
		// already created one, so that instance is kept.
		handler = getHandler();
		ScreenHeightManager.addListener(this);
		this.rootView = rootView;
		if (LibApplication.getSyncInstance().isVisibleFlag()) {
			ensureViewsInflated();
		}
		EventBus.registerOnce(this);
	}

	/**
	 * Turns a chat parser event into a ChatMessage. Only chat types 0 and 1 reach the list; every
	 * other type is dropped here.
	 */
	public void onChatEvent(MessageParser messageParser) {
		RoomMember sender = messageParser.getSender();
		RoomMember target = null;
		if (null != messageParser.getTarget()) {
			target = messageParser.getTarget();
		}
		boolean needCourage = false;
		long loginMemberId = UserConfig.getInstance().getLoginType();
		if (null != sender && sender.getUserId() == loginMemberId) {
			needCourage = true;
		}
		if (null != target && target.getUserId() == loginMemberId) {
			needCourage = true;
		}
		if (needCourage && 2 != messageParser.getChatType()) {
			int toBackColor = ChatMessage.selfBackColor;
		}
		// Carriage returns and line feeds become spaces, so a multi-line message shows as a single
		// line in its bubble.
		if (!TextUtils.isEmpty(messageParser.getContent())) {
			messageParser.setContent(messageParser.getContent().replace("\n", " "));
			messageParser.setContent(messageParser.getContent().replace("\r", " "));
		}

		boolean svipEmotion = messageParser.isSvipEmotion();
		int svipId = 0;
		// The SVIP emotion id is read only when the message is flagged as an SVIP emotion;
		// otherwise 0 goes into the ChatMessage.
		if (svipEmotion) {
			svipId = messageParser.getSvipId();
		}
		int chatType = messageParser.getChatType();
		switch (chatType) {
			case 0:
			case 1:
				postMessage(new ChatMessage(context, sender, target,
						messageParser.getContent(), svipEmotion, svipId, messageParser.getReplaceMap()));
				break;
			default:
				break;
		}
	}

	/**
	 * Posts a gift-style simple chat as a plain ChatMessage, with no emotion and emotion id 0.
	 * Line breaks are flattened the same way as in onChatEvent.
	 */
	public void onSimpleChatEvent(GiftMessageParser messageParser) {
		RoomMember sender = messageParser.getSenderMember();
		RoomMember target = null;
		if (null != messageParser.getReceiverMember()) {
			target = messageParser.getReceiverMember();
		}
		boolean needCourage = false;
		long loginMemberId = UserConfig.getInstance().getLoginType();
		if (null != sender && sender.getUserId() == loginMemberId) {
			needCourage = true;
		}
		if (null != target && target.getUserId() == loginMemberId) {
			needCourage = true;
		}

		int toColor = Color.parseColor("#474747");
		if (needCourage) {
			int toBackColor = ChatMessage.selfBackColor;
		}
		if (!TextUtils.isEmpty(messageParser.getContent())) {
			messageParser.setContent(messageParser.getContent().replace("\n", " "));
			messageParser.setContent(messageParser.getContent().replace("\r", " "));
		}
		postMessage(new ChatMessage(context, sender, target,
				messageParser.getContent(), false, 0));
	}

	/**
	 * Posts a FollowMessage only for an action whose flag is set, whose member is not a mystery
	 * user, and whose followed id is the current room's user id. roomInfo must already be set by
	 * onNewRoom.
	 */
	public void onUserInEvent(MemberActionParser actionParser) {
		if (!actionParser.actionFlag) {
			return;
		}
		if (actionParser.getMember().isMys()) {
			return;
		}
		if (actionParser.followedId != roomInfo.getUserId()) {
			return;
		}
		postMessage(new FollowMessage(actionParser, messageListener));
	}

	@Override
	public void onConnect() {

	}

	@Override
	public void onDisconnect() {

	}

	@Override
	public void offline() {

	}

	@Override
	public void online() {

	}

	/**
	 * Holds the input bar's views and modes. Normal, paste and horn modes decide where sendInput
	 * and sendTextInput send their text. The imperial edict layout replaces the normal chat layout
	 * while edict input is open.
	 */
	public static class ChatInputPanel {

		public final TextView sendButton;
		public final View inputLayout;
		public final View emotionButton;
		public LinearLayout normalChatLayout;
		public BLRelativeLayout imperialLayout;
		public ImageView imperialCloseIcon;
		public EditText inputEdit;
		public ImageView sendIcon;
		public final KKChatEditText chatEdit;
		public RoomChatPanel roomPanel;
		public LinearLayout quickChatLine;
		public boolean isEmotionActive = false;
		public boolean isBlocked = false;
		public boolean isHornMode = false;
		public boolean isPasteMode = false;
		/**
		 * Score type given when paste mode is entered. It goes back to the callback through
		 * onResult and is reset to 0 by exitPasteMode.
		 */
		public int pasteMode = 0;
		/**
		 * Set by a quick chat click. The next resetInput then skips clearing the edit text once
		 * and clears the flag.
		 */
		public boolean sendInProgress;
		public boolean hornInitialized = false;
		/**
		 * Handler from the owning panel. resetInput posts onto it, so its clear runs after
		 * messages already queued there.
		 */
		public Handler handler;
		public int chatSettingValue = 0;

		/**
		 * Gives the send button its active color state list while the chat edit has any text and
		 * the grey color while it is empty.
		 */
		public TextWatcher draftWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int count, int after) {
				if (sendButton != null) {
					if (text != null && text.length() > 0) {
						sendButton.setTextColor(roomPanel.context.getResources().getColorStateList(R.color.kk_new_room_sendbtn_txt_color));
					} else {
						sendButton.setTextColor(roomPanel.context.getResources().getColor(R.color.kk_666666));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		};
		/**
		 * Sends the clicked view's tag, which must be a String, as a normal chat message through
		 * chatListener. It sets sendInProgress first so that a following resetInput keeps the edit
		 * text.
		 */
		public View.OnClickListener quickChatClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendInProgress = true;
				String msg = MessageFactory.buildChatMessage(0, -1L, (String) view.getTag(), 0, 0);
				if (chatListener != null) {
					//点击快捷回复按钮上报
					StatRemarkReporter.insertPageWithContext(roomPanel.context, "308", "30805");
					chatListener.onMessage(msg);
				}
			}
		};
		/**
		 * Static, so a value written by loadHornConfig is shared by every input panel in the
		 * process.
		 */
		public static long DEFAULT_DELAY = 10000L;
		/**
		 * The four values below store the coupon figures passed to applyPriceConfig: used count,
		 * total count, original price and current price, in that order when loadHornConfig fills
		 * them.
		 */
		public long delayValue;
		public long delayValue2;
		public long priceValue;
		public long priceValue2;
		public Spanned hornTip;
		/**
		 * May stay null. Every send path checks it before calling, and in sendInput a null
		 * listener skips the isEnabled gate.
		 */
		public RoomControlCallback chatListener;

		/**
		 * Finds every input view in rootView and wires its listeners. It then applies the starting
		 * emotion and horn states; setHornMode(false) hides the emotion button, clears the text
		 * and sets the shared hint. No listener is set yet, so those calls do not reach a
		 * callback.
		 */
		public ChatInputPanel(RoomChatPanel panel, View rootView, Handler handler) {
			roomPanel = panel;

			inputLayout = rootView.findViewById(R.id.input_layout);
			chatEdit = (KKChatEditText) rootView.findViewById(R.id.chat_edit);
			chatEdit.addTextChangedListener(draftWatcher);

			normalChatLayout = (LinearLayout) rootView.findViewById(R.id.layout_normal_chat);
			imperialLayout = (BLRelativeLayout) rootView.findViewById(R.id.layout_imperial);
			imperialCloseIcon = (ImageView) rootView.findViewById(R.id.img_imperial_close);
			inputEdit = (EditText) rootView.findViewById(R.id.et_input);
			sendIcon = (ImageView) rootView.findViewById(R.id.img_send);
			// Closing the edict layout brings back the normal chat row and moves focus to the chat
			// edit.
			imperialCloseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					normalChatLayout.setVisibility(View.VISIBLE);
					imperialLayout.setVisibility(View.GONE);
					chatEdit.requestFocus();
				}
			});

			// Sends the trimmed edict text through the panel's room command; whitespace-only input
			// is ignored.
			sendIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String msg = inputEdit.getText().toString().trim();
					if (TextUtils.isEmpty(msg)) {
						return;
					}
					panel.sendMessage(msg);
				}
			});

			inputEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit of the edict field is saved as a trimmed draft. The edict icon
					// reloads it when the layout is reopened, and a successful sendMessage clears
					// it.
					CommonSetting.getInstance().setDraft(inputEdit.getText().toString().trim());
				}
			});

			emotionButton = rootView.findViewById(R.id.emotion_btn);
			sendButton = (TextView) rootView.findViewById(R.id.send_btn);
			sendButton.setOnClickListener(this::onSendClick);
			chatEdit.setOnEditorActionListener(this::onEditorAction);
			setEmotionIcon(isEmotionActive);
			setHornMode(isHornMode);
			quickChatLine = (LinearLayout) rootView.findViewById(R.id.quick_chat_line);
			this.handler = handler;
		}

		/**
		 * Only the IME send action is handled; other actions return false so the default editor
		 * handling runs.
		 */
		private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				sendInput();
				return true;
			}
			return false;
		}

		/**
		 * Focus goes to the chat edit first and then, while the edict layout is visible, to the
		 * edict field, so the later request wins before the keyboard is toggled.
		 */
		private void focusInput() {
			chatEdit.requestFocus();
			if (imperialLayout.getVisibility() == View.VISIBLE) { //帝天录输入框的焦点
				inputEdit.requestFocus();
			}
			Util.toggleKeyboard(LibApplication.getSyncInstance());
		}

		/**
		 * Removes the draft watcher and the editor action listener from the given edit box.
		 */
		private void detachWatcher(KKChatEditText editText) {
			editText.removeTextChangedListener(draftWatcher);
			editText.setOnEditorActionListener(null);
		}

		private void onSendClick(View v) {
			sendInput();
		}

		/**
		 * Passes the text with the current pasteMode to the callback's onResult. sendPasteTextAlt
		 * below does the same for the sendTextInput path.
		 */
		private void sendPasteText(String text, RoomControlCallback roomControlCallback) {
			roomControlCallback.onResult(pasteMode, text);
		}

		private void sendPasteTextAlt(String text, RoomControlCallback roomControlCallback) {
			roomControlCallback.onResult(pasteMode, text);
		}

		/**
		 * Switches the hint and the emotion controls between horn and normal input. The emotion
		 * button is hidden in both modes and is only enabled again outside horn mode. Entering
		 * horn mode with a listener set toggles the keyboard if the emotion panel was active, then
		 * calls onStop. Leaving horn mode wipes the typed text.
		 */
		public void setHornMode(boolean isHornMode) {
			this.isHornMode = isHornMode;
			if (isHornMode) {
				emotionButton.setVisibility(View.GONE);
				if (null != chatEdit) {
					if (hornTip != null) {
						chatEdit.setHint(hornTip);
					} else {
						chatEdit.setHint(R.string.kk_horn_hint);
					}
					updateEditPadding();
				}
				emotionButton.setEnabled(false);
				if (null != chatListener) {
					if (isEmotionActive) {
						Util.toggleKeyboard(roomPanel.context);
					}
					chatListener.onStop();
				}
			} else {
				emotionButton.setVisibility(View.GONE);
				if (null != chatEdit) {
					chatEdit.setText("");
					chatEdit.setHint(R.string.kk_room_edit_hint_together);
					updateEditPadding();
				}
				emotionButton.setEnabled(true);
			}
		}

		/**
		 * Sets 10dp side and 3dp vertical padding, widening the right side to 34dp while the
		 * emotion button is shown. At density 3 that gives 30px, or 102px on the right when the
		 * button is visible.
		 */
		public final void updateEditPadding() {
			if (null == chatEdit) {
				return;
			}
			if(null == roomPanel.context){
				return;
			}
			int left = Util.dpToPx(roomPanel.context, 10);
			int top = Util.dpToPx(roomPanel.context, 3);
			int right = Util.dpToPx(roomPanel.context, 10);
			// 表情按钮显示时右侧留出按钮位置
			if (emotionButton.isShown()) {
				right = Util.dpToPx(roomPanel.context, 34);
			}
			int bottom = Util.dpToPx(roomPanel.context, 3);
			chatEdit.setPadding(left,top,right,bottom);
		}

		/**
		 * Builds the horn hint once from an HTML string resource with the amount 200, unless
		 * hornInitialized is already true. In horn mode the hint is applied in a post on the edit
		 * view, so the change runs on that view's UI thread even when this is called from a
		 * network callback.
		 */
		public void applyHornTip() {
			if (hornInitialized) {
				return;
			}

			hornTip = Html.fromHtml(roomPanel.context.getResources().getString(R.string.kk_horn_tip, "200"));

			if (isHornMode && null != chatEdit) {
				chatEdit.post(new Runnable() {
					@Override
					public void run() {
						if (hornTip != null) {
							chatEdit.setHint(hornTip);
						} else {
							chatEdit.setHint(R.string.kk_horn_hint);
						}
						updateEditPadding();
					}
				});
			}
		}

		/**
		 * Stores the delay and price values, then refreshes the horn hint through applyHornTip.
		 */
		public void applyPriceConfig(long delay, long delay2, long price, long price2) {
			delayValue = delay;
			delayValue2 = delay2;
			priceValue = price;
			priceValue2 = price2;
			applyHornTip();
		}

		/**
		 * Puts the panel into paste mode, then asks for focus and the keyboard through a post.
		 */
		public void enterPasteMode(int scoreType, String preLoadText) {
			enterPasteModeInternal(scoreType, preLoadText);
			requestInputFocus();
		}

		/**
		 * Switches the send button to the OK label and hides the emotion button. Only non-empty
		 * preload text replaces the edit content, sets the paste hint and puts the cursor at the
		 * end of the text.
		 */
		public final void enterPasteModeInternal(int scoreType, String preLoadText) {
			isPasteMode = true;
			pasteMode = scoreType;
			EmptyUtil.ifNotEmpty(emotionButton, (view) -> view.setVisibility(View.GONE));
			EmptyUtil.ifNotEmpty(sendButton, (view) -> view.setText(Util.getStringRes(R.string.kk_ok)));
			if (!TextUtils.isEmpty(preLoadText)) {
				EmptyUtil.ifNotEmpty(chatEdit, (edit) -> {
					edit.setHint(R.string.kk_room_edit_paster_input_hint);
					edit.setText(preLoadText);
					edit.setSelection(preLoadText.length());
				});
			}
		}

		/**
		 * Focus is requested in a post on the edit view, so it runs after the pending layout pass
		 * rather than inside the caller's frame.
		 */
		public void requestInputFocus() {
			if (chatEdit == null) {
				return;
			}

			chatEdit.post(() -> focusInput());
		}

		public void resetEmotion() {
			isEmotionActive = false;
			setEmotionIcon(isEmotionActive);
		}

		/**
		 * Does nothing outside paste mode. Otherwise it restores the send label and hint, clears
		 * the text, and reapplies the emotion icon and horn mode, so the bar returns to whichever
		 * mode it was in before.
		 */
		public final void exitPasteMode() {
			if (!isPasteMode) {
				return;
			}

			isPasteMode = false;
			pasteMode = 0;
			EmptyUtil.ifNotEmpty(emotionButton, (view) -> view.setVisibility(View.GONE));
			EmptyUtil.ifNotEmpty(sendButton, (view) -> view.setText(Util.getStringRes(R.string.kk_send)));
			EmptyUtil.ifNotEmpty(chatEdit, (text) -> {
				text.setHint(R.string.kk_room_edit_hint_together);
				text.setText("");
			});
			setEmotionIcon(isEmotionActive);
			setHornMode(isHornMode);
		}

		/**
		 * Sends the chat edit's text, in this order: stop if the listener reports isEnabled(true),
		 * stop if the throttle rejects, send the paste result in paste mode, send a horn in horn
		 * mode, otherwise send a normal chat message. The edit text is not cleared here.
		 */
		public final void sendInput() {
			if (null != chatListener) {
				if (chatListener.isEnabled(true)) {
					return;
				}
			}
			// Util.passThrottle limits how often sends go through, so repeated taps within its
			// window are dropped silently.
			if (!Util.passThrottle()) {
				return;
			}
			String chatContent = chatEdit.getText().toString();
			if (isPasteMode) {
				if (chatContent != null && !chatContent.equals("")) {
					EmptyUtil.ifNotEmpty(chatListener, (chatListener) -> sendPasteText(chatContent, chatListener));
				}
				return;
			}
			// The horn path needs non-empty text and a known host. A balance under 200 opens a
			// top-up dialog instead. Text longer than 200 characters shows a toast and sends
			// nothing. For example, 150 characters with a balance of 500 is reported and passed to
			// onUrl.
			if (isHornMode && !TextUtils.isEmpty(chatContent) && roomPanel.hostUserId > 0) {
				if (UserConfig.getInstance().getMoney() < 200) {
					Util.showConfirmDialogLight(roomPanel.context, null,
							roomPanel.context.getString(R.string.kk_send_horn_funds_not),
							roomPanel.context.getString(R.string.kk_room_guard_fill_money), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									Util.checkNetwork(roomPanel.context);
								}
							}, roomPanel.context.getString(R.string.kk_cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}, false);
					return;
				}

				if (chatContent.length() > 200) {
					Util.showToastOnUi(roomPanel.context.getString(R.string.kk_horn_max_danmu_len, String.valueOf(200)));
					return;
				}
				StatRemarkReporter.insertPageWithContext(roomPanel.context, "308", "30804");
				EmptyUtil.ifNotEmpty(chatListener, (chatListener) -> chatListener.onUrl(chatContent));
				return;
			}

			// Each normal send ends by setting the chat edit enabled.
			chatEdit.setEnabled(true);

			if (chatContent != null && !chatContent.equals("")) {
				// While ServerSettings.chatDebug is on, this fixed phrase sets AppInit.initDone
				// and is not sent as chat.
				if ("whosyourdaddy".equals(chatContent) && ServerSettings.chatDebug) {
					AppInit.initDone = true;
					return;
				}
				String msg = MessageFactory.buildChatMessage(0, -1L, chatContent, 0, 0);
				//点击发送按钮上报
				if (chatListener != null) {
					StatRemarkReporter.insertPageWithContext(roomPanel.context,"308","30804");
					chatListener.onMessage(msg);
				}
			}
		}

		/**
		 * Same routing and checks as sendInput, but the text comes from the argument, as with
		 * quick chat entries, and the chat edit is not read.
		 */
		public void sendTextInput(String chatContent) {
			if (null != chatListener) {
				if (chatListener.isEnabled(true)) {
					return;
				}
			}
			if (!Util.passThrottle()) {
				return;
			}
			if (isPasteMode) {
				if (chatContent != null && !chatContent.equals("")) {
					EmptyUtil.ifNotEmpty(chatListener, (chatListener) -> sendPasteTextAlt(chatContent, chatListener));
				}
				return;
			}
			if (isHornMode && !TextUtils.isEmpty(chatContent) && roomPanel.hostUserId > 0) {
				if (UserConfig.getInstance().getMoney() < 200) {
					Util.showConfirmDialogLight(roomPanel.context, null,
							roomPanel.context.getString(R.string.kk_send_horn_funds_not),
							roomPanel.context.getString(R.string.kk_room_guard_fill_money), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									Util.checkNetwork(roomPanel.context);
								}
							}, roomPanel.context.getString(R.string.kk_cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}, false);
					return;
				}

				if (chatContent.length() > 200) {
					Util.showToastOnUi(roomPanel.context.getString(R.string.kk_horn_max_danmu_len, String.valueOf(200)));
					return;
				}
				StatRemarkReporter.insertPageWithContext(roomPanel.context, "308", "30804");
				EmptyUtil.ifNotEmpty(chatListener, (chatListener) -> chatListener.onUrl(chatContent));
				return;
			}

			chatEdit.setEnabled(true);

			if (chatContent != null && !chatContent.equals("")) {
				if ("whosyourdaddy".equals(chatContent) && ServerSettings.chatDebug) {
					AppInit.initDone = true;
					return;
				}
				String msg = MessageFactory.buildChatMessage(0, -1L, chatContent, 0, 0);
				if (chatListener != null) {
					StatRemarkReporter.insertPageWithContext(roomPanel.context, "308", "30804");
					chatListener.onMessage(msg);
				}
			}
		}

		public void onResetPanel() {

		}

		public boolean hasPendingPaste() {
			return false;
		}

		public void onMessageUpdated(int what, String content, Emoticon extra) {

		}

		/**
		 * Replaces the callback used by every send path and by the emotion and horn toggles.
		 */
		public void setChatListener(RoomControlCallback chatListener) {
			this.chatListener = chatListener;
		}

		/**
		 * Loads the horn coupon config only for the VIP value 100004. When the status is 0,
		 * DEFAULT_DELAY becomes nowPrice while usedCount is below totalCount, and originalPrice
		 * otherwise. For example, used 2 of 5 picks nowPrice. Any other status applies the fixed
		 * values 4, 0, 10000, 0.
		 */
		public void loadHornConfig() {

			if (AppSetting.getInstance().getVip() == 100004) {
				HttpTaskManager.getInstance().submitDefault(new ConfigTask(new app.http.request.ResultCallback<CouponParser>() {
					@Override
					public void onResult(CouponParser couponParser) {
						if (couponParser.getStatus() == 0) {
							if (couponParser.usedCount < couponParser.totalCount) {
								DEFAULT_DELAY = couponParser.nowPrice;
							} else {
								DEFAULT_DELAY = couponParser.originalPrice;
							}
							applyPriceConfig(couponParser.usedCount, couponParser.totalCount, couponParser.originalPrice, couponParser.nowPrice);
						} else {
							applyPriceConfig(4, 0, 10000, 0);
						}
					}
				}));
			}
		}

		/**
		 * Leaves paste mode, hides the input bar, drops focus and resets the emotion state, then
		 * removes the chat list's bottom margin that showInputBar adds.
		 */
		public void hideInputPanel() {
			exitPasteMode();
			inputLayout.setVisibility(View.GONE);
			chatEdit.clearFocus();
			resetEmotion();
			((RelativeLayout.LayoutParams) roomPanel.chatListLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
		}

		public void addMention(String nickName, long userId) {
			chatEdit.addMention(nickName, userId);
		}

		public boolean isEmotionActive() {
			return isEmotionActive;
		}

		public boolean isBlocked() {
			return isBlocked;
		}

		public void detachWatcher() {
			EmptyUtil.ifNotEmpty(chatEdit, (text) -> detachWatcher(text));
		}

		/**
		 * Reverses hideInputPanel: shows the bar, focuses the edict field when it is open and the
		 * chat edit otherwise, and gives the chat list a 5dp bottom margin.
		 */
		public void showInputBar() {
			inputLayout.setVisibility(View.VISIBLE);
			chatEdit.requestFocus();
			if (imperialLayout.getVisibility() == View.VISIBLE) {
				inputEdit.requestFocus();
			}
			((RelativeLayout.LayoutParams) roomPanel.chatListLayout.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(roomPanel.context, 5));
		}

		/**
		 * Also signals the listener, with onStart when the emotion panel becomes active and onStop
		 * when it does not. emotionButton must be an ImageView for the icon swap.
		 */
		public void setEmotionIcon(boolean isSelf) {
			if (isSelf) {
				if (null != chatListener) {
					chatListener.onStart();
				}
				((ImageView) emotionButton).setImageResource(R.drawable.kk_emo_pressed);
			} else {
				if (null != chatListener) {
					chatListener.onStop();
				}
				((ImageView) emotionButton).setImageResource(R.drawable.kk_emo_btn);
			}
		}

		/**
		 * The clear runs after messages already queued on the handler. A pending quick chat send
		 * keeps the text once, and the flag is reset on every run.
		 */
		public void resetInput() {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!sendInProgress) {
							chatEdit.setText("");
						}
						sendInProgress = false;
					}
				});
			}
		}

		public KKChatEditText getChatEdit() {
			return chatEdit;
		}
	}

	/**
	 * Backs the chat ListView with a list of ChatBubbleStyle items. Adds and history inserts are
	 * made on handler's thread under itemsLock. The list is capped so it never grows past 60
	 * entries through addItem.
	 */
	public class ChatListAdapter extends BaseAdapter {

		public ArrayList<ChatBubbleStyle> items = new ArrayList<>();//消息弹出集合
		/**
		 * Guards items for the posted add and history-insert tasks. removeUserItems and clearItems
		 * change the list without taking it.
		 */
		public Object itemsLock = new Object();

		public final int viewTypeNormal;

		public final int viewTypeOther;

		public Context context;

		public ChatListAdapter(Context context, ListView listView) {
			viewTypeNormal = 0;
			viewTypeOther = 1;
			// Normal transcript mode makes the ListView follow new rows only while it is already
			// scrolled to the end.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			this.context = context;
		}

		/**
		 * The add is posted to handler, and nothing happens if handler is null. When the list
		 * already holds 60 or more items, the oldest 30 are destroyed and removed first. For
		 * example, 60 items drop to 30 and then hold 31 after the add.
		 */
		public void addItem(ChatBubbleStyle messageItem) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (itemsLock) {
							if (messageItem == null || !(messageItem instanceof ChatBubbleStyle)) {
								return;
							}
							if (getCount() >= 60) {
								for (int i = 0; i < 30; i++) {
									ChatBubbleStyle item = items.remove(0);
									item.destroy();
								}
							}
							items.add(messageItem);
							notifyDataSetChanged();

							// Scrolls to the end for the logged-in user's own ChatMessage, or when
							// the list was already at the bottom.
							if ((messageItem instanceof ChatMessage &&
									((ChatMessage) messageItem).sender.getUserId() == UserConfig.getInstance().getLoginType()) ||
									atBottom) {
								scrollListDelayed();
							}
						}
					}
				});
			}
		}

		/**
		 * Drops every ChatMessage whose sender has the given id and then refreshes the list. Items
		 * of other types are kept.
		 */
		private void removeUserItems(long userId) {
			Iterator<ChatBubbleStyle> iterator = items.iterator();
			while (iterator.hasNext()) {
				ChatBubbleStyle next = iterator.next();
				if (next instanceof ChatMessage) {
					if (((ChatMessage) next).sender.getUserId() == userId) {
						iterator.remove();
					}
				}
			}
			notifyDataSetChanged();
		}


		/**
		 * Accepts history only while a refresh is in flight and the reply's room id matches
		 * hostUserId, so late replies for another room are ignored. The spinner is stopped even
		 * when the list is empty.
		 */
		public void addHistory(final ArrayList<ChatBubbleStyle> list, final long roomId) {
			if (isRefreshing.get() && roomId == hostUserId) {
				isRefreshing.set(false);
				refreshLayout.setRefreshTip(null);
				refreshLayout.onRefreshComplete();
				if (list == null || list.size() == 0) {
					return;
				}
				if (handler != null) {

					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (itemsLock) { // 请求历史记录的消息
									// Inserts at the front in reverse order. A list [a, b, c]
									// lands as c, b, a ahead of the existing items.
									for (int i = 0; i < list.size(); i++) {
										items.add(i, list.get(list.size() - i - 1));
									}
									notifyDataSetChanged();
									scrollListDelayed();
								}
							}
						});
					}

					// After a room id update, messages from that id are removed again once the
					// history has been added.
					if (refreshRoomId != 0) {
						removeUserMessages(refreshRoomId);
					}
				}
			}
		}


		/**
		 * Recycled rows first get their content and background click listeners replaced, so an old
		 * row's listener cannot fire for the new item. The first row gets a 5dp top margin and the
		 * others 3dp.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ChatItemHolder holder = null;
			if (view == null) {
				holder = new ChatItemHolder();
				view = LayoutInflater.from(context).inflate(R.layout.kk_room_chat_list_item, viewGroup, false);
				holder.background = view.findViewById(R.id.content_view);
				holder.avatar = (CircleImageView) view.findViewById(R.id.head);
				holder.chatItemView = (ChatItemView) view.findViewById(R.id.content);
				holder.avatar2 = (ImageView) view.findViewById(R.id.vip_emo);
				holder.secondaryView = view.findViewById(R.id.king);
				holder.tertiaryView = view.findViewById(R.id.coin);
				holder.nameView = (TextView) view.findViewById(R.id.second_btn);
				holder.levelView = (TextView) view.findViewById(R.id.tv_gift_pack);
				holder.mHolderLayout = (LinearLayout) view.findViewById(R.id.chat_other_view);
				holder.avatar.setDrawBackground(false);
				view.setTag(holder);
			} else {
				holder = (ChatItemHolder) view.getTag();
				holder.chatItemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
				holder.background.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
			}
			holder.resetItem(R.drawable.kk_chat_room_item_bg);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (0 == i) {
				lp.setMargins(0, Util.dpToPx(context, 5), Util.dpToPx(context, 5), Util.dpToPx(context, 2));
				((RelativeLayout) view).getChildAt(0).setLayoutParams(lp);
			} else {
				lp.setMargins(0, Util.dpToPx(context, 3), Util.dpToPx(context, 5), Util.dpToPx(context, 2));
				((RelativeLayout) view).getChildAt(0).setLayoutParams(lp);
			}

			// Checks the index against items, since the list can change between getCount and this
			// call.
			if (i < items.size()) {
				ChatBubbleStyle item = items.get(i);
				holder.chatItemView.setItemCallback(item);
				holder.avatar.setVisibility(View.GONE);
				item.bind(holder);
				// RootMarker items disable link clicks. Their name view, or for other root items
				// the whole row, reports clicks to onHolderUpdated.
				if (item instanceof ChatBubbleStyle.RootMarker) {
					if (item instanceof ChatBubbleStyle.JoinMarker) {
						holder.nameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								messageListener.onHolderUpdated(item);
							}
						}));
					} else if (item instanceof ChatBubbleStyle.CountMarker) {
						holder.nameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								messageListener.onHolderUpdated(item);
							}
						}));
					} else if (item instanceof ChatBubbleStyle.DisplayMarker) {
						holder.nameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								messageListener.onHolderUpdated(item);
							}
						}));
					} else {
						holder.chatItemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (messageListener != null) {
									messageListener.onHolderUpdated(item);
								}
							}
						}));
						holder.background.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (messageListener != null) {
									messageListener.onHolderUpdated(item);
								}
							}
						}));
					}
					holder.chatItemView.setClickable(false);
					holder.chatItemView.setMovementMethod(null);
				} else if (item instanceof ChatBubbleStyle.BaseMarker) {
					ChatBubbleStyle.ItemPresenter presentable = (ChatBubbleStyle.ItemPresenter) item;
					presentable.register(messageListener);
					holder.chatItemView.setClickable(false);
					holder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			return view;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Each item is destroyed before the list is emptied. No change notification is sent here;
		 * clearChatAdapter sends it.
		 */
		public void clearItems() {
			for (ChatBubbleStyle item : items) {
				item.destroy();
			}
			items.clear();
		}

		public void clearAll() {
			clearItems();
		}

		/**
		 * Only a non-empty list is handled. It ends any refresh state and spinner, then removes
		 * the id's messages on the UI thread.
		 */
		public void removeUserMessages(long userId) {
			if (items != null && items.size() > 0) {
				if (isRefreshing == null) {
					return;
				}

				if (refreshLayout == null) {
					return;
				}

				isRefreshing.set(false);
				refreshLayout.setRefreshTip(null);

				refreshLayout.onRefreshComplete();
				runOnUIThread(() -> removeUserItems(userId));
			}
		}
	}

	/**
	 * Posts a gift event as a ChatMessageItem, with the sender, receiver, gift fields and room id
	 * read from the parser.
	 */
	public void onRoomEvent(RoomMemberParser memberParser) {
		postMessage(new ChatMessageItem(context, memberParser.getSender(),
				memberParser.getReceiver(), memberParser.getUnit(), memberParser.getGiftId(),
				memberParser.getGiftCount(), memberParser.getGiftName(), memberParser.getHitTimes(),
				memberParser.getRoomId()));
	}

	public void onMedalEvent(SocketMessage socketMessage, boolean isHit) {
		RoomMember roomMember = new RoomMember(socketMessage.getUserId(),
				socketMessage.getNickname());
		// Posts the congratulation only when the event belongs to the logged-in user; everyone
		// else's win is dropped.
		if (roomMember.getUserId() != UserConfig.getInstance().getLoginType()) {
			return;
		}
		roomMember.setMedalList(socketMessage.userMedals);
		roomMember.setRicheLv(socketMessage.getRichLevel());
		roomMember.setMys(socketMessage.isMystery());
		postMessage(new CongratsMessageItem(context, roomMember, socketMessage.getGiftName(),
				socketMessage.getWinType(), socketMessage.getTotalMoney(), socketMessage.giftId, socketMessage.hitId,
				socketMessage.hitTimes, isHit));
	}

	/**
	 * Posts a win summary item built from the seat info.
	 */
	public void onPropEvent(SeatInfo summary) {
		postMessage(new WinSummaryItem(context, summary));
	}

	/**
	 * Posts a level-up progress item with the next actor level and the amount still needed.
	 */
	public void onGiftEvent(ActorLevelParser actorLevelParser) {
		postMessage(new LevelUpMessageItem(context, actorLevelParser.userId,
				actorLevelParser.nickname, actorLevelParser.nextActorLevel,
				actorLevelParser.needAmount, actorLevelParser.propInfo));
	}

	/**
	 * Skips the removal when the adapter has not been built or holds no items; otherwise removes
	 * the item on the UI thread.
	 */
	public void removeMessage(final ChatBubbleStyle messageItem) {
		if (EmptyUtil.isNull(chatAdapter)) {
			return;
		}
		if (chatAdapter.isEmpty()) {
			return;
		}
		runOnUIThread(() -> removeChatMessage(messageItem));
	}

	/**
	 * Inflates and wires the chat views once; isViewReady stops any later call. The stub is
	 * inflated only while it is still in the tree. The input panel is created after the handler
	 * exists, and any listener set earlier is passed to it.
	 */
	public final void ensureViewsInflated() {
		if (isViewReady()) {
			return;
		}
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_chat);
		if (stub != null) {
			stub.inflate();
		}
		chatView = rootView.findViewById(R.id.real_chat_view);
		
		gameNoticeView = (RoomChatGameNoticeView) rootView.findViewById(R.id.chat_game_notice_v);
		gameNoticeView.setItemClickCallback((index, roomId) -> onGameNoticeClick(index, roomId));

		imperialEdictIcon = (ImageView) rootView.findViewById(R.id.img_imperial_edict);
		imperialEdictCount = (BLTextView) rootView.findViewById(R.id.tv_imperial_edict_count);
		quickChatRecycler = (RecyclerView) rootView.findViewById(R.id.quick_chat_rv_top);
		userInLayout = (UserInLayout) rootView.findViewById(R.id.user_in);
		userInLayout.setReachBottomListener(new UserInLayout.ReachBottomListener() {
		});
		userInLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openKeyboard();
			}
		}));
		// Manages the entry animations shown in userInLayout; destroy releases it.
		userInHelper = new UserInManager(userInLayout);

		inputPanel = new ChatInputPanel(this, rootView, handler);
		if (chatListener != null) {
			inputPanel.setChatListener(chatListener);
		}
		chatListLayout = rootView.findViewById(R.id.chat_list_layout);
		chatListView = (FadingListView) rootView.findViewById(R.id.chat_list);
		// The adapter must exist before the scroll listener and refresh handle below, which read
		// its count and state.
		chatAdapter = new ChatListAdapter(context, chatListView);
		chatListView.setAdapter(this.chatAdapter);

		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (scrolledToTop) {
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Marks the list as at the top only when the first row's top is exactly 0, so a
				// partly scrolled first row does not count.
				if (firstVisibleItem == 0) {
					// 判断第一个item是否全部显示完全
					View firstChildView = chatListView.getChildAt(0);
					if (firstChildView != null && firstChildView.getTop() == 0) {
						// 完全显示
						scrolledToTop = true;
					}
				} else {
					scrolledToTop = false;
				}
				// The list counts as at the bottom once the last visible index reaches the total.
				// For example, first 10 with 8 visible of 20 gives 18 < 20, so it is not at the
				// bottom.
				if (firstVisibleItem + visibleItemCount < totalItemCount) {
					hideUserInIfHidden();
					atBottom = false;
				} else {
					atBottom = true;
				}
			}
		});

		// Pulling down calls refreshList, which asks for older messages.
		refreshLayout = (PullToRefreshForList) rootView.findViewById(R.id.refresh_root);
		refreshLayout.setUpdateHandle(new PullToRefreshForList.UpdateHandle() {
			@Override
			public void onStart() {
				Logger.d(LOG_TAG, "llll refreshView onStart()");
			}

			@Override
			public void onEnd() {
				Logger.d(LOG_TAG, "llll refreshView onEnd()");
			}

			@Override
			public void onUpdate() {
				refreshList();
			}
		});
		// Recomputes the height with the same formula as LIST_HEIGHT_BASE, but only while
		// listHeight still holds the 225dp placeholder.
		if (listHeight == Util.dpToPx(225)) {
			listHeight = Global.screenHeight - Util.dpToPx(83) - Global.screenWidth * 3 / 4
					- Util.dpToPx(50) - Global.statusBarHeight;
		}
		updateListHeight();
		//帝天录入口
		imperialEdictIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With unread edicts the icon unblocks input, resumes the listener, swaps in the
				// edict layout with any saved draft and shows the keyboard if it is hidden. With
				// none it blocks input and pauses the listener.
				if (unreadCount > 0) {
					Analytics.INSTANCE.log("--mKeyboardShown-->" + keyboardVisible);
					inputPanel.isBlocked = false;
					if (chatListener != null) {
						chatListener.onResume();
					}
					inputPanel.normalChatLayout.setVisibility(View.GONE);
					inputPanel.imperialLayout.setVisibility(View.VISIBLE);
					inputPanel.inputEdit.requestFocus();
					if (!TextUtils.isEmpty(CommonSetting.getInstance().getDraft())) {
						inputPanel.inputEdit.setText(CommonSetting.getInstance().getDraft());
					}
					if (!keyboardVisible) {
						Util.toggleKeyboard(context);
					}
				} else {
					inputPanel.isBlocked = true;
					if (chatListener != null) {
						chatListener.onPause();
					}
				}
			}
		}));
		// Builds the quick chat row only if onQuickChatList has already stored entries before
		// inflation.
		initQuickChat();
	}

	/**
	 * Unregisters from both event sources, destroys the list items, stops pending entry
	 * animations, resets the game notices and removes every queued handler task, so no delayed
	 * guide or gift task fires afterwards.
	 */
	@Override
	public void destroy() {
		super.destroy();
		EventBus.unregister(this);
		ScreenHeightManager.removeListener(this);
		if (chatAdapter != null) {
			chatAdapter.clearAll();
			CacheUtil.clearCache();
		}
		if (userInLayout != null) {
			userInLayout.cancelPending();
			userInHelper.release();
		}
		if (gameNoticeView != null) {
			gameNoticeView.reset(true);
		}
		EmptyUtil.ifNotEmpty(inputPanel, (inputPanel) -> inputPanel.detachWatcher());
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (null != inputPanel) {
			inputPanel.detachWatcher();
		}
	}

	/**
	 * Called before a new room and on exit. It removes every pending handler task, including the
	 * gift check, the refresh timeout and the guides, and empties the list, the entry queue and
	 * the game notices.
	 */
	public void clearNotices() {
		EmptyUtil.ifNotEmpty(handler, (handler) -> handler.removeCallbacksAndMessages(null));
		EmptyUtil.ifNotEmpty(chatAdapter, (chatAdapter) -> clearChatAdapter(chatAdapter));
		EmptyUtil.ifNotEmpty(userInHelper, (userInHelper) -> destroyUserIn(userInHelper));
		if (gameNoticeView != null) {
			gameNoticeView.reset(true);
		}
	}

	/**
	 * Stores the callback and passes it on at once if the input panel already exists.
	 */
	public void setChatListener(RoomControlCallback chatListener) {
		this.chatListener = chatListener;
		if (inputPanel != null) {
			inputPanel.setChatListener(chatListener);
		}
	}

	/**
	 * Inflation is judged by chatView alone, which ensureViewsInflated sets.
	 */
	public final boolean isViewReady() {
		return chatView != null;
	}

	/**
	 * Posts a follow guide for the current viewer and host and keeps a weak reference for
	 * onNetworkChanged.
	 */
	public void showFollowGuide() {
		FollowGuideItem guideItem = new FollowGuideItem(context, UserConfig.getInstance().getLoginType(), hostUserId,
				messageListener);
		followGuideRef = new WeakReference<>(guideItem);
		postMessage(guideItem);
		StatRemarkReporter.insertRemarkPairs("300", "guide_follow_show", "roomId", "" + Global.currentRoomId);
	}

	/**
	 * Posts a broadcast as a message whose name can be clicked. The user id is narrowed to int for
	 * the item.
	 */
	public void onBroadcastEvent(ChatMessageParser message) {
		postMessage(new ClickableNameMessage(context
				, (int) message.userId, message.nickName, message.richLevel
				, message.propCode, message.content));
	}

	public void onRoomNoticeEvent(UserEffectParser noticeParser) {
		postMessage(new GiftBagMessage(context, noticeParser, messageListener));
	}

	public void onTextNoticeEvent(LocalizedContentParser noticeParser) {
		postMessage(new VipIconMessage(context, noticeParser.getLocalizedContent()));
	}

	/**
	 * Posts horn messages unless suppressGuide is set.
	 */
	public void onFollowEvent(ChatMsgParser member, boolean toBroadcast) {
		if (suppressGuide) {
			return;
		}
		postMessage(new HornMessageItem(context, member.getMsg(), toBroadcast));
	}

	/**
	 * When the viewer follows the current host, the follow guide still on screen is reset.
	 */
	@Override
	public void onNetworkChanged(boolean followed, long userId) {
		if (followGuideRef != null && followGuideRef.get() != null && followed && userId == hostUserId) {
			followGuideRef.get().reset();
		}
	}

	/**
	 * Removes only the pending guideShareTask from the handler.
	 */
	public void cancelGuideChat() {
		if (null != handler) {
			handler.removeCallbacks(guideShareTask);
		}
	}

	/**
	 * Subtracts the navigation bar height when the device has one and records it in hasNavBar.
	 * Calls must alternate with onResume2, or listHeight drifts by one bar height on each extra
	 * call.
	 */
	@Override
	public void onPause2() {
		hasNavBar = true;
		if (Global.hasNavigationBar()) {
			listHeight -= Global.navigationBarHeight;
		}
		updateListHeight();
	}

	/**
	 * Zero is ignored. While hasNavBar is set, the navigation bar is subtracted from the new
	 * value. For example, 900 with a 126px bar gives 774.
	 */
	public void setListHeight(int listHeight) {
		if (listHeight == 0) {
			return;
		}
		this.listHeight = listHeight;
		if (Global.hasNavigationBar() && hasNavBar) {
			this.listHeight -= Global.navigationBarHeight;
		}
		updateListHeight();
	}

	/**
	 * Adds the navigation bar height back and clears hasNavBar, undoing onPause2.
	 */
	@Override
	public void onResume2() {
		hasNavBar = false;
		if (Global.hasNavigationBar()) {
			listHeight += Global.navigationBarHeight;
		}
		updateListHeight();
	}

	/**
	 * Clears the old room's chat, entries and pending tasks before the new room loads.
	 */
	@Override
	public void beforeNewRoom(final RoomInfo roomInfo) {
		super.beforeNewRoom(roomInfo);
		Logger.d("hsw", "0105 beforeNewRoom()");
		clearNotices();
	}

	/**
	 * Waits 100ms so the list has laid out the new row before scrolling.
	 */
	public void scrollListDelayed() {
		if (handler != null) {
			handler.postDelayed(() -> smoothScrollToBottom(), 100);
		}
	}

	/**
	 * Picks one of four greetings from RandomUtils.nextIntBounded(4): 0 gives kk_Hi_, 1 kk_My_, 2
	 * kk_See_My_, any other value kk_Where_From_. It is sent as a normal chat message.
	 */
	private void showQuickChatHint(RoomControlCallback roomControlCallback) {
		int i = RandomUtils.nextIntBounded(4);
		String sb = i != 0 ? i != 1 ? i != 2 ? Util.getStringRes(R.string.kk_Where_From_)
				: Util.getStringRes(R.string.kk_See_My_) : Util.getStringRes(R.string.kk_My_) : Util.getStringRes(R.string.kk_Hi_);
		String msg = MessageFactory.buildChatMessage(0, -1L, sb, 0, 0);
		getInputPanel().chatListener.onMessage(msg);
	}

	/**
	 * Sends a greeting only when the input panel has a listener.
	 */
	public void sendQuickGreeting() {
		EmptyUtil.ifNotEmpty(getInputPanel().chatListener, (roomControlCallback) -> showQuickChatHint(roomControlCallback));
	}

	/**
	 * Asks for older messages. isRefreshing marks the request so that addHistory accepts the
	 * reply. With more than 40 items the spinner stops at once and nothing is requested.
	 */
	public final void refreshList() {
		if (!isViewReady()) {
			return;
		}

		Logger.d(LOG_TAG, "llll refreshList() isRefreshing = " + isRefreshing.get());
		isRefreshing.compareAndSet(false, true);
		if (chatAdapter.getCount() > 40) {
			refreshLayout.setRefreshTip(null);
			refreshLayout.onRefreshComplete();
			return;
		}
		if (handler != null) {
			// Message what 1 ends the spinner after 5 s in case no reply arrives.
			handler.sendEmptyMessageDelayed(1, 5000);
		}
		StatRemarkReporter.insertPageWithContext(null, "300", "30027");
		// Requests enough messages to reach 50 in total, starting from lastRefreshTime. For
		// example, 30 shown items ask for 20.
		messageLoader.onMessage(MessageFactory
				.buildRoomInfoRequest(lastRefreshTime, 50 - chatAdapter.getCount()));
	}

	private void clearChatAdapter(ChatListAdapter chatAdapter) {
		chatAdapter.clearItems();
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * The smooth scroll takes 500ms. A setSelection after the same delay then lands exactly on the
	 * end in case the animation stopped short.
	 */
	private void smoothScrollToBottom() {
		chatListView.smoothScrollToPositionFromTop(
				chatListView.getCount(), 0, 500);
		chatListView.postDelayed(() -> scrollToBottom(), 500);
	}

	private void scrollToBottom() {
		chatListView.setSelection(chatListView.getCount());
	}

	/**
	 * Empties the userInHelper field's queue; the argument is not read.
	 */
	private void destroyUserIn(UserInManager instance) {
		userInHelper.clear();
	}

	/**
	 * 进入直播间的用户显示
	 */
	public void addUserInMessage(UserInParser messageParser,
	                             ChatBubbleStyle.ItemEventListener listener) {
		// Inflates first, since the entry queue is created during inflation.
		ensureViewsInflated();
		MessageUserIn userIn = new MessageUserIn(context, messageParser.getMember(),
				messageParser.getCar(), messageParser.isHasMedal(), messageParser.getFrom());
		userIn.setListener(listener);
		userInHelper.addMessage(userIn);
		// Keeps the list pinned to the end while the user was already at the bottom.
		if (atBottom) {
			chatListView.smoothScrollToPosition(chatListView.getCount());
		}
	}

	/**
	 * Restores the list and chat heights, marks the keyboard hidden, unblocks and resets the
	 * listener, then hides the input bar. Nothing happens before inflation.
	 */
	public void hideAll() {
		if (!isViewReady()) {
			return;
		}
		updateListHeight();
		updateChatViewHeight();

		keyboardVisible = false;
		if (chatListener != null) {
			inputPanel.isBlocked = false;
			chatListener.onResume();
			inputPanel.chatListener.onReset();
		}
		hideInput();
	}

	/**
	 * Switches between invisible and visible only when needed; both do nothing before inflation.
	 */
	public void hideChatView() {
		if (chatView == null
				|| chatView.getVisibility() == View.INVISIBLE) {
			return;
		}
		chatView.setVisibility(View.INVISIBLE);
	}

	public void showChatView() {
		if (chatView == null
				|| chatView.getVisibility() == View.VISIBLE) {
			return;
		}
		chatView.setVisibility(View.VISIBLE);
	}

	/**
	 * Remembers the room id for addHistory and removes its messages now, but only when the list
	 * has items.
	 */
	public void updateRoomId(long roomId) {
		if (chatAdapter != null) {
			if (chatAdapter.getCount() > 0) {
				refreshRoomId = roomId;
				chatAdapter.removeUserMessages(roomId);
			}
		}
	}

	/**
	 * 检查用户礼物领取情况, 有未领取的礼包时展示欢迎消息.
	 */
	public final void checkGiftPackage() {
		// Only logged-in users with a profile are checked. The first package with isReceive equal
		// to 0 shows the welcome once, and the loop stops there.
		if (!UserConfig.getInstance().isVisitor()) {
			if (UserConfig.getInstance().getUserProfile() != null) {
				List<UserPackageInfo> userPackageInfos = AppSetting.getInstance().getUserPackages();
				for (UserPackageInfo userPackageInfo : userPackageInfos) {
					if (userPackageInfo.isReceive == 0) {
						showUserEnter();
						return;
					}
				}
			}
		}
	}

	/**
	 * The welcome is skipped while the listener reports isEnabled(false).
	 */
	public void showUserEnter() {
		if (getInputPanel().chatListener != null && getInputPanel().chatListener.isEnabled(false)) {
			return;
		}
		postMessage(new MessageWelcomeUserEnter(context));
	}

	public void hideInput() {
		if (inputPanel != null) {
			inputPanel.hideInputPanel();
		}
	}

	/**
	 * Restores the list and chat heights. The listener is reset only when the emotion panel is not
	 * what replaced the keyboard.
	 */
	@Override
	public void onKeyboardHide() {
		super.onKeyboardHide();
		if (!isViewReady()) {
			return;
		}
		updateListHeight();
		updateChatViewHeight();
		keyboardVisible = false;
		if (!getInputPanel().isEmotionActive && getInputPanel().chatListener != null) {
			getInputPanel().chatListener.onReset();
		}
	}

	/**
	 * Keyboard display unblocks input and resumes the listener if it was blocked, and turns the
	 * emotion panel off.
	 */
	@Override
	public void onKeyboardShown(int keyboardHeight) {
		super.onKeyboardShown(keyboardHeight);
		if (!isViewReady()) {
			return;
		}
		if (getInputPanel().isBlocked) {
			getInputPanel().isBlocked = false;
			if (chatListener != null) {
				chatListener.onResume();
			}
		}
		keyboardVisible = true;
		getInputPanel().isEmotionActive = false;
		getInputPanel().setEmotionIcon(getInputPanel().isEmotionActive);
		ViewGroup.LayoutParams lp = chatView.getLayoutParams();
		// Fits the chat above the keyboard. For example, a real height of 2340 with a 900px
		// keyboard, 83dp of 249px and a 75px status bar gives 1116px.
		lp.height = Global.getRealHeight() - keyboardHeight - Util.dpToPx(83) - Global.statusBarHeight;
		chatView.setLayoutParams(lp);
	}

	/**
	 * Back closes an active emotion panel and consumes the press; otherwise it is passed on.
	 */
	@Override
	public boolean onBackPressed(boolean fromUser) {
		if (getInputPanel().isEmotionActive && getInputPanel().chatListener != null) {
			getInputPanel().chatListener.onReset();
			return true;
		}
		return false;
	}

	@Override
	public void onExitRoom() {
		super.onExitRoom();
		clearNotices();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onShown(boolean visible) {
		super.onShown(visible);
		this.visible = visible;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CustomEvent event) {
		// Only events of type -65402 are handled. Their String payload becomes a single
		// highlighted room post with fixed text and background colors.
		if (event.type == -65402) {
			String content = (String) event.payload;
			if (!TextUtils.isEmpty(content)) {
				ArrayList<RoomPost> posts = new ArrayList<>();
				RoomPost post = new RoomPost();
				post.setContent(content);
				post.setColor("#ffffff");
				post.setBackgroundColor("#C28900E5");
				posts.add(post);
				addPostMessage(0, null, posts, null, true);
			}
		}
	}

	/**
	 * Resets refresh and input state for the new room, stamps lastRefreshTime so history requests
	 * start from now, and loads the horn config. It then sets the host id and whether this is the
	 * viewer's own room.
	 */
	@Override
	public void onNewRoom(RoomInfo info) {
		Logger.d("hsw", "0105 onNewRoom()");
		roomInfo = info;
		ensureViewsInflated();
		isRefreshing.set(false);
		refreshLayout.setRefreshTip(null);
		refreshLayout.onRefreshComplete();
		refreshLayout.resetRefresh();
		lastRefreshTime = System.currentTimeMillis();
		getInputPanel().resetInput();
		getInputPanel().onResetPanel();
		getInputPanel().loadHornConfig();
		if (roomInfo != null) {
			isOwnRoom = (hostUserId = roomInfo.getUserId()) == AppSetting.getInstance().getUserId();
		}
		if (handler != null) {
			// Without user info this starts login and returns, so no guide is scheduled and the
			// edict count is not loaded.
			if (CommonSetting.getInstance().getUserInfo() == null) {
				BaseUtils.INSTANCE.login();
				return;
			}
			// When the viewer is not the host, the gift package check is queued for 240 s and the
			// share config request for 30 s.
			if (CommonSetting.getInstance().getUserInfo().getUserId() != info.getUserId()) {
				// 延时检查礼包领取情况, 并拉取分享配置
				handler.sendMessageDelayed(handler.obtainMessage(0), 240000L);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadShareConfig();
					}
				}, 30000L);
			}
			// Removes any guide tasks left from an earlier room before scheduleGuideFollow queues
			// a new one.
			handler.removeCallbacks(guideChatTask);
			handler.removeCallbacks(guideFollowTask);
			handler.removeCallbacks(guideShareTask);
		}
		scheduleGuideFollow();
		loadImperialEdictCount();
	}

	/**
	 * Posts a wealth level-up message with the rich level from the parser.
	 */
	public void onNoticeEvent(ActorLevelParser actorLevelParser) {
		postMessage(new LevelUpMessage(context, actorLevelParser.userId,
				actorLevelParser.nickname, actorLevelParser.richLevel,
				actorLevelParser.propInfo));
	}

	/**
	 * Calls Util.hideKeyboard on the chat edit. It is skipped before the input panel exists.
	 */
	public void openKeyboard() {
		if (inputPanel != null) {
			Util.hideKeyboard(context, inputPanel.getChatEdit());
		}
	}

	/**
	 * Only stores the list; initQuickChat reads it while inflating.
	 */
	@Override
	public void onQuickChatList(List<QuickChatBean.QuickChatData> quickChatList) {
		this.quickChatList = quickChatList;
	}

	/**
	 * Builds the quick chat row as one leading item, at most six entries (indexes 0 to 5), and a
	 * trailing item labelled 更多. Ten entries give 1 + 6 + 1 = 8 items.
	 */
	public final void initQuickChat() {
		if (quickChatList == null || quickChatList.size() == 0) {
			return;
		}

		quickChatItems.add(new QuickChatBean.QuickChatData(true, false, "", 0, ""));
		int start = 0;
		for (int i = start; i < quickChatList.size(); i++) {
			if (i > 5) {
				break;
			}
			quickChatItems.add(new QuickChatBean.QuickChatData(false,
					false, "", quickChatList.get(i).getAge(),
					quickChatList.get(i).getName()));
		}
		quickChatItems.add(new QuickChatBean.QuickChatData(false, true, "更多", 0, ""));
		quickChatAdapter = new QuickChatAdapter();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		quickChatRecycler.setLayoutManager(mLayoutManager);
		quickChatRecycler.setAdapter(quickChatAdapter);
		quickChatAdapter.setList(quickChatItems);
		quickChatRecycler.setVisibility(quickChatItems.isEmpty()?View.GONE:View.VISIBLE);
		quickChatAdapter.setOnItemClickListener((adapter, view, position) -> onQuickChatClick(adapter, view, position));
		quickChatRecycler.setVisibility(View.VISIBLE);
	}

	public List<QuickChatBean.QuickChatData> quickChatItems = new ArrayList<>();
	
	/**
	 * Position 0 hides the row and asks for a refresh. The last position blocks input, marks the
	 * keyboard hidden and calls onRefresh. Every other position sends that entry's name through
	 * sendTextInput.
	 */
	private void onQuickChatClick(BaseQuickAdapter adapter, View view, int position) {
		int index = quickChatItems.size() - 1;
		if (position == 0) {
			quickChatRecycler.setVisibility(View.GONE);
			messageListener.onRefreshRequested();
		} else if (position == index) { // 点击【更多】
			Analytics.INSTANCE.log("点击更多");
			getInputPanel().isBlocked = true;
			keyboardVisible = false;
			if (chatListener != null){
				chatListener.onRefresh();
			}
		} else { // 点击发送
			inputPanel.sendTextInput(quickChatItems.get(position).getName());
			Analytics.INSTANCE.log("发送==>"+quickChatItems.get(position).getName());
		}
	}

	/**
	 * Null notices are dropped; others are shown through mHandler.
	 */
	public void postGameNotice(MessageInfo messageInfo){
		if (messageInfo == null) {
			return;
		}
		mHandler.post(()->showGameNotice(messageInfo));
	}
	/**
	 * 显示游戏消息
	 * @param messageInfo
	 */
	private void showGameNotice(MessageInfo messageInfo) {
		// Inflates first so gameNoticeView can be found.
		ensureViewsInflated();
		if (gameNoticeView != null) {
			gameNoticeView.addGameMsg(messageInfo);
		}
	}
	public RoomChatGameNoticeView gameNoticeView;
	public AtomicBoolean isRefreshing = new AtomicBoolean(false);
	public long lastRefreshTime = 0L;
	public long refreshRoomId;
	/**
	 * Each guide task removes itself from handler after running, so a copy of it still queued does
	 * not show the guide twice.
	 */
	public Runnable guideChatTask = createGuideChatTask();
	public Runnable guideFollowTask = createGuideFollowTask();
	public Runnable guideShareTask = createGuideShareTask();

	/**
	 * Posts a kick or mute notice only when both members are present.
	 */
	public void addLimitedMessage(RoomMember sender, RoomMember receiver, String content,
								  int kickOutCause, int forbidTime) {
		if (sender == null || receiver == null) {
			Logger.i(LOG_TAG, "addLimitedMessage msg send from who?");
			return;
		}
		postMessage(new BootMuteItem(context, sender, receiver, content, kickOutCause, forbidTime));
	}

	/**
	 * 游戏消息点击
	 *
	 * @param index
	 * @param roomId
	 */
	private void onGameNoticeClick(Integer index, String roomId) {
		// Passes the clicked notice's index and room id on and reports the click, but only when a
		// listener is set.
		if (messageListener != null) {
			messageListener.onCountChanged(index, roomId);
			//埋点
			StatRemarkReporter.insertRemarkPairs("300", "room_game_notice_click", "roomId", String.valueOf(Global.currentRoomId));
		}
	}

	/**
	 * Applies listHeight to chatView on the UI thread after inflation.
	 */
	public void updateListHeight() {
		if (!isViewReady()) {
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = chatView.getLayoutParams();
				lp.height = listHeight;
				chatView.setLayoutParams(lp);
			}
		});
	}

	/**
	 * Sends the share tip text as a normal chat message through chatListener.
	 */
	public void showShareTip() {
		String msg = MessageFactory.buildChatMessage(0, -1L, context.getString(R.string.room_chat_share_tip),
				0, 0);
		if (null != chatListener) {
			chatListener.onMessage(msg);
		}
	}

	/**
	 * Posts a cash bag item whose actions go to the given callback.
	 */
	public void showCashBagMessage(CashBagDetailBean bagDetail, CashBagCallback callback) {
		postMessage(new CashBagMessage(context, bagDetail, callback));
	}

	//显示帝天录信息
	public void updateUnreadBadge(ImperialEdictParser imperialEdictParser) {
		// Stores the count, then updates the UI. Above 99 the badge shows 99+. A positive count
		// runs the keyboard-hidden path; zero hides the badge and returns the input bar to normal
		// chat.
		unreadCount = imperialEdictParser.imperialEdictCount;
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (imperialEdictParser.imperialEdictCount > 0) {
					imperialEdictCount.setVisibility(View.VISIBLE);
					if (imperialEdictParser.imperialEdictCount > 99) {
						imperialEdictCount.setText("99+");
					} else {
						imperialEdictCount.setText(String.valueOf(imperialEdictParser.imperialEdictCount));
					}
					onKeyboardHide();
				} else {
					imperialEdictCount.setVisibility(View.GONE);
					openKeyboard();
					getInputPanel().imperialLayout.setVisibility(View.GONE);
					getInputPanel().normalChatLayout.setVisibility(View.VISIBLE);
					getInputPanel().chatEdit.requestFocus();
				}
			}
		});
	}

	/**
	 * 请求帝天录数量
	 */
	public void loadImperialEdictCount() {
		// Sends an empty parameter map. unreadCount changes only when the reply has data, and
		// errors just hide the badge.
		ArrayMap<String, Object> map = new ArrayMap<>();
		roomService.getImperialEdictCount(map, new ResultCallback<UserImperialEdictCountBean>() {
			@Override
			public void onResult(UserImperialEdictCountBean countBean) {
				if (countBean != null && countBean.getData() != null) {
					if (countBean.getData().getCount() > 0) {
						imperialEdictCount.setVisibility(View.VISIBLE);
						if (countBean.getData().getCount() > 99) {
							imperialEdictCount.setText("99+");
						} else {
							imperialEdictCount.setText(String.valueOf(countBean.getData().getCount()));
						}
					} else {
						imperialEdictCount.setVisibility(View.GONE);
					}
					unreadCount = countBean.getData().getCount();
				} else {
					imperialEdictCount.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(long code, String message, Throwable throwable, String extra) {
				imperialEdictCount.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @param first
	 */
	private void scheduleGuideChat(Handler first) {
		// Queues guideChatTask to run 30 s later.
		first.postDelayed(guideChatTask, 30000L);
	}

	/**
	 * No guide is queued when login is still needed or in the viewer's own room.
	 */
	public final void scheduleGuideFollow() {
		if (AppSetting.getInstance().needLogin() || isOwnRoom) {
			return;
		}
		EmptyUtil.ifNotEmpty(handler, (handler) -> scheduleGuideChat(handler));
	}

	/**
	 * 请求分享配置
	 */
	public void loadShareConfig() {
		// Posts a share invite only when the reply carries data; errors are ignored.
		ArrayMap<String, Object> map = new ArrayMap<>();
		roomService.getShareConfig(map, new ResultCallback<ShareConfigBean>() {

			@Override
			public void onResult(ShareConfigBean shareConfigBean) {
				if (shareConfigBean != null && shareConfigBean.getData() != null) {
					requestShareConfig(shareConfigBean);
				}
			}

			@Override
			public void onError(long code, String message, Throwable throwable, String extra) {
			}
		});
	}

	/**
	 * 展示 "分享" 引导
	 */
	public final void showShareChest() {
		// Posts the share guide item and reports it with the current room id.
		postMessage(new MessageShareChest(context));
		StatRemarkReporter.insertRemarkPairs("300", "guide_share_show", "roomId", "" + Global.currentRoomId);
	}

	/**
	 * 展示 "聊天" 引导
	 */
	public final void showGuideChat() {
		// Posts the chat guide item and reports it with the current room id.
		postMessage(new MessageGuideChat(context));
		StatRemarkReporter.insertRemarkPairs("300", "guide_chat_show", "roomId", "" + Global.currentRoomId);
	}

	/**
	 * Removes the item from the adapter's list directly, without taking itemsLock.
	 */
	private void removeChatMessage(ChatBubbleStyle item) {
		ArrayList<ChatBubbleStyle> items = chatAdapter.items;
		items.remove(item);
		chatAdapter.notifyDataSetChanged();
	}

	public void hideQuickChat() {
		quickChatRecycler.setVisibility(View.GONE);
	}

	public ChatInputPanel getInputPanel() {
		return inputPanel;
	}

	/**
	 * Adds a mention to the chat edit, then toggles the keyboard in a post so it runs after the
	 * edit has changed.
	 */
	public void sendMessageToInput(String content,long userId) {
		if (inputPanel != null) {
			inputPanel.addMention(content,userId);
			inputPanel.getChatEdit().post(new Runnable() {
				@Override
				public void run() {
					Util.toggleKeyboard(context);
				}
			});

		}
	}

	@NonNull
	public Runnable createGuideShareTask() {
		return new Runnable() {
			@Override
			public void run() {
				showShareChest();
				if (handler != null) {
					handler.removeCallbacks(this);
				}
			}
		};
	}

	@NonNull
	public Runnable createGuideFollowTask() {
		return new Runnable() {
			@Override
			public void run() {
				showFollowGuide();
				if (handler != null) {
					handler.removeCallbacks(this);
				}
			}
		};
	}

	@NonNull
	public Runnable createGuideChatTask() {
		return new Runnable() {
			@Override
			public void run() {
				showGuideChat();
				if (handler != null) {
					handler.removeCallbacks(this);
				}
			}
		};
	}

	/**
	 * Posts the share invite built from the config reply.
	 */
	public final void requestShareConfig(ShareConfigBean shareConfigBean) {
		postMessage(new ShareInviteItem(context, shareConfigBean));
	}

	/**
	 * Sets the entry layout to GONE when it is not shown on screen.
	 */
	public final void hideUserInIfHidden() {
		if (!userInLayout.isShown()) {
			userInLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the input bar through the input panel, if it exists.
	 */
	public void endInputEdit() {
		if (inputPanel != null) {
			inputPanel.showInputBar();
		}
	}

	/**
	 * Sends the text as a room command for the current host. roomInfo must already be set. On
	 * success it clears the edict field and draft, calls openKeyboard and returns to the normal
	 * chat row; failures are ignored.
	 */
	public void sendMessage(String msg) {
		Map<String, Object> args = new ArrayMap<>();
		args.put("msg", msg);
		args.put("roomId", roomInfo.getUserId());
		roomService.postRoomCommand(args, new ResultCallback<BaseResponse>() {
			@Override
			public void onResult(BaseResponse baseResponse) {
				getInputPanel().inputEdit.setText("");
				CommonSetting.getInstance().setDraft("");
				openKeyboard();
				getInputPanel().imperialLayout.setVisibility(View.GONE);
				getInputPanel().normalChatLayout.setVisibility(View.VISIBLE);
				getInputPanel().chatEdit.requestFocus();
			}

			@Override
			public void onError(long code, String message, Throwable throwable, String extra) {
			}
		});
	}

	/**
	 * Every event-made item goes through here, so adds happen on mHandler's thread after
	 * inflation.
	 */
	public void postMessage(ChatBubbleStyle messageItem) {
		mHandler.post(() -> addChatMessage(messageItem));
	}

	/**
	 * Trims incoming history so the list does not pass 60 items. For example, 45 shown and 25
	 * incoming gives 10, so the first 10 entries of the incoming list are dropped.
	 */
	public void addHistoryMessages(ArrayList<ChatBubbleStyle> messageItems, long roomId) {
		ensureViewsInflated();
		int start = chatAdapter.getCount();
		int size = start + messageItems.size() - 60;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				messageItems.remove(0);
			}
		}
		chatAdapter.addHistory(messageItems, roomId);
	}

	/**
	 * Creates the handler only when the field is null. This one also checks that refreshLayout
	 * exists before ending the spinner.
	 */
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 1:
							if (null != refreshLayout) {
								refreshLayout.setRefreshTip(null);
								refreshLayout.onRefreshComplete();
							}
							break;
						case 0:
							checkGiftPackage();
							break;
					}
				}
			};
		}
		return handler;
	}

	/**
	 * Inflates first, then stops the spinner once the list holds more than 40 items, matching the
	 * threshold at which refreshList requests nothing.
	 */
	private void addChatMessage(ChatBubbleStyle item) {
		ensureViewsInflated();

		hideUserInIfHidden();
		Logger.d("hsw", "0105 addMessage()");
		if (chatAdapter.getCount() > 40) {
			refreshLayout.setRefreshTip(null);
			refreshLayout.onRefreshComplete();
		}
		chatAdapter.addItem(item);
	}

	/**
	 * 发送进入房间消息
	 */
	private void sendEnterMessage(RoomMember memberPropInfo, RoomMember member,
	                              String hostName, RoomInfo info) {
		// Fills the sender with the host's level, name, VIP and id from roomInfo, so the welcome
		// bubble appears as sent by the host to the viewer.
		memberPropInfo.actorLevel = roomInfo.actorLevel;
		memberPropInfo.setNickName(roomInfo.getNickName());
		memberPropInfo.setVip(roomInfo.getVip());
		memberPropInfo.setUserId(roomInfo.getUserId());

		ChatMessage welcomeMessage = new ChatMessage(context, memberPropInfo,
				member, hostName, false, 0);
		postMessage(welcomeMessage);
	}

	/**
	 * Shown only while the overlay is visible. Empty text falls back to the default welcome
	 * string.
	 */
	public void showWelcome(String content) {
		if (!isShow()) {
			return;
		}

		String welcomeContent = TextUtils.isEmpty(content)
				? ResourceUtils.getString(R.string.kk_room_welcome_msg_def) : content;

		RoomMember member = new RoomMember(AppSetting.getInstance().getUserId(),
				AppSetting.getInstance().getNickName());
		RoomMember member1 = new RoomMember();
		member1.setMys(false);
		// Identity 3 marks the sender member; sendEnterMessage fills in its host fields.
		member1.identity = 3;

		EmptyUtil.ifNotEmpty(roomInfo, (info) -> sendEnterMessage(member1, member, welcomeContent, info));
	}

	/**
	 * A game notice takes priority and goes to the notice view. Otherwise a non-empty post list
	 * becomes one room post item.
	 */
	public void addPostMessage(int roomType, String name,
	                           ArrayList<RoomPost> posts, MessageInfo messageInfo, boolean highlightPost) {
		if (messageInfo != null) {
			// 新收到游戏公告
			postGameNotice(messageInfo);
		} else if (posts != null && posts.size() > 0) {
			// 其它公告
			postMessage(new RoomPostItem(roomType, name, posts, highlightPost));
		}
	}

	/**
	 * Sets the height on the current layout params at once and posts the setLayoutParams call, so
	 * the layout is requested on chatView's UI thread.
	 */
	public final void updateChatViewHeight() {
		if (null == chatView) {
			return;
		}
		final ViewGroup.LayoutParams lp = chatView.getLayoutParams();
		lp.height = listHeight;
		chatView.post(new Runnable() {

			@Override
			public void run() {
				chatView.setLayoutParams(lp);
			}
		});
	}

	public int getListHeight() {
		return listHeight;
	}
}
