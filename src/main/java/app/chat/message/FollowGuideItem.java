/*
 * Shows a follow prompt in the chat list: bind hides the holder's background and turns nameView
 * into a white, 13-size label with the follow icon on its left. guideVisible decides whether that
 * label shows. A Handler on the main looper is kept for the item's lifetime, and destroy removes
 * everything pending on it.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.galmeto.meshow.room.R;

import app.util3.EmptyUtil;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/**
 * 引导关注
 */

public class FollowGuideItem implements ChatBubbleStyle<ChatItemHolder>,ChatBubbleStyle.CountMarker{

    public long startTime;
    public long endTime;
    /**
     * Bound to the main looper of the given context; destroy drops any callbacks posted to it.
     */
    public final Handler handler;
    public Context appContext;
    /**
     * Starts true and is read on every bind, so changing it takes effect at the next bind.
     */
    public boolean guideVisible = true;
    public ChatItemHolder holder;
    public ItemEventListener listener;

	public FollowGuideItem(Context context, long startTime, long endTime, ItemEventListener l) {
		appContext = context.getApplicationContext();
		handler = new Handler(context.getMainLooper());
		this.startTime = startTime;
		this.endTime = endTime;
        this.listener = l;
	}

	/**
	 * 清空当前存在的所有消息
	 */
    private void clearPending(Handler handler) {
		// Ignores its parameter and clears this.handler; a null token removes all of its callbacks
		// and messages.
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void destroy() {
        EmptyUtil.ifNotEmpty(handler, h -> clearPending(h));
	}
    
    @Override
    public void bind(ChatItemHolder h) {
    	if (h == null) {
    		return;
    	}
    	this.holder = h;
        Drawable drawable = appContext.getResources().getDrawable(
				R.drawable.kk_room_guide_follow);
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    	
    	h.background.setVisibility(View.GONE);
    	if (guideVisible) {
    		h.nameView.setVisibility(View.VISIBLE);
		} else {
			h.nameView.setVisibility(View.GONE);
		}
    	h.nameView.setTextColor(appContext.getResources().getColor(R.color.kk_ffffff));    	
    	h.nameView.setText(R.string.kk_room_guide_follow_button);
    	// The float form of setTextSize is in sp.
    	h.nameView.setTextSize(13);
        h.nameView.setCompoundDrawables(drawable, null, null, null);
    }

    public void reset() {

    }
}
