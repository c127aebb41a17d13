package com.raldadex.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldadex.R;
import com.raldadex.activities.SplashActivity;
import com.raldadex.backend.data.model.TrackModel;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import app.util.AppLogger;

import app.util.Messages;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared across messages; the toast takes its own copy when posted.
     */
    public String title;
    @Override
    public void onNewToken(String token) {
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.logDebug("FirebaseMessagingService","From: " + remoteMessage.bundle.getString("from"));
        // Collect the string extras that are not reserved keys into the data map
        if (remoteMessage.data == null) {
            // Built once and cached in data, so later reads reuse it; non-String extras are dropped.
            Bundle bundle = remoteMessage.bundle;
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, stringValue);
                    }
                }
            }
            remoteMessage.data = dataMap;
        }
        Map<String, String> data = remoteMessage.data;
        // Built lazily and cached in notification; stays null when the check fails, so it may be
        // null below.
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(remoteMessage.bundle));
        }
        RemoteMessage.Notification notification = remoteMessage.notification;

        // A data payload takes priority; notification-only messages go to the else branch, and
        // with neither nothing is shown.
        if(data.size() > 0){
            Gson gson = new Gson();
            // Gson maps data keys onto PushData fields by name; numeric fields like pageId are
            // parsed from string values, and extraContent keeps the raw string.
            PushData pushData = gson.fromJson(gson.toJsonTree(data), PushData.class);
            String message = "";
            AppLogger.logDebug("FirebaseMessagingService","Message data payload: " + data);
            Intent intent = new Intent(this, SplashActivity.class);
            if (pushData == null) {
                if(notification != null){
                    title = notification.getTitle();
                    message = notification.getBody();
                }else{
                    AppLogger.logWarning("FirebaseMessagingService", "pushdata and notification null");
                    return;
                }
            }else{
                intent.putExtra("pushData", pushData);
                if(pushData.extraContent != null) {
                    title = "";
                    // For pageIds 240 and 245 title and message stay empty, so showNotification
                    // shows nothing.
                    if (pushData.pageId != 240 && pushData.pageId != 245) {
                        // 243 carries a tracked number whose online state changed
                        if (pushData.pageId == 243) {
                            try {
                                // extraContent must hold a TrackModel as a JSON string; anything
                                // else fails here.
                                TrackModel model = new Gson().fromJson((String) pushData.extraContent, TrackModel.class);
                                final int color;
                                if (model.isOnline) {
                                    title = getString(R.string.push_online_title, model.name);
                                    color = R.color.toast_green;
                                } else {
                                    title = getString(R.string.push_offline_title, model.name);
                                    color = R.color.toast_orange;
                                }

                                // Toasts need the main looper; this callback is not guaranteed to
                                // run on it.
                                final String text = title;
                                new Handler(Looper.getMainLooper()).post(() -> Messages.showCustomToast(getApplicationContext(), text, color, R.drawable.ic_notification));
                                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    // VibrationEffect exists only from API 26; older devices use
                                    // the millisecond overload, so both vibrate 420 ms.
                                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(420, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        vibrator.vibrate(420);
                                    }
                                }
                            } catch (JsonSyntaxException | NullPointerException e) {
                                // On a JSON error or empty JSON title and message stay empty, so
                                // no notification follows.
                                AppLogger.logException(e);
                            }
                        } else {
                            // Push text wins; notification text fills only an empty field, and
                            // only when a notification exists.
                            title = TextUtils.isEmpty(pushData.title) && notification != null ? notification.getTitle() : pushData.title;
                            message = TextUtils.isEmpty(pushData.message) && notification != null ? notification.getBody() : pushData.message;
                        }
                    }
                } else if(notification == null){
                    // No extra content and no notification: push texts are used as they are,
                    // possibly null.
                    title = pushData.title;
                    message = pushData.message;
                }else{
                    title = TextUtils.isEmpty(pushData.title) ? notification.getTitle() : pushData.title;
                    message = TextUtils.isEmpty(pushData.message) ? notification.getBody() : pushData.message;
                }
            }
            showNotification(intent, title, message);

        }else if(notification != null){
            String messageBody = notification.getBody();
            AppLogger.logDebug("FirebaseMessagingService","Message Notification Body: " + messageBody);
            // This local shadows the title field, which keeps its previous value.
            String title = notification.getTitle();
            Intent intent = new Intent(this, SplashActivity.class);
            showNotification(intent, title, messageBody);
        }
    }


    /**
     * Shows a notification only when title or body is non-empty; both empty does nothing.
     */
    public final void showNotification(Intent intent, String title, String messageBody){
        AppLogger.logDebug("FirebaseMessagingService","send " + " notification " + title + " message = " + messageBody);
        if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(messageBody)) {
            // If the target activity is already in the task, the activities above it are closed
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Every call uses request code 0 with UPDATE_CURRENT, so the newest extras replace
            // those in all pending notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(getResources().getColor(R.color.clr_red_grad_start));
            builder.setContentTitle(title);
            builder.setContentText(messageBody);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26; defaults, which with DEFAULT_LIGHTS also set the
            // lights flag, are set only on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setDefaults(Notification.DEFAULT_ALL);
                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(false);
                mChannel.enableLights(true);
                // Remove the existing channels before creating this one.
                if(notificationManager != null) {
                    List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                    if(channels != null) {
                        for (int i = 0; i < channels.size(); i++) {
                            notificationManager.deleteNotificationChannel(channels.get(i).getId());
                        }
                    }
                }
                notificationManager.createNotificationChannel(mChannel);

            }
            int notificationId = new Random().nextInt();
            notificationManager.notify(notificationId /* ID of notification */, builder.build());
        }
    }
}
