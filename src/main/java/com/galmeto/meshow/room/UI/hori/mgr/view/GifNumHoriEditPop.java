/*
 * Shows a one-line popup for typing a whole number and confirming it. getView builds the views
 * only on its first call. It wires the confirm button to parse the trimmed text and hand the
 * number to the listener, and restyles the button as the text changes. It also posts a keyboard
 * toggle to run 100 ms later. The other PopupHost methods supply fixed animation, size, offset and
 * background values. release clears whatever the handler still has pending.
 */
package com.galmeto.meshow.room.UI.hori.mgr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.util3.Util;

public class GifNumHoriEditPop implements PopupHost {
    public View rootView;
    public View numLayout;
    public EditText numEdit;
    public Button sureButton;
    public Context context;
    /**
     * Holds the delayed keyboard toggle posted in getView, so release can cancel it if it has not
     * run yet.
     */
    public Handler handler = new Handler() {
    };

    public GifNumHoriEditPop(Context context) {
        this.context = context;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public View getView() {
        // Views, listeners and the delayed toggle are set up only once, and later calls return the
        // same rootView.
        if (rootView == null) {
            rootView = createContentView();
            numLayout = rootView.findViewById(R.id.gift_num_layout);
            numLayout.setVisibility(View.VISIBLE);
            numEdit = rootView.findViewById(R.id.gift_num);
            // The number input type only limits the keyboard, so parsing below can still fail, for
            // example on digits beyond the int range.
            numEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            sureButton = rootView.findViewById(R.id.gift_sure);
            sureButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String textString = numEdit.getText().toString().trim();
                    // Empty or whitespace-only input does nothing, and the listener is not called.
                    if (!TextUtils.isEmpty(textString)) {
                        try {
                            // For example, "  25 " trims to "25" and passes 25 to the listener,
                            // while "3000000000" overflows int and throws, so the listener is
                            // skipped.
                            int number = Integer.valueOf(textString);
                            // The listener may still be unset, because setListener can be called
                            // before or after getView.
                            if (listener != null) {
                                listener.onNumberConfirmed(number);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            // Runs once, 100 ms after the first getView call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.toggleKeyboard(context);
                }
            }, 100);
            numEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The confirm button looks enabled only while a number has been entered
                    if (s != null && s.length() > 0) {
                        sureButton.setBackgroundResource(R.drawable.kk_button_rect_solid_40);
                        sureButton.setTextColor(context.getResources().getColor(R.color.kk_333333));
                    } else {
                        sureButton.setBackgroundResource(R.drawable.kk_button_rect_solid_45_disable);
                        sureButton.setTextColor(context.getResources().getColor(R.color.kk_text_white));
                    }
                }

            });
        }
        return rootView;
    }

    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the popup's size comes from getWidth and getHeight rather
        // than from a container.
        return inflater.inflate(R.layout.kk_meshow_vert_gift_num_layout, null);
    }

    public int getPopupPadding() {
        return 16;
    }

    @Override
    public Drawable getBackground() {
        // The transparent background leaves only the inflated layout visible.
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // The height is fixed at 50 dp converted to pixels, while the width fills the parent.
        return Util.dpToPx(50.0F);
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

    public GifNumListener listener;


    public void setListener(GifNumListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // A null token removes every pending callback and message, including the keyboard toggle
        // if it is still queued.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Receives the parsed number each time a valid entry is confirmed.
     */
    public interface GifNumListener {
        void onNumberConfirmed(int sendGiftNum);
    }
}
