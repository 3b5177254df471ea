// Stand-in for JVerification (JiGuang one-tap login): the outcome of a pre-login.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}
