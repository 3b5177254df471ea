/*
 * Runs the server-side steps that follow a file upload. uploadWithRelay installs a relay listener
 * and starts the upload. On success, the relay parses an "option" string from the result into a
 * new UploadOption and passes it to updateServerDb, which asks the server for a resource id. A
 * positive id is stored in the option, and dispatchByResType picks one of three HTTP tasks by
 * resType. Each task's success goes through notifySuccess, which adds the file's URL fields before
 * the caller's listener sees them. A failed reply from any request is reported to the listener
 * when present, and the option is released.
 */
package e.w.m.upload;

import android.text.TextUtils;

import com.galmeto.commonbase.upload.UploadOption;

import app.upload.UploadListener;
import app.upload.UploadManager;
import app.http.parser.PictureIdParser;
import app.http.parser.RawJsonParser;
import app.http.parser.ResIdParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.ActionConfigTask;
import app.http.task.ActionDebugTask;
import app.http.task.KeywordSearchTask;
import app.http.task.UserInfoTask;
import app.util3.JsonUtil;
import app.util3.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDispatcher {

    /**
     * The dispatcher holds no fields, so all per-upload state travels in the UploadOption.
     */
    public static UploadDispatcher newInstance() {
        return new UploadDispatcher();
    }

    /**
     * notify upload completed.
     */
    public final void notifySuccess(UploadOption option, JSONObject object) {
        // object must be non-null and is filled in place. url is domain and fileUrl joined with
        // nothing in between, so the listener receives the server reply plus these fields.
        try {
            object.put("url", option.domain + option.fileUrl);
            object.put("shortUrl", option.fileUrl);
            object.put("domain", option.domain);
            object.put("picWidth", option.width);
            object.put("picHeight", option.height);
        } catch (JSONException e) {
            if (null != option.updateListener) {
                option.updateListener.onUploadFailed(null, null);
            }
            e.printStackTrace();
        }

        if (null != option.updateListener) {
            option.updateListener.onUploadSuccess(object);
        }
        option.release();
    }

    public final void dispatchByResType(final UploadOption option) {
        // resType 0 and 2 both use uploadByResId, 1 uses uploadWithResId, and every other value
        // uses uploadByFileUrl.
        switch (option.resType) {
            case 0:
                uploadByResId(option);
                break;
            case 1:
                uploadWithResId(option);
                break;
            case 2:
                uploadByResId(option);
                break;
            default:
                uploadByFileUrl(option);
                break;
        }
    }

    /**
     * upload by resId.
     */
    public final void uploadByResId(final UploadOption option) {
        // The parser's JSON becomes the success payload after notifySuccess adds to it, or is
        // passed to onUploadFailed as it is.
        HttpTaskManager.getInstance().submitDefault(new ActionDebugTask(option.resId, option.resType, option.fileUrl, new ResultCallback<RawJsonParser>() {
            @Override
            public void onResult(RawJsonParser parser) throws Exception {
                if (parser.isSuccess()) {
                    notifySuccess(option, parser.toJsonObject());
                } else {
                    if (null != option.updateListener) {
                        option.updateListener.onUploadFailed(null, parser.toJsonObject());
                    }
                    option.release();
                }
            }
        }));
    }

    /**
     * upload by file url.
     */
    public final void uploadByFileUrl(final UploadOption option) {
        // Sends resType and fileUrl but no resId. The reply JSON is read once and used for either
        // outcome.
        HttpTaskManager.getInstance().submitDefault(new ActionConfigTask(option.resType, option.fileUrl, new ResultCallback<PictureIdParser>() {
            @Override
            public void onResult(PictureIdParser parser) throws Exception {
                JSONObject newJsonObject = parser.getJson();
                if (parser.isSuccess()) {
                    notifySuccess(option, newJsonObject);
                } else {
                    if (null != option.updateListener) {
                        option.updateListener.onUploadFailed(null, newJsonObject);
                    }
                    option.release();
                }
            }
        }));
    }

    /**
     * upload with resId and file url.
     */
    public final void uploadWithResId(final UploadOption option) {
        // Sends resId and fileUrl but not resType.
        HttpTaskManager.getInstance().submitDefault(new UserInfoTask(option.resId, option.fileUrl, new ResultCallback<RawJsonParser>() {
            @Override
            public void onResult(RawJsonParser parser) throws Exception {
                if (parser.isSuccess()) {
                    notifySuccess(option, parser.toJsonObject());
                } else {
                    if (null != option.updateListener) {
                        option.updateListener.onUploadFailed(null, parser.toJsonObject());
                    }
                    option.release();
                }
            }
        }));
    }

    /**
     * update the uploaded file to the server db, then dispatch by resType.
     */
    public final void updateServerDb(final UploadOption option) {
        DebugLogger.verbose("sk upload wrapper", "update 2 server db");
        // These checks run before any request: option and its listener must be non-null,
        // eCloudType non-zero and fileUrl non-empty. A failed check reports onUploadFailed when a
        // listener exists and returns without releasing the option.
        if (option == null || null == option.updateListener || option.eCloudType == 0 || TextUtils.isEmpty(option.fileUrl)) {
            if (null != option && null != option.updateListener) {
                option.updateListener.onUploadFailed(null, null);
            }
            return;
        }

        HttpTaskManager.getInstance().submitDefault(new KeywordSearchTask(option.eCloudType, option.resType, option.fileUrl, new ResultCallback<ResIdParser>() {
            @Override
            public void onResult(ResIdParser parser) throws Exception {
                if (parser.isSuccess()) {
                    int resId = parser.getResId();
                    // A successful reply still fails unless resId is positive. The id is written
                    // into this same option, so the dispatched task sends it.
                    if (resId > 0) {
                        option.resId = resId;
                        dispatchByResType(option);
                    } else {
                        if (null != option.updateListener) {
                            option.updateListener.onUploadFailed(null, parser.getJsonObject());
                        }
                        option.release();
                    }
                } else {
                    if (null != option.updateListener) {
                        option.updateListener.onUploadFailed(null, parser.getJsonObject());
                    }
                    option.release();
                }
            }
        }));
    }

    /**
     * These static helpers only forward to the instance methods of the given dispatcher.
     */
    public static void callUpdateServerDb(UploadDispatcher dispatcher, UploadOption option) {
        dispatcher.updateServerDb(option);
    }

    public static void callDispatchUpload(UploadDispatcher dispatcher, UploadOption option) {
        dispatcher.dispatchByResType(option);
    }

    public static void callNotifySuccess(UploadDispatcher dispatcher, UploadOption option, JSONObject object) {
        dispatcher.notifySuccess(option, object);
    }

    /**
     * start the upload, then parse the option from the response and update it to the server db.
     */
    public void uploadWithRelay(final UploadOption option) {
        // The caller's listener is kept aside and the relay is set on the option, so
        // UploadManager's callbacks reach the relay instead of the caller.
        final UploadListener originalListener = option.updateListener;
        option.updateListener = new UploadListener() {
            @Override
            public void onUploadSuccess(JSONObject object) {
                try {
                    // The upload result must carry an "option" string, which JsonUtil turns into a
                    // new UploadOption. The original listener is set on it because updateServerDb
                    // rejects an option without one; with a null original listener the chain ends
                    // with no callback.
                    UploadOption updatedOption = JsonUtil.fromJson((String) object.get("option"), UploadOption.class);
                    updatedOption.updateListener = originalListener;
                    updateServerDb(updatedOption);
                } catch (JSONException e) {
                    // If "option" is missing, get throws JSONException, and the raw result is
                    // reported to the original listener as a failure.
                    e.printStackTrace();
                    // use original listener
                    if (null != originalListener) {
                        originalListener.onUploadFailed(null, object);
                    }
                }
            }

            @Override
            public void onProgress(long current, long total, JSONObject object) {
                // Progress events and failures are forwarded to the original listener unchanged.
                if (null != originalListener) {
                    originalListener.onProgress(current, total, object);
                }
            }

            @Override
            public void onUploadFailed(Throwable throwable, JSONObject object) {
                if (null != originalListener) {
                    originalListener.onUploadFailed(throwable, object);
                }
            }
        };

        UploadManager.getInstance().startUpload(option);
    }

}
