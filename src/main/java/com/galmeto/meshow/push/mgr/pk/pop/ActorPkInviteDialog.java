/*
 * Shows a dialog for inviting another streamer to a PK round, with an interval picked from
 * Global.pkIntervals. PkInvitePopup owns the dialog and all its views: createDialog inflates the
 * layout, loads the saved recent-search list into searchResults and wires the listeners.
 * showDialog builds the dialog on first use and asks the server for the friend count each time it
 * shows. Typing a numeric user id and pressing Enter fetches that user's name card, puts the
 * result at the front of searchResults and redraws the rows. Invite taps pass the chosen user, or
 * the friends option, with intervalSeconds to PkInviteListener.
 */
package com.galmeto.meshow.push.mgr.pk.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.FriendsListBean;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.PKSearchInfoBean;
import com.galmeto.meshow.push.R;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.common.AppSetting;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.Util;
import app.net.ApiRequests;
import app.user.UserConfig;
import app.json.parse.UserProfileParser;
import app.room.task.NameCardUpdateTask;

import java.util.ArrayList;

public class ActorPkInviteDialog extends Dialog {

    /**
     * Callbacks through which the popup passes the user's choice on; the popup itself sends no
     * invite.
     */
    public interface PkInviteListener {
        /**
         * Called when the friends row is tapped and at least one friend is known; carries only the
         * selected interval.
         */
        void onInviteSelected(long intervalSeconds);

        /**
         * Called for a tapped search row; cardInfo holds only the user id and nickname copied from
         * the matching PKSearchInfoBean.
         */
        void onInviteWithCard(long userId, long intervalSeconds, NameCardInfo cardInfo);
    }

    public ActorPkInviteDialog(Context context) {
        super(context, com.galmeto.meshow.room.R.style.Theme_KKDialog);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        super.setCanceledOnTouchOutside(flag);
    }

    /**
     * Holds the dialog, its views and the state they share. createDialog must run before any
     * method that touches the views or searchResults; showDialog does this on first use.
     */
    public static class PkInvitePopup {

        public ActorPkInviteDialog dialog;
        public DialogInterface.OnDismissListener dismissListener;

        public Context context;
        public PkInviteListener listener;

        public RadioGroup intervalGroup;
        public RadioButton intervalRadio1;
        public RadioButton intervalRadio2;
        public RadioButton intervalRadio0;
        /**
         * Seconds for the invite, always an entry of Global.pkIntervals; starts at index 0 and is
         * replaced whenever the radio group changes.
         */
        public int intervalSeconds;

        public View resultLayout;
        public ImageView avatarView;
        public TextView nameView;
        public Button inviteButton;
        public ImageView avatarView2;
        public TextView nameView2;
        public Button inviteButton2;
        public ImageView avatarView3;
        public TextView nameView3;
        public Button inviteButton3;
        public View inviteResultLayout;
        public View inviteResultLayout2;
        public View inviteResultLayout3;
        public EditText searchEdit;
        public ImageView searchClearView;
        /**
         * Never read or changed by the code in this class.
         */
        public boolean searching = false;
        public View inviteFriendsLayout;
        public TextView inviteFriendsCountView;
        /**
         * Recent users shown as up to three rows; row i maps to index i. It stays null until
         * createDialog loads it.
         */
        public ArrayList<PKSearchInfoBean> searchResults;
        /**
         * Stays 0 until the friends request answers, so a tap on the friends row before then shows
         * the no-friend toast.
         */
        public int friendCount;

        public PkInvitePopup(Context context, PkInviteListener listener) {
            // Index 0 matches the fallback in onIntervalChecked, so the default agrees with an
            // unchecked radio group.
            this.intervalSeconds = Global.pkIntervals[0];
            this.context = context;
            this.listener = listener;
        }

        /**
         * Maps the checked radio id to an interval. Any other id falls back to index 0, including
         * -1, which RadioGroup sends when the check is cleared.
         */
        private void onIntervalChecked(RadioGroup group, int checkedId) {
            if (checkedId == R.id.kk_pk_interval_1) {
                this.intervalSeconds = Global.pkIntervals[1];
            } else if (checkedId == R.id.kk_pk_interval_2) {
                this.intervalSeconds = Global.pkIntervals[2];
            } else {
                this.intervalSeconds = Global.pkIntervals[0];
            }
        }

        private void onInviteFriendsClick(View view) {
            // A count of zero, whether the server reported it or it has not loaded yet, blocks the
            // callback and shows a toast instead.
            if (this.friendCount == 0) {
                Util.showToastById(R.string.kk_pk_no_friend_to_invite);
                return;
            }
            if (this.listener != null) {
                this.listener.onInviteSelected(this.intervalSeconds);
            }
        }

