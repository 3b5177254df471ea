// Stand-in for XPopup (com.lxj.xpopup): a full-screen viewer that pages through pictures, with an optional page number and save button.
package com.lxj.xpopup.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.widget.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    protected FrameLayout container;
    protected ViewPager pager;
    protected TextView tvPagerIndicator;
    protected TextView tvSave;
    protected XPopupImageLoader imageLoader;
    protected List<Object> urls = new ArrayList<>();
    protected int position;
    protected int bgColor = 0xFF131313;
    protected boolean isShowIndicator = true;
    protected boolean isShowSaveBtn = true;
    protected boolean isInfinite;
    /**
     * Only stored here, unlike XPopup, where the viewer opens from this thumbnail and closes back
     * to it with an animation.
     */
    protected ImageView srcView;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * The picture cannot be dragged to close, unlike XPopup, whose viewer dismisses when dragged
     * down.
     */
    @Override
    protected void initPopupContent() {
        popupInfo.hasShadowBg = false;
        container = new FrameLayout(getContext());
        container.setBackgroundColor(bgColor);
        container.setClickable(true);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View impl = getImplLayoutId() != 0 ? inflateImpl(container) : null;
        if (impl != null) {
            container.addView(impl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pager = findPager(impl);
        }
        if (pager == null) {
            pager = new HackyViewPager(getContext());
            pager.setId(View.generateViewId());
            container.addView(pager, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (impl == null) addOwnControls();
        pager.setAdapter(new PhotoViewAdapter());
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                showPagerIndicator();
            }
        });
        showPagerIndicator();
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    private void addOwnControls() {
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        tvPagerIndicator = new TextView(getContext());
        tvPagerIndicator.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START);
        lp.setMargins(margin, margin, margin, margin);
        container.addView(tvPagerIndicator, lp);
        tvSave = new TextView(getContext());
        tvSave.setTextColor(0xFFFFFFFF);
        tvSave.setText("\u2193");
        tvSave.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
        tvSave.setOnClickListener(v -> save());
        FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
        slp.setMargins(margin, margin, margin, margin);
        container.addView(tvSave, slp);
    }

    private void showPagerIndicator() {
        if (tvPagerIndicator != null) {
            tvPagerIndicator.setVisibility(isShowIndicator && urls.size() > 1 ? VISIBLE : GONE);
            if (!urls.isEmpty()) tvPagerIndicator.setText((realPosition() + 1) + "/" + urls.size());
        }
        if (tvSave != null) tvSave.setVisibility(isShowSaveBtn ? VISIBLE : GONE);
    }

    protected int realPosition() {
        return isInfinite && !urls.isEmpty() ? position % urls.size() : position;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        List<Object> list = new ArrayList<>();
        list.add(url);
        setImageUrls(list);
        return setSrcView(srcView, 0);
    }

    /** The picture the viewer opens on (srcView is the thumbnail that was tapped). */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean isShow) {
        this.isShowIndicator = isShow;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveBtn) {
        this.isShowSaveBtn = isShowSaveBtn;
        return this;
    }

    public ImageViewerPopupView isInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
        return this;
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Saves the current picture into the Pictures folder, from the file the image loader gives. */
    protected void save() {
        // Writes without first asking for storage permission, unlike XPopup, which requests it
        // before saving.
        if (imageLoader == null || urls.isEmpty()) return;
        final Object url = urls.get(realPosition());
        final Context context = getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            String path = null;
            try {
                File source = imageLoader.getImageFile(context, url);
                if (source != null) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            context.getPackageName());
                    if (dir.isDirectory() || dir.mkdirs()) {
                        File target = new File(dir, System.currentTimeMillis() + ".jpg");
                        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                        path = target.getAbsolutePath();
                        ok = true;
                    }
                }
            } catch (Exception ignored) {
                ok = false;
            }
            final String saved = path;
            final boolean success = ok;
            main.post(() -> Toast.makeText(context, success ? saved : "\u2716", Toast.LENGTH_SHORT).show());
        }).start();
    }

    private class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isInfinite ? Integer.MAX_VALUE / 2 : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int i) {
            PhotoView photoView = new PhotoView(parent.getContext());
            int index = isInfinite ? i % urls.size() : i;
            if (imageLoader != null) imageLoader.loadImage(index, urls.get(index), photoView);
            photoView.setOnClickListener(v -> dismiss());
            parent.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup parent, int i, @NonNull Object o) {
            parent.removeView((View) o);
        }
    }
}
