/*
 * Builds a bottom popup with three tabs (beauty adjustment, filter and dynamic stickers) and
 * relays each tab's changes to a single BeautyListener. getView inflates and wires the layout once
 * and caches the views in fields. On every call it then selects the starting tab by simulating a
 * click on the beauty or sticker tab label, chosen by beautySelected. onClick is the one place
 * that switches tabs: it recolours the three labels, shows one content layout and its underline,
 * and hides the others. The remaining PopupHost getters give fixed size, offset, background and
 * animation.
 */
package app.room.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.RoomBeautyChangeLayout;
import com.galmeto.meshow.room.widget.RoomBeautyFliterLayout;
import com.galmeto.meshow.room.widget.RoomDynamicEmotionLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.resource.ResourcePackage;
import app.util3.StatRemarkReporter;

@NBSInstrumented
public class BeautyPopup implements PopupHost, View.OnClickListener {
    private static final String TAG = BeautyPopup.class.getSimpleName();

    private View contentView;
    private View navLayout;
    private RoomBeautyChangeLayout beautyLayout;
    private RoomBeautyFliterLayout filterLayout;
    private RoomDynamicEmotionLayout emotionLayout;
    private View beautyNavLine;
    private View filterNavLine;
    private View pasterNavLine;
    private TextView beautyNavText;
    private TextView filterNavText;
    private TextView pasterNavText;


    private boolean showNavLines = true;
    private boolean beautySelected = true;     // 当前选择的是否是美颜
    private boolean needSaveSelectedIndex = false;     // 是否需要记录之前选择主题的位子
    protected Context context;
    /**
     * May be null; each relay below checks it and drops the event when it is.
     */
    BeautyListener listener;