        private void onInvite1Click(View view) {
            // A user id of 0 counts as no user, so the row does nothing. get(0) needs
            // searchResults to hold at least one entry; the row is only visible when it does.
            if (this.inviteButton.isEnabled() && this.searchResults.get(0).userId != 0L) {
                if (this.listener != null) {
                    // The NameCardInfo carries just the id and nickname; avatar and gender stay in
                    // the bean.
                    NameCardInfo cardInfo = new NameCardInfo();
                    cardInfo.setUserId(this.searchResults.get(0).userId);
                    cardInfo.setNickName(this.searchResults.get(0).nickName);
                    this.listener.onInviteWithCard(this.searchResults.get(0).userId, this.intervalSeconds, cardInfo);
                }
            }
        }

        private void onInvite2Click(View view) {
            // Same as the first row, for index 1; the row is only visible when searchResults has
            // at least two entries.
            if (this.inviteButton.isEnabled() && this.searchResults.get(1).userId != 0L) {
                if (this.listener != null) {
                    NameCardInfo cardInfo = new NameCardInfo();
                    cardInfo.setUserId(this.searchResults.get(1).userId);
                    cardInfo.setNickName(this.searchResults.get(1).nickName);
                    this.listener.onInviteWithCard(this.searchResults.get(1).userId, this.intervalSeconds, cardInfo);
                }
            }
        }

        private void onInvite3Click(View view) {
            // Same as the first row, for index 2; the row is only visible when searchResults has
            // three entries.
            if (this.inviteButton.isEnabled() && this.searchResults.get(2).userId != 0L) {
                if (this.listener != null) {
                    NameCardInfo cardInfo = new NameCardInfo();
                    cardInfo.setUserId(this.searchResults.get(2).userId);
                    cardInfo.setNickName(this.searchResults.get(2).nickName);
                    this.listener.onInviteWithCard(this.searchResults.get(2).userId, this.intervalSeconds, cardInfo);
                }
            }
        }

        private void onClearSearchClick(View view) {
            // Only clears the text; the result rows stay as they are.
            this.searchEdit.setText("");
        }

