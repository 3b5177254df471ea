/*
 * A themed dialog and a Builder that collects title, message, button, checkbox and listener
 * settings, then inflates the default or a caller-given layout in create(). show() reuses an
 * existing dialog, or creates one first. create() returns null once the weakly held context is
 * gone. Both buttons call their listener and then dismiss. Dismissal clears all listeners and the
 * dialog reference, so the next show() builds a new dialog from the stored settings.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;

import java.lang.ref.WeakReference;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Theme_KKDialog);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        /**
         * Weakly held. create() returns null, and show() then returns null, when the context has
         * been collected.
         */
        public WeakReference<Context> contextRef;
        public CharSequence message;
        public CharSequence title;
        public String positiveText;
        public String negativeText;
        public SpannableStringBuilder spannableMessage;
        /**
         * Color resource IDs, resolved through Util.getColorValue in create.
         */
        public int positiveColor = R.color.kk_color_theme;
        public int negativeColor = R.color.kk_text_gray;
        public boolean cancelable = true;
        public int layoutResId;
        public OnClickListener positiveListener, negativeListener;
        public OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        /**
         * Set by create and set back to null in onDismiss. show, dismiss and isShowing test this
         * field.
         */
        public CustomDialog dialog;
        /**
         * The initial checkbox state. The checkbox listener writes the user's changes back here.
         */
        public boolean checked = false;
        public boolean showCheckBox = false;
        public String checkBoxText;
        // title alignment: 0 keeps the layout's, 1 left, 2 right
        public int gravity = 0;
        public int titleColor = R.color.kk_dynamic_fontcolor_context;
        public int windowFlags = -1;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Builder setWindowFlags(int flags) {
            windowFlags = flags;
            return this;
        }

        public Builder setTitle(int message) {
            // The string is resolved at call time, not when the dialog is built.
            this.title = Util.getStringRes(message);
            return this;
        }

        public Builder setTitle(CharSequence message) {
            this.title = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = Util.getStringRes(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int positiveResId, final OnClickListener listener) {
            // Only positive IDs are resolved; 0 keeps the earlier text but still replaces the
            // listener. Empty text hides the button in create.
            if (positiveResId > 0)
                this.positiveText = Util.getStringRes(positiveResId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setSpannableMessage(SpannableStringBuilder spannableMessage) {
            this.spannableMessage = spannableMessage;
            return this;
        }

        public Builder setPositiveButton(String buttonText, final OnClickListener listener) {
            this.positiveText = buttonText;
            this.positiveListener = listener;
            return this;
        }

        public void setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
        }

        /**
         * A null Boolean throws when it is unboxed.
         */
        public Builder setCancelable(Boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            // Affects only a dialog that already exists. CustomDialog's override forces false in
            // any case.
            if (dialog != null)
                dialog.setCanceledOnTouchOutside(cancel);
        }

        /**
         * A custom layout must contain the ids title, text, positive_button, negative_button and
         * checkbox, because create uses them without null checks.
         */
        public Builder setLayout(int resId) {
            layoutResId = resId;
            return this;
        }

        public Builder setNegativeButton(int negativeResId, final OnClickListener listener) {
            if (negativeResId > 0)
                this.negativeText = Util.getStringRes(negativeResId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, final OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public void setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CustomDialog show() {
            if (dialog != null) {
                dialog.show();
            } else {
                create();
                // create can return null when the context is gone; the null is then returned to
                // the caller.
                if (dialog != null)
                    dialog.show();
            }
            return dialog;
        }

        public CustomDialog create() {
            if (contextRef == null || contextRef.get() == null)
                return null;
            Context context = contextRef.get();
            // createDialog is a hook that a Builder subclass can override to supply a CustomDialog
            // subclass.
            dialog = createDialog(context);
            View view;
            if (layoutResId == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_common_custom_dialog, null);
            } else {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
            }
            view.setFocusable(true);
            TextView titleTv = view.findViewById(R.id.title);
            TextView messageTv = view.findViewById(R.id.text);
            Button positiveButton = view.findViewById(R.id.positive_button);
            Button negativeButton = view.findViewById(R.id.negative_button);

            CheckBox checkBox = view.findViewById(R.id.checkbox);
            if (showCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(checkBoxText))
                    checkBox.setText(checkBoxText);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The checked state is applied even when the checkbox is hidden.
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Builder.this.checked = isChecked;
                }
            }));

            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                titleTv.setTextColor(Util.getColorValue(titleColor));
            }

            if (gravity != 0) {
                if (gravity == 1) {
                    titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    // Adds 11dp of padding on the aligned side only; 1 pads the left and 2 pads
                    // the right.
                    titleTv.setPadding(Util.dpToPx(11.0F), 0, 0, 0);
                } else if (gravity == 2) {
                    titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    titleTv.setPadding(0, 0, Util.dpToPx(11.0F), 0);
                }
                titleTv.invalidate();
            }

            // A non-empty spannableMessage wins over message. When both are empty, the layout's
            // own text is left as it is.
            if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(spannableMessage)) {
                if (!TextUtils.isEmpty(spannableMessage)) {
                    messageTv.setText(spannableMessage);
                } else {
                    messageTv.setText(message);
                }
            }
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                //Here we set the positive text
                positiveButton.setText(positiveText);
            }
            // The color is applied even when the button is hidden.
            positiveButton.setTextColor(Util.getColorValue(positiveColor));

            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            }
            negativeButton.setTextColor(Util.getColorValue(negativeColor));

            positiveButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener runs before dismiss, so it receives the live dialog. dismiss
                    // then fires onDismiss, which clears the references.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }

                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));

            negativeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }

                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));

            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Passes the Builder's dialog, not the callback's parameter, to the caller's
                    // listener, then dismisses it.
                    if (cancelListener != null)
                        cancelListener.onCancel(Builder.this.dialog);

                    Builder.this.dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After the caller's listener runs, all listeners and the dialog are set to
                    // null. This lets the Builder be reused, with show() building a new dialog.
                    if (dismissListener != null)
                        dismissListener.onDismiss(Builder.this.dialog);
                    positiveListener = null;
                    negativeListener = null;
                    cancelListener = null;
                    dismissListener = null;
                    Builder.this.dialog = null;
                }
            });

            // setCancelable controls whether the back key cancels the dialog; outside taps stay
            // blocked by the override.
            dialog.setCancelable(cancelable);

            dialog.setContentView(view);

            return dialog;
        }

        public CustomDialog createDialog(Context context) {
            return new CustomDialog(context);
        }

        public void dismiss() {
            if (dialog != null) {

                dialog.dismiss();
            }
        }

        public boolean isShowing() {
            // Returns false after a dismissal, because onDismiss sets dialog to null.
            return dialog != null && dialog.isShowing();
        }
    }
}
