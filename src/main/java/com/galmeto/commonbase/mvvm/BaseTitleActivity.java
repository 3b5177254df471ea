/*
 * Base activity that finds the shared title bar's views once content is set and routes their
 * clicks to the abstract onTitleBarClick, tagged LEFT, RIGHT or TITLE. onContentChanged fills the
 * view fields, registers one shared listener and applies the defaults: a white background and a
 * back arrow on the left. The helper methods then change the title text, the colors and the
 * compound drawables. Some helpers check these fields for null and others do not, so they should
 * only be called after the content is set, on a layout that contains the title bar.
 */
package com.galmeto.commonbase.mvvm;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonbase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 主要设置标题栏
 */
public abstract class BaseTitleActivity<V extends ViewDataBinding, VM extends BaseViewModel>
      extends DataBindingBaseActivity<V, VM> {

  /**
   * Filled by onContentChanged from header_title, header_left_btn, header_right_btn and
   * titlebar_layout; they stay null until then, or if the layout lacks those ids.
   */
  public TextView titleView;
  public TextView leftButton, rightButton;
  public RelativeLayout titleBarLayout;

  public BaseTitleActivity(int layoutResourceId, Integer viewModelId) {
    super(layoutResourceId, viewModelId);
  }

  /**
   * Tells onTitleBarClick which part of the title bar was tapped.
   */
  public enum TitleBar {
    LEFT, RIGHT, TITLE
  }

  /**
   * Matches the clicked view against the three fields by equality; views that match none of them
   * are ignored. The instrumentation enter and exit calls bracket every click, including the
   * ignored ones.
   */
  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      if (view.equals(leftButton)) {
        onTitleBarClick(TitleBar.LEFT, view);
      } else if (view.equals(rightButton)) {
        onTitleBarClick(TitleBar.RIGHT, view);
      } else if (view.equals(titleView)) {
        onTitleBarClick(TitleBar.TITLE, view);
      }
      NBSActionInstrumentation.onClickEventExit();
    }
  };

  /**
   * 设置标题.
   */
  @Override
  public void setTitle(CharSequence charSequence) {
    // Returns silently when the layout has no title view.
    if (titleView == null) {
      return;
    }
    // Resets the color to black on every call, so a color set earlier through setTitleColor is
    // lost once setTitle runs.
    titleView.setTextColor(getResources().getColor(R.color.black));
    // Null or empty text keeps the previous title but still applies the black color.
    if (!TextUtils.isEmpty(charSequence)) {
      titleView.setText(charSequence);
    }
  }

  /**
   * 设置标题文本颜色
   * @param color
   */
  @Override
  public void setTitleColor(int color) {
    // No null check: calling this before onContentChanged, or on a layout without header_title,
    // throws a NullPointerException.
    titleView.setTextColor(color);
  }

  /**
   * 设置点击事件.
   */
  public final void setClickListeners(View[] views) {
    for (View view : views) {
      // Null entries are skipped, so a layout missing one of the buttons still gets listeners on
      // the rest.
      if (view != null) {
        // The shared listener is wrapped by DotOnclickListener before it is registered, so clicks
        // pass through that wrapper first.
        view.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener)); // 注册
        // Hides the keyboard when the listener is registered, not when the view is clicked.
        hideSoftInput(view);
      }
    }
  }

  /**
   * 设置button图标
   */
  public void setHeaderIcons(int leftButtonIcon, int rightButtonIcon) {
    // The left button is checked for null here because setDrawableLeftAndText does not check;
    // setDrawableRight does its own check, and an icon id of 0 skips the right side.
    if (leftButton != null) {
      setDrawableLeftAndText(leftButton, leftButtonIcon, null);
    }
    setDrawableRight(rightButton, rightButtonIcon);
  }

  /**
   * 设置左侧按钮图标+文字
   *
   * @param leftIcon
   * @param leftText
   */
  public void setLeftButtonIconAndText(int leftIcon, String leftText) {
    // With a positive icon or a non-empty text this dereferences leftButton without a null check.
    setDrawableLeftAndText(leftButton, leftIcon, leftText);
  }

  /**
   * 设置button图标+文字
   *
   * @param leftButtonIcon
   * @param leftText
   * @param rightButtonIcon
   * @param rightText
   */
  public void setHeaderIconsAndTexts(int leftButtonIcon, String leftText,
                                        int rightButtonIcon, String rightText) {
    setDrawableLeftAndText(leftButton, leftButtonIcon, leftText);
    // The right button also gets its icon on the left side of its text, through the same helper.
    setDrawableLeftAndText(rightButton, rightButtonIcon, rightText);
  }

  /**
   * 设置右侧的字体颜色
   * @param color
   */
  public void setRightTextColor(int color) {
    // No null check on rightButton, as with setTitleColor.
    rightButton.setTextColor(color);
  }

  /**
   * 设置右侧的字体颜色
   * @param colorStateList
   */
  public void setRightTextColorState(ColorStateList colorStateList) {
    rightButton.setTextColor(colorStateList);
  }

  public final void setDrawableRight(TextView tv, int resourceId) {
    // A resource id of 0 or below means no icon; in that case existing drawables are left alone.
    if (resourceId > 0 && tv != null) {
      Drawable iconDrawable = getResources().getDrawable(resourceId);
      // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
      // minimum size, e.g. a 48x48 icon is given bounds 0,0,48,48.
      iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
      // Replaces all four compound drawables, so any left icon on this view is removed.
      tv.setCompoundDrawables(null, null, iconDrawable, null);
    }
  }

  public final void setDrawableLeftAndText(TextView tv, int resourceId, String label) {
    if (resourceId > 0) {
      Drawable iconDrawable = getResources().getDrawable(resourceId);
      iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
      // Sets only the left drawable and clears the others, so any right icon set earlier
      // disappears.
      tv.setCompoundDrawables(iconDrawable, null, null, null);
    }
    // A null or empty label leaves the current text unchanged.
    if (!TextUtils.isEmpty(label)) {
      tv.setText(label);
    }
  }

  /**
   * 设置标题栏背景
   *
   * @param color
   */
  public void setTitleBarBackground(int color) {
    // Safe to call on layouts without a title bar; the call is simply ignored.
    if (titleBarLayout == null)
      return;
    titleBarLayout.setBackgroundColor(color);
  }

  /**
   * 隐藏软键盘
   *
   * @param view
   */
  public void hideSoftInput(View view) {
    // getSystemService may return null, so the keyboard is hidden only when the manager is
    // present.
    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (mInputMethodManager != null)
      mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * 标题栏点击事件.
   */
  public abstract void onTitleBarClick(TitleBar titleBar, View v);

  /**
   * The title bar is found as soon as the content is set, so the titles and icons that
   * initToolbar and initData set (inside onCreate) reach it.
   */
  @Override
  public void onContentChanged() {
    super.onContentChanged();
    titleView = findViewById(R.id.header_title);
    leftButton = findViewById(R.id.header_left_btn);
    rightButton = findViewById(R.id.header_right_btn);
    titleBarLayout = findViewById(R.id.titlebar_layout);

    // Runs on every content change, so calling setContentView again looks up the views again and
    // registers the listeners again.
    setClickListeners(new View[] { leftButton, rightButton, titleView});
    // These defaults are applied when the content is set; subclasses that set their own background
    // or icons must do so afterwards, or their values are overwritten.
    setTitleBarBackground(ContextCompat.getColor(this, R.color.white));
    // Back arrow on the left and 0 on the right, which leaves the right button without an icon.
    setHeaderIcons(R.mipmap.icon_back_black_arrow, 0);
  }
}
