// Stand-in for JVerification (JiGuang one-tap login): the outcome of a token or login request.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
