// Stand-in for XPopup (com.lxj.xpopup): a popup laid over the activity's window, with a shadow, show and dismiss animations, back key and outside touch.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected PopupAnimator popupContentAnimator;
    private boolean created;
    private ValueAnimator shadowAnimator;
    private Runnable dismissWithRunnable;
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's own content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Builds the containers and puts the content in them; once per popup. */
    protected abstract void initPopupContent();

    /** The view the animations move: the container of the content. */
    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** The content inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        if (getChildCount() == 0) return null;
        View content = getPopupContentView();
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
    }

    protected View inflateImpl(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo.popupHeight;
    }

    public int getAnimationDuration() {
        return popupContentAnimator == null ? XPopup.getAnimationDuration() : popupContentAnimator.getDuration();
    }

    /** The animator of the content; null takes the one popupAnimation or the popup type names. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    private PopupAnimator chooseAnimator() {
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.targetView = getPopupContentView();
            return popupInfo.customAnimator;
        }
        PopupAnimator own = getPopupAnimator();
        if (own != null) return own;
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
        switch (animation) {
            case NoAnimation:
                return new EmptyAnimator(getPopupContentView());
            case TranslateFromTop:
            case TranslateFromBottom:
                return new TranslateAnimator(getPopupContentView(), animation);
            // Every other animation gets ScaleAlphaAnimator here, while XPopup has its own
            // animators for its translate-alpha and scroll-scale kinds.
            default:
                return new ScaleAlphaAnimator(getPopupContentView(), animation);
        }
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Called once the content is laid out, before the show animation (positions attached popups). */
    protected void onLayoutReady() {
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Lays the popup over the window of its activity and animates it in. */
    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) return this;
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        popupStatus = PopupStatus.Showing;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        getPopupContentView().setAlpha(0f);
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        post(this::startShow);
        return this;
    }

    private void startShow() {
        if (popupStatus != PopupStatus.Showing) return;
        onLayoutReady();
        getPopupContentView().setAlpha(1f);
        popupContentAnimator = chooseAnimator();
        popupContentAnimator.initAnimator();
        popupContentAnimator.animateShow();
        if (popupInfo.hasShadowBg) animateShadow(true);
        requestFocus();
        postDelayed(() -> {
            if (popupStatus != PopupStatus.Showing) return;
            popupStatus = PopupStatus.Show;
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        }, getAnimationDuration());
    }

    private void animateShadow(boolean in) {
        if (shadowAnimator != null) shadowAnimator.cancel();
        shadowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), in ? 0 : SHADOW_COLOR, in ? SHADOW_COLOR : 0);
        shadowAnimator.addUpdateListener(a -> setShadowColor((Integer) a.getAnimatedValue()));
        shadowAnimator.setDuration(getAnimationDuration()).start();
    }

    /** Paints the dimmed area; a popup that dims only part of the screen paints that part. */
    protected void setShadowColor(int color) {
        setBackgroundColor(color);
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (popupContentAnimator != null) popupContentAnimator.animateDismiss();
        if (popupInfo.hasShadowBg) animateShadow(false);
        postDelayed(this::doAfterDismiss, getAnimationDuration());
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        if (delay < 0) delay = 0;
        postDelayed(dismissTask, delay);
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        this.dismissWithRunnable = runnable;
        delayDismiss(delay);
    }

    protected void doAfterDismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (dismissWithRunnable != null) {
            Runnable r = dismissWithRunnable;
            dismissWithRunnable = null;
            r.run();
        }
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Drops the content; a later show() builds it again. */
    public void destroy() {
        onDestroy();
        removeAllViews();
        created = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean taken = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!taken && popupInfo.isDismissOnBackPressed) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Touches outside the content close the popup when allowed; the popup keeps them from the screen below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            getPopupContentView().getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY()) && popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }

    protected int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int screenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** A frame no wider or taller than its limits (0 = no limit). */
    protected static class MaxSizeFrame extends FrameLayout {
        int maxWidth;
        int maxHeight;

        public MaxSizeFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : MeasureSpec.getMode(widthMeasureSpec));
            }
            if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Inflates the content into a size-limited frame placed with the given gravity. */
    protected MaxSizeFrame addContent(int width, int gravity, int maxWidth, int maxHeight) {
        MaxSizeFrame container = new MaxSizeFrame(getContext());
        container.maxWidth = maxWidth;
        container.maxHeight = maxHeight;
        container.setClickable(true);
        View impl = getImplLayoutId() != 0 ? inflateImpl(container) : null;
        if (impl != null) {
            ViewGroup.LayoutParams lp = impl.getLayoutParams();
            FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getPopupWidth() > 0) flp.width = getPopupWidth();
            if (getPopupHeight() > 0) flp.height = getPopupHeight();
            // as XPopup's applyPopupSize: a content wider than the limit is narrowed to it
            if (maxWidth > 0 && flp.width > maxWidth) flp.width = maxWidth;
            container.addView(impl, flp);
        }
        addView(container, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }
}
