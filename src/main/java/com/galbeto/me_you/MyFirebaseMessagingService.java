package com.galbeto.me_you;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galbeto.me_you.login.CheckingActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows a chat message as a notification tagged with the sender's id (id 0), which opens
 * CheckingActivity with "from_user_id"; ChatActivity cancels it by that tag.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** The user whose chat is on screen; no notification is shown for that sender. */
    public static String activeChatUserId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String senderId = data.get("senderId");
        if (senderId == null || senderId.equals(activeChatUserId))
            return;
        Intent intent = new Intent(this, CheckingActivity.class);
        intent.putExtra("from_user_id", senderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, senderId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("chat", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH));
        // ChatSendRequest.Message is filled by ChatActivity as (display name, message text, sender
        // uid), so "text" holds the title and "receiverId" the message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chat")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(data.get("text"))
                .setContentText(data.get("receiverId"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(senderId, 0, builder.build());
    }
}
