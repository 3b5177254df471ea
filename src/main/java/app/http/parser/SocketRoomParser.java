/*
 * Reads a room connection response, which reports its status in ErrTag rather than TagCode. On 0
 * it fills the room id, screen type, room source, websocket address and permit. The raw text is
 * kept in rawJson whatever the outcome.
 */
package app.http.parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.DebugLogger;

import org.json.JSONObject;

@NBSInstrumented
public class SocketRoomParser extends AbstractParser
{
    public static final String TAG = "k";
	public int permit;
	public int roomId;
	public int roomSource;
	public int screenType;
	public String wsAddress;// websocket 地址
    public String rawJson;

    {
        // permit starts at 0 and changes only when the response has that key.
        permit = 0;
    }

    @Override
    public long parse(String jsonStr) {
        long code = -1;
        try
        {
            DebugLogger.v("hsw", "socket json = " + jsonStr);
            rawJson = jsonStr;
            json = new JSONObject(jsonStr);

            if (json.has("ErrTag")) {
                    code = getInt("ErrTag");
                if (code == 0) {
                    roomId = getInt("roomId");
                    // Absent values fall back to screenType 2 and roomSource -1.
                    screenType = getIntOr("screenType", 2);
                    roomSource = getIntOr("roomSource", -1);
                    wsAddress = getString("ws");
                    if(json.has("permit")){
                        // A present but non-numeric permit reads as 1.
                        permit = json.optInt("permit", 1);
                    }
                } else {
                    DebugLogger.i(TAG,"get room soeket failed:" + code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }
}
