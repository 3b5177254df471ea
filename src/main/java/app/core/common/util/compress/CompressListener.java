package app.core.common.util.compress;

import java.io.File;

/** Progress of an image compression. */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
