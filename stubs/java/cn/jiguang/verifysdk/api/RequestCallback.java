// Stand-in for JVerification (JiGuang one-tap login): a result code and its payload.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T content);
}
