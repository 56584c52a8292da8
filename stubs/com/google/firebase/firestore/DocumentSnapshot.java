// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): toObject maps the document's JSON onto a
// model class with Gson (field names, @SerializedName); a malformed document throws as the mapping fails.
package com.google.firebase.firestore;

import com.google.gson.Gson;

public class DocumentSnapshot {
    private final String json;

    DocumentSnapshot(String json) {
        this.json = json;
    }

    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(json, valueType);
    }
}
