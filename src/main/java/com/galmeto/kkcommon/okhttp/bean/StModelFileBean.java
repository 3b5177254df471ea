/*
 * Response listing downloadable files as ValueBean entries. Each entry has a url, type and md5sum
 * from the reply and a local status.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Objects;

@Keep
public class StModelFileBean extends BaseResponse {

    public String key;
    public long version;
    public String describe;
    public List<ValueBean> value;

    @Keep
    public static class ValueBean {

        public String url;
        public int type;
        public String md5sum;
        /**
         * Gson builds the bean through the implicit no-arg constructor, so this default holds
         * whenever the reply omits status.
         */
        public DownloadStatus status = DownloadStatus.notDownload;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ValueBean)) return false;
            ValueBean valueBean = (ValueBean) o;
            return type == valueBean.type &&
                    Objects.equals(url, valueBean.url) &&
                    Objects.equals(md5sum, valueBean.md5sum);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, url, md5sum);
        }
    }

    @Keep
    public enum DownloadStatus {
        notDownload, downloadSuccess, unZipSuccess
    }
}
