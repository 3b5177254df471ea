/*
 * RoomChatPanel subclass that passes every constructor argument to its parent and turns
 * showWelcome into a no-op with an empty override.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import app.chat.emo.ChatBubbleStyle;
import app.common.util.RoomUiCallback;

public class SimpleEdictDanmaView extends RoomChatPanel{

    public SimpleEdictDanmaView(Context context, RoomUiCallback roomUiCallback, View rootView, ChatBubbleStyle.ItemEventListener listener) {
        super(context, roomUiCallback, rootView, listener);
    }

    @Override
    public void showWelcome(String msg){

    }
}
