/*
 * A composite avatar widget that shows a circular picture with an optional gender-colored ring, an
 * admin badge, and a border that is either a static image or a looping SVGA animation. The
 * constructor reads the size and ring attributes, and initViews then inflates the layout and sizes
 * the badge. The avatar setters load the picture and show the ring. setAvatarBorder picks the
 * border mode and hides the ring while a border is shown. Parsed animations are cached by URL hash
 * in parsedCode and parsedDrawable, and playback follows window attach and detach through
 * startPlay and stopPlay.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmeto.kkcommon.R;
import com.noober.background.drawable.DrawableCreator;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonAvatarView extends ConstraintLayout {

    public static final String TAG = CommonAvatarView.class.getSimpleName();

    public CircleImageView avatarCImg;
    public ImageView bgView;
    public SVGAImageView svgaBgView;
    public ImageView circleBorderView;
    public ImageView siteAdminView;
    /**
     * Border mode from the last setAvatarBorder call: 1 is a static image, 2 is an SVGA animation,
     * and any other value means no border. startPlay acts only when this is 2.
     */
    public int avatarBorderType;
    /**
     * Holds a URL only in SVGA mode. The static and no-border branches set it to null, so a later
     * onAttachedToWindow finds nothing to play.
     */
    public String avatarBorderUrl;

    public CommonAvatarView(Context context) {
        this(context, null);
    }

    /**
     * Read from the showCircle attribute, default false. While false, setCircleVisible hides the
     * ring even when asked to show it.
     */
    public boolean needShowCircle;
    public Context context;
    /**
     * Ring stroke width in pixels. Defaults to 3dp converted by Util.dpToPx.
     */
    public int circleWidth;
    public int siteAdminWidth;
    public int siteAdminHeight;
    public int siteAdminRightMargin;
    public int siteAdminBottomMargin;

    /**
     * 记录解析的svg url地址的hashcode
     */
    public volatile int parsedCode;
    /**
     * 解析出来的drawable
     */
    public SVGADrawable parsedDrawable;
    /**
     * 处理svg的解析
     */
    public SVGAParser svgaParser;

    public CommonAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // One parser per view, reused by every startPlay that finds no cached result.
        svgaParser = new SVGAParser(context);

        // The TypedArray is recycled in the finally block, so it goes back even if reading an
        // attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonAvatarView, 0, 0);
        try {
            needShowCircle = typedArray.getBoolean(R.styleable.CommonAvatarView_showCircle, false);
            siteAdminWidth = typedArray.getDimensionPixelSize(R.styleable.CommonAvatarView_siteAdminWidth, 0);
            siteAdminHeight = typedArray.getDimensionPixelSize(R.styleable.CommonAvatarView_siteAdminHeight, 0);
            siteAdminRightMargin = typedArray.getDimensionPixelSize(R.styleable.CommonAvatarView_siteAdminRightMargin, 0);
            siteAdminBottomMargin = typedArray.getDimensionPixelSize(R.styleable.CommonAvatarView_siteAdminBottomMargin, 0);
            circleWidth = typedArray.getDimensionPixelSize(R.styleable.CommonAvatarView_circleWidth, Util.dpToPx(3.0F));
        } finally {
            typedArray.recycle();
        }

        // Must run after the attributes are read, because initViews uses the siteAdmin sizes and
        // margins.
        initViews();
    }

    public final void initViews() {
        if (context == null) return;
        // Inflates with attachToRoot true, so the children belong to this ConstraintLayout. The
        // LayoutParams cast below depends on that.
        LayoutInflater.from(context).inflate(R.layout.kk_common_avatar_view, this, true);
        avatarCImg = findViewById(R.id.kk_common_avatar_img);
        circleBorderView = findViewById(R.id.kk_common_avatar_circle);
        bgView = findViewById(R.id.kk_common_avatar_bg);
        svgaBgView = findViewById(R.id.kk_common_avatar_svga_bg);
        // A loop count of 0 makes the SVGA player repeat the animation without end.
        svgaBgView.setLoops(0);
        //初始化站内管理员角标大小
        siteAdminView = findViewById(R.id.kk_common_avatar__site_admin);
        // The badge is resized only when both width and height are positive. Each margin is
        // overridden only when it is positive, so 0 keeps the layout's value.
        if (siteAdminWidth > 0 && siteAdminHeight > 0) {
            LayoutParams params = (LayoutParams) siteAdminView.getLayoutParams();
            params.width = siteAdminWidth;
            params.height = siteAdminHeight;
            if (siteAdminRightMargin > 0)
                params.rightMargin = siteAdminRightMargin;
            if (siteAdminBottomMargin > 0)
                params.bottomMargin = siteAdminBottomMargin;
            siteAdminView.setLayoutParams(params);
        }
    }

    /**
     * Hides both border views but does not stop the animation or change the ring.
     */
    public void hideBackground() {
        bgView.setVisibility(GONE);
        svgaBgView.setVisibility(GONE);
    }

    public CircleImageView getAvatarCImg() {
        return avatarCImg;
    }

    /**
     * gender is used only to pick the ring color in setCircleVisible.
     */
    public void setAvatarDrawable(int gender, @DrawableRes int drawableId) {
        DebugLogger.debug(TAG, "setAvatar drawableId = " + drawableId + " mAvatarCImg = " + avatarCImg);
        if (avatarCImg == null) return;
        avatarCImg.setImageResource(drawableId);
        setCircleVisible(gender, true);
    }

    public void setAvatarWithWidth(int gender, int wide, String avatarUrl) {
        DebugLogger.debug(TAG, "setAvatar gender = " + gender +
                " wide = " + wide +
                " avatarUrl = " + avatarUrl + " mAvatarCImg = " + avatarCImg);
        if (avatarCImg == null) return;
        // Uses the application context and passes gender and wide straight to the loader. The ring
        // is shown after the load starts.
        ImageLoader.loadImageSized(Util.getAppContext(), gender, wide, avatarUrl, avatarCImg);
        setCircleVisible(gender, true);
    }

    public void setAvatarUrl(int gender, String avatarUrl) {
        DebugLogger.debug(TAG, "setAvatar gender = " + gender +
                " avatarUrl = " + avatarUrl + " mAvatarCImg = " + avatarCImg);
        if (avatarCImg == null) return;
        ImageLoader.loadImageWithPlaceholder(Util.getAppContext(), gender, avatarUrl, avatarCImg);
        setCircleVisible(gender, true);
    }

    public void setAvatarBorder(int gender, int avatarBorderType, String avatarBorderUrl) {
        DebugLogger.debug(TAG, "setAvatarBg gender = " + gender +
                " avatarBorderType = " + avatarBorderType +
                " avatarBorderUrl = " + avatarBorderUrl +
                " mAvatarBgImg = " + bgView);

        // All three views come from initViews; if any is missing, the call does nothing and
        // avatarBorderType keeps its old value.
        if (bgView == null || svgaBgView == null || circleBorderView == null) return;

        // Stored before branching so that startPlay, called below, sees the new mode.
        this.avatarBorderType = avatarBorderType;

        if (avatarBorderType == 1) {//显示静态图片角标
            // With an empty URL, both border views are hidden. Ring visibility, the stored
            // avatarBorderUrl and any drawable on svgaBgView stay as they were.
            if (TextUtils.isEmpty(avatarBorderUrl)) {
                bgView.setVisibility(GONE);
                svgaBgView.setVisibility(GONE);
            } else {
                // The border takes the ring's place, so the ring is hidden.
                setCircleVisible(gender, false);
                ImageLoader.loadImageWithOptions(Util.getAppContext(), avatarBorderUrl, bgView);
                bgView.setVisibility(VISIBLE);
                // Stops any earlier SVGA border and drops its drawable before the view is hidden.
                stopPlay();
                svgaBgView.setVisibility(GONE);
                this.avatarBorderUrl = null;
            }
        } else if (avatarBorderType == 2) {//显示svg动画角标
            if (TextUtils.isEmpty(avatarBorderUrl)) {
                bgView.setVisibility(GONE);
                svgaBgView.setVisibility(GONE);
            } else {
                setCircleVisible(gender, false);
                // Stored before startPlay because startPlay reads the field, not a parameter.
                this.avatarBorderUrl = avatarBorderUrl;
                bgView.setVisibility(GONE);
                svgaBgView.setVisibility(VISIBLE);
                // Does nothing if the view is not yet attached; onAttachedToWindow calls it again
                // later.
                startPlay();
            }
        } else {
            // Any other mode clears both borders and the stored URL. The ring is left as it was.
            stopPlay();
            this.avatarBorderUrl = null;
            bgView.setImageDrawable(null);
            bgView.setVisibility(GONE);
            svgaBgView.setVisibility(GONE);
        }
    }

    /**
     * 设置头像边框
     */
    public final void setCircleVisible(int gender, boolean isVisible) {
        // isVisible false always hides the ring. true shows it only when needShowCircle is set,
        // and then rebuilds the ring drawable each time.
        DebugLogger.debug(TAG, "setCircleVisible gender = " + gender + " visible = " + isVisible + " mNeedShowCircle = " + needShowCircle);
        if (isVisible) {
            if (needShowCircle) {
                // gender 0 selects the first color resource; any other value selects the second.
                int colorInt = gender == 0 ? R.color.kk_D9298B : R.color.kk_2abdff;
                // A stroke-only oval, so the avatar shows through the middle. With the default
                // width, the ring is 3dp thick.
                Drawable drawable = new DrawableCreator.Builder()
                        .setStrokeWidth(circleWidth)
                        .setStrokeColor(ResourceUtils.getColor(colorInt))
                        .setShape(DrawableCreator.Shape.Oval)
                        .build();
                circleBorderView.setImageDrawable(drawable);
                circleBorderView.setVisibility(VISIBLE);
            } else {
                circleBorderView.setVisibility(GONE);
            }
        } else {
            circleBorderView.setVisibility(GONE);
        }
    }

    public final void startPlay() {
        DebugLogger.debug(TAG, "startPlay mAvatarBorderType = " + avatarBorderType +
                " mAvatarBorderUrl = " + avatarBorderUrl +
                " isAttachedToWindow() = " + isAttachedToWindow());
        // Plays only in mode 2 with a non-empty URL while attached; otherwise it returns without
        // touching the view.
        if (avatarBorderType == 2 && !TextUtils.isEmpty(avatarBorderUrl) && isAttachedToWindow()) {
            try {
                // Reuse the cached parse when the URL hash matches. While it is animating, the
                // drawable is left alone and not restarted.
                if (parsedCode == avatarBorderUrl.hashCode() && parsedDrawable != null) {//已经解析过了
                    DebugLogger.debug(TAG, "startPlay has parsed");
                    if (!svgaBgView.isAnimating()) {
                        svgaBgView.setImageDrawable(parsedDrawable);
                        svgaBgView.startAnimation();
                    }
                } else {//没有解析过就进行解析
                    DebugLogger.debug(TAG, "startPlay not parsed and parse now");
                    // new URL throws MalformedURLException for a bad string, which is caught
                    // below. Decoding reports back through the callback.
                    svgaParser.decodeFromURL(new URL(avatarBorderUrl),
                            new UrlParseCallback(avatarBorderUrl) {
                                @Override
                                public void onComplete(SVGAVideoEntity d) {
                                    int code = getUrl().hashCode();
                                    DebugLogger.debug(TAG, "startPlay parse onComplete mCurrentParsedCode = "
                                            + code + " isAttachedToWindow() = " + isAttachedToWindow()
                                            + " mAvatarBorderUrl = " + avatarBorderUrl);
                                    // A result that arrives after detach is also dropped, so the
                                    // next attach parses again.
                                    if (isAttachedToWindow()
                                            && !TextUtils.isEmpty(avatarBorderUrl)
                                            && code == avatarBorderUrl.hashCode()) {
                                        DebugLogger.debug(TAG, "startPlay onComplete call startAnimation");
                                        parsedCode = code;
                                        // The cache is only written when the result is used. A
                                        // matching URL later reuses it without parsing.
                                        parsedDrawable = new SVGADrawable(d);
                                        svgaBgView.setImageDrawable(parsedDrawable);
                                        svgaBgView.startAnimation();
                                    }
                                }
                            });
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    public final void stopPlay() {
        DebugLogger.debug(TAG, "stopPlay");
        // svgaBgView stays null if initViews returned early because context was null.
        if (svgaBgView != null) {
            // stopAnimation is called only while animating; the drawable is cleared in either case.
            if (svgaBgView.isAnimating()) {
                svgaBgView.stopAnimation();
            }
            svgaBgView.setImageDrawable(null);
        }
    }

    /**
     * Subclasses supply onComplete. onError only logs, so a failed parse leaves the border view
     * empty and the cache unchanged.
     */
    public static abstract class UrlParseCallback implements SVGAParser.ParseCompletion {

        public String url;

        public UrlParseCallback(String url) {
            super();
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void onError() {
            DebugLogger.debug(TAG, "Parse error");
        }
    }
}
