/*
 * Checks that an incoming push message becomes a status-bar notification. The test hands the
 * service a RemoteMessage built from a Bundle, then reads the notification back through
 * Robolectric's NotificationManager shadow.
 */
package com.zenvavik.grocerry.groceryapp.CludNotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvavik.grocerry.groceryapp.Views.Activities.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void receivedMessageIsShownAndOpensHome() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // RemoteMessage parses these Bundle keys into its notification part, so the service sees a
        // notification whose body is "Milk is on sale".
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Milk is on sale");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post under id 1. Any other id makes getNotification return
        // null, and the assertions below fail.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Milk is on sale", shadowOf(notification).getContentText().toString());
        // The intent saved in the PendingIntent is the one a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainDrawerActivity.class.getName(), tap.getComponent().getClassName());
    }
}
