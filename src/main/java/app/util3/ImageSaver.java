/*
 * Writes Bitmaps to disk as JPEG at a given quality, creating missing parent directories first. It
 * can also ask the media scanner to index the written file.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ImageSaver {
	
	public static void ensureParentDir(File f) {
		File dir = new File(f.getParent());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	public static void scanMedia(Context context, String filename) {
		MediaScannerConnection.scanFile(context, new String[]{filename},
				null, null);
	}
	
	/**
	 * Returns false only when an exception occurs, and the value compress returns does not change
	 * the result. The stream is closed in finally even when compress throws.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String file, int quality) {
		File f = new File(file);
		ensureParentDir(f);
		try {
			FileOutputStream fOut = new FileOutputStream(f);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut)) {
					fOut.flush();
				}
			} finally {
				fOut.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void saveBitmapAndScan(Context context, Bitmap bitmap, String file, int quality) {
		File f = new File(file);
		ensureParentDir(f);
		try {
			FileOutputStream fOut = new FileOutputStream(f);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut)) {
					fOut.flush();
				}
			} finally {
				fOut.close();
			}
			// The scan runs only after the file has been written and closed. Errors are printed
			// and not reported to the caller.
			scanMedia(context, f.getPath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
