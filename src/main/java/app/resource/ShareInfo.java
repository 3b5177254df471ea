/*
 * Holds share title, description, link, expiry time and a list of share contents.
 */
package app.resource;

import com.galmeto.kkcommon.struct.ShareContentInfo;

import java.util.ArrayList;

public class ShareInfo {

    public String shareTitle;

    public String shareDesc;

    public String shareUrl;

    public long expireTime;

    public ArrayList<ShareContentInfo> contents;
}
