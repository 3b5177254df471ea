/*
 * Supplies the picker library's hooks: image loading through Glide, the picker's colours and grid
 * layout, toasts, and progress dialogs. Each intercept hook returns false, which leaves camera
 * clicks, item clicks, cancel and completion to the library's own handling. AppImagePicker creates
 * a new instance for every launch.
 */
package com.galmeto.commonbase.util.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galmeto.commonbase.R;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import com.bumptech.glide.RequestBuilder;
import com.ypx.imagepicker.bean.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import app.res.AppUtils;
import app.util2.ToastUtils;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;

import java.util.ArrayList;

public class KKPickerPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int width, boolean isGray) {
        // Only ImageView targets are drawn; any other view or a null item does nothing.
        if(item == null||view == null||  !(view instanceof ImageView)){
            return;
        }
        // The uri wins over path when both exist, so content-uri items load without a file path.
        Object resUri = item.getUri() != null ? item.getUri() : item.path;
        RequestOptions options = new RequestOptions()
                .format(isGray ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        // Gray thumbnails use RGB_565 at the requested width; full-colour loads use ARGB_8888 and
        // ignore width by requesting the original size.
        if (!isGray) {
            width = Target.SIZE_ORIGINAL;
        }
        RequestBuilder builder = Glide.with(view.getContext())
                .load(resUri)
                .apply(options)
                .override(width);
        if (view instanceof ImageView) {
            builder.into(((ImageView) view));
        }
    }

    @NonNull
    @Override
    public PickerUiConfig getUiConfig(@Nullable Context context) {
        // Item spacing is first set to 0 and then replaced with 100 dp when a context is given, so
        // the final spacing depends on whether the library passes one.
        PickerUiConfig uiConfig = new PickerUiConfig();
        // 设置主题色
        uiConfig.setThemeColor(AppUtils.getColorById(R.color.theme_colorAccent));
        // 是否全屏
        uiConfig.setTranslucentStatus(true);
        // 设置图库toolbar背景色
        uiConfig.setTitleColor(Color.WHITE);
        // 设置底部导航栏背景色
        uiConfig.setBottomBarBackgroundColor(Color.BLACK);
        // 设置底部导航栏文字颜色
        uiConfig.setBottomTextColor(Color.BLACK);
        // 设置预览页的背景色
        uiConfig.setPreviewBackgroundColor(Color.BLACK);
        // 设置图库列数
        uiConfig.setSpanCount(2);
        // 设置项目间隔
        uiConfig.setItemSpacing(0);

        // 设置导航栏颜色
        uiConfig.setNavigationBarColor(Color.BLACK);

        // 设置间隔
        if(context != null) {
            // dpToPx is called without the context; the null check only decides whether this line
            // runs.
            uiConfig.setItemSpacing(AppUtils.dpToPx(100.0F));
        }


        // Each factory defers to the default provider; only the item view is altered.
        uiConfig.setPickerUiProvider(new PickerUiProvider() {

            @Override
            public PickerControllerView createControllerView(Context context) {
                return super.createControllerView(context);
            }

            @Override
            public PickerFolderItemView createFolderItemView(Context context) {
                return super.createFolderItemView(context);
            }

            @Override
            public PickerItemView createItemView(Context context) {
                // 修改默认 ItemView 的背景色
                WXItemView instance = (WXItemView) super.createItemView(context);
                // Relies on the default item view being a WXItemView, since the line above casts
                // to it; any other type would throw ClassCastException.
                instance.setBackgroundColor(Color.parseColor("#303030"));
                return instance;
            }

            @Override
            public PreviewControllerView createPreviewView(Context context) {
                return super.createPreviewView(context);
            }

            @Override
            public SingleCropControllerView createCropView(Context context) {
                return super.createCropView(context);
            }

            @Override
            public PickerControllerView createPickerControllerView(Context context) {
                return super.createPickerControllerView(context);
            }
        });
        return uiConfig;
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor cameraCallback) {
        // Returning false lets the library launch the camera itself.
        return false;
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity,
                                      ImageItem item,
                                      ArrayList<ImageItem> selectList,
                                      ArrayList<ImageItem> totalList,
                                      BaseSelectConfig selectConfig,
                                      PickerItemAdapter adapter,
                                      boolean fromPreview,
                                      @Nullable IReloadExecutor callback) {
        // False keeps the library's default select and preview behaviour for every item tap.
        return false;
    }
    @Override
    public void overMaxCountTip(@Nullable Context context, int maxChooseCount) {
        // The limit is passed as a string into the format resource, e.g. 9 becomes "9".
        tip(context, AppUtils.getFormattedString(R.string.image_picker_maxcount, String.valueOf(maxChooseCount)));
    }
    @Override
    public void tip(@Nullable Context context, String tip) {
        // The context is not used; the helper shows the text as a short toast at the bottom.
        ToastUtils.showBottomShortToast(tip);
    }
    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum sceneEnum) {
        // The crop scene shows the trimming text and every other scene the generic loading text;
        // the dialog is returned so the library can dismiss it.
        return ProgressDialog.show(activity, null, AppUtils.getString(sceneEnum == ProgressSceneEnum.crop ? R.string.image_picker_trimming : R.string.loadingDialogTips));
    }
    @Override
    public boolean interceptPickerCancel(@Nullable Activity activity, ArrayList<ImageItem> selectList) {
        // False lets the cancel go ahead with the library's default handling.
        return false;
    }
    @Override
    public boolean interceptPickerCompleteClick(@Nullable Activity activity, ArrayList<ImageItem> selectList, BaseSelectConfig config) {
        // False lets the completion click deliver the selection without interception.
        return false;
    }
}
