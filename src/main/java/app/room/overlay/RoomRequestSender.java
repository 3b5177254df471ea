/*
 * Sends a setting request that pairs a room name with the room id serialized as JSON, ignoring
 * both its result and its error.
 */
package app.room.overlay;

import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.struct.RoomIdBean;

import app.message.CustomEvent;
import app.message.EventBus;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.JsonUtil;

public class RoomRequestSender {

    public void requestRoom(String roomName, long roomId) {
        ApiRequests.getInstance().requestSettingPair(roomName,
                JsonUtil.toJson(new RoomIdBean(roomId)),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onError(long code, String reason) {
                    }

                    @Override
                    public void onResult(BaseResponse response) {
                    }
                });
        // Posted right after the request is queued, not when it completes, so receivers of this
        // event cannot assume the request succeeded.
        EventBus.postCustom(new CustomEvent<>(-65434));
    }
}
