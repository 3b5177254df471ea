/*
 * Data holder for a message about a prop sent from one user to another. It carries the sender, the
 * receiver (with room details) and the prop as nested objects, plus a text and a prop URL. @Keep
 * stops code shrinking from renaming or removing these classes and fields, so code that reads them
 * by name still finds them.
 */
package com.galmeto.kkcommon.entry;

import androidx.annotation.Keep;

@Keep
public class GloryHotOneInfo {

    public int MsgTag;
    public SendUserBean sendUser;
    public ReceiveUserBean receiveUser;
    public PropBean prop;
    public String msg;
    public String propUrl;

    /**
     * The sender has a userId, but the receiver has actorId and room fields instead.
     */
    @Keep
    public static class SendUserBean {

        public String nickname;
        public int gender;
        public String portrait;
        public int avatarBorderType;
        public String smallAvatarBorder;
        public int userId;
    }

    @Keep
    public static class ReceiveUserBean {

        public String nickname;
        public int gender;
        public String portrait;
        public int avatarBorderType;
        public String smallAvatarBorder;
        public int roomSource;
        public long roomId;
        public int screenType;
        public int actorId;
    }

    @Keep
    public static class PropBean {

        public String propName;
        public int propId;
        public String propImg;
    }
}
