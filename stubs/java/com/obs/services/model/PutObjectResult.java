// Stand-in for the Huawei OBS SDK: the answer to an upload, with the object's bucket, key and ETag.
package com.obs.services.model;

import java.util.List;
import java.util.Map;

public class PutObjectResult extends HeaderResponse {

    private final String bucketName;
    private final String objectKey;
    private final String etag;

    public PutObjectResult(String bucketName, String objectKey, String etag, int statusCode,
                           Map<String, List<String>> responseHeaders) {
        super(statusCode, responseHeaders);
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etag = etag;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getEtag() {
        return etag;
    }
}
