/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification, but only while
 * the app's notification setting is on. Title, body, color and tag come from the message's
 * notification part, which may be absent; the subtext and the numeric ids come from its data map
 * through getId. The ids become query parameters on an "exposure" URI set on an intent for
 * EventsActivity. That intent is wrapped in a PendingIntent whose request code is the notification
 * id, and the notification is posted under the payload's tag and id.
 */
package com.zalnoren.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Utility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ExposureFirebaseMessagingService extends FirebaseMessagingService {

    private final static String TAG = "MyFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (Utility.isNotificationsEnabled(this)) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String color = notification != null ? notification.getColor() : null;
            String title = notification != null ? notification.getTitle() : null;
            String body = notification != null ? notification.getBody() : null;
            String subText = remoteMessage.getData().get("subtext");
            String tag = notification != null ? notification.getTag() : null;
            // A missing or non-numeric "id" gives 0, so all such messages share request code 0 and
            // notification id 0 and replace one another.
            int id = getId(remoteMessage, getString(R.string.id));

            int messageId = getId(remoteMessage, getString(R.string.messageid));
            int gameId = getId(remoteMessage, getString(R.string.gameid));
            int eventId = getId(remoteMessage, getString(R.string.eventid));
            int teamId = getId(remoteMessage, getString(R.string.teamid));
            int divisionId = getId(remoteMessage, getString(R.string.divisionid));

            Log.d(TAG, "From: " + remoteMessage.getFrom());
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            }

            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            Intent intent = new Intent(this, EventsActivity.class);
            // If an EventsActivity is already on top, it gets this intent through onNewIntent
            // instead of being started again, and any activities above an existing instance are
            // cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (messageId > 0 || eventId > 0 || divisionId > 0 || teamId > 0) {
                Uri.Builder uri = new Uri.Builder();
                uri.scheme("exposure").authority(getString(R.string.package_name));

                if (messageId > 0)
                    uri.appendQueryParameter(getString(R.string.messageid), Integer.toString(messageId));
                if (eventId > 0)
                    uri.appendQueryParameter(getString(R.string.eventid), Integer.toString(eventId));
                if (gameId > 0)
                    uri.appendQueryParameter(getString(R.string.gameid), Integer.toString(gameId));
                if (divisionId > 0)
                    uri.appendQueryParameter(getString(R.string.divisionid), Integer.toString(divisionId));
                if (teamId > 0)
                    uri.appendQueryParameter(getString(R.string.teamid), Integer.toString(teamId));

                intent.setData(uri.build());
            }

            // With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists has its
            // extras replaced rather than kept.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The payload color is expected as hex digits without a '#', so "FF0000" becomes
            // #FF0000; with no color the app accent color is used.
            int c = ContextCompat.getColor(this, R.color.accentColor);
            if (color != null)
                c = Color.parseColor("#" + color);

            // The chained setters return the base support builder type, so the result is cast back
            // to the v7 builder. BigTextStyle shows the full body when expanded, and auto-cancel
            // removes the notification when it is tapped.
            NotificationCompat.Builder notificationBuilder =
                    (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon)
                            .setSubText(subText)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setColor(c)
                            .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(body))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification n = notificationBuilder.build();

            // A later notification with the same tag and id pair replaces this one instead of
            // adding a new entry.
            notificationManager.notify(tag, id /* ID of notification */, n);
        }
    }

    /**
     * A key missing from the data map yields null, which makes parseInt throw. The exception is
     * caught and 0 is returned, so 0 means "absent", which is why callers test with > 0.
     */
    private int getId(RemoteMessage remoteMessage, String parameter){
        int result = 0;
        try {
            result = Integer.parseInt(remoteMessage.getData().get(parameter));
        }catch (Exception ex){
            Log.d(TAG, "Exception: " + ex.getStackTrace());
        }
        return result;
    }
}
