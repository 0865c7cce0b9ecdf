package obj;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Entity whose public fields are filled from a JSON object by name.
 */
public class CBaseEntity {

    /**
     * Sets each public field named by a key to the key's value as text; keys with no field are
     * skipped.
     */
    public void fill(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // optString stores every value as text, so 7 becomes "7". getField sees public
                // fields only, inherited ones included.
                getClass().getField(key).set(this, jsonObject.optString(key));
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }
}
