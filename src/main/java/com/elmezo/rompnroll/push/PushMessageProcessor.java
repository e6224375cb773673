/*
 * Turns a push message body into a system notification. onReceiveMessage saves the context, uses
 * Gson to parse the JSON into PushMessage, and builds a broadcast PendingIntent aimed at
 * NoificationClickReceiver. It then posts an auto-cancelling notification with the message title
 * and content. One shared instance holds a counter, so each message gets a new request code and
 * notification id and does not replace the previous notification. getNotification builds the same
 * notification without a tap action, using the context saved by the last onReceiveMessage.
 */
package com.elmezo.rompnroll.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Random;

public class PushMessageProcessor {

    private final static int NOTIFICATION_FLAG = 2;

    /**
     * Set on every onReceiveMessage; getNotification needs this, so onReceiveMessage must have run
     * at least once before it is called.
     */
    private Context context;

    /**
     * Created eagerly; because the counters live on this single instance, all callers share one
     * numbering.
     */
    private static PushMessageProcessor INS = new PushMessageProcessor();

    /**
     * id + messageCount gives both the PendingIntent request code and the notification id, and
     * messageCount grows by one per message.
     */
    private int id = 1;
    private int messageCount = 0;

    public static PushMessageProcessor getInstance() {
        return INS;
    }

    public void onReceiveMessage(Context context, String body) {
        this.context = context;
        log("推送消失:" + body);
        // The body must carry a data object, because the notification steps below read
        // pushMessage.data without a null check.
        PushMessage pushMessage = parser(body);
        // The tap goes to NoificationClickReceiver as a broadcast rather than straight to an
        // activity, so the identity check picks the screen.
        PendingIntent pendingIntent = getBroadcastPendingIntent(context, pushMessage);
        makeAndSendNotification(context, pendingIntent, pushMessage);
    }

    private void makeAndSendNotification(Context context, PendingIntent pendingIntent, PushMessage pushMessage) {
        Notification n  = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notificate)
                .setTicker("您有新的悦宝园消息，快去看看吧！")
                .setContentTitle(pushMessage.data.msg_title)
                .setContentText(pushMessage.data.msg_content)
                .setContentIntent(pendingIntent)
                .getNotification();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs after getBroadcastPendingIntent has already bumped messageCount, so the id is one above
        // that request code. For the first message the request code is 1 and the notification id
        // is 2.
        notificationManager.notify(id + this.messageCount, n);
    }

    /**
     * Same content as makeAndSendNotification, but it has no content intent and is returned
     * instead of posted.
     */
    public Notification getNotification(PushMessage pushMessage) {
        Notification n  = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notificate)
                .setTicker("您有新的悦宝园消息，快去看看吧！")
                .setContentTitle(pushMessage.data.msg_title)
                .setContentText(pushMessage.data.msg_content)
                .getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        return n;
    }

    /**
     * Umeng click handler: it runs the library's default custom-action handling, then opens
     * ParentClubActivity.
     */
    public UmengNotificationClickHandler getNotificationClickHandle() {
        return new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context,msg);
                Intent i = new Intent(context, ParentClubActivity.class);
                context.startActivity(i);
            }
        };
    }

    public PushMessage parser(String body) {
        // A new Gson is built per call; a body that is not valid JSON makes Gson throw
        // JsonSyntaxException.
        return new Gson().fromJson(body, PushMessage.class);
    }

    /**
     * Activity-launching variant that puts the order id in the ORDER_ID extra and uses a random
     * request code.
     */
    private PendingIntent getPendingIntent(Context context, PushMessage pushMessage) {
		Intent i = new Intent(context, ParentClubActivity.class);
        i.putExtra("ORDER_ID", pushMessage.data.order_id);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = new Random().nextInt();
		return PendingIntent.getActivity(context, requestCode, i, 0);
    }

    private PendingIntent getBroadcastPendingIntent(Context context, PushMessage pushMessage) {
        Intent i = new Intent(context, NoificationClickReceiver.class);
        // With id 1 the first message gets request code 1, the second 2, and so on. Because the
        // intents are otherwise identical, different request codes stop Android from handing back
        // one shared PendingIntent.
        int requestCode = this.id + this.messageCount;
        this.messageCount ++;
        return PendingIntent.getBroadcast(context, requestCode, i, 0);
    }

    private void log(String msg) {
        Log.d("PushMessageProcessor", msg);
    }
}
