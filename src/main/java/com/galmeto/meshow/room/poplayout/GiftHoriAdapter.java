/*
 * Feeds a list of gifts into reusable item views, showing each gift's thumbnail, name, price or
 * held count, selection highlight, lock mask and corner badge. Stock gifts also get a red "light"
 * dot, a count-down mask and a progress ring, and each lit gift's id is recorded while its view is
 * bound. clearLightGifts and updateLightGifts later switch those gifts off and report the ids to
 * cleanRedIconListener. A single click listener reads the bound gift from the clicked view's tag.
 * It then forwards certain activity gifts to giftClickListener, shows an upgrade dialog for locked
 * gifts, or stores the selection in GiftSession and redraws.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;
import app.util3.DebugLogger;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.user.UserConfig;
import app.room.popup.GiftPanel;
import app.error2.RoomDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftHoriAdapter extends BaseAdapter {
    public final String TAG = GiftHoriAdapter.class.getSimpleName();
    /**
     * Ids of lit stock gifts, added by getView as they are bound. addLightGiftId keeps the list
     * free of duplicates.
     */
    public ArrayList<Integer> mLightGiftIds;
    public List<Gift> gifts;
    public GiftPanel.OnStockSendListener giftClickListener;
    public GiftScroller.OnCleanRedIconListener cleanRedIconListener;
    public Context context;
    public long roomId;

    /**
     * Scans the whole list without stopping early and appends the id only when no entry matched.
     */
    public final void addLightGiftId(int giftId) {
        boolean reset = false;
        for (int id : this.mLightGiftIds) {
            if (id == giftId) {
                reset = true;
            }
        }
        if (!reset) {
            mLightGiftIds.add(giftId);
        }
    }

    public GiftHoriAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<>();
        mLightGiftIds = new ArrayList<>();
    }

    public int getCount() {
        if (this.gifts != null) {
            return this.gifts.size();
        }

        return 0;
    }

    public Object getItem(int position) {
        if (this.gifts != null && this.gifts.size() > position) {
            return this.gifts.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        if (this.gifts != null && this.gifts.size() > position) {
            return this.gifts.get(position).getId();
        }
        return 0L;
    }

    /**
     * Inflates and wires a view only when there is nothing to recycle. The click listener is
     * attached once per inflated view, and the current gift is re-tagged on every bind so that
     * listener always sees the gift now shown.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHoriAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new GiftHoriAdapter.ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_pop_gift_item, parent, false);
            holder.rootLayout = convertView.findViewById(R.id.pop_gift_item_root);
            holder.selectImg = convertView.findViewById(R.id.select_img);
            holder.thumbFrame = convertView.findViewById(R.id.gift_thumb_fl);
            holder.thumb = convertView.findViewById(R.id.gift_thumb);
            holder.thumbCircle = convertView.findViewById(R.id.gift_thumb_circle);
            holder.thumbMask = convertView.findViewById(R.id.gift_thumb_mask);
            holder.nameText = convertView.findViewById(R.id.gift_name);
            holder.priceText = convertView.findViewById(R.id.gift_price);
            holder.cornerMark = convertView.findViewById(R.id.gift_corner_mark);
            holder.bangCornerMark = convertView.findViewById(R.id.bang_corner_mark);
            holder.progressBar = convertView.findViewById(R.id.gift_progress);
            holder.circleMaskText = convertView.findViewById(R.id.gift_thumb_circle_mask);
            holder.redIcon = convertView.findViewById(R.id.red_icon);
            convertView.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
            convertView.setTag(holder);
        } else {
            holder = (GiftHoriAdapter.ViewHolder) convertView.getTag();
        }
        Gift gift = this.gifts.get(position);
        convertView.setTag(R.string.kk_room_gift_pop_tag, gift);
        // A recycled view keeps the visibility and clickability of its last gift, so every one of
        // these is reset before this gift's state is applied.
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbCircle.setVisibility(View.GONE);
        holder.thumb.setVisibility(View.VISIBLE);
        holder.circleMaskText.setVisibility(View.GONE);
        convertView.setClickable(true);
        holder.redIcon.setVisibility(View.GONE);
        boolean activityGift = false;
        boolean changeCountDown = false;
        if (gifts.get(position) != null && gifts.get(position) instanceof StockGift) {
            StockGift stockGift = (StockGift) gifts.get(position);
            if (stockGift.isLight()) {
                holder.redIcon.setVisibility(View.VISIBLE);
                addLightGiftId(stockGift.getId());
            } else {
                holder.redIcon.setVisibility(View.GONE);
            }
            // A stock gift with zero held cannot be clicked and shows the circle mask, unless
            // free-gift mode is on. The mask text still depends on the daily counts below.
            if (stockGift.getGiftCount() == 0) {
                if (UserConfig.getInstance().isFreeGiftMode()) {
                    convertView.setClickable(true);
                    holder.circleMaskText.setVisibility(View.GONE);
                } else {
                    changeCountDown = true;
                    convertView.setClickable(false);
                    holder.circleMaskText.setVisibility(View.VISIBLE);
                }
                // With getToday 3 and maxPerDay 3 the "none left" text shows. With getToday 0 the
                // daily-cap test fails, and the remaining time shows only when getLastTime is
                // positive.
                if (stockGift.getGetToday() == stockGift.getMaxPerDay() && stockGift.getGetToday() > 0) {
                    holder.circleMaskText.setText(context.getString(R.string.kk_room_gift_activity_null));
                } else if (stockGift.getLastTime() > 0) {
                    holder.circleMaskText.setText(context.getString(R.string.kk_room_gift_activity_last_time, String.valueOf(stockGift.getLastTime())));
                } else {
                    holder.circleMaskText.setText("");
                }
            } else {
                convertView.setClickable(true);
                holder.circleMaskText.setVisibility(View.GONE);
            }
            // The progress ring shows only for activity gifts still below both the daily cap and
            // maxKeep, and never in free-gift mode. For example, getToday 1 of maxPerDay 3 with 0
            // held against maxKeep 1 shows it at getProgress.
            if (stockGift.getGetToday() < stockGift.getMaxPerDay()
                    && (stockGift.getGiftCount() < stockGift.getMaxKeep() && stockGift.isActivityGift())) {
                if (!UserConfig.getInstance().isFreeGiftMode()) {
                    activityGift = true;
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) stockGift.getProgress());
                }
            }

            // This condition matches the one in itemClickListener that forwards the gift to
            // giftClickListener. It must therefore undo the unclickable state set above for a zero
            // count, and it hides the progress ring as well.
            if (stockGift.isActivityGift() && (stockGift.getInterval() == 0) && (stockGift.getMaxPerDay() == 0) && (stockGift.getGiftCount() == 0) && !TextUtils.isEmpty(stockGift.getToast())) {
                if (!UserConfig.getInstance().isFreeGiftMode()) {
                    changeCountDown = true;
                    holder.circleMaskText.setVisibility(View.VISIBLE);
                    holder.circleMaskText.setText("");
                }
                convertView.setClickable(true);
                holder.progressBar.setVisibility(View.GONE);
                activityGift = false;
            }
        }
        String imageUrl = GiftStore.getInstance().getIconUrl(gift.getId());
        DebugLogger.debug(TAG, "thumbUrl=" + imageUrl);
        // Whenever a mask or progress ring is drawn, the thumbnail loads into the circular image
        // instead of the plain one, so the two overlay correctly.
        if (!changeCountDown && !activityGift) {
            holder.thumbCircle.setVisibility(View.GONE);
            holder.thumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl).placeholder(R.drawable.kk_combo_default_gift)
                    .error(R.drawable.kk_combo_default_gift).into(holder.thumb);
        } else {
            holder.thumbCircle.setVisibility(View.VISIBLE);
            holder.thumb.setVisibility(View.GONE);
            Glide.with(context).load(imageUrl).placeholder(R.drawable.kk_combo_default_gift)
                    .error(R.drawable.kk_combo_default_gift).into(holder.thumbCircle);
        }
        // The variable is reused for the corner badge. It stays null unless the gift has a
        // non-zero icon that GiftStore allows, and in that case both badges stay hidden.
        imageUrl = null;
        if (gift.getIcon() != 0 && GiftStore.getInstance().isIdAllowed(gift.getIcon())) {
            imageUrl = GiftStore.getInstance().getNameById(gift.getIcon());
        }
        if (imageUrl != null) {
            holder.cornerMark.setVisibility(View.GONE);
            holder.bangCornerMark.setVisibility(View.GONE);
            // Gifts marked as in video get the alternate badge view. Exactly one of the two badges
            // is visible whenever an image is loaded.
            if (gift.isInVideo()) {
                holder.bangCornerMark.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrl).into(holder.bangCornerMark);
            } else {
                holder.cornerMark.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrl).into(holder.cornerMark);
            }
        } else {
            holder.cornerMark.setVisibility(View.GONE);
            holder.bangCornerMark.setVisibility(View.GONE);
        }

        holder.nameText.setText(gift.getName());
        int belong = gift.getBelong();
        // A gift whose belong level requires an upgrade gets the lock mask. That same flag also
        // blocks its selection highlight further down.
        boolean gone = (belong > 0) && RoomDialogs.needsUpgradePrompt(belong);
        if (gone) {
            holder.thumbMask.setVisibility(View.VISIBLE);
        } else {
            holder.thumbMask.setVisibility(View.GONE);
        }
        boolean stock = gift instanceof StockGift;
        // Stock gifts show the held count, or the free label when free-gift mode is on for an
        // activity gift. Other gifts show a formatted price.
        if (stock) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_66ededed));
            if (UserConfig.getInstance().isFreeGiftMode() && ((StockGift) gift).isActivityGift()) {
                holder.priceText.setText(context.getString(R.string.kk_room_gift_free));
            } else {
                holder.priceText.setText(context.getString(R.string.kk_send_gift_num) + ((StockGift) gift).getGiftCount());
            }
        } else {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_66ededed));
            holder.priceText.setText(formatPrice(gift.getPrice()));
        }
        // Selection is shared through the GiftSession singleton, so this highlight follows
        // whatever itemClickListener last stored there.
        if (gift.equals(GiftSession.getInstance().currentGift) && !gone) {
            holder.selectImg.setBackgroundResource(R.drawable.kk_room_pop_gift_select_bg);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_ffd630));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_ffd630));
        } else {
            holder.selectImg.setBackgroundResource(R.color.transparent);
            if (stock) {
                holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_66ededed));
            } else {
                holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_66ededed));
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_66ededed));
        }
        convertView.setFocusable(true);

        return convertView;
    }

    /**
     * Switches off every recorded lit stock gift and reports the recorded ids only when there were
     * any, then empties the list. onLightCleared fires when no stock gift in the list is still
     * lit, and that includes the case where nothing was recorded.
     */
    public void clearLightGifts() {
        // set when a stock gift outside the cleared ids is still lit
        boolean exist = false;
        if (mLightGiftIds.size() > 0) {
            for (Gift gift : gifts) {
                if (gift instanceof StockGift) {
                    for (int lightId : mLightGiftIds) {
                        if (gift.getId() == lightId) {
                            gift.setLight(false);
                        }
                    }
                    if (gift.isLight()) {
                        exist = true;
                    }
                }
            }
            if (cleanRedIconListener != null) {
                cleanRedIconListener.onLightGiftsChanged(mLightGiftIds);
            }
        }
        mLightGiftIds.clear();
        if (!exist && cleanRedIconListener != null) {
            cleanRedIconListener.onLightCleared();
        }
    }

    /**
     * Keeps only the recorded lit ids that appear as stock gifts at positions start to start +
     * count - 1; for example, start 4 and count 5 checks positions 4 to 8. Ids outside that window
     * are unlit and reported. getItem returns null past the end, so an out-of-range position never
     * matches.
     */
    public void updateLightGifts(int start, int count) {
        ArrayList<Integer> changed = new ArrayList<>();
        int i = start + count - 1;
        // Walks backwards so that remove(j), which removes by index through the int overload, does
        // not shift entries that have not been visited yet.
        for (int j = mLightGiftIds.size() - 1; j >= 0; j--) {
            int lightId = mLightGiftIds.get(j);
            boolean exist = false;
            for (int k = start; k <= i; k++) {
                Gift curgift = (Gift) getItem(k);
                if (curgift instanceof StockGift) {
                    if (curgift.getId() == lightId) {
                        exist = true;
                    }
                }
            }
            if (!exist) {
                mLightGiftIds.remove(j);
                changed.add(lightId);
                Gift temp = findGiftById(lightId);
                if (temp != null) {
                    temp.setLight(false);
                }
            }
        }

        // Reporting and the redraw both happen only when a listener is set. onLightCleared fires
        // once no recorded ids remain, even if nothing changed in this call.
        if (cleanRedIconListener != null) {
            if (changed.size() > 0) {
                cleanRedIconListener.onLightGiftsChanged(changed);
                notifyDataSetChanged();
            }
            if (mLightGiftIds.size() == 0) {
                cleanRedIconListener.onLightCleared();
            }
        }
    }

    /**
     * Returns the first gift with that id, or null when none has it.
     */
    public Gift findGiftById(int giftId) {
        for (Gift g : gifts) {
            if (g.getId() == giftId) {
                return g;
            }
        }
        return null;
    }

    /**
     * Amounts under 1000 use the plain price string. Larger ones are shown in thousands with the
     * other string: 3000 gives formatCountAlt(3), and 1234 is rounded to one decimal to give 1.2.
     * The exact amount 131400 skips rounding and passes the float 131.4.
     */
    @SuppressLint("StringFormatMatches")
    public String formatPrice(long amount) {
        if (amount >= 1000L) {
            if (amount % 1000L == 0L) {
                return context.getString(R.string.kk_gift_price_w, new Object[]{Util.formatCountAlt(amount / 1000L)});
            }

            if (amount == 131400) {
                return context.getString(R.string.kk_gift_price_w, new Object[]{Float.valueOf((float) amount / 1000.0F)});
            }

            // Formatting with Locale.US guarantees a dot as the decimal separator, which
            // Float.parseFloat requires.
            float price = Float.parseFloat(String.format(Locale.US, "%.1f", new Object[]{(float) amount / 1000.0F}));
            return context.getString(R.string.kk_gift_price_w, new Object[]{Util.formatDouble(price)});
        }

        return context.getString(R.string.kk_gift_price, new Object[]{String.valueOf(amount)});
    }

    /**
     * Copies into the existing list rather than replacing it, so the list reference stays the
     * same, then triggers a full redraw.
     */
    public void setGifts(ArrayList<Gift> gifts, long roomId) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.roomId = roomId;
        notifyDataSetChanged();
    }

    public void setGiftClickListener(GiftPanel.OnStockSendListener listener) {
        this.giftClickListener = listener;
    }

    public void setOnCleanRedIconListener(GiftScroller.OnCleanRedIconListener listener) {
        this.cleanRedIconListener = listener;
    }

    /**
     * Every return path calls onClickEventExit, so enter and exit stay paired. The activity-gift
     * branch calls giftClickListener without a null check, so a listener must be set before such a
     * gift can be clicked.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            DebugLogger.debug(TAG, "onClick");
            Gift curgift = (Gift) v.getTag(R.string.kk_room_gift_pop_tag);
            if (curgift != null) {
                if (curgift instanceof StockGift) {
                    final StockGift json = (StockGift) curgift;
                    if (json.isActivityGift() && (json.getInterval() == 0) && (json.getMaxPerDay() == 0) && (json.getGiftCount() == 0) && !TextUtils.isEmpty(json.getToast())) {
                        giftClickListener.onStockSend(json);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
                DebugLogger.debug(TAG, "onClick:" + curgift);
                int belong = curgift.getBelong();
                DebugLogger.debug(TAG, "belong = " + belong);
                // Locked gifts open the upgrade dialog for this room and are never stored as the
                // current selection.
                if (belong > 0 && RoomDialogs.needsUpgradePrompt(belong)) {
                    RoomDialogs.showGiftLimitDialog(context, belong, roomId);
                    DebugLogger.debug(TAG, "return");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                GiftSession.getInstance().currentGift = curgift;
                notifyDataSetChanged();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Caches the child views of one inflated item so that recycling skips repeated findViewById
     * calls.
     */
    public class ViewHolder {
        public CircleImageView thumbCircle;
        public ImageView thumb;
        public ImageView thumbMask;
        public ImageView cornerMark;
        public ImageView bangCornerMark;
        public FrameLayout thumbFrame;
        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView priceText;
        public RelativeLayout selectImg;
        public ImageView redIcon;
        public RoundProgressBar progressBar;
        public TextView circleMaskText;
    }


}
