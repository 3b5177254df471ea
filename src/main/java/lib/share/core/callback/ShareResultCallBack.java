package lib.share.core.callback;

/** The outcome of a share. */
public interface ShareResultCallBack {
    void onSuccess();

    void onError();

    void onCancel();
}
