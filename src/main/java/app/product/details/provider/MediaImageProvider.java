/*
 * Binds a media row, view type 7, from item.detail: it sizes the image view to the screen width
 * while keeping the file's proportions, loads the image, then shows or hides the video view
 * according to the mime type.
 */
package app.product.details.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.R;

import app.image2.ImageLoader;
import app.product.entity.GoodsDetailItem;
import app.res.AppUtils;
import app.util2.ScreenUtils;

public class MediaImageProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_media_data;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        GoodsInfoBean.GoodsDetailResourceListBean data = item.detail;
        if (data == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.product_details_image);
        ImageView videoView = helper.getView(R.id.product_details_video);

        // Scale the image height to the screen width, keeping the file's aspect ratio
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = data.getFileWidth();
        int height = data.getFileHeight();
        // If either file dimension is zero the row is made square, with height equal to screen
        // width; this also avoids dividing by zero.
        if (width == 0 || height == 0) {
            params.height = screenWidth;
        } else {
            // Example: a 1080 x 1440 file on a 1080-pixel-wide screen gives scale 0.75 and height
            // 1080 / 0.75 = 1440.
            float scale = (float) width / (float) height;
            params.height = (int) (((float) screenWidth) / scale);
        }
        imageView.setLayoutParams(params);

        // Mime type 2 loads item.title + URL and hides the video view; any other type loads
        // item.subtitle + URL and shows it.
        if (data.getMimeType() == 2) {
            ImageLoader.loadImage(imageView, AppUtils.nullToEmpty(item.title) + data.getUrl());
            videoView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(imageView, AppUtils.nullToEmpty(item.subtitle) + data.getUrl());
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read once when the class is initialised, so later changes to the screen width are not seen.
     */
    public static final int screenWidth = ScreenUtils.getScreenWidth();
}
