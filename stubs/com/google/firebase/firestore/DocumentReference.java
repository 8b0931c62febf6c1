// Stand-in for Firestore's DocumentReference, which is not served here.
package com.google.firebase.firestore;

public class DocumentReference {

    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }
}
