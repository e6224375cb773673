/*
 * Runs when a push notification is tapped, because PushMessageProcessor aims the notification's
 * broadcast PendingIntent here. It starts an identity check, and the listener opens a screen based
 * on the result: MainActivity for ordinary or pending-audit users, ParentClubActivity for VIP and
 * VVIP users. Each launch comes from a receiver context rather than an Activity.
 */
package com.elmezo.rompnroll.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.listener.CheckIndentityTaskListener;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;
import com.elmezo.rompnroll.util.CheckIdentityUtil;

public class NoificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // CheckIdentityUtil works out the user type and calls one of the deal methods below; the
        // receiver itself only routes.
        CheckIdentityUtil.checkIdentity(new ClickTaskListener(context));
    }

    private class ClickTaskListener extends CheckIndentityTaskListener {
        /**
         * Kept so the deal callbacks can start activities.
         */
        private Context mContext;

        public ClickTaskListener(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void dealOrdinaryUser() {
            goToMainActivity(mContext);
        }

        @Override
        protected void dealWaitAudit() {
            goToMainActivity(mContext);
        }

        @Override
        protected void dealVip() {
            goToParentClubActivity(mContext);
        }

        @Override
        protected void dealVvip() {
            goToParentClubActivity(mContext);
        }

    }

    private void goToParentClubActivity(Context context) {
        Intent i = new Intent(context, ParentClubActivity.class);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as this receiver's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void goToMainActivity(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
