/*
 * Opens a named file from the app's assets, and the base class wraps it in a counting stream on
 * each open.
 */
package app.stream.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamSource extends BaseStreamProvider {

    public final Context context;
    public final String assetName;

    public AssetStreamSource(Context context, String assetName) {
        // Keeps the application context, so holding this source does not retain an activity.
        this.context = context.getApplicationContext();
        this.assetName = assetName;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return context.getAssets().open(assetName);
    }

}
