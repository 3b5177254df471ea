/*
 * A flow layout that turns comments, or plain strings, into clickable text labels and caps their
 * count at lineNum times ten. Each label's TextView is tagged with its NewsComment. A click reads
 * that tag, floats a fading heart over animationBase when the comment is not yet praised, and then
 * passes the comment to flowClickListener. extraWidth gives extra room to the last-line labels
 * that have no praise count. lineNum, inflater, animationBase and flowClickListener are inherited
 * from FlowLayout.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.homekey.SimpleAnimationListener;
import app.util3.AnimationFactory;
import app.util3.Util;
import app.user.UserConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论标签的流式布局
 *
 */
public class CommentaryFlowNoAddLayout extends FlowLayout {

    public Context context;

    public CommentaryFlowNoAddLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Two lines caps the labels at 20. Field initializers run before the rest of this
        // constructor body, so the 20 dp margin set here is not overwritten by the zero default of
        // lastViewRightMargin.
        setLineNum(2);
        setLastViewRightMargin(Util.dpToPx(20));
    }

    //最后一个label右边间隔
    public int lastViewRightMargin = 0;

    /**
     * Rewrites a label's text before display, but only for labels with no praise count.
     */
    public interface ContentModifier {
        public String modify(String content);
    }

    public ContentModifier contentModifyListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this layout is consumed, so touches in the gaps between labels
        // do not pass on to the parent's onTouchEvent.
        return true;
    }

    @Override
    public int extraWidth(View child, boolean lastLine) {
        // Extra width is added only for a child tagged with a NewsComment whose praiseNum is 0 and
        // that sits on the last line. A label with praiseNum 3 gets 0.
        if (child != null && child.getTag() != null && child.getTag() instanceof NewsComment && ((NewsComment) child.getTag()).praiseNum == 0
                && lastLine) {
            return lastViewRightMargin;
        }
        return 0;
    }

    public ContentModifier getContentModifyListener() {
        return contentModifyListener;
    }

    public void setContentLabelStr(List<String> labels) {
        // A null or empty list returns before setContentLabels is called, so the labels already
        // shown stay in place.
        if (labels == null || labels.size() == 0) return;
        List<NewsComment> list = new ArrayList<>();
        for (String str : labels) {
            NewsComment c = new NewsComment();
            c.content = str;
            list.add(c);
        }
        setContentLabels(list);
    }

    public void setContentLabels(List<NewsComment> labels) {
        // Views are removed first, so a null or empty list clears the layout.
        removeAllViews();
        if (labels == null || labels.size() == 0) return;
        // With lineNum 2 only indices 0 to 19 are read. Null entries are skipped but still count
        // toward that cap.
        for (int index = 0; index < labels.size() && index != lineNum * 10; index++) {
            NewsComment label = labels.get(index);
            if (label == null) continue;

            LinearLayout labelView = (LinearLayout) inflater.inflate(R.layout.kk_dynamic_comment_text, null);
            TextView tv = (TextView) labelView.findViewById(R.id.comment_tv);
            // isPraise 0 gets the plain gray style and 1 gets the highlighted style. Any other
            // value keeps the defaults from the inflated layout.
            if (label.isPraise == 0) {
                tv.setTextColor(context.getResources().getColor(R.color.kk_666666));
                tv.setBackgroundResource(R.drawable.kk_flow_bg);
            }
            if (label.isPraise == 1) {
                tv.setTextColor(context.getResources().getColor(R.color.kk_D9298B));
                tv.setBackgroundResource(R.drawable.kk_flow_bg_prise);
            }
            String lab = label.content;
            if (null != lab) {
                // With content "Nice" and praiseNum 5 the label reads "Nice  5" and the modifier
                // is skipped. Only labels with no praise count go through contentModifyListener.
                if (label.praiseNum > 0) {
                    tv.setText(lab + "  " + label.praiseNum);
                } else {
                    if (null != contentModifyListener) {
                        lab = contentModifyListener.modify(lab);
                    }
                    tv.setText(lab);
                }
            }
            // extraWidth and the click handler both read the comment back from this tag.
            tv.setTag(label);
            tv.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click body is wrapped in enter and exit tracking calls, and the early
                    // return calls exit too.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NewsComment label = (NewsComment) v.getTag();
                    if (label == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (label.isPraise == 0) {
                        showPraiseHeart(v);
                    }
                    if (null != flowClickListener) flowClickListener.onFlowClick(label);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            // The TextView is detached from its inflated wrapper so that it can be added directly
            // to this layout, because a view that still has a parent cannot be added to another.
            labelView.removeAllViews();
            if (tv.getParent() != null && tv.getParent() instanceof LinearLayout) {
                ((LinearLayout) tv.getParent()).removeAllViews();
            }
            try {
                addView(tv);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Visitors get no animation. The heart is placed inside a full-width, 200 dp tall container
     * aligned bottom-left, and that container is attached only if animationBase is set.
     */
    public final void showPraiseHeart(View view) {
        if (UserConfig.getInstance().isVisitor()) {
            return;
        }

        Rect rect = new Rect();
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);

        int[] baseLoc = new int[]{0, 0};
        getLocationInWindow(baseLoc);

        ImageView ivPraiseHeart = new ImageView(context);
        ivPraiseHeart.setImageResource(R.drawable.kk_white_share_heart_pressed);

        int dp200 = Util.dpToPx(context, 200);

        RelativeLayout parent = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(-1, dp200);
        paramsParent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsParent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.setLayoutParams(paramsParent);

        if (null != animationBase) {
            animationBase.addView(parent);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivPraiseHeart.setLayoutParams(params);
        parent.addView(ivPraiseHeart);

        AnimationSet set = new AnimationSet(false);
        // The offset centres a 34 px heart over the label: a label 100 px wide gives offset 33.
        // The start y is the label's window y minus this layout's, less 100. The two x arguments
        // are the same and the y arguments differ by 100, while the alpha falls from 1 to 0 over
        // 800 ms.
        int chartW = 34;
        int offset = (view.getWidth() - chartW) / 2;
        float startY = location[1] - baseLoc[1] - 100;
        float startX = location[0] + offset;
        TranslateAnimation ta = AnimationFactory.createTranslateAnimation(800,
                startX, startX, startY, startY - 100);
        ta.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(800);
        set.addAnimation(ta);
        set.addAnimation(aa);
        ivPraiseHeart.startAnimation(set);
        // When the animation ends, the heart and its container are both removed, so repeated taps
        // do not pile up empty containers under animationBase.
        set.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(ivPraiseHeart);
                if (parent.getParent() instanceof ViewGroup) {
                    ((ViewGroup) parent.getParent()).removeView(parent);
                }
            }
        });
    }

    public void setContentModifyListener(
            ContentModifier contentModifyListener) {
        this.contentModifyListener = contentModifyListener;
    }

    public void setLastViewRightMargin(int lastViewRightMargin) {
        this.lastViewRightMargin = lastViewRightMargin;
    }

}
