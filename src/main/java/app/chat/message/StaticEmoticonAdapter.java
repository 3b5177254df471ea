/*
 * Grid adapter for one page of static emoticons from the name array, shown as 18 cells whose last
 * is a delete key. The constructor copies this page's names. getView shows each name as a bitmap
 * decoded from the kktv/new_emo_large assets folder. It uses the caller-supplied bitmapCache when
 * that holds the bitmap, and otherwise decodes on an AsyncTask and stores the result there for
 * reuse.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.res.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 功能:显示静态表情底部布局适配器
 *
 */
public class StaticEmoticonAdapter extends BaseAdapter {
    public java.util.ArrayList<String> emoticons = new ArrayList<String>();
    public Context context;
    public int count;
    public int page;
    public final String TAG = StaticEmoticonAdapter.class.getSimpleName();

    public final int PAGE_SIZE = 18;
    public SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    public int itemHeight;

    /**
     * @param emo     //存放所有表情的数据
     * @param page    //当前在第几页
     */
    public StaticEmoticonAdapter(Context context, String[] emo, int page, SparseArray<Bitmap> bitmapCache, int itemHeight) {
        super();
        this.context = context;
        this.page = page;
        this.bitmapCache = bitmapCache;
        this.itemHeight = itemHeight;

        // Pages advance by 17 names, not 18, because one of each page's 18 slots is the delete
        // key. Page 1 walks i from 17 to 34, stores emo[17..33] and puts "emo_delete" at i = 34.
        // If emo ends first, the loop breaks and the page list holds fewer names and no delete
        // entry.
        for (int i = page * PAGE_SIZE - page, pageSize = (page + 1) * PAGE_SIZE - page;
             i < pageSize; i++) {
            if (pageSize - 1 == i) {
                emoticons.add("emo_delete");
            } else if (i >= 0 && i < emo.length) {
                emoticons.add(emo[i]);
            } else {
                break;
            }
        }

        // count stays 18 even on a short last page; getView hides the empty cells.
        this.count = PAGE_SIZE;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getItem(int position) {
        // Positions outside the stored list report "emo_delete", including the delete slot on a
        // short page.
        if (position < 0 || position >= emoticons.size()) {
            return "emo_delete";
        }
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_muc_emo_static_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.emo_image);
            if (itemHeight > 0) {
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.height = itemHeight;
                convertView.setLayoutParams(lp);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cache key and tag use page * 18 + position; for example, page 1, position 0 gives
        // 18.
        final int pos = page * PAGE_SIZE + position;
        // The tag lets the async callback check whether this ImageView still shows the same cell
        // after recycling.
        holder.image.setTag(pos);
        // The last cell shows the delete drawable whatever the list holds.
        if (position == count - 1) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.kk_muc_emo_delete_normal);
        } else if (position < emoticons.size()) {
            holder.image.setVisibility(View.VISIBLE);
            final String filePath = "kktv/new_emo_large/" + emoticons.get(position);
            try {
                // The background decode also writes to this cache, and SparseArray is not
                // thread-safe, so reads and writes lock on it.
                synchronized (bitmapCache) {
                    // A null or recycled bitmap counts as a miss and triggers a fresh decode.
                    if (bitmapCache != null && bitmapCache.get(pos) != null &&
                            !bitmapCache.get(pos).isRecycled()) {
                        Bitmap bp = bitmapCache.get(pos);
                        holder.image.setImageBitmap(bp);
                    } else {
                        ImageView image = holder.image;
                        new AsyncTask<String, Void, Bitmap>() {

                            @Override
                            public Bitmap doInBackground(String... params) {
                                String path = params[0];
                                Bitmap bitmap = null;
                                if (TextUtils.isEmpty(path)) {
                                    return null;
                                }

                                InputStream in = null;
                                try {
                                    in = context.getAssets().open(path);
                                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in);
                                    synchronized (bitmapCache) {
                                        bitmapCache.put(pos, bitmap);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } finally {
                                    // This sits in finally, so the stream is closed after success
                                    // and failure alike.
                                    AppUtils.closeQuietly(in);
                                }
                                return bitmap;
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                // Skips the result when the view was rebound to another cell in
                                // the meantime, so no cell shows a wrong image. A null result
                                // clears the image.
                                if (Integer.valueOf(pos).equals(image.getTag())) {
                                    image.setImageBitmap(result);
                                }
                            }
                        }.execute(filePath);
                    }
                }

            } catch (Exception e) {

            }
        } else {
            // Cells past the stored names keep their place in the grid but show nothing.
            holder.image.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }

}
