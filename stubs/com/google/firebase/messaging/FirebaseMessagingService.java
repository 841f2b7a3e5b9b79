// Stand-in for Firebase Cloud Messaging's service base class (an outside service that cannot be
// reached here): no messages arrive, and the service takes no bindings.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
