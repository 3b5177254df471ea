// Stand-in for JShare (JiGuang share): the token an authorization answers with.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {

    private final String token;

    public AccessTokenInfo(String token, String originData) {
        super(originData);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
