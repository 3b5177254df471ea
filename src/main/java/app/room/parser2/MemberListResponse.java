/*
 * Parses a member-list JSON reply into header numbers and a list of RoomMember objects. The
 * constructor passes the JSON to JsonModel and creates an empty memberList. parseHeader then reads
 * count, startIndex and endIndex and hands the userList string to parseUserList, which appends one
 * member per array entry. Members are only ever appended, so calling parseHeader twice on one
 * instance duplicates them. A JSONException stops the loop at the failing entry, and the members
 * added before it are kept.
 */
package app.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;

import app.http.parser.JsonParser;
import app.room.parser.JsonModel;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListResponse extends JsonModel {
    public int startIndex;
    public int endIndex;
    public int count;
    public List<RoomMember> memberList;

    public final void parseUserList(String userList) {
        // Null or empty input leaves memberList unchanged.
        if (TextUtils.isEmpty(userList)) {
            return;
        }
        try {
            JSONArray arrAttributes = new JSONArray(userList);
            int length = arrAttributes.length();
            for (int i = 0; i < length; i++) {
                RoomMember member = new RoomMember();
                // Each entry is cast to JSONObject; a non-object entry throws ClassCastException,
                // which leaves this method because only JSONException is caught.
                JSONObject roomMember = (JSONObject) arrAttributes.get(i);
                // Each field is read only when its key is present; a present value that getInt
                // cannot read as a number throws JSONException and ends the whole loop.
                if (roomMember.has("userId")) {
                    member.setUserId(roomMember.getInt("userId"));
                }
                if (roomMember.has("nickname")) {
                    member.setNickName(roomMember.getString("nickname"));
                }
                if (roomMember.has("portrait_path_128")) {
                    member.setPortraitUrl(roomMember.getString("portrait_path_128"));
                }
                if (roomMember.has("gender")) {
                    member.setSex(roomMember.getInt("gender"));
                } else {
                    member.setSex(1);
                }
                if (roomMember.has("actorLevel")) {
                    member.actorLevel = roomMember.getInt("actorLevel");
                }
                // optInt returns 0 when actorTag is absent, so the tag is set for every member.
                member.setActorTag(roomMember.optInt("actorTag"));

                if (roomMember.has("richLevel")) {
                    member.setRicheLv(roomMember.getInt("richLevel"));
                }

                if (roomMember.has("isMys")) {
                    member.setMys(roomMember.getInt("isMys") == 1);
                }

                if (roomMember.has("platform")) {
                    member.platform = roomMember.getInt("platform");
                }

                // propList arrives as a string holding a JSON array, and the value that
                // Util.getErrorCode computes from that array becomes the VIP value.
                if (roomMember.has("propList")) {
                    String propList = roomMember.getString("propList");
                    JSONArray arr = new JSONArray(propList);
                    member.setVip(Util.getErrorCode(arr));
                }


                // Medals from userMedal and userMedalList are merged: the first key present starts
                // the list and the second is appended, so a member with both keys gets the
                // userMedal entries first.
                ArrayList<UserMedal> medals = null;
                if (roomMember.has("userMedal")) {
                    String userMedal = roomMember.getString("userMedal");
                    if (userMedal != null) {
                        medals = JsonParser.parseMedals(userMedal);
                    }
                }
                if (roomMember.has("userMedalList")) {
                    String userMedalList = roomMember.getString("userMedalList");
                    if (medals == null) {
                        medals = JsonParser.parseMedals(userMedalList);
                    } else {
                        medals.addAll(JsonParser.parseMedals(userMedalList));
                    }
                }
                // When neither medal key exists, setMedalList is not called and the member's medal
                // list stays at its default.
                if (medals != null) {
                    member.setMedalList(medals);
                }

                if (roomMember.has("identity")) {
                    member.identity = roomMember.getInt("identity");
                }

                // validId is a string holding a JSON object; an empty string is skipped, and each
                // sub-key (id, idType, newIdType, isLight, backIcon, iconType) is copied only when
                // present.
                if (roomMember.has("validId")) {
                    String validId = roomMember.getString("validId");
                    if (!TextUtils.isEmpty(validId)) {
                        JSONObject validIdObj = new JSONObject(validId);

                        if (validIdObj.has("id")) {
                            member.luckId = validIdObj.getInt("id");
                        }

                        if (validIdObj.has("idType")) {
                            member.luckidType = validIdObj.getInt("idType");
                        }
                        if(validIdObj.has("newIdType")){
                            member.luckNewIdType = validIdObj.getInt("newIdType");
                        }

                        if (validIdObj.has("isLight")) {
                            member.luckidIslight = validIdObj.getInt("isLight");
                        }

                        if (validIdObj.has("backIcon")) {
                            member.backIcon = validIdObj.getString("backIcon");
                        }

                        if (validIdObj.has("iconType")) {
                            member.iconType = validIdObj.getInt("iconType");
                        }
                    }
                }

                if (roomMember.has("avatarBorderType")) {
                    member.setAvatarBorderType(roomMember.getInt("avatarBorderType"));
                }

                if (roomMember.has("largeAvatarBorder")) {
                    member.setLargeAvatarBorder(roomMember.getString("largeAvatarBorder"));
                }

                if (roomMember.has("smallAvatarBorder")) {
                    member.setSmallAvatarBorder(roomMember.getString("smallAvatarBorder"));
                }

                // Only the presence of onLive matters, not its value: present gives liveState 2,
                // absent gives -1.
                if (roomMember.has("onLive")) {
                    member.liveState = 2;
                } else {
                    member.liveState = -1;
                }

                memberList.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * memberList must exist before parseHeader runs, because parseUserList appends to it.
     */
    public MemberListResponse(JSONObject json) {
        super(json);
        memberList = new ArrayList<>();
    }

    public void parseHeader() {
        // The has check guards each optInt, so an absent key leaves the field at its earlier value
        // instead of writing 0.
        if (json.has("count")) {
            count = json.optInt("count");
        }
        if (json.has("startIndex")) {
            startIndex = json.optInt("startIndex");
        }
        if (json.has("endIndex")) {
            endIndex = json.optInt("endIndex");
        }
        // optString yields the raw array text, which parseUserList parses again.
        if (json.has("userList")) {
            String list = json.optString("userList");
            parseUserList(list);
        }
    }
}
