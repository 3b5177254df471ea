/*
 * Shows the rebate records as four RecordRebateFragment pages in a ViewPager, under a
 * MagicIndicator tab bar whose labels come from TAB_TITLES. initData builds the fragments, a
 * CommonNavigator whose adapter inflates a custom title layout per tab, and the pager adapter,
 * then binds indicator and pager together. Tabs 0 to 2 switch pages directly, while tab 3 opens a
 * ScreenPop filter popup anchored below the indicator. When the popup reports a choice through
 * onFilterSelected, the pager moves to page 3 and that fragment reloads with the chosen values.
 */
package com.galmeto.module_user.ui.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonres.widget.adapter.VpAdapter;
import com.galmeto.module_user.R;
import com.galmeto.module_user.databinding.UserActivityRecordRebateBinding;
import com.galmeto.module_user.ui.vip.view.ScreenPop;
import com.galmeto.module_user.viewmodel.RecordRebateViewModel;
import com.tendcloud.dot.DotOnclickListener;

import app.common.constants.IdConstants;
import app.res.AppUtils;

import com.lxj.xpopup.interfaces.XPopupCallback;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 返利记录页
 */
@Route(path = "/user/RecordRebate")
public class RecordRebateActivity extends BaseTitleActivity<UserActivityRecordRebateBinding, RecordRebateViewModel> implements ScreenPop.ScreenPopListener {

    /**
     * Order matters: index 3 is the filter tab, and the literal 3 is used for it throughout this
     * class, so reordering entries changes which tab opens the popup. The length drives getCount
     * and should match the four fragments built in initData.
     */
    public static final String[] TAB_TITLES = {"全部", "订单返利", "邀请奖励", "筛选"};

    /**
     * screenIcon is reassigned on every getTitleView call, so it refers to the icon of the most
     * recently built tab. The titleImg field is set only for tab 3, and holds that tab's arrow for
     * the popup callbacks and the selection listener.
     */
    private ImageView screenIcon, titleImg = null;
    /**
     * Created lazily in showScreenPop together with screenPopView and reused afterwards, so the
     * popup keeps its selection between shows until resetSelection is called.
     */
    private ScreenPop screenPop;

    private VpAdapter pagerAdapter;
    /**
     * Arrays.asList gives a fixed-size list backed by TAB_TITLES, so titles cannot be added or
     * removed through it.
     */
    private List<String> titles = Arrays.asList(TAB_TITLES);
    private List<Fragment> fragments = new ArrayList<>();
    BasePopupView screenPopView;

