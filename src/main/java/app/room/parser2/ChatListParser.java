/*
 * Builds chat bubbles from a room message list. parseChats sets the chat flags from ui, walks the
 * l array and passes matching entries to parseChatItem. parseChatItem gets the message fields from
 * MessageParser and wraps them in a ChatMessage. Results accumulate in chatItems across calls and
 * are read through getChatItems. The Context given to the constructor is handed to every
 * ChatMessage built.
 */
package app.room.parser2;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomMember;

import app.chat.emo.ChatBubbleStyle;
import app.chat.message.ChatMessage;
import app.room.parser.JsonModel;
import app.room.parser.MessageParser;
import app.user.UserConfig;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListParser extends JsonModel {
    public static final String TAG = "g";
    public ArrayList<ChatBubbleStyle> chatItems = new ArrayList<ChatBubbleStyle>();
    public Context context;
    public boolean isChat;
    public boolean isNotChat;

    public ArrayList<ChatBubbleStyle> getChatItems() {
        return chatItems;
    }

    public ChatListParser(Context context, JSONObject json) {
        super(json);
        this.context = context;
    }

    public void parseChats() {
        try {
            // When ui is absent, isChat keeps its prior value, which is false on a new parser, and
            // isNotChat is still set to its inverse. For example, ui "chat" gives isChat true and
            // isNotChat false.
            if (json.has("ui"))
                isChat = "chat".equals(json.getString("ui"));
            isNotChat = !isChat;


            if (json.has("l")) {
                String list = json.getString("l");
                // An empty list string ends parsing with no items added.
                if (TextUtils.isEmpty(list))
                    return;
                JSONArray chatsArray = new JSONArray(list);
                int count = chatsArray.length();
                for (int i = 0; i < count; i++) {
                    Object object = chatsArray.get(i);
                    DebugLogger.warn(TAG,"child:" + object);
                    // Concatenating with an empty string and parsing again accepts entries stored
                    // either as objects or as JSON text. Any other entry throws JSONException,
                    // which stops the loop but keeps items already added.
                    JSONObject chat = new JSONObject("" + object);
                    int msgTag;
                    if (chat.has("MsgTag")) {
                        msgTag = chat.getInt("MsgTag");
                        // Only entries whose MsgTag equals 10010209 become bubbles. Entries
                        // without MsgTag or with another value are skipped.
                        if (msgTag == 10010209) {
                            ChatBubbleStyle item = parseChatItem(chat);
                            if (item != null)
                                chatItems.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final ChatBubbleStyle parseChatItem(JSONObject object) throws JSONException {
        MessageParser parser = new MessageParser(object);
        parser.parseMessage();
        ChatBubbleStyle item;

        RoomMember sender = parser.getSender();
        RoomMember receiver = parser.getTarget() != null ? parser.getTarget() : null;

        long userId = UserConfig.getInstance().getUserId();
        boolean erased = (sender != null && sender.getUserId() == userId)
                || (receiver != null && receiver.getUserId() == userId);
        if (erased && 2 != parser.getChatType()) {
            int nameTextColor = ChatMessage.greyColor;
        }

        //清理数据
        if (!TextUtils.isEmpty(parser.getContent())) {
            // Line breaks become spaces so each message stays on one line. For example,
            // "hi\r\nyou" becomes "hi  you" with two spaces.
            parser.setContent(parser.getContent().replace("\n", " "));
            parser.setContent(parser.getContent().replace("\r", " "));
        }

        boolean isSVip = parser.isSvipEmotion();
        // The SVIP id is passed only for SVIP emotions; otherwise it is 0.
        int svipId = isSVip ? parser.getSvipId() : 0;
        // Chat types 0 and 1 produce a ChatMessage. Every other type returns null, which
        // parseChats skips.
        switch (parser.getChatType()) {
            case 1:
            case 0:
                item = new ChatMessage(context, sender, receiver, parser.getContent(), isSVip, svipId, parser.getReplaceMap());
                break;
            default:
                item = null;
        }
        return item;
    }

}
