/*
 * Firebase messaging service whose message callback receives each incoming message and does
 * nothing with it.
 */
package com.dalvatia.pricewatchamazon;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
