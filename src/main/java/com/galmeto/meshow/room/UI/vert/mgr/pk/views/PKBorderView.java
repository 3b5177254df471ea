/*
 * Builds and places the gradient borders shown over the two streamer windows during PK.
 * showPKCover is the entry point: it attaches one shared PKCoverLayout to the PK root, sized from
 * the template's aspect ratio. For each of the two user ids it then reuses or inflates a cover and
 * lays it out in the template region with posid 0 (left) or 1 (right). Covers are cached by user
 * id across calls, so a user who switches sides keeps one cover view whose side styling is redone.
 * The color arrays are filled once in the constructor, before any layout exists.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views;

import android.graphics.drawable.ClipDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.Template;
import com.galmeto.kkcommon.okhttp.bean.TemplateRegion;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;
import app.util3.Util;

import java.util.HashMap;

/**
 * PK左右两家主播的边框View
 * 外层通过一个PKCoverLayout ViewGroup 绘制边框
 */

public class PKBorderView {
    public static final String TAG = "PKBorderView";
    public static String getTag() {
        return TAG;
    }
    /**
     * Read from Global once when the class loads, so later width changes are not seen here;
     * coverHeight is three quarters of it, e.g. 1080 gives 810.
     */
    public static int screenWidth = Global.screenWidth;
    public static int coverHeight = (int) (3 * screenWidth * 1.0f / 4);

    public PKCoverLayout coverLayout;
    /**
     * Covers keyed by user id; this class only detaches their views and never removes entries, so
     * a returning user reuses its view.
     */
    public HashMap<Long, CoverView> coverViews = new HashMap<>();

    public int topColors[];
    public int centerColors[];
    public int baseColors[];
    public int leftColors[];
    public int rightColors[];

    public float topPositions[];
    public float centerPositions[];

    public PKBorderView(){
        initColors();
    }

    /**
     * 加入PKCoverLayout到指定父组件
     * @param parent
     * @param info
     */
    public final void addCoverLayout(RelativeLayout parent, Template info) {
        // Creates the shared layout on the first call only and sets just its top and center
        // gradients. It is attached only when it is not already a child of this parent, so repeat
        // calls keep the first layout params.
        if(parent == null || info == null) return;
        if (coverLayout == null) {
            coverLayout = new PKCoverLayout(parent.getContext());
            coverLayout.setTopColors(topColors, topPositions);
            coverLayout.setCenterColors(centerColors, centerPositions, 0);

        }
        if(parent.indexOfChild(coverLayout) < 0) {
            RelativeLayout.LayoutParams layoutParams = createLayoutParams(info);
            parent.addView(coverLayout, layoutParams);
        }
    }

    /**
     * Height follows the template's pw:ph ratio at screen width, e.g. pw 720, ph 540 on a 1080
     * screen gives 810; without a valid ratio it falls back to 3:4. Both branches add dp_11 to the
     * height, and the layout sits dp_83 below the parent's top.
     */
    public final RelativeLayout.LayoutParams createLayoutParams(Template info) {
        int coverWidth = Global.screenWidth;
        int coverHeight;

        int paddingBottom;
        if(info != null && info.pw > 0 && info.ph > 0) {
            coverHeight = (int) (info.ph * coverWidth * 1.0f / info.pw);
            paddingBottom = Util.getDimenPx(R.dimen.dp_11);
        } else {
            coverHeight = (int) (coverWidth * 3.0f / 4);
            paddingBottom = Util.getDimenPx(R.dimen.dp_11);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight + paddingBottom);
        layoutParams.topMargin = Util.getDimenPx(R.dimen.dp_83);
        return layoutParams;
    }

    /**
     * Takes the first region with the given posid and turns its dx, dy, dw, dh percentages into
     * pixels against the parent's layout-param size, e.g. width 1080 and dw 50 gives 540. Returns
     * null when no region matches or none exist.
     */
    public final RelativeLayout.LayoutParams createRegionParams(RelativeLayout parent, Template info, int posId) {
        if(info == null || info.regions == null || info.regions.size() == 0) return null;
        for (TemplateRegion region : info.regions) {
            if(region.posid == posId) {
                int pw = parent.getLayoutParams().width;
                int ph = parent.getLayoutParams().height;
                int tw = (int) (pw * region.dw / 100.0f);
                int th = (int) (ph * region.dh / 100.0f);
                int tx = (int) (pw * region.dx / 100.0f);
                int ty = (int) (ph * region.dy / 100.0f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tw, th);
                params.leftMargin = tx;
                params.topMargin = ty;
                return params;
            }
        }
        return null;
    }

