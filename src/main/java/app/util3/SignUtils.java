/*
 * Builds a signature from key-value parameters by joining them in key order and passing the text
 * to Magic.em5.
 */
package app.util3;

import com.galmeto.magic.Magic;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {

    public static String signJsonObject(JSONObject js){
        if(js == null){
            return null;
        }
        Iterator<String> it = js.keys();
        Map<String, Object> params = new HashMap<>();
        while(it.hasNext()){
            String key = it.next();
            try {
                // Each value is converted to text; a key whose value cannot be read is left out.
                params.put(key, js.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signMap(params);
    }

    public static String signMap(Map<String, Object> params){
        if(params == null || params.size() == 0){
            return null;
        }
        Set<String> keySet = params.keySet();
        int count = keySet.size();
        String[] keyArray = new String[count];
        keySet.toArray(keyArray);
        // Keys are ordered ignoring case. For {b:2, A:1, c:3} the text becomes A:1b:2c:, and the
        // last value, 3, is passed separately as the second argument.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);

        String paramString = "";
        String appVerStr = "";
        for (int i = 0; i < count; i++) {
            paramString += keyArray[i] + ":";
            Object obj = params.get(keyArray[i]);
            // A null value still leaves its key and colon in the text. If the null value belongs
            // to the last key, the second argument stays empty.
            if (obj == null) {
                continue;
            }
            if (i == count - 1) {
                appVerStr = obj.toString();
            } else {
                paramString += obj.toString();
            }
        }
        DebugLogger.verbose("lastValue", "lastValue ==> " + paramString);
        return Magic.em5(paramString, appVerStr);
    }
}
