/*
 * Shows a bottom popup that guides the user to send a gift. The constructor inflates the layout,
 * and bindViews then fills the HTML guide text and wires two clicks. Tapping the send button
 * passes the stored giftId to the callback, so setGiftId must run before the user can tap. Tapping
 * the root view dismisses the popup.
 */
package app.room.popup;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.ValueCallback;
import app.popup.FullBottomPopup;
import app.util3.Util;

public class GiftGuidePopup extends FullBottomPopup {

    public Context context;
    public View contentView;
    public int giftId;
    public ValueCallback<Integer> callback;

    public GiftGuidePopup(Context context, ValueCallback<Integer> callback) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_gift_guide_pop_layout, null));
        this.context = context;
        this.callback = callback;
        // contentView is cached before bindViews is called, because bindViews returns early when
        // it is null.
        this.contentView = getContentView();
        setFocusable(true);
        bindViews();
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    private void onSendClick(View view){
        if (callback != null){
            // giftId is 0 if setGiftId was never called, and the popup stays open after the
            // callback runs.
            callback.invoke(giftId);
        }
    }

    private void onCloseClick(View view){
        dismiss();
    }

    public final void bindViews() {
        if (contentView == null) {
            return;
        }
        ((TextView) contentView.findViewById(R.id.guide_content_tv)).setText(
                Html.fromHtml(Util.getStringRes(R.string.kk_gift_guide_content)));
        contentView.findViewById(R.id.gift_guide_send_btn).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(view -> onSendClick(view)));
        // The root view's listener only dismisses, so a tap that is not handled by the send button
        // closes the popup.
        contentView.findViewById(R.id.guide_root).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(view -> onCloseClick(view)));
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