    public RecordRebateActivity() {
        super(R.layout.user_activity_record_rebate, IdConstants.VALUE_TWO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarBackground(AppUtils.getColorById(R.color.white));
        setTitle(getString(R.string.user_record_rebate_title));
    }

    /**
     * Only the left title-bar button is handled; clicks on any other title-bar element are
     * ignored.
     */
    @Override
    public void onTitleBarClick(TitleBar tag, View v) {
        if (tag == TitleBar.LEFT) {
            this.finish();
        }
    }

    /**
     * 显示筛选弹窗
     * @param imgScreen
     */
    private void showScreenPop(ImageView imgScreen) {
        // The popup is rebuilt if either reference is missing. Otherwise the existing XPopup
        // wrapper and its ScreenPop are shown again.
        if (null == screenPop || screenPopView == null) {
            screenPop = new ScreenPop(this, this);
            // atView anchors the popup to the tab bar and popupPosition(Bottom) places it below,
            // with a shadow behind it and no animation.
            screenPopView = new XPopup.Builder(getContext2())
                    .atView(binding.magicIndicator)
                    .hasShadowBg(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // On dismiss, the arrow icon goes back to the theme colour only
                            // when the filter page is current, otherwise grey.
                            if (binding.viewPager.getCurrentItem() == 3) {
                                if (titleImg != null) titleImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_select_theme_color));
                            } else {
                                if (titleImg != null) titleImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_select_grey_color));
                            }
                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {

                        }

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int position) {

                        }

                        @Override
                        public void onDrag(BasePopupView popupView, int position, float positionOffset, boolean isOffsetLeft) {

                        }

                        // Returning false means this callback does not claim the back press.
                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            return false;
                        }
                    })
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(screenPop);
        }

        // While the popup is open, the arrow shows its expanded or up variant, themed only when
        // page 3 is current. The onDismiss callback restores the collapsed variant when the popup
        // closes.
        screenPopView.show();
        if (binding.viewPager.getCurrentItem() == 3) {
            imgScreen.setImageDrawable(getContext2().getDrawable(R.drawable.icon_select_expand_theme_color));
        } else {
            imgScreen.setImageDrawable(getContext2().getDrawable(R.drawable.icon_select_grey_up_color));
        }
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from stacking duplicate pages. The arguments 1
        // to 4 go to pages 0 to 3, so the page-3 fragment, created with 4, is the one
        // onFilterSelected casts and reloads.
        fragments.clear();
        fragments.add(RecordRebateFragment.newInstance(1));
        fragments.add(RecordRebateFragment.newInstance(2));
        fragments.add(RecordRebateFragment.newInstance(3));
        fragments.add(RecordRebateFragment.newInstance(4));
        // Keeps one page on each side of the current one alive in the pager.
        binding.viewPager.setOffscreenPageLimit(1);

        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the four tabs evenly across the indicator's width instead of letting
        // them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {//设置导航适配器
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {//设置指示器
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#ffffffff"));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {//设置标题项
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Inflated with no parent; it becomes the title's content at setContentView
                // further down.
                View inflate = LayoutInflater.from(context).inflate(R.layout.user_simple_pager_title_layout, null);
                TextView simplePagerTitleView = inflate.findViewById(R.id.title_text);
                simplePagerTitleView.setText(titles.get(position));
                ImageView titleImg = inflate.findViewById(R.id.title_img);
                screenIcon = inflate.findViewById(R.id.img_screen);
                // Only tab 3 makes its filter icon and arrow visible and publishes its arrow into
                // the titleImg field. Every other tab hides both.
                if (position == 3) {//筛选tab显示图标
                    screenIcon.setVisibility(View.VISIBLE);
                    titleImg.setVisibility(View.VISIBLE);
                    RecordRebateActivity.this.titleImg = titleImg;
                    screenIcon.setImageDrawable(context.getDrawable(R.drawable.user_screen_icon_unselect));
                    titleImg.setImageDrawable(context.getDrawable(R.drawable.icon_select_grey_color));
                } else {//其他tab隐藏图标
                    titleImg.setVisibility(View.GONE);
                    screenIcon.setVisibility(View.GONE);
                }

                //设置标题的点击事件
                titleView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当前点击的position等于筛选的postiion就显示筛选弹窗
                        if (position != 3 && screenPop != null) {//其他tab重置筛选弹窗
                            screenPop.resetSelection();
                        }
                        if (position == 3 && titleImg.getVisibility() == View.VISIBLE && RecordRebateActivity.this.titleImg != null) {
                            showScreenPop(titleImg);
                        } else {//点击非筛选的tab时
                            // Switching the page also fires the selection listener below through
                            // the pager binding. The text colour is set here as well so the tapped
                            // label turns the accent colour immediately.
                            binding.viewPager.setCurrentItem(position);
                            simplePagerTitleView.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent));
                        }
                    }
                }));

                //标题项选中状态监听
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // A tab that loses selection turns its label grey.
                        simplePagerTitleView.setTextColor(AppUtils.getColorById(R.color.color_666666));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Uses the titleImg field for every tab, so tab 3's title must have been
                        // built before any selection event. Selecting tab 3 switches its icon and
                        // arrow to the selected, themed variants; selecting any other tab returns
                        // them to the unselected, grey variants.
                        if (index == 3) {
                            screenIcon.setImageDrawable(context.getDrawable(R.drawable.user_screen_icon_select));
                            RecordRebateActivity.this.titleImg.setImageDrawable(context.getDrawable(R.drawable.icon_select_theme_color));
                            simplePagerTitleView.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent));
                        } else {
                            screenIcon.setImageDrawable(context.getDrawable(R.drawable.user_screen_icon_unselect));
                            RecordRebateActivity.this.titleImg.setImageDrawable(context.getDrawable(R.drawable.icon_select_grey_color));
                            simplePagerTitleView.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent));
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                // Gives the indicator the bounds of the label text instead of the whole tab, so
                // the line under a tab matches its text width. Each side is measured from the text
                // view's centre using the painted text bounds and offset by the title view's left
                // edge.
                titleView.setContentPositionDataProvider(new CommonPagerTitleView.ContentPositionDataProvider() {
                    @Override
                    public int getContentLeft() {

                        Rect bound = new Rect();
                        int start, end, newPadding;
                        start = 0;
                        end = simplePagerTitleView.getText().toString().length();
                        // The text's pixel width comes from measuring the current label with the
                        // view's own Paint, so the result follows the font size and the label
                        // length.
                        simplePagerTitleView.getPaint().getTextBounds(simplePagerTitleView.getText().toString(), start, end, bound);
                        int width = bound.width();
                        // Text centre minus half the text width, in navigator coordinates. With the
                        // text view at left 0 and width 100, text 40 wide and the title at left
                        // 200, this gives 0 + 50 - 20 + 200 = 230.
                        newPadding = simplePagerTitleView.getLeft() + simplePagerTitleView.getWidth() / 2 - width / 2 + titleView.getLeft();
                        return newPadding;
                    }

                    @Override
                    public int getContentTop() {

                        Rect bound = new Rect();
                        int start, end, newPadding;
                        start = 0;
                        end = simplePagerTitleView.getText().toString().length();
                        simplePagerTitleView.getPaint().getTextBounds(simplePagerTitleView.getText().toString(), start, end, bound);
                        int width = bound.width();
                        // Font height here is bottom minus top of the font metrics, which covers
                        // the full line height rather than only the drawn glyphs.
                        float height = simplePagerTitleView.getPaint().
                                getFontMetrics().bottom - simplePagerTitleView.getPaint().getFontMetrics().top;
                        // Vertical centre minus half the font height. A view 60 high with a 20 px
                        // font gives 30 - 10 = 20.
                        newPadding = (int) (simplePagerTitleView.getHeight() / 2 - height / 2);
                        return newPadding;
                    }

                    @Override
                    public int getContentRight() {

                        float height = simplePagerTitleView.getPaint().
                                getFontMetrics().bottom - simplePagerTitleView.getPaint().getFontMetrics().top;
                        // Text centre plus half the text width, in navigator coordinates; the
                        // numbers used in getContentLeft give 0 + 50 + 20 + 200 = 270.
                        Rect bound = new Rect();
                        simplePagerTitleView.getPaint().getTextBounds(simplePagerTitleView.getText().toString(), 0, simplePagerTitleView.getText().toString().length(), bound);
                        int padding = simplePagerTitleView.getLeft() + simplePagerTitleView.getWidth() / 2 + bound.width() / 2 + titleView.getLeft();
                        return padding;
                    }

                    @Override
                    public int getContentBottom() {

                        float height = simplePagerTitleView.getPaint().
                                getFontMetrics().bottom - simplePagerTitleView.getPaint().getFontMetrics().top;
                        // Vertical centre plus half the font height; the same numbers as
                        // getContentTop give 30 + 10 = 40.
                        int padding = (int) (simplePagerTitleView.getHeight() / 2 + height / 2);
                        return padding;
                    }
                });

                titleView.setContentView(inflate);
                return titleView;
            }
        });

        // VpAdapter receives the fragment list built above, so the page order follows that list.
        pagerAdapter = new VpAdapter(getSupportFragmentManager(), fragments);//fragment的adapter
        binding.viewPager.setAdapter(pagerAdapter);

        // The navigator must be set before binding. ViewPagerHelper.bind forwards the pager's page
        // scroll and selection events to the indicator, which is what drives the onSelected and
        // onDeselected callbacks above.
        binding.magicIndicator.setNavigator(navigator);

        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    /**
     * Called by ScreenPop when a filter is chosen; sort and timeRange are passed to the page-3
     * fragment unchanged. This needs initData to have filled the fragments, and the cast holds
     * because every entry is a RecordRebateFragment.
     */
    @Override
    public void onFilterSelected(int sort, int timeRange) {
        //选择筛选
        binding.viewPager.setCurrentItem(3);
        ((RecordRebateFragment) fragments.get(3)).setTabAndLoad(sort, timeRange);
    }
}
