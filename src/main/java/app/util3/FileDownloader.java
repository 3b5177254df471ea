package app.util3;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;

import app.gift.cache.GiftStore;
import app.resource.ImageResource;
import app.resource.ResourceBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one list of resources into a folder, one after another on the calling thread (the
 * DownloadAndZipManager threads), telling the listener about each file:
 * <ul>
 * <li>{@link #startUnzip}: zips of {@link #downloadFiles} (url in path) as getZipFileName();</li>
 * <li>{@link #startDownload}: images of {@link #setPropFiles} as getPngFileName();</li>
 * <li>{@link #startFetch}: APNG animations of the gifts of {@link #setGiftFiles} as getAPNGName().</li>
 * </ul>
 * A file is written under a temporary name and renamed when complete, so a broken download never
 * looks finished. The last item reports lastOne true, whether earlier ones failed or not.
 */
public class FileDownloader {

    public interface FileDownloadListener {
        void onProgress(int progress, int total);

        void onDownloaded(ResourceBase item, String savePath, boolean lastOne);

        void onFailed(ResourceBase item, String savePath);
    }

    public interface GiftDownloadListener {
        void onProgress(int progress, int total);

        void onDownloaded(Gift item, String savePath, boolean lastOne);

        void onFailed(Gift item, String savePath);
    }

    public FileDownloadListener listener;
    public GiftDownloadListener giftListener;
    public List<ResourceBase> files = new ArrayList<>();
    public List<ImageResource> propFiles = new ArrayList<>();
    public List<Gift> giftFiles = new ArrayList<>();
    public String savePath;

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void setGiftListener(GiftDownloadListener giftListener) {
        this.giftListener = giftListener;
    }

    public void downloadFiles(List<ResourceBase> items, String savePath) {
        this.files = items;
        this.savePath = savePath;
    }

    public void setPropFiles(List<ImageResource> items, String savePath) {
        this.propFiles = items;
        this.savePath = savePath;
    }

    public void setGiftFiles(List<Gift> gifts, String savePath) {
        this.giftFiles = gifts;
        this.savePath = savePath;
    }

    /** Downloads the zips from index on. */
    public void startUnzip(int index) {
        for (int i = index; i < files.size(); i++) {
            ResourceBase item = files.get(i);
            boolean ok = item != null && fetch(item.path, new File(savePath, item.getZipFileName()));
            report(item, ok, i == files.size() - 1, i + 1, files.size());
        }
    }

    /** Downloads the images from index on. */
    public void startDownload(int index) {
        for (int i = index; i < propFiles.size(); i++) {
            ImageResource item = propFiles.get(i);
            boolean ok = item != null && fetch(item.path, new File(savePath, item.getPngFileName()));
            report(item, ok, i == propFiles.size() - 1, i + 1, propFiles.size());
        }
    }

    /** Downloads the gifts' APNG animations from index on. */
    public void startFetch(int index) {
        GiftStore store = GiftStore.getInstance();
        for (int i = index; i < giftFiles.size(); i++) {
            Gift gift = giftFiles.get(i);
            boolean ok = gift != null
                    && fetch(store.getAssetUrl() + gift.getId() + store.getThumbUrl(), new File(savePath, gift.getAPNGName()));
            if (giftListener == null || gift == null) {
                continue;
            }
            if (ok) {
                giftListener.onDownloaded(gift, savePath, i == giftFiles.size() - 1);
            } else {
                giftListener.onFailed(gift, savePath);
            }
            giftListener.onProgress(i + 1, giftFiles.size());
        }
    }

    private void report(ResourceBase item, boolean ok, boolean lastOne, int done, int total) {
        if (listener == null || item == null) {
            return;
        }
        if (ok) {
            listener.onDownloaded(item, savePath, lastOne);
        } else {
            listener.onFailed(item, savePath);
        }
        listener.onProgress(done, total);
    }

    /** Fetches url into target; true when the whole body arrived. */
    public static boolean fetch(String url, File target) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(dir, "temp_" + target.getName());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLogger.info("FileDownloader", "ResponseCode:" + conn.getResponseCode() + " for " + url);
                return false;
            }
            long expected = conn.getContentLength();
            long count = 0;
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(temp))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    count += n;
                }
            }
            if (expected >= 0 && count != expected) {
                temp.delete();
                return false;
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            DebugLogger.info("FileDownloader", "download failed: " + url + " " + e);
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
