/*
 * Builds a room announcement from a list of RoomPost entries. Each post with content is appended
 * in its own parsed color. The last post's rich content and last valid background color are kept.
 * Types 1 and 2 end with a ">>" arrow unless hideArrow is set. bind shows the rich content as HTML
 * when present and the colored text otherwise, and adds a rounded background for a non-zero color.
 */
package app.chat.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.meshow.room.chat.RoomPost;
import com.noober.background.drawable.DrawableCreator;

import app.util3.Util;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

import java.util.ArrayList;

/**
 * For room posts
 *
 */

public class RoomPostItem implements ChatBubbleStyle<ChatItemHolder>,ChatBubbleStyle.LabeledItem {

    public SpannableStringBuilder text;
    /**
     * 0 means no background: bind then leaves the holder's background as it was. A failed parse
     * resets it to 0, and a fully transparent color also reads as 0.
     */
    public int backgroundColor;
    /**
     * Overwritten for every non-null post, so the last post's value, even null, is what bind sees.
     */
    public String richText;
    public int type;
    public String title;
    public boolean hideArrow = false;
    
    public RoomPostItem(int type, String text, ArrayList<RoomPost> posters, boolean hideArrow) {
		this.type = type;
		this.title = text;
		this.hideArrow = hideArrow;
		// With a null or empty list, text stays null and bind shows an empty string.
		buildPosts(posters);
    }

	@Override
	public int getLevel() {
		return type;
	}

	@Override
	public String getLabel() {
		return title;
	}

    @Override
    public void destroy() {
    	// After destroy, a later bind shows "" because both richText and text are null.
    	richText = null;
    	if (text != null) {
    		text.clear();
    	}
    	text = null;
    }
    
    //公告
    public final void buildPosts(ArrayList<RoomPost> posters) {
    	if(posters == null || posters.size() == 0) {
    		return;
    	}
    	
		SpanUtils span = new SpanUtils();
    	// Carries over between posts, so the arrow takes the last post's color, or cyan when no
    	// post had content.
    	int color = CYAN_COLOR;
        for (RoomPost poster : posters) {
        	if(poster == null) {
        		continue;
        	}
            String content = poster.getContent();
            richText = poster.getRichContent();
            
			if (content != null && !TextUtils.isEmpty(content)) {
				String textColor = poster.getColor();
				String bgColor = poster.getBackgroundColor();

				// An empty background string keeps the value from an earlier post.
				if(!TextUtils.isEmpty(bgColor)) {
					try {
						backgroundColor = Color.parseColor(bgColor);
					} catch(Exception e) {
						backgroundColor = 0;
					}
				}

				if (!TextUtils.isEmpty(textColor)) {
					try {
						color = Color.parseColor(textColor);
					} catch (Exception e) {
						// Color.parseColor throws on unknown strings, which falls back to cyan.
						color = CYAN_COLOR;
					}
				} else {
					color = CYAN_COLOR;
				}

				span.append(content).setForegroundColor(color);
			}
        }
        
        // 类型 1、2 末尾追加箭头
        if((type == 1 || type == 2) && (!hideArrow)) {
	        // Adds a 3dp gap before the arrow.
	        span.appendSpace(Util.dpToPx(3))
	        .append(">>")
	        .setForegroundColor(color);
        }
        
        text = span.create();
    }

	@Override
	public void bind(ChatItemHolder h) {

        if (h == null) {
            return;
        }
		h.chatItemView.setClickable(false);
		// LinkMovementMethod makes links in the HTML tappable, and a zero highlight color hides
		// the tap highlight.
		h.chatItemView.setHighlightColor(0);
		h.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
		if (richText != null && !TextUtils.isEmpty(richText)) {
			// API 24 and up need the flags form of Html.fromHtml; older versions use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				h.chatItemView.setText(Html.fromHtml(richText, Html.FROM_HTML_MODE_LEGACY));
			} else {
				h.chatItemView.setText(Html.fromHtml(richText));
			}
		} else {
			h.chatItemView.setText(text == null ? "" : text);
		}

		// The rounded background is added only for a non-zero color.
		if (backgroundColor != 0) {
			Drawable backDrawable = new DrawableCreator.Builder()
					.setCornersRadius(Util.dpToPx(10))
					.setSolidColor(backgroundColor)
					.build();
			h.background.setBackground(backDrawable);
		}
	}
}
