/*
 * Represents one gift send in a combo display. The constructor copies the sender's profile and the
 * gift data, then initLevel works out the combo level from count times unit price, fires the level
 * listener for the user's own combos, and precomputes the shortened nickname and the give text.
 * matchesUser marks the item as hit when the hit id and combo position match, and plays the win
 * animation on the bound holder. bind fills the GiftViewHolder with avatar, name, give text, combo
 * level and number, gift icon and stealth or medal icons, and replays the animation when the item
 * is hit.
 */
package app.chat.message;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.TextTruncator;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.DebugLogger;
import app.chat.emo.ChatBubbleStyle;
import app.common.AppSetting;
import app.user.UserConfig;

import java.util.ArrayList;

/**
 * 送礼消息
 */

public class GiftWinItem extends GiftLevelAdapter<GiftWinItem> {
	public long sendTime;
	// 礼物名称
	public String giftName;
	// 礼物个数
	public int giftNum;
	public long giverId;
	public final String giftKey;
	public final String giftUrl;
	// 礼物价格
	public long unitPrice;
	public String hitId;
	// 送礼人UserProfile
	public UserProfile sender;
	/**
	 * The last holder passed to bind; matchesUser animates only while this is non-null.
	 */
	public GiftViewHolder viewHolder;

	public int richeLevel;
	public int vip;
	public boolean mysterious;
	public String portraitUrl;
	public String nickText;
	public String giveText;
	/**
	 * Set only for senders not in stealth, in initLevel; otherwise stays null and bind shows no
	 * medals.
	 */
	public ArrayList<UserMedal> medals;
	/** Set by the room listeners when the sender carries medals (the medal runway is shown). */
	public boolean hasMedals;

	public SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
	public LevelChangeListener levelListener;
	public long userId;
	public long targetUserId;
	public Context appContext;

	/**
	 * Result of the latest matchesUser call; bind replays the win animation while it is true.
	 */
	public boolean hitFlag = false;
	/**
	 * Holds splitCombo from the latest matchesUser call, the amount the win layout shows.
	 */
	public int comboCount;
	public ChatBubbleStyle.ItemEventListener listener;

	public GiftWinItem(Context context, LevelChangeListener callback, long giver,
					   UserProfile sender, UserProfile receiver, int giftCount, long giftPrice, String key,
					   String name, String url, String hitId, int comboN, long timestamp) {
		appContext = context.getApplicationContext();

		sendTime = timestamp;
		giftName = name;
		giftNum = giftCount;
		giverId = giver;
		giftKey = key;
		unitPrice = giftPrice;
		giftUrl = url;
		this.hitId = hitId;
		DebugLogger.verbose("hsw", "isGiftWin mHtiId=" + hitId + "============= send gift");
		// Must be set before initLevel, which reads position.
		position = comboN;
		this.sender = sender;
		// sender is dereferenced here, so it must be non-null; receiver may be null and then
		// targetUserId stays 0.
		userId = sender.getUserId();
		portraitUrl = sender.getPortraitUrl();
		richeLevel = sender.getRicheLv();
		vip = sender.getVip();
		mysterious = sender.isMys();
		if (receiver != null) {
			targetUserId = receiver.getUserId();
		}
		levelListener = callback;

        // Runs last because it reads giftNum, unitPrice, position, userId and mysterious
        // assigned above.
        initLevel(sender, receiver, giftCount, key, name);
	}
	
	@Override
	public int getLevelCount() {
		return giftNum;
	}

	@Override
	public void destroy() {
		contentBuilder.clear();
	}