        // Searches for the typed user id when Enter is pressed
        public View.OnKeyListener keyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the release of Enter, so one key press starts one lookup, not
                // two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String key = searchEdit.getText().toString().trim();
                    // Blank input and input rejected by Util.isDigits are ignored and the event is
                    // not consumed.
                    if (!TextUtils.isEmpty(key) && Util.isDigits(key)) {
                        long userId;
                        try {
                            // A digit string too large for a long throws here and is dropped
                            // without a message.
                            userId = Long.valueOf(key);
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        // Inviting yourself is refused with a toast, before any request is made.
                        if (userId == UserConfig.getInstance().getUserId()) {
                            Util.showToastOnUi(context.getString(R.string.kk_invite_tip_self));
                            return false;
                        }
                        fetchUserInfo(userId);
                        // True consumes the key only when a lookup has started; every other path
                        // returns false and lets the event pass on.
                        return true;
                    }
                }
                return false;
            }
        };

        /**
         * Redraws the rows from searchResults, which must not be null. For example, with size 2
         * the first two rows are shown and the third is hidden.
         */
        public final void refreshInviteeViews() {
            int size = searchResults.size();
            // An empty list hides the whole result area.
            if (size == 0) {
                resultLayout.setVisibility(View.GONE);
            } else {
                resultLayout.setVisibility(View.VISIBLE);
                switch (size) {
                    case 3:
                        inviteResultLayout.setVisibility(View.VISIBLE);
                        inviteResultLayout2.setVisibility(View.VISIBLE);
                        inviteResultLayout3.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        inviteResultLayout.setVisibility(View.VISIBLE);
                        inviteResultLayout2.setVisibility(View.VISIBLE);
                        inviteResultLayout3.setVisibility(View.GONE);
                        break;
                    case 1:
                        inviteResultLayout.setVisibility(View.VISIBLE);
                        inviteResultLayout2.setVisibility(View.GONE);
                        inviteResultLayout3.setVisibility(View.GONE);
                        break;
                    // A list longer than three leaves row visibility as it was, but the code below
                    // still fills the first three rows.
                    default:
                        break;
                }
                // Null entries are skipped, so a row can stay visible while still showing its old
                // avatar and name.
                if (searchResults.get(0) != null) {
                    // The avatar is loaded at 45dp converted to pixels, and the bean's gender is
                    // passed in along with the URL.
                    ImageLoader.loadImageSized(context, searchResults.get(0).gender, Util.dpToPx(45f),
                            searchResults.get(0).avatar, avatarView);
                    nameView.setText(searchResults.get(0).nickName);
                }
                if (size >= 2 && searchResults.get(1) != null) {
                    ImageLoader.loadImageSized(context, searchResults.get(1).gender, Util.dpToPx(45f),
                            searchResults.get(1).avatar, avatarView2);
                    nameView2.setText(searchResults.get(1).nickName);
                }
                if (size >= 3 && searchResults.get(2) != null) {
                    ImageLoader.loadImageSized(context, searchResults.get(2).gender, Util.dpToPx(45f),
                            searchResults.get(2).avatar, avatarView3);
                    nameView3.setText(searchResults.get(2).nickName);
                }
            }
        }

        /**
         * Reuses the dialog once it exists, so views and searchResults keep their state between
         * shows. The friend count is requested on every show.
         */
        public PkInvitePopup showDialog() {
            if (dialog != null) {
                dialog.show();
            } else {
                createDialog();
                dialog.show();
            }
            loadFriendsCount();
            return this;
        }

        // Moves the user to the front of the recent list, keeping at most three entries
        public final void recordRecent(PKSearchInfoBean info) {
            if (this.searchResults == null) {
                return;
            }
            // Whether the user is already present depends on the bean's equals. For example, with
            // [A, B, C], recording B gives [B, A, C].
            if (this.searchResults.contains(info)) {
                this.searchResults.remove(info);
                this.searchResults.add(0, info);
                AppSetting.getInstance().addPkSearch(info);
            } else {
                // A full list drops its last entry first. For example, with [A, B, C], recording D
                // gives [D, A, B].
                if (this.searchResults.size() == 3) {
                    this.searchResults.remove(2);
                    this.searchResults.add(0, info);
                    AppSetting.getInstance().addPkSearch(info);
                } else {
                    this.searchResults.add(0, info);
                    AppSetting.getInstance().addPkSearch(info);
                }
            }
        }

        public PkInvitePopup createDialog() {
            this.dialog = new ActorPkInviteDialog(this.context);

            // Loaded before refreshInviteeViews runs below, because that method reads
            // searchResults.
            this.searchResults = loadRecentList();

            View contentView = LayoutInflater.from(this.context).inflate(R.layout.push_actor_pk_invite_pop_layout, null);
            contentView.setFocusable(true);

            this.intervalGroup = contentView.findViewById(R.id.kk_pk_interval_group);

            this.intervalRadio0 = contentView.findViewById(R.id.kk_pk_interval_0);
            // Interval values are divided by 60 for the label, so an entry of 300 shows as 5.
            this.intervalRadio0.setText(this.context.getString(R.string.kk_invite_pk_interval, String.valueOf(Global.pkIntervals[0] / 60)));
            this.intervalRadio1 = contentView.findViewById(R.id.kk_pk_interval_1);
            this.intervalRadio1.setText(this.context.getString(R.string.kk_invite_pk_interval, String.valueOf(Global.pkIntervals[1] / 60)));
            this.intervalRadio2 = contentView.findViewById(R.id.kk_pk_interval_2);
            this.intervalRadio2.setText(this.context.getString(R.string.kk_invite_pk_interval, String.valueOf(Global.pkIntervals[2] / 60)));
            // The listener is wrapped by a helper that returns a listener calling this lambda.
            this.intervalGroup.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener((group, checkedId) -> this.onIntervalChecked(group, checkedId)));

            this.resultLayout = contentView.findViewById(R.id.result_ly);
            this.inviteResultLayout = contentView.findViewById(R.id.invite_result_ly);
            this.inviteResultLayout2 = contentView.findViewById(R.id.invite_result_ly2);
            this.inviteResultLayout3 = contentView.findViewById(R.id.invite_result_ly3);
            this.avatarView = contentView.findViewById(R.id.avatar);
            this.nameView = contentView.findViewById(R.id.name);
            this.inviteButton = contentView.findViewById(R.id.invite_btn);
            this.avatarView2 = contentView.findViewById(R.id.avatar2);
            this.nameView2 = contentView.findViewById(R.id.name2);
            this.inviteButton2 = contentView.findViewById(R.id.invite_btn2);
            this.avatarView3 = contentView.findViewById(R.id.avatar3);
            this.nameView3 = contentView.findViewById(R.id.name3);
            this.inviteButton3 = contentView.findViewById(R.id.invite_btn3);
            this.inviteFriendsLayout = contentView.findViewById(R.id.invite_friends_rl);
            this.inviteFriendsCountView = contentView.findViewById(R.id.invite_friends_count_tv);

            this.inviteFriendsLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
                this.onInviteFriendsClick(v);
            }));

            // Hidden first; refreshInviteeViews at the end shows it again if saved results exist.
            this.resultLayout.setVisibility(View.GONE);
            this.searchEdit = contentView.findViewById(R.id.search_edit);
            // Plain text with no suggestions; the digit check happens in keyListener when Enter is
            // pressed.
            this.searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            this.searchEdit.setOnKeyListener(keyListener);
            this.searchEdit.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
            }));

            this.inviteButton.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
                this.onInvite1Click(v);
            }));
            this.inviteButton2.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
                this.onInvite2Click(v);
            }));
            this.inviteButton3.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
                this.onInvite3Click(v);
            }));

            this.searchClearView = contentView.findViewById(R.id.search_clear);
            this.searchClearView.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
                this.onClearSearchClick(v);
            }));

            // Back does not cancel the dialog, but a touch outside it does.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setContentView(contentView);
            // Every dismissal, whether from dismissDialog or an outside touch, is forwarded to
            // dismissListener if one is set.
            this.dialog.setOnDismissListener(dialog -> {
                notifyDismiss(dialog);
            });

            refreshInviteeViews();
            return this;
        }

        private void notifyDismiss(DialogInterface dialog) {
            // Passes the popup's own dialog field to the listener, not the interface given to this
            // method.
            EmptyUtil.ifNotEmpty(this.dismissListener, (listener) -> listener.onDismiss(this.dialog));
        }

        public void dismissDialog() {
            // Does nothing if the dialog was never created.
            if (dialog != null) {
                this.dialog.dismiss();
            }
        }

        public final void fetchUserInfo(long userId) {
            // Requests the name card for userId, with the current room id as a string, under the
            // tag "BaseKKRoom".
            HttpTaskManager.getInstance().submitWithTag(new NameCardUpdateTask(this.context, userId, String.valueOf(UserConfig.getInstance().getRoomId()), true,
                    new ResultCallback<UserProfileParser>() {
                        @Override
                        public void onResult(UserProfileParser result) throws Exception {
                            // A failed lookup only shows a no-result toast; searchResults and the
                            // rows stay as they were.
                            if (result.isSuccess()) {
                                // Copies the avatar, nickname, id and gender from the name card
                                // into a bean, so it can be saved and drawn like the saved
                                // entries.
                                PKSearchInfoBean pkSearchInfoBean = new PKSearchInfoBean();
                                pkSearchInfoBean.avatar = result.nameCardInfo.getPortraitUrl();
                                pkSearchInfoBean.nickName = result.nameCardInfo.getNickName();
                                pkSearchInfoBean.userId = result.nameCardInfo.getUserId();
                                pkSearchInfoBean.gender = result.nameCardInfo.getSex();

                                // The recent list is updated before the rows are redrawn, so the
                                // new user appears in the first row.
                                recordRecent(pkSearchInfoBean);
                                resultLayout.setVisibility(View.VISIBLE);
                                refreshInviteeViews();
                            } else {
                                Util.showToastById(R.string.kk_invite_no_reslt_tip);
                            }
                        }
                    }), "BaseKKRoom");
        }

        public final ArrayList<PKSearchInfoBean> loadRecentList() {
            // Whatever AppSetting returns becomes searchResults as it is.
            return AppSetting.getInstance().getPkSearchHistory();
        }

        public final void loadFriendsCount() {
            // Only the count field of the response is used; the friend entries are ignored.
            ApiRequests.getInstance().requestFriendsList(AppSetting.getInstance().getUserId(), 1, 1, new app.net.ResultCallback<FriendsListBean>() {
                @Override
                public void onResult(FriendsListBean friendsListBean) {
                    // A null or empty response leaves both the label and friendCount as they were.
                    EmptyUtil.ifNotEmpty(friendsListBean, (bean) -> postFriendsCountUpdate(friendsListBean, bean));
                }

                @Override
                public void onError(long errcode, String errmsg) {

                }

                private void postFriendsCountUpdate(FriendsListBean friendsListBean, FriendsListBean bean) {
                    // Waits until createDialog has assigned the label view; if it is still null,
                    // nothing is updated, friendCount included.
                    EmptyUtil.ifNotEmpty(inviteFriendsCountView, (view) -> updateFriendsCount(friendsListBean, bean, view));
                }

                private void updateFriendsCount(FriendsListBean bean, FriendsListBean friendsListBean, TextView view) {
                    // Stores the count used by onInviteFriendsClick, then shows it in the label,
                    // which stays hidden until the first successful response.
                    PkInvitePopup.this.friendCount = bean.count;
                    view.setText(Util.getFormattedString(R.string.kk_pk_invite_friends_count, friendsListBean.count));
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
