// Stand-in for Firebase Messaging's RemoteMessage, which is not served here: it holds the message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
