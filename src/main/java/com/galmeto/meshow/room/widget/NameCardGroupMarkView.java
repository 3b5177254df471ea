/*
 * Builds a group mark from an inflated layout holding an icon, a background view and a text view,
 * then hides itself. The constructor chain reads two optional colors from XML and applies them to
 * the background and the text. Callers reach the child views through the public fields and must
 * make the view visible themselves.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.noober.background.drawable.DrawableCreator;

import app.util3.Util;

public class NameCardGroupMarkView extends RelativeLayout {
    public ImageView groupMarkIcon;
    public View prestigeBgView;
    public TextView prestigeTextView;
    public int prestigeBgColor;
    public int prestigeTextColor;
    public String pageName;

    public NameCardGroupMarkView(Context context) {
        this(context, null);
    }

    public NameCardGroupMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameCardGroupMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Without attrs the two color fields stay 0, and the checks below skip both styling steps.
        if (attrs != null) {
            Resources resource = context.getResources();
            TypedArray typedArray = resource.obtainAttributes(attrs, R.styleable.group_mark);
            prestigeBgColor = typedArray.getColor(R.styleable.group_mark_prestige_bg_color, Util.getColorValue(R.color.kk_black_10));
            prestigeTextColor = typedArray.getColor(R.styleable.group_mark_prestige_text_color, Util.getColorValue(R.color.kk_ffffff));
            typedArray.recycle();
        }
        // Because this layout is passed as root, the children attach to it directly and the
        // returned view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kk_name_card_group_mark_layout, this);
        groupMarkIcon = view.findViewById(R.id.group_mark_icon);
        prestigeBgView = view.findViewById(R.id.group_prestige_bg);
        prestigeTextView = view.findViewById(R.id.group_prestige_tv);
        if (prestigeBgColor != 0) { /*背景色*/
            // The background becomes a solid rounded shape with 6 dp corners in the chosen color.
            prestigeBgView.setBackground(new DrawableCreator.Builder().setSolidColor(prestigeBgColor).setCornersRadius(Util.dpToPx(6F)).build());
        }
        if (prestigeTextColor!= 0) { /*文字颜色*/
            prestigeTextView.setTextColor(prestigeTextColor);
        }
        // Starts hidden, and nothing in this class shows it again.
        setVisibility(GONE);
    }

    public void refreshTime(long time) {

    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
