package app.dynamic.detail;

import android.app.Activity;
import android.content.Intent;

import app.shared.common.lifecycle.impl.DefaultActivityCallback;

public class ActivityResultHelper extends DefaultActivityCallback {

    /**
     * The activity is handed to DefaultActivityCallback, which holds it as the activity field.
     */
    public ActivityResultHelper(Activity activity) {
        super(activity);
    }

    /**
     * @param iRequestCode 请求码
     * @param iResultCode 返回码
     * @param intent 返回数据
     */
    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent intent) {
        if (null != intent && null == activity) {

        }
    }
}
