/*
 * Level-up notice data: description, type, route and valueType.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class FlyWayLevelUpBean {

    //升级描述
    public String content;

    //升级类型
    public int type;

    public String route;

    public int valueType;
}
