/*
 * Builds a congratulation chat line saying that a member won a prize value after a number of gift
 * hits, shown with a fixed info icon as the avatar. rebuildText assembles the text under a lock.
 * On its first run it leaves giftImageText empty and starts loadGiftImage, which fetches the gift
 * cover on the main looper. When the bitmap arrives it becomes an inline image span, and
 * rebuildText runs again, this time splicing the image after the gift name. Each rebuild ends with
 * bind on the last holder, which stays null until the list first binds the item.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.chat.emo.StaticEmoSpan;
import app.gift.cache.GiftStore;
import app.util3.ResourceUtils;
import app.util3.Util;

public class CongratsMessageItem implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.UserSource {

    private Context context;
    private RoomMember sender;

    private int giftId;

    private int times;
    private String giftName;
    private long prizeValue;
    private ChatItemHolder holder;
    private SpannableStringBuilder pendingText = new SpannableStringBuilder();
    /**
     * displayed content
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private SpannableStringBuilder giftImageText;
    private int priority;
    private String tag;
    private boolean showAmount;

    /**
     * The extra options are stored as given, and init then sets the remaining fields and builds
     * the text at once.
     */
    public CongratsMessageItem(Context context, RoomMember sender, String giftName,
                               int times, long prizeValue, int giftId, String tag, int priority,
                               boolean showAmount) {
        this.showAmount = showAmount;
        this.tag = tag;
        this.priority = priority;
        this.giftId = giftId;
        init(context, sender, giftName, times, prizeValue, false);
    }

    @Override
    public UserProfile getUser() {
        return sender;
    }

    /**
     * Because this returns false, bind leaves the chat view's click and movement settings
     * untouched.
     */
    public boolean isClickable() {
        return false;
    }

    @Override
    public void destroy() {
        // giftImageText is not cleared here, so a later rebuild would reuse the loaded image
        // without fetching it again.
        pendingText.clear();
        text.clear();
    }

    private void loadGiftImage() {
        // Glide needs into() to be called on the main thread. Posting there lets rebuildText start
        // the load from whichever thread called it.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(GiftStore.getInstance().getCoverUrl(giftId))
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Skips the splice when the image has already been spliced in.
                                if (giftImageText != null && giftImageText.length() > 0) {
                                    return;
                                }

                                giftImageText = new SpannableStringBuilder();

                                // h is 17dp in pixels, and the width is scaled by the same ratio
                                // to keep the aspect. A 120×60 bitmap with h = 51 becomes 102×51,
                                // and the integer division drops any fraction.
                                int h = Util.dpToPx(context, 17);
                                Bitmap bitmap = Bitmap.createScaledBitmap(resource, resource.getWidth() * h / resource.getHeight(), h, true);
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                                bitmapDrawable.setGravity(Gravity.CENTER);
                                // The bounds give the drawable its drawn size at the scaled
                                // dimensions.
                                bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                                // append insert gift
                                giftImageText.append("gift")
                                        .setSpan(new StaticEmoSpan(bitmapDrawable), 0, 4,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // This rebuild takes the branch that appends giftImageText after
                                // the gift name.
                                rebuildText();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // When Glide clears the load, the avatar drawable is dropped. If
                                // no holder is bound yet, nothing happens.
                                if (holder == null || holder.avatar == null) {
                                    return;
                                }
                                holder.avatar.setImageDrawable(null);
                            }
                        });
            }
        });
    }

    private void init(Context context, RoomMember sender, String giftName, int times,
                      long prizeValue, boolean clickable) {
        // The application context is kept because the Glide callback and the Handler may run after
        // the caller's screen is gone.
        this.context = context.getApplicationContext();

        this.sender = sender;
        this.giftName = giftName;
        this.times = times;
        this.prizeValue = prizeValue;
        rebuildText();
    }

    private void rebuildText() {
        // The lock stops the constructor thread and the main-thread image callback from clearing
        // and appending to text at the same time. bind stays outside the lock.
        synchronized (this) {
            text.clear();
            String part1 = context.getString(R.string.kk_congratulations);
            text.append(part1);
            String sendName = sender.getNickName();
            text.append(" ");
            text.append(sendName);
            text.append(" ");
            String part2 = context.getString(R.string.kk_congratulations_get);
            text.append(part2);

            text.append(giftName);
            int giftStart = text.length() - giftName.length();
            int giftEnd = text.length();

            // 懒加载礼物图片
            if (giftImageText == null) {
                // An empty builder marks the load as started. A rebuild before the image arrives
                // appends nothing and does not start a second load.
                giftImageText = new SpannableStringBuilder();
                loadGiftImage();
            } else {
                text.append(giftImageText);
            }

            // The count follows the gift name or image directly, with no separator.
            text.append("" + times);
            String part4 = context.getString(R.string.kk_times_prize);
            text.append(part4);
            String part5 = context.getString(R.string.kk_get_value);
            text.append(part5);
            // The formatted prize value is appended, followed by the currency word looked up by
            // resource name.
            String value = Util.formatCountAlt(prizeValue);
            text.append(value);
            int valueStart = text.length() - value.length();
            int valueEnd = text.length();

            text.append(ResourceUtils.getStringByName("kk_money"));

            // color
            ForegroundColorSpan valueSpan = new ForegroundColorSpan(CYAN_COLOR);
            // A single colour span covers the whole message, from the first character to the
            // currency word.
            text.setSpan(valueSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // bind returns at once while no holder has been bound. This happens on the constructor's
        // call.
        bind(holder);
    }

    @Override
    public void bind(ChatItemHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        holder = viewHolder;
        // The avatar always shows the fixed info drawable, not the sender's portrait.
        Glide.with(context.getApplicationContext())
                .load(R.drawable.kk_room_bottom_info)
                .into(holder.avatar);
        if (isClickable()) {
            holder.chatItemView.setClickable(false);
            holder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        holder.chatItemView.setText(text);
    }
}
