/*
 * Holds the content of a login-ban response. parse() copies each top-level key that is present
 * into its field and builds a LoginBlackDesc from the nested reason object; the getters expose the
 * results. Every key is optional, so absent ones keep their defaults: null strings, errCode 0 and
 * a null reason.
 */
package app.room.parser;

import com.galmeto.kkcommon.struct.LoginBlackDesc;

import org.json.JSONObject;

public class LoginBanParser extends JsonModel{
    public String getDesc() {
        return desc;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getConfirmJump() {
        return confirmJump;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCancelJump() {
        return cancelJump;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getTitle() {
        return title;
    }

    public LoginBlackDesc getReason() {
        return reason;
    }

    public String desc = null;
    public String confirm;
    public String confirmJump;
    public String cancel;
    public String cancelJump;
    public int errCode = 0;
    public String title;
    public LoginBlackDesc reason;


    public LoginBanParser(JSONObject json) {
        super(json);
    }

    /**
     * Does nothing, so fields from an earlier parse() stay in place.
     */
    public void reset() {

    }

    public void parse() {
        JSONObject temp = null;
        try {
            // Keys are read in this order inside one try. A value of the wrong type throws and
            // leaves all later fields unset, and the exception is only printed.
            if (json.has("errCode"))
                errCode = json.getInt("errCode");

            if (json.has("desc"))
                desc = json.getString("desc");

            if (json.has("title"))
                title = json.getString("title");

            if (json.has("confirm"))
                confirm = json.getString("confirm");

            if (json.has("confirmJump"))
                confirmJump = json.getString("confirmJump");

            if (json.has("cancel"))
                cancel= json.getString("cancel");

            if (json.has("cancelJump"))
                cancelJump = json.getString("cancelJump");

            // reason is created only when the key exists, and each of its five fields is copied
            // only if present, so callers must check getReason() for null.
            if (json.has("reason")) {
                temp = json.getJSONObject("reason");
                reason = new LoginBlackDesc();
                if (temp.has("lockDesc"))
                    reason.lockDesc = temp.getString("lockDesc");
                if (temp.has("lockTip"))
                    reason.lockTip = temp.getString("lockTip");
                if (temp.has("violationNote"))
                    reason.violationNote = temp.getString("violationNote");
                if (temp.has("note"))
                    reason.note = temp.getString("note");
                if (temp.has("lockRemainTime"))
                    reason.lockRemainTime = temp.getLong("lockRemainTime");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
