/*
 * Keeps one shared Gson, rebuilt on demand if the public field is set to null, and decodes through
 * NBSGsonInstrumentation with it.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class GsonHolder {
    public static Gson gson = new Gson();

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

   public static <T> T fromJson(String json,Class<T> classOfT) throws JsonSyntaxException   {
      // The raw Class cast fits the instrumentation call; the Object result is cast back to T
      // unchecked.
      Object fromJson = NBSGsonInstrumentation.fromJson(getGson(), json, (Class) classOfT);
      return (T) fromJson;
   }
}
