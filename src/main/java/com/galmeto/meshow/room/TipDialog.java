/*
 * A CustomDialog subclass whose Builder only stores a context, a cancelable flag and four colour
 * resource ids, with defaults set in its constructor.
 */
package com.galmeto.meshow.room;

import android.content.Context;

import com.galmeto.kkcommon.widget.CustomDialog;

/**
 * @brief 提示弹窗
 */
public class TipDialog extends CustomDialog {

	public TipDialog(Context context) {
		super(context);
	}

	public static class Builder{
		public Context context;
		public boolean cancelable;
		public int backgroundColorRes;
		public int messageColorRes;
		public int buttonColorRes;
		public int textColorRes;

		public Builder(Context context) {
			this.context = context;
			cancelable = true;
			backgroundColorRes = R.color.kk_background_black;
			// By default the message and the text use the same colour resource.
			messageColorRes = textColorRes = R.color.kk_666666;
			buttonColorRes = R.color.kk_D9298B;
		}

	}


}
