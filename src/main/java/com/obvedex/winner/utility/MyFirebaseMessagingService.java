/*
 * Handles Firebase Cloud Messaging events. Each new registration token is saved to preferences
 * under "tokenGCM", replacing the previous one. Each incoming data message becomes a system
 * notification whose title is "txt" and whose text is "box", and tapping it opens
 * NewListNotificationActivity with its parent activities behind it.
 */
package com.obvedex.winner.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvedex.winner.R;
import com.obvedex.winner.activity.NewListNotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Message";

    @Override
    public void onNewToken(String token) {
        Utility.savePreferences(this, "tokenGCM", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A missing key yields null, and news_id and product_id are passed along but not put into
        // the notification or its intent.
        String txt = remoteMessage.getData().get("txt");
        String box = remoteMessage.getData().get("box");
        String news_id = remoteMessage.getData().get("news_id");
        String product_id = remoteMessage.getData().get("product_id");
        sendNotification(txt,box,news_id,product_id);

    }

    private void sendNotification(String txt, String box,String news_id,String product_id) {
        Intent intent = new Intent(this, NewListNotificationActivity.class);
        // TaskStackBuilder adds the activity's declared parents, so Back from the opened screen
        // goes to its parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(NewListNotificationActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated in place.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(txt)
                .setContentText(box)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
