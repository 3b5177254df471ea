/*
 * Requests the OAID through MdidSdkHelper and receives it asynchronously as the SDK's
 * IIdentifierListener. requestOaid starts the SDK with this object as listener; OnSupport later
 * stores a non-empty OAID in CommonSetting, where DeviceUtils.getDeviceUid reads it above API 28,
 * and forwards the value to the optional callback.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.galmeto.commonbase.respnose.CommonSetting;

public class OaidHelper implements IIdentifierListener {

    public OaidCallback callback;

    public OaidHelper(OaidCallback listener) {
        callback = listener;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        if(!TextUtils.isEmpty(oaid)) {
            CommonSetting.getInstance().setOAID(oaid);
        }

        // The callback is called even when the OAID is empty; the no-argument constructor leaves
        // it null, so then only the setting is updated.
        if (callback != null) {
            callback.onOaidReceived(oaid);
        }
    }

    public final int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void requestOaid(Context context) {
        long begin = System.currentTimeMillis();
        int errCode = 0;
        try {
            // A NullPointerException from SDK startup is logged and recorded as -1, and the code
            // is only written to the debug log.
            errCode = initMdidSdk(context);
        } catch (NullPointerException e) {
            errCode = -1;
            Log.e(OaidHelper.class.getSimpleName(), "oaid初始化失败");
        }
        long end = System.currentTimeMillis();
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    public OaidHelper() {
    }

    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);
    }
}
