/*
 * Builds a chat line saying that one room member booted or muted another, with both nicknames in
 * VIP-based colors and each clickable to pass that member's user id to a registered listener. The
 * constructor keeps the application context and an empty builder, then calls buildSpans. Type
 * 10010223 picks the booted wording and 10010224 the muted wording. Any other type, or a null
 * member, leaves the text empty. bind puts the text into the holder's chat view, and destroy
 * clears it.
 */
package app.chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util3.ResourceUtils;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/**
 * For messages of boot mute
 *
 */
public class BootMuteItem implements ChatBubbleStyle<ChatItemHolder>,ChatBubbleStyle.ItemPresenter{
    public static final String TAG = ChatMessage.class.getSimpleName();

    public Context appContext;
    public SpannableStringBuilder text;
    /**
     * Read when a name is tapped, not when the spans are built, so register may run after
     * construction; with no listener a tap does nothing.
     */
    public ItemEventListener listener;

    /**
     * Only senderMember, targetMember and type shape the text; the context is reduced to its
     * application context before buildSpans needs it for colors.
     */
    public BootMuteItem(Context context, RoomMember senderMember, 
    				RoomMember targetMember, CharSequence senderVipId, int senderLevel, int type) {

        appContext = context.getApplicationContext();
        text = new SpannableStringBuilder();
        
        buildSpans(senderMember,targetMember,type);
    }
    
    /**
     * Uses the single-argument Resources.getColor, so the color comes straight from resources with
     * no theme applied.
     */
    public final int getColor(@ColorRes int colorId) {
    	return appContext.getResources().getColor(colorId);
    }
    
  //vip昵称颜色判断
    public final int getVipTextColor(int vipId) {
       // Only vip id 100004 maps to the kk_ff0084 color; every other value, including 0, gets
       // LIGHT_CYAN_COLOR from ChatBubbleStyle.
       return vipId == 100004 ? getColor(R.color.kk_ff0084) : LIGHT_CYAN_COLOR;
    }
    
	@Override
	public void register(ItemEventListener clickAdapter) {
		this.listener = clickAdapter;		
	}
	
    @Override
    public void destroy() {
    	// Clears the spans in place, so a holder still showing this builder would lose its text.
    	text.clear();
    }
    
    public final void buildSpans(RoomMember member, RoomMember member2, int type) {
        // Both members are needed for the sentence; with either missing, text stays the empty
        // builder from the constructor.
        if (member == null || member2 == null) {
            return;
        }

        final String nickName = member.getNickName();		
        final String name2 = member2.getNickName();
		// Unlisted type values match no case, so text stays empty and bind shows nothing.
		switch (type) {
			case 10010223:
				// Produces nickName, then the booted string in white, then name2; each color and
				// click setter applies to the piece appended just before it.
				text = new SpanUtils().append(nickName)
						.setForegroundColor(getVipTextColor(member.getVip())).setClickSpan(new android.text.style.ClickableSpan() {
							@Override
							public void onClick(@NonNull View widget) {
								NBSActionInstrumentation.onClickEventEnter(widget,this);
								if(listener != null) {
									// Tapping the first name reports the member who did the
									// action.
									listener.onIndexChanged(member.getUserId());
								}
								NBSActionInstrumentation.onClickEventExit();
							}
	
							@Override
							public void updateDrawState(@NonNull TextPaint ds) {
								// Overrides ClickableSpan's default link color and underline, so
								// the name keeps its VIP color when drawn.
								ds.setColor(getVipTextColor(member.getVip()));
								ds.setUnderlineText(false);
							}
						}).append(ResourceUtils.getString(R.string.kk_booted)).setForegroundColor(getColor(R.color.kk_white))
						.append(name2).setForegroundColor(getVipTextColor(member2.getVip())).setClickSpan(new android.text.style.ClickableSpan() {
							@Override
							public void onClick(@NonNull View widget) {
								NBSActionInstrumentation.onClickEventEnter(widget,this);
								if(listener != null) {
									// Tapping the second name reports the member it was done to.
									listener.onIndexChanged(member2.getUserId());
								}
								NBSActionInstrumentation.onClickEventExit();
							}
	
							@Override
							public void updateDrawState(@NonNull TextPaint ds) {
								ds.setColor(getVipTextColor(member2.getVip()));
								ds.setUnderlineText(false);
							}
						}).create();
				break;
			
			// Same layout as the booted case, with the muted string between the two names.
			case 10010224:
				text = new SpanUtils().append(nickName)
						.setForegroundColor(getVipTextColor(member.getVip())).setClickSpan(new android.text.style.ClickableSpan() {
							@Override
							public void onClick(@NonNull View widget) {
								NBSActionInstrumentation.onClickEventEnter(widget,this);
								if(listener != null) {
									listener.onIndexChanged(member.getUserId());
								}
								NBSActionInstrumentation.onClickEventExit();
							}
	
							@Override
							public void updateDrawState(@NonNull TextPaint ds) {
								ds.setColor(getVipTextColor(member.getVip()));
								ds.setUnderlineText(false);
							}
						}).append(ResourceUtils.getString(R.string.kk_muted_)).setForegroundColor(getColor(R.color.kk_white))
						.append(name2).setForegroundColor(getVipTextColor(member2.getVip())).setClickSpan(new android.text.style.ClickableSpan() {
							@Override
							public void onClick(@NonNull View widget) {
								NBSActionInstrumentation.onClickEventEnter(widget,this);
								if(listener != null) {
									listener.onIndexChanged(member2.getUserId());
								}
								NBSActionInstrumentation.onClickEventExit();
							}
	
							@Override
							public void updateDrawState(@NonNull TextPaint ds) {
								ds.setColor(getVipTextColor(member2.getVip()));
								ds.setUnderlineText(false);
							}
						}).create();
				break;
        }
    }
    
    


	@Override
	public void bind(ChatItemHolder h) {

        if (h == null) {
            return;
        }

        // bind sets no movement method, so the clickable names respond only if the holder's view
        // already has one.
        h.chatItemView.setText(text);
	}
}
