/*
 * Holds a list of filter model entries; each pairs its urls and md5 string with two boolean flags
 * that start false.
 */
package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Config entry listing the beauty filter models. */
public class StFilterModelBean {
    public List<ValueBean> value;

    public static class ValueBean {
        public String name;
        public String imageUrl;
        public String filterUrl;
        public String md5;
        public boolean isSelected;
        public boolean isDownloading;
    }
}
