/*
 * A RelativeLayout that stacks three full-size ImageViews for a cover image. The background is at
 * the bottom, the picture in the middle and the shade on top, and the order in which they are
 * added sets this stacking. setScaleType changes only the picture and the shade, so the background
 * always stays CENTER_CROP. setShadeBackground puts a drawable on the top layer.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 封面图支持通透渐变的效果
 * Cover view.
 * */
public class CornerImageView extends RelativeLayout {

    public Context context;
    public ImageView shadeView;
    public ImageView pictureView;
    public ImageView backgroundView;

    public CornerImageView(Context context){
        this(context,null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews(){
        //封面图
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //背景图
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //渐变图
        shadeView = new ImageView(context);
        shadeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // One MATCH_PARENT params object is shared by all three children, so each fills the whole
        // view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        addView(backgroundView,params);
        addView(pictureView,params);
        addView(shadeView,params);
    }

    public ImageView getBackgroundView() {
        return backgroundView;
    }

    public ImageView getPictureView() {
        return pictureView;
    }

    /**
     * The null checks return quietly if this is called before initViews has created the views.
     */
    public void setScaleType(ImageView.ScaleType scaleType){
        if(null == shadeView || null == pictureView){
            return;
        }
        shadeView.setScaleType(scaleType);
        pictureView.setScaleType(scaleType);
    }

    public void setShadeBackground(int resId){
        if(null == shadeView){
            return;
        }
        shadeView.setBackgroundResource(resId);
    }
}
