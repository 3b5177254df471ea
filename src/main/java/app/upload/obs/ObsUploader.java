/*
 * Uploads one local file to an OBS bucket and reports progress, success or failure through a
 * caller-supplied UploadCallback. Callers go through configure or configureAndUpload, which store
 * the bucket, key, file path, endpoint and credentials in the public fields and then call doUpload
 * at once. When configure is used, setCallback must come first, because configure passes a null
 * callback and so keeps whichever one is already stored. doUpload builds or refreshes the shared
 * ObsClient and sends a PutObjectRequest with a progress listener. It calls onSuccess or onFailure
 * on the calling thread before it returns, handing back the object key in a JSON object.
 */
package app.upload.obs;

import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;

import app.util3.DebugLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ObsUploader {
    public String bucketName;
    public String secretKey;
    public String filePath;
    public String objectKey;
    public String endpoint;
    public String accessKey;
    public String securityToken;
    /**
     * Created on the first upload and kept for later ones; initClient refreshes it instead of
     * building a new client.
     */
    public ObsClient obsClient;
    public boolean uploadStarted = false;
    /**
     * Must be set before an upload, through setCallback or configureAndUpload, because doUpload
     * calls it without a null check.
     */
    public UploadCallback callback;


    /**
     * Reads every field as it stands, so all of them must be set before this runs;
     * configureAndUpload sets them and then calls it.
     */
    public final void doUpload() {
        // 配置OBS客户端
        initClient(endpoint, accessKey, secretKey, securityToken);

        try {
            PutObjectRequest request = new PutObjectRequest(bucketName, objectKey);
            // 指定需要上传的文件
            request.setFile(new File(filePath));
            // 设置上传进度监听器
            request.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus status) {
                    // The client calls this as bytes go out; both counts are cast to int to match
                    // the onProgress signature.
                    int transferredBytes = (int) status.getTransferredBytes();
                    int totalBytes = (int) status.getTotalBytes();
                    callback.onProgress(transferredBytes, totalBytes);
                }
            });
            // 设置触发进度回调的字节数
            request.setProgressInterval(1024);

            // 上传文件
            HeaderResponse response = obsClient.putObject(request);
            // Only status 200 leads to onSuccess; any other status returns with neither callback
            // called, and only the log line below records it.
            if (response.getStatusCode() == 200) {
                JSONObject result = new JSONObject();
                try {
                    // The result carries the object key so the caller can tell which upload
                    // finished.
                    result.put("key",objectKey);
                }catch (JSONException e){
                }
                callback.onSuccess(result);
            }
            DebugLogger.e("put object : " + response);
        } catch (ObsException e) {
            // Service errors reach onFailure with the same key-only JSON as a success; the
            // detailed error fields go only to the debug log below.
            JSONObject result = new JSONObject();
            try {
                result.put("key",objectKey);
            }catch (JSONException json){
            }
            callback.onFailure(result);
            // 请求失败，打印错误信息
            DebugLogger.d("Response Code: " + e.getResponseCode(),e);
            DebugLogger.d("Error Message: " + e.getErrorMessage(),e);
            DebugLogger.d("Error Code:       " + e.getErrorCode(),e);
            DebugLogger.d("Request ID:      " + e.getErrorRequestId(),e);
            DebugLogger.d("Host ID:           " + e.getErrorHostId(),e);
        }

    }

    /**
     * The first call builds the client with all four values; later calls refresh the existing
     * client with the endpoint and the two keys.
     */
    public void initClient(String endpoint, String accessKey, String secretKey, String securityToken) {
        if (obsClient == null) {
            obsClient = new ObsClient(endpoint, accessKey, secretKey,securityToken);
        } else {
            obsClient.refresh(endpoint, accessKey, secretKey);
        }
    }


    /**
     * Returns this so the call can be chained before configure.
     */
    public ObsUploader setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }
    public ObsUploader configure(
            String filePath,
            String bucketName,
            String secretKey,
            String objectKey, String endpoint, String accessKey,
            String securityToken) {
        // Passes a null callback, which configureAndUpload reads as "keep the stored one".
        return configureAndUpload(filePath, bucketName, secretKey, objectKey, endpoint,accessKey,securityToken, null);
    }

    /**
     * Parameter order differs from the field order: secretKey comes third and accessKey sixth, so
     * callers must match positions exactly.
     */
    public ObsUploader configureAndUpload(String filePath, String bucketName, String secretKey, String objectKey,
                                          String endpoint, String accessKey, String securityToken,
                                          UploadCallback callback) {


        // 设置对象空间名称
        this.bucketName = bucketName;
        // 待上传的本地文件路径，需要指定到具体的文件名
        this.filePath = filePath;
        // 设置回调类型
        if (callback != null) {
            this.callback = callback;
        }
        this.secretKey = secretKey;

        // 设置对象访问路径
        this.objectKey = objectKey;
        this.endpoint = endpoint;
        this.accessKey = accessKey;
        this.securityToken = securityToken;
        // The upload runs to completion before this returns, so the uploader handed back has
        // already finished its work.
        doUpload();
        return this;
    }

    /**
     * onSuccess and onFailure both receive a JSON object that holds only the object key, under
     * "key".
     */
    public interface UploadCallback {
        /**
         * @param currentSize 已上传大小
         * @param totalSize 总大小
         */
        void onProgress(int currentSize, int totalSize);
        void onSuccess(JSONObject info);

        void onFailure(JSONObject info);
    }

}
