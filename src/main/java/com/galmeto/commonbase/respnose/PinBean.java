/*
 * Extends PushMessageBean with a description and a list of PropBean entries, each a public image,
 * name, count and state.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * pin，拉新简介
 */
@Keep
public class PinBean extends PushMessageBean implements Serializable {
    public String desc;
    public List<PropBean> list;
    @Keep
    public static class PropBean{
        public String propImg;
        public String propName;
        public int count;
        public int state;
    }
}
