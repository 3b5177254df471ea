/*
 * Fetches a room payment configuration by passing the key roomPaymentConfigInfo to
 * ApiUrls.buildKeyUrl, and parses the reply into a GenericParser of RoomFirstChargeConfigs. The
 * task has no fields, so every instance builds the same URL.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.struct.RoomFirstChargeConfigs;

import app.http.parser.GenericParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class RoomPaymentConfigTask extends HttpTaskWithErrorToast<GenericParser<RoomFirstChargeConfigs>> {

    @Override
    public int getRequestId() {
        return 50001101;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildKeyUrl("roomPaymentConfigInfo");
    }

    @Override
    public GenericParser<RoomFirstChargeConfigs> newResultInstance() {
        // The anonymous subclass records RoomFirstChargeConfigs in its generic superclass, where
        // reflection can read it at runtime.
        return new GenericParser<RoomFirstChargeConfigs>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    public RoomPaymentConfigTask(Context context, ResultCallback<GenericParser<RoomFirstChargeConfigs>> callback) {
        super(context, callback);
    }
}
