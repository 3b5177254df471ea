/*
 * Builds an offscreen share card for a won item and saves a snapshot of it as a JPEG. Each
 * constructor inflates the card layout into this view and runs initViews to find its child views.
 * bindGoods then fills them with the signed-in user's avatar and nickname, the goods name, image
 * and price, and a QR code. captureLayout draws a laid-out card into a bitmap and hands it to
 * saveBitmap, which writes it under the app's external files directory and returns the file path,
 * or an empty string.
 */
package com.galmeto.module_lottery.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.module_lottery.R;

import app.util2.NumberFormatUtils;
import app.image2.ImageLoader;
import app.res.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LotteryWinShareLayout extends PercentRelativeLayout {

    public CircleImageView   posterImage;
    public TextView          nameView;
    public TextView          goodsNameView;
    public RoundedImageView  goodsPoster;
    public TextView          amountView;
    public ImageView         qrCodeView;

    public View rootView;
    public Context      context;

    public LotteryWinShareLayout(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this view; initViews
        // has to follow because it looks them up.
        rootView = RelativeLayout.inflate(context, R.layout.lottery_win_share_bmp_layout, this);
        initViews();
    }

    /**
     * Returns the shareData folder path with a trailing slash, creating the folder if it is
     * missing. Returns an empty string when external storage is not mounted or the folder cannot
     * be created.
     */
    private String getDCIM() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return "";
        String dirPath = context.getExternalFilesDir(null).toString() + "/shareData/";
        if (new File(dirPath).exists())
            return dirPath;
        String createPath = context.getExternalFilesDir(null).toString() + "/shareData/";
        File dir = new File(createPath);
        if (!dir.exists() && !dir.mkdirs())
            return "";
        return createPath;
    }

    public void bindGoods(OrderListResponse.Goods goods) {
        // The avatar and nickname come from the current user's settings, not from goods.
        ImageLoader.loadImage(posterImage, CommonSetting.getInstance().getUserInfo().getPortrait());
        nameView.setText(CommonSetting.getInstance().getUserInfo().getNickname());
        goodsNameView.setText(goods.getGoodsName());
        // A null image prefix is treated as empty, so the URL is just the goods image path.
        ImageLoader.loadImage(goodsPoster, AppUtils.nullToEmpty(goods.getImgPrefix()) + goods.getGoodsImgUrl());
        // The currency sign is drawn at 14dp, while the formatted price keeps the view's text
        // size; both are bold.
        SpanUtils
                .with(amountView)
                .append("¥").setBold().setFontSize(AppUtils.dpToPx(14))
                .append(NumberFormatUtils.formatMoney(goods.getSellPrice())).setBold()
                .create();
        qrCodeView.setImageBitmap(AppUtils.createQrCode("https://www.app.example/", AppUtils.dpToPx(58), AppUtils.dpToPx(58)
                , "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, (float) 0.20));

    }

    public final void initViews() {
        posterImage = rootView.findViewById(R.id.img_poster);
        nameView = rootView.findViewById(R.id.tv_name);
        goodsNameView = rootView.findViewById(R.id.tv_goods_name);
        goodsPoster = rootView.findViewById(R.id.img_goods_poster);
        amountView = rootView.findViewById(R.id.tv_goods_amount);
        qrCodeView = rootView.findViewById(R.id.img_qr_code);
    }

    /**
     * The view must already be measured and laid out. With a width or height of zero, createBitmap
     * throws; the exception is caught, bmp stays null, and an empty string is returned without
     * writing a file.
     */
    public String captureLayout(PercentRelativeLayout view) {
        Bitmap bmp = null;
        try {
            // From Android 8.0 the snapshot uses 16-bit floating-point channels; before that it
            // uses 8 bits per channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)  // 8.0
            {
                bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGBA_F16);
            } else {
                bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bmp);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp == null ? "" : saveBitmap(bmp);
    }

    public final String saveBitmap(Bitmap bm) {
        File file = new File(getDCIM());
        if (!file.exists()) {
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();
        }

        long tt = System.currentTimeMillis();
        // Files are named by the current time in milliseconds.
        String fileName = tt + ".jpg";
        File f = new File(file, fileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // The path is returned only when the write completed; otherwise "" is returned.
        return f.getPath();
    }

    public LotteryWinShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = RelativeLayout.inflate(context, R.layout.lottery_win_share_bmp_layout, this);
        initViews();
    }

    public LotteryWinShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = RelativeLayout.inflate(context, R.layout.lottery_win_share_bmp_layout, this);
        initViews();
    }
}
