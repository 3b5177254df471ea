/*
 * Extends the avatar holder with the views of one chat row. It provides one helper that fills a
 * small strip with an avatar badge and another that returns every view to a default state before
 * the row is reused. addAvatarBadge reports the strip's width through a callback after layout.
 * resetItem assumes every view field, including the inherited avatar, has already been assigned.
 */
package app.chat.emo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.kkroom.R;
import com.galmeto.kkroom.room.chat.ChatItemView;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.ValueCallback;
import app.image2.ImageLoader;
import app.res.AppUtils;

public class ChatItemHolder extends AvatarHolder {
    public ChatItemView chatItemView;

    public View background;
    public TextView nameView;
    public ImageView avatar2;
    public View secondaryView;
    public View tertiaryView;
    public TextView levelView;

    public LinearLayout mHolderLayout;

    /**
     * Replaces the strip's contents with one circular image, sized by the dp_15 dimension and
     * loaded from uri. When mHolderLayout is null nothing happens and callback is never called.
     * Otherwise callback gets the measured width once the posted runnable runs.
     */
    public void addAvatarBadge(String uri, ValueCallback<Integer> callback) {
        if (mHolderLayout == null) {
            return;
        }

        mHolderLayout.removeAllViews();
        mHolderLayout.setGravity(Gravity.CENTER);

        ImageView avatar = new CircleImageView(mHolderLayout.getContext());
        avatar.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.getDimensionPixelSize(R.dimen.dp_15),
                AppUtils.getDimensionPixelSize(R.dimen.dp_15)));

        ImageLoader.loadImage(avatar, uri);
        mHolderLayout.addView(avatar);

        // addView converts the plain ViewGroup.LayoutParams into LinearLayout.LayoutParams and
        // keeps the size, so the LinearLayout branch of applyRightMargin matches here.
        int childCount = mHolderLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = mHolderLayout.getChildAt(i);
                applyRightMargin(child);
            }
        }

        // 回调宽度
        mHolderLayout.post(() -> notifyWidth(callback));

    }

    private void notifyWidth(ValueCallback<Integer> callback){
        callback.invoke(mHolderLayout.getMeasuredWidth());
    }

    /**
     * Same rule as BubbleStyler.applyRightMargin: supported params types get the dp_3 right margin
     * in place, and everything else is skipped.
     */
    public final void applyRightMargin(View child) {
        if (child == null || child.getLayoutParams() == null) {
            return;
        }

        if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                    AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);
        }
        if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                    AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);
        }

        if (child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                    AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);
        }
    }


    /**
     * Resets the row for reuse. Click listeners are replaced by whatever DotOnclickListener gives
     * for null, and the text is emptied and given a fixed colour. The background is set to resId
     * and shown, while the name, second avatar, secondary, tertiary and level views are hidden.
     * Any unassigned field makes this throw.
     */
    public void resetItem(int resId) {
        avatar.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));

        // Resource id 0 clears the image.
        avatar.setImageResource(0);

        chatItemView.setText("");
        chatItemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));

        background.setBackgroundResource(resId);
        background.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);

        // Removes drawables left from an earlier bind, so a reused row shows no stale icon beside
        // the name.
        nameView.setCompoundDrawables(null, null, null, null);

        avatar2.setVisibility(View.GONE);
        secondaryView.setVisibility(View.GONE);
        tertiaryView.setVisibility(View.GONE);

        levelView.setVisibility(View.GONE);
        chatItemView.setTextColor(Color.parseColor("#474747"));
        mHolderLayout.removeAllViews();
    }
}
