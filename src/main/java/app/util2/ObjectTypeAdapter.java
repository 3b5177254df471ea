/*
 * A Gson type adapter for Object that reads any JSON value recursively into plain Java values.
 * Arrays become ArrayList, objects become LinkedTreeMap, strings become String, numbers become
 * Long or Double, booleans become Boolean and null becomes null. Writing is handed to the adapter
 * of a default Gson instance.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectTypeAdapter extends TypeAdapter<Object> {
    /**
     * Writing goes through the stock Object adapter, which serializes each value by its runtime
     * type, so only reading is customized here.
     */
    public final TypeAdapter<Object> delegateAdapter = new Gson().getAdapter(Object.class);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
            this.delegateAdapter.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch(in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while(in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in document order. A repeated key keeps its last value,
                // because put overwrites the earlier one.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while(in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // The raw numeric text decides the type. A '.', or text that does not fit a long,
                // gives Double, otherwise Long, so 3 reads as 3L rather than 3.0.
                String n = in.nextString();
                if(n.indexOf('.') != -1) {
                    return Double.parseDouble(n);
                }
                try {
                    return Long.parseLong(n);
                } catch(NumberFormatException e) {
                    return Double.parseDouble(n);
                }

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for tokens that cannot start a value at this point, such as END_ARRAY,
                // NAME or END_DOCUMENT.
                throw new IllegalStateException();
        }
    }
}
