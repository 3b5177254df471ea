/*
 * Serializable group record. Serializing it also serializes every GroupLabelBean in labelList,
 * which works because that class is Serializable too.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class GroupInfo implements Serializable {
    public long id;
    public String name;
    public String portrait ;
    public String smallPortrait ;
    public String bigMark ;
    public String smallMark ;
    public String desc ;
    public int memberNum;
    public int active;
    public int groupStatu;
    public int prestigeRank;
    public int newApplyNum;
    public int applyStatus;
    public int identity;
    public long joinTime;
    public long createTime;
    public List<GroupLabelBean> labelList;

    /**
     * Integer constants 0, 1 and 2, named normal, admin and owner.
     */
    public class GroupIdentityType implements Serializable{
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_ADMIN = 1;
        public static final int TYPE_OWNER = 2;
    }
}