    /**
     * Detaches the shared layout but keeps it and the cached covers, so a later addCoverLayout
     * re-attaches the same instance; the cast needs the parent to be a RelativeLayout.
     */
    public void removeCoverLayout() {
        if(coverLayout != null && coverLayout.getParent() != null) {
            RelativeLayout parent = (RelativeLayout) coverLayout.getParent();
            if(parent.indexOfChild(coverLayout) >= 0) {
                parent.removeView(coverLayout);
            }
        }
    }

    /**
     * Each positions array holds as many stops as its colors array, running from 0 to 1, as
     * LinearGradient requires when positions are given.
     */
    public final void initColors() {
        this.topColors = new int[] {
                Util.getColorValue(R.color.kk_702AFF),
                Util.getColorValue(R.color.kk_702AFF),
                Util.getColorValue(R.color.kk_67E2FF),
                Util.getColorValue(R.color.kk_51CBFF),
                Util.getColorValue(R.color.kk_6919FF),
                Util.getColorValue(R.color.kk_6919FF)};

        this.topPositions = new float[]{0f, 0.100f, 0.371f, 0.642f, 0.923f, 1f};

        this.centerColors = new int[]{
                Util.getColorValue(R.color.kk_52CFFF),
                Util.getColorValue(R.color.kk_52CFFF),
                Util.getColorValue(R.color.kk_481BEC),
                Util.getColorValue(R.color.kk_481BEC)};

        this.centerPositions = new float[]{0f, 0.182f, 0.813f, 1f};

        this.baseColors = new int[]{
                Util.getColorValue(R.color.kk_72B6FF),
                Util.getColorValue(R.color.kk_4400C5)};

        this.leftColors = new int[]{
                Util.getColorValue(R.color.kk_72B6FF),
                Util.getColorValue(R.color.kk_4400C5)};

        this.rightColors = new int[]{
                Util.getColorValue(R.color.kk_4400C5),
                Util.getColorValue(R.color.kk_4400C5)};
    }


    /**
     * 动态创建开启PK时需要的左右两家主播窗口的覆盖层
     * @param pkRoot
     * @param leftUserId
     * @param rightUserId
     * @param template
     */
    public void showPKCover(RelativeLayout pkRoot, long leftUserId, long rightUserId, Template template){
        // Returns early unless the root, both positive ids and at least two template regions are
        // present.
        DebugLogger.debug(TAG, "showPKCover  pkRoot = " + pkRoot + "  leftUserId = " + leftUserId + "  rightUserId = " + rightUserId + " template = " + template);
        if(pkRoot == null || leftUserId <= 0 || rightUserId <= 0 || template == null || template.regions == null || template.regions.size() < 2) return;
        addCoverLayout(pkRoot, template);
        // Detaches covers of any other users but leaves them in the map for reuse.
        for (CoverView cover : coverViews.values()) {
            if (cover.userId != leftUserId && cover.userId != rightUserId && cover.view != null && coverLayout.indexOfChild(cover.view) >= 0) {
                coverLayout.removeView(cover.view);
            }
        }

        // A new cover is inflated with coverLayout supplying layout params but not attached, and
        // init already styles it for the left side.
        CoverView leftView = coverViews.get(leftUserId);
        RelativeLayout.LayoutParams leftParams = createRegionParams(pkRoot, template, 0);
        if(leftView == null) {
            leftView = new CoverView();
            PKCoverLayout coverInstance = (PKCoverLayout) LayoutInflater.from(coverLayout.getContext()).inflate(R.layout.kk_pk_cover_layout, coverLayout, false);
            leftView.init(leftUserId, PKRegionType.left, coverInstance);
            coverViews.put(leftUserId, leftView);
        }
        // Compared before setLayoutInfo overwrites regionType: a cached cover that last served as
        // right gets its styling redone, while a freshly inited one gives false and skips a second
        // initViews.
        boolean leftSideChanged = leftView.regionType != PKRegionType.left;
        leftView.setLayoutInfo(0, PKRegionType.left, leftParams.width, leftParams.height);
        if (leftSideChanged) {
            leftView.initViews();
        }
        // Adds the view on first use or after it was detached; otherwise only moves or resizes it
        // to the new region.
        if(coverLayout.indexOfChild(leftView.view) < 0) {
            coverLayout.addView(leftView.view, leftParams);
        } else {
            leftView.view.setLayoutParams(leftParams);
        }

        // Same steps as the left side, using the region with posid 1.
        CoverView rightView = coverViews.get(rightUserId);
        RelativeLayout.LayoutParams rightParams = createRegionParams(pkRoot, template, 1);
        if(rightView == null) {
            rightView = new CoverView();
            PKCoverLayout coverInstance = (PKCoverLayout) LayoutInflater.from(coverLayout.getContext()).inflate(R.layout.kk_pk_cover_layout, coverLayout, false);
            rightView.init(rightUserId, PKRegionType.right, coverInstance);
            coverViews.put(rightUserId, rightView);
        }
        boolean rightSideChanged = rightView.regionType != PKRegionType.right;
        rightView.setLayoutInfo(1, PKRegionType.right, rightParams.width, rightParams.height);
        if (rightSideChanged) {
            rightView.initViews();
        }
        if(coverLayout.indexOfChild(rightView.view) < 0) {
            coverLayout.addView(rightView.view, rightParams);
        } else {
            rightView.view.setLayoutParams(rightParams);
        }

    }



