/*
 * Data holder with a tag, a type, content text and a route string, kept whole by @Keep.
 */
package com.galmeto.kkcommon.entry;

import androidx.annotation.Keep;

@Keep
public class RunWayNewInfo {

    public int MsgTag;
    public int type;
    public String content;
    public String route;

}
