/*
 * Popup content for typing one line of text and handing it to a TextCallback when send is tapped.
 * The view is inflated lazily on the first getView call, which also wires up the send button, a
 * text watcher that enables and recolors it, and a delayed keyboard toggle. The remaining
 * PopupHost methods return fixed values for the host's animation, background, offsets and
 * full-width, wrap-height size. release notifies an optional ReleaseListener and cancels anything
 * still pending on the handler.
 */
package app.room.overlay.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.room.overlay.TextCallback;
import app.util3.Util;

public class DanmuInputPopup implements PopupHost {
    public Context context;

    public TextCallback danmuListener;
    public ReleaseListener releaseListener;

    public View popupView;

    /**
     * Created on the looper of the constructing thread. It is used only for postDelayed, so
     * handleMessage stays empty, and release clears it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public TextView sendButton;
    public EditText inputField;

    public DanmuInputPopup(Context context, TextCallback listener) {
        this.context = context;
        danmuListener = listener;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public View getView() {
        // Built once, so later calls return the same view with its listeners already attached, and
        // the keyboard toggle below is scheduled only on the first call.
        if (popupView == null) {
            popupView = createView();
            sendButton = popupView.findViewById(R.id.btn_send_top);
            inputField = popupView.findViewById(R.id.edit_content);
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            sendButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Trimmed, so whitespace-only input counts as empty and shows a tip instead of
                    // sending. Example: "  " enables the button through the watcher, but tapping
                    // it only shows the tip.
                    String text = inputField.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        Util.showToastFromRes(context, R.string.kk_danma_tip);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (danmuListener != null) {
                        danmuListener.onText(text);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            // Posted 100 ms later instead of run immediately; release removes it if it has not
            // fired yet.
            handler.postDelayed(() -> Util.toggleKeyboard(context), 100);
            // 设置对输入框的监听
            inputField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any character, spaces included, enables send with the state-list text color.
                    // An empty field disables it and uses the single kk_666666 color.
                    if (s.length() > 0) {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(context.getResources().getColorStateList(R.color.kk_new_room_sendbtn_txt_color));
                    } else {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(context.getResources().getColor(R.color.kk_666666));
                    }
                }
            });

            // Sets the starting state, because the watcher reacts only to later edits.
            if (TextUtils.isEmpty(inputField.getText())) {
                sendButton.setEnabled(false);
            }
        }

        return popupView;
    }

    public View createView() {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.kk_horiz_edit_pop, null);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getPopupGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public void release() {
        // Notifies first, then drops pending handler work, so the delayed keyboard toggle cannot
        // fire after release.
        if (releaseListener != null) {
            releaseListener.onRelease();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface ReleaseListener {
        void onRelease();
    }

    public void setReleaseListener(ReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }
}
