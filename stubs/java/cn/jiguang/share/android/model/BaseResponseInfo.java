// Stand-in for JShare (JiGuang share): the data a platform answers with.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {

    private String originData;

    public BaseResponseInfo() {
    }

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
