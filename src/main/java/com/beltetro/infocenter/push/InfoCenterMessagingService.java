/*
 * For each incoming message, this creates the channel on Android 8 and later, builds a launch
 * intent for the splash screen and posts a notification keyed by the payload's id. Nothing is kept
 * between messages.
 */
package com.beltetro.infocenter.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.beltetro.deviceservices.device.model.pushnotification.BaseNotification;
import com.beltetro.deviceservices.device.model.pushnotification.NotificationDeserializer;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

/**
 * Receives the app's push messages. The data payload is read into a BaseNotification and shown
 * with its alert; tapping it starts the app with the notification as the "message" extra, which
 * MainActivity opens once its item is loaded.
 */
public class InfoCenterMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Gson turns the payload's string map into a JSON object tree so that
        // NotificationDeserializer can read it; the context argument is passed as null.
        BaseNotification notification = new NotificationDeserializer().deserialize(
                new Gson().toJsonTree(remoteMessage.getData()), BaseNotification.class, null);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id only updates its
        // name, so repeating this for each message adds no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.push_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("message", notification);
        // Using the notification id as the request code keeps pending intents for different ids
        // apart. For the same id, FLAG_UPDATE_CURRENT replaces the extras with the newest
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notification.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posting with an id already shown replaces that notification instead of adding another.
        manager.notify(notification.getId(), new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.sm_push)
                .setContentText(notification.getAlert())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
