/*
 * Stands in for the app's backend (with BackendServer): the records it keeps, in memory, by kind
 * ("project", "node", "task", "event/comment", ...), seeded from seed.json beside this file.
 * Every record is a JSON object with a numeric "id" unique across all kinds.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordStore {

    private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
    private long lastId;

    /** Loads the seed: one JSON object whose keys are kinds and whose values are arrays of records. */
    RecordStore(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        for (Map.Entry<String, Object> kind : seed.entrySet()) {
            for (Object record : (JSONArray) kind.getValue()) {
                add(kind.getKey(), (JSONObject) record);
            }
        }
    }

    /** The live list of a kind (empty and created when the kind is new). */
    synchronized List<JSONObject> all(String kind) {
        List<JSONObject> list = kinds.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            kinds.put(kind, list);
        }
        return list;
    }

    /** The kinds held. */
    synchronized List<String> kinds() {
        return new ArrayList<>(kinds.keySet());
    }

    /** Adds a record, giving it the next id when it has none. */
    synchronized JSONObject add(String kind, JSONObject record) {
        if (record.get("id") == null) {
            record.put("id", ++lastId);
        } else {
            lastId = Math.max(lastId, record.getLongValue("id"));
        }
        all(kind).add(record);
        return record;
    }

    synchronized void remove(String kind, List<JSONObject> records) {
        all(kind).removeAll(records);
    }
}
