/*
 * Decodes the user-state message, tag 10010365, into a list of ids and a list of states and hands
 * both to onUserStates. This happens only after the forwarding base class has declined the tag.
 */
package app.room.message.dispatch;

import app.socket.message.RoomListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.socket.message.ForwardingListener;

public abstract class UserStateListener extends ForwardingListener {
    public UserStateListener(RoomListener listener) {
        super(listener);
    }

    @Override
    public boolean handleJsonCommand(int tag, JSONObject json) {
        if (super.handleJsonCommand(tag, json)) {
            return true;
        }

        switch (tag) {
            case 10010365: {
                ArrayList<Long> userIds = new ArrayList<>();
                ArrayList<Integer> userStates = new ArrayList<>();
                try {
                    // Either array may be absent, which leaves its list empty. The two lists are
                    // never checked against each other, so their lengths can differ.
                    if (json.has("userIds")) {
                        JSONArray userIdsArray = json.getJSONArray("userIds");
                        for (int i = 0; i < userIdsArray.length(); i++) {
                            userIds.add(userIdsArray.getLong(i));
                        }
                    }
                    if (json.has("states")) {
                        JSONArray userStateArray = json.getJSONArray("states");
                        for (int i = 0; i < userStateArray.length(); i++) {
                            userStates.add(userStateArray.getInt(i));
                        }
                    }
                    onUserStates(userIds, userStates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            }
        }

        return false;
    }

    public abstract void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> states);
}