    /**
     * beautySelected picks the tab getView opens on: true gives the beauty tab, false the sticker
     * tab. The filter tab is never the starting tab.
     */
    public BeautyPopup(Context c, BeautyListener listener,boolean beautySelected) {
        this.context = c;
        this.listener = listener;
        this.beautySelected = beautySelected;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    /**
     * 是否需要记录之前选择的主题数据
     */
    public void setNeedSaveSelectedIndex(boolean needSaveSelectedIndex) {
        // The flag reaches the sticker layout only when getView first inflates the content, so it
        // must be set before the first getView call to have any effect.
        this.needSaveSelectedIndex = needSaveSelectedIndex;
    }


    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        // A transparent color resource used as the background, so only the inflated layout is
        // visible.
        return context.getResources().getDrawable(R.color.transparent);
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
        // Height wraps the content while the width fills the parent, so the popup spans the screen
        // width.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View getView() {
        // Inflation and view lookup run only on the first call; later calls reuse the cached views
        // and only reset the visible tab.
        if (null == contentView) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.kk_meshow_mic_room_beauty_pop_layout, null);
            beautyNavLine = contentView.findViewById(R.id.beauty_nav_line);
            filterNavLine = contentView.findViewById(R.id.filter_nav_line);
            pasterNavLine = contentView.findViewById(R.id.beauty_paster_nav_line);
            beautyLayout = (RoomBeautyChangeLayout) contentView.findViewById(R.id.mic_room_beauty_layout);
            beautyLayout.setListener(beautyListener);
            filterLayout = (RoomBeautyFliterLayout) contentView.findViewById(R.id.mic_room_filter_layout);
            filterLayout.setListener(filterListener);
            emotionLayout = (RoomDynamicEmotionLayout) contentView.findViewById(R.id.mic_room_emotion_layout);
            // Passed before the listener is attached, from the flag as it stands at this first
            // inflation.
            emotionLayout.setIsNeedSaveSelectedIndex(needSaveSelectedIndex);
            emotionLayout.setListener(emotionListener);
            navLayout = contentView.findViewById(R.id.nav_layout);
            beautyNavText = (TextView) contentView.findViewById(R.id.beauty_nav_text);
            filterNavText = (TextView) contentView.findViewById(R.id.filter_nav_text);
            pasterNavText = (TextView) contentView.findViewById(R.id.beauty_paster_nav_text);
            // All three labels route through DotOnclickListener to this class's onClick, which
            // tells the tabs apart by view id.
            beautyNavText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
            filterNavText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
            pasterNavText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        }
        navLayout.setVisibility(View.VISIBLE);
        // The sticker layout is made visible here, but the click below hides it again whenever the
        // beauty tab is chosen.
        emotionLayout.setVisibility(View.VISIBLE);
        if(beautySelected){
            // performClick runs onClick right away, so each getView call also records the tab's
            // page statistic.
            beautyNavText.performClick();
        }else {
            pasterNavText.performClick();
        }

        return contentView;
    }

    @Override
    public void release() {

    }

    /**
     * Forwards slider changes from the beauty layout unchanged, as an id and a value.
     */
    RoomBeautyChangeLayout.BeautyChangeCallback beautyListener = new RoomBeautyChangeLayout.BeautyChangeCallback() {
        @Override
        public void onBeautyChanged(int id, int value) {
            if(BeautyPopup.this.listener != null){
                BeautyPopup.this.listener.onBeautyChanged(id,value);
            }
        }
    };

    /**
     * The filter layout reports strength changes; they are passed on as onFilterSelected with the
     * filter name and strength.
     */
    RoomBeautyFliterLayout.FilterListener filterListener = new RoomBeautyFliterLayout.FilterListener() {
        @Override
        public void onStrengthChanged(String filterName, int value) {
            if(BeautyPopup.this.listener != null){
                BeautyPopup.this.listener.onFilterSelected(filterName,value);
            }
        }
    };

    /**
     * A sticker choice is passed on as onInfoSelected with its resource package.
     */
    RoomDynamicEmotionLayout.EmotionSelectListener emotionListener = new RoomDynamicEmotionLayout.EmotionSelectListener() {
        @Override
        public void onEmotionSelected(ResourcePackage resourcePackage) {
            if(BeautyPopup.this.listener != null){
                BeautyPopup.this.listener.onInfoSelected(resourcePackage);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler, so both run for
        // every click, even for ids that match no tab.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The three checks are separate ifs, but the ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.beauty_nav_text) {
            beautyNavText.setTextColor(context.getResources().getColor(R.color.kk_color_theme));
            pasterNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            filterNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            filterNavLine.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            beautyNavLine.setVisibility(View.VISIBLE);
            beautyLayout.setVisibility(View.VISIBLE);
            emotionLayout.setVisibility(View.GONE);
            pasterNavLine.setVisibility(View.GONE);
            // Only the beauty and sticker tabs record a page statistic; the filter tab records
            // none.
            StatRemarkReporter.insertNormalPage("403","40300");
        }
        if (v.getId() == R.id.filter_nav_text) {
            beautyNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            pasterNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            filterNavText.setTextColor(context.getResources().getColor(R.color.kk_color_theme));
            beautyNavLine.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            pasterNavLine.setVisibility(View.GONE);
            filterNavLine.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.beauty_paster_nav_text) {
            beautyNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            filterNavText.setTextColor(context.getResources().getColor(R.color.kk_C2C2C2));
            pasterNavText.setTextColor(context.getResources().getColor(R.color.kk_color_theme));
            beautyNavLine.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.GONE);
            filterNavLine.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.VISIBLE);
            pasterNavLine.setVisibility(View.VISIBLE);
            // Sticker data is loaded only when the layout has none yet, so a second visit to this
            // tab reuses what was loaded before.
            if(emotionLayout.getEmotionData() == null){
                emotionLayout.loadEmotionData();
            }
            StatRemarkReporter.insertNormalPage("407","40700");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Callback for the popup's owner. Each method matches one tab's relay above.
     */
    public interface BeautyListener{
        void onInfoSelected(ResourcePackage resourcePackage);
        void onFilterSelected(String fiiterName,int value);
        void onBeautyChanged(int id,int value);
    }
}
