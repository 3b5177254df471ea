/*
 * Wraps WebView so that each constructor first passes its context through createCompatContext and
 * then calls disableAutofill. This way the version checks apply whether the view is inflated from
 * XML or built in code.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that is created with a fresh configuration context on API 21-22 and API 29,
 * and that is excluded from autofill on API 26 and above.
 */
public class LollipopFixedWebView extends WebView {

	/**
	 * Static so it can run inside the super(...) argument, before the instance exists.
	 */
	public static Context createCompatContext(Context context) {
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
			return context.createConfigurationContext(new Configuration());
		} else {
			return context;
		}
	}

	public final void disableAutofill() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Excludes this view and all of its descendants from autofill; below API 26 the call
			// is skipped.
			setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
	}

	public LollipopFixedWebView(Context context) {
		super(createCompatContext(context));
		disableAutofill();
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(createCompatContext(context), attrs);
		disableAutofill();
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(createCompatContext(context), attrs, defStyleAttr);
		disableAutofill();
	}
}