    /**
     * 每一个PK窗口的边框封装
     */
    public static class CoverView {
        /**
         * Side this cover is styled for; initViews reads it, so it must be set before that call.
         */
        public PKRegionType regionType;
        public long userId;
        public int index;
        public View view;
        public ImageView lineImage;

        public ImageView topImage;
        public ImageView offlineBg;
        public int width;
        public int height;

        /**
         * 传入view
         */
        public void init(long _userId, PKRegionType _regionType, View _view) {
            DebugLogger.debug(PKBorderView.getTag(), "CoverView init" + " regionType = " + _regionType + " width = " + width + " height = " + height);
            regionType = _regionType;
            view = _view;
            userId = _userId;
            initViews();
        }

        /**
         * Looks up the three children of the inflated cover and styles the top image by side: left
         * and right get mirrored images with 0.8dp padding on the edge facing the other cover,
         * while top hides the top and line images.
         */
        public final void initViews() {
            topImage = view.findViewById(R.id.pk_cover_top);
            lineImage = view.findViewById(R.id.pk_cover_line);
            offlineBg = view.findViewById(R.id.pk_offline_bg);
            switch (regionType) {
                case left:
                    topImage.setPadding(0, 0, Util.dpToPx(0.8f), 0);
                    topImage.setImageResource(R.drawable.kk_meshow_pk_cover_top_left_bg);
                    break;
                case right:
                    topImage.setPadding(Util.dpToPx(0.8f), 0, 0, 0);
                    topImage.setImageResource(R.drawable.kk_meshow_pk_cover_top_right_bg);
                    break;
                case top:
                    topImage.setVisibility(View.GONE);
                    lineImage.setVisibility(View.GONE);
                    break;
            }

            // Level 10000 is the ClipDrawable maximum, so the image shows unclipped; the cast
            // needs the drawable to be a ClipDrawable or null.
            ClipDrawable drawable = (ClipDrawable) topImage.getDrawable();
            if(drawable != null) {
               drawable.setLevel(10000);
            }
            DebugLogger.debug(PKBorderView.getTag(), "CoverView " + " initViews" + " drawable = " + drawable);
        }

        /**
         * Only stores values; callers run initViews themselves when the side changes.
         */
        public void setLayoutInfo(int index, PKRegionType regionType, int width, int height) {
            this.index = index;
            this.regionType = regionType;
            this.width = width;
            this.height = height;
        }

    }

    public enum PKRegionType {
        left,
        right,
        top
    }

}
