package app.upload;

import org.json.JSONObject;

/**
 * 定义文件上传过程中的回调接口。
 */
public interface UploadListener {
    /**
     * 当文件上传成功时调用。
     * @param json 上传成功后返回的JSON对象，包含上传后的文件信息等。
     */
    void onUploadSuccess(JSONObject json);


    /**
     * 当文件上传过程中发生进度变化时调用。
     * @param current 当前进度。
     * @param max 总量。
     * @param json 包含文件信息的JSON对象。
     */
    void onProgress(long current, long max, JSONObject json);


    /**
     * 当文件上传失败时调用。
     * @param e 发生的异常。
     * @param json 上传失败时可能返回的JSON对象，包含错误信息等。
     */
    void onUploadFailed(Throwable e, JSONObject json);
}
