// Stand-in for the Huawei OBS SDK: one upload of a local file to a bucket and key.
package com.obs.services.model;

import java.io.File;

public class PutObjectRequest {

    private String bucketName;
    private String objectKey;
    private File file;
    private ProgressListener progressListener;
    private long progressInterval = 100 * 1024L;

    public PutObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Bytes sent between two progress reports. */
    public long getProgressInterval() {
        return progressInterval;
    }

    public void setProgressInterval(long progressInterval) {
        this.progressInterval = progressInterval;
    }
}
