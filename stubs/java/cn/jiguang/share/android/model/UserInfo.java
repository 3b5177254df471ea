// Stand-in for JShare (JiGuang share): the user a user info request answers with.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {

    private final String openid;

    public UserInfo(String openid, String originData) {
        super(originData);
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
