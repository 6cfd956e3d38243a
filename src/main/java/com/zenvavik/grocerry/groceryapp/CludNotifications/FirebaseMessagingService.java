/*
 * Receives Firebase Cloud Messaging messages, logs them, and turns the body of any message that
 * carries a notification payload into a local system notification. onMessageReceived passes that
 * body to showNotification. showNotification builds a notification that opens MainDrawerActivity
 * when tapped. On Android 8.0 and later it first registers the high-importance channel that the
 * notification is posted to.
 */
package com.zenvavik.grocerry.groceryapp.CludNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("NotificationRecieved", "onMessageReceived: ");
        Log.e("RECIVED", "TITLE" + remoteMessage);
        Log.e("RECIVED_DATA", "TITLE" + remoteMessage.getData());
        Log.e("RECIVED_Notification", "TITLE" + remoteMessage.getNotification());
        // Data-only messages have no notification part, so they are logged above but never shown.
        if (remoteMessage.getNotification() != null) {
            showNotification(this, remoteMessage.getNotification().getBody());
        }
    }


    //This is the funtion which is used to show notification
    void showNotification(Context context, String message) {
        // Use NotificationCompat.Builder to set up our notification.
        NotificationCompat.Builder builder;
        // The channel created below and the builder's setChannelId both use this ID, and they must
        // match for the notification to go to this channel.
        String NOTIFICATION_CHANNEL_ID = "app_promotion";
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getResources().getString(R.string.app_name);
        Intent openMainIntent = new Intent(context, MainDrawerActivity.class);
        Bundle args = new Bundle();
        openMainIntent.putExtras(args);
        openMainIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse the same
        // PendingIntent, with its extras replaced by those of the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from API 26. Creating a channel that already exists keeps its first
        // importance, so repeating this on every message changes nothing after the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, importance);
            mNotifyManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_logo)
                    .setLights(Color.RED, 300, 300)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Test");

        } else {
            // Before API 26 there are no channels, so the notification's own priority sets how
            // prominently it appears.
            builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_logo)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentTitle("Test");

        }

        // Set the intent that will fire when the user taps the notification.
        builder.setContentIntent(contentIntent);
        builder.setContentText(message);

        // Removes the notification once the user taps it.
        builder.setAutoCancel(true);

        // The fixed ID 1 makes each new message replace the previous notification instead of
        // stacking, so only the latest body stays visible.
        mNotifyManager.notify(1, builder.build());


    }



}
