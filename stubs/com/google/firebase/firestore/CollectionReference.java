// Stand-in for Firestore's CollectionReference, which is not served here: documents are kept in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    private final String path;
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString();
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(new DocumentReference(path + "/" + id));
    }

    /** The documents added so far, by id. */
    public Map<String, Map<String, Object>> getDocuments() {
        return new LinkedHashMap<>(documents);
    }
}