	/*
	 * 判断是否命中当前连击，命中时播放动画
	 */
	@Override
	public boolean matchesUser(String hid, int comboCount, int splitCombo) {
		DebugLogger.verbose("hsw", "isGiftWin ,hitId=" + hitId + " " + hid + ",mHitTimes=" + position + " " + comboCount);
		// A hit needs the same hit id and position equal to comboCount. The field comboCount
		// always takes splitCombo.
		if (hitId != null && hitId.equals(hid) && position == comboCount) {
			hitFlag = true;
		} else {
			hitFlag = false;
		}
		this.comboCount = splitCombo;
		if (hitFlag && viewHolder != null) {
			// The win layout is touched only inside a runnable posted to the main looper, so the
			// view update runs on the UI thread whichever thread calls matchesUser.
			Handler handler = new Handler(appContext.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					DebugLogger.verbose("hsw", "isGiftWin show " + hitFlag);
					viewHolder.winLayout.setWinAmount(splitCombo).showAndFade();
				}
			});
		}
		return hitFlag;
	}

	@Override
	public boolean isCombo() {
		// True when the sender is the logged-in user, or when the sender is in stealth and the
		// stealth id equals the sender's id.
		return (UserConfig.getInstance().getUserId() == userId || (mysterious && AppSetting.getInstance().getStealthId() == userId));
	}

	@Override
	public void bind(GiftViewHolder h) {

		// The base bind runs before the null check, so it also receives a null holder.
		super.bind(h);
		// Assigned even when h is null, so matchesUser stops animating a holder this item no
		// longer owns.
		viewHolder = h;

		if (h == null) {
			return;
		}

		ChatBubbleStyle.BubbleStyler senderBinder = new ChatBubbleStyle.BubbleStyler(sender);
		// The error image is set first; Glide replaces it only when portraitUrl is non-empty.
		senderBinder.setErrorImage(h.avatar);

		if (!TextUtils.isEmpty(portraitUrl)) {
			Glide.with(appContext
					.getApplicationContext())
					.load(portraitUrl)
					.placeholder(R.drawable.icon_head_error)
					.override(Util.dpToPx(36), Util.dpToPx(36))
					.fitCenter()
					.into(h.avatar);
		}
		h.nameText.setVisibility(View.VISIBLE);
		h.avatar.setVisibility(View.VISIBLE);
		h.nameText.setText(Util.truncateText(nickText, 5));
		h.nameText.setOnClickListener(DotOnclickListener
				.getDotOnclickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v,this);
						// Calls the listener without a null check, so setListener must run before
						// a name or avatar can be tapped.
						listener.onIndexChanged(sender.getUserId());
						NBSActionInstrumentation.onClickEventExit();
					}
				}));
		h.avatar.setOnClickListener(DotOnclickListener
				.getDotOnclickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v,this);
						listener.onIndexChanged(sender.getUserId());
						NBSActionInstrumentation.onClickEventExit();
					}
				}));

		h.valueText.setClickable(false);
		h.valueText.setText(giveText);

		int level = getLevel();
		// The combo level is reapplied only when the inherited flag is set or the shown level
		// differs, which leaves an unchanged layout alone.
		if (isFlagSet() || h.comboLayout.getLevel() != level) {
			h.comboLayout.setComboLevel(level);
		}
		
		// position is the combo count; giftNum is how many gifts each send carries.
		h.comboLayout.setNumber(position);
		h.comboLayout.setPerCount(giftNum);

		h.badgeIcon.setVisibility(View.GONE);
		h.badgeIcon.setVisibility(View.VISIBLE);
		
		Glide.with(appContext
				.getApplicationContext())
				.load(giftUrl)
				.into(h.badgeIcon);

		// A stealth sender gets only the stealth icon in slot 0; otherwise each medal takes slots
		// 0, 1, 2 and so on in list order.
		if (mysterious) {
			ImageView icon = h.getLevelIcon(0);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.kk_room_stealth_v_icon);

		} else if (medals != null) {
			for (int i = 0; i < medals.size(); i++) {
				UserMedal medal = medals.get(i);
				ImageView icon = h.getLevelIcon(i);
				icon.setVisibility(View.VISIBLE);
				Glide.with(appContext
						.getApplicationContext())
						.load(medal.getMedalUrlSmall())
						.into(icon);
			}
		}

		if (hitFlag) {
			h.winLayout.setWinAmount(comboCount).showAndFade();
		}

	}

	/**
	 * Percent progress toward the next money bound, using an amount truncated to int. Example:
	 * giftNum 10, position 3, unitPrice 100 gives 3000. With bounds 1000 and 5000 around
	 * level 2 (not hitLevel), the result is (3000-1000)*100/4000 = 50. At the top level, or past
	 * the table, it returns 100.
	 */
	public final int calcLevelProgress() {
		int level = getLevel();
		// The long product is cast to int, so very large totals wrap before the percentage is
		// computed.
		int amount = (int) (giftNum * position * unitPrice);
		if (getLevel() >= levelMoneyBounds.length
				|| levelMoneyBounds[getLevel()] == Integer.MAX_VALUE) {
			return 100; // 最高级別
		}
		
		int start = 0;
		if (level != hitLevel) {
			start = levelMoneyBounds[level - 1];
		}
		return (amount - start) * 100 / (levelMoneyBounds[level] - start);
	}

    public final void initLevel(UserProfile sender, UserProfile receiver, int giftCount, String key, String giftName) {
        if (!sender.isMys()) {
            medals = sender.getMedalList();
        }

        // Base level comes from a single send, for example 10 gifts at 100 gives 1000; updateLevel
        // then applies the combo position.
        baseLevel = levelForMoney(giftNum * unitPrice);
        updateLevel(position, giftNum * unitPrice);
		DebugLogger.verbose("hsw","level="+baseLevel + " amount="+giftNum * unitPrice);
        if (isCombo()) {
        	// For the user's own combo the base level is forced to LEVEL_COUNT, and the listener
        	// receives the resulting level and progress.
        	baseLevel = LEVEL_COUNT; // 连击达到极致
			DebugLogger.verbose("hsw","sendgift lvup = " + calcLevelProgress());
        	if (levelListener != null) {
				levelListener.onLevelChanged(getLevel(),
						calcLevelProgress()); // 调整级别
			}
        }

        // 减去勋章图标占据的位置
        int nameLength = 5; // 昵称基础长度
        int adjust = 0;
        // Fewer name characters are left as medals grow and past 100 combos. With 3 medals and
        // position 50, adjust is 5-3=2, giving 7; at position 150 it is 5-6=-1, giving 4; with 1
        // medal past 100, (int)3.5-1=2, giving 7; with no medals, 10.
        int mc = medals != null ? medals.size() : 0;
        if (mc > 2) {
            adjust = mc;
            if (position > 100) adjust *= 2;
            adjust = 5 - adjust;
        } else {
            if (position > 100) adjust = (int)(5 - 1.5 * mc);
            else adjust = 5;
            adjust -= mc;
        }
        nameLength += adjust;

        nickText = TextTruncator.truncateWithEllipsis(sender.getNickName(), nameLength);
        // The give text names no receiver when there is none or when the receiver is the giver.
        if (receiver == null || receiver.getUserId() == giverId) {
            giveText = ResourceUtils.getString(R.string.kk_give_out) + " " + giftName;
        } else {
            String recializedNickName = Util.truncateText(receiver.getNickName(), 5);
            giveText = ResourceUtils.getString(R.string.kk_give_out) + " " + giftName + " " + ResourceUtils.getString(R.string.kk_give_to) + " " + recializedNickName;
        }
    }

    @Override
    public boolean canDisplay(GiftWinItem w) {
        // Items group by hit id; two null hit ids count as equal under TextUtils.equals.
        if (w == null) return false;
        return TextUtils.equals(hitId, w.hitId);
    }

	public void setListener(ChatBubbleStyle.ItemEventListener listener) {
		this.listener = listener;
	}
}
