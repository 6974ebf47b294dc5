// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose
// onMessageReceived(RemoteMessage) the app overrides; a push is handed to it by calling that method.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each push message; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
