/*
 * A countdown view for the order detail screen. It runs the same loop as OrderCountDownView but
 * inflates its own layout. start() runs a worker thread only for positive time. Each pass posts
 * the minutes and padded seconds to the main thread, decrements time and sleeps a second. Once
 * time is zero or less, it reports completion on the Activity's UI thread and stops. stopCountDown
 * clears running, which the loop checks before each pass.
 */
package com.elmezo.rompnroll.order.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmezo.rompnroll.R;

public class OrderDetailCountDownView extends LinearLayout {

    private TextView minuteView;
    private TextView secondsView;
    private Context context;

    private Thread mThread;
    private boolean mFlag;
    private int time = 0;
    private CountDownCompleteListener mListener;
    private boolean running = true;

    /**
     * The no-argument Handler binds to the Looper of the thread creating the view, normally the
     * main thread, so posted runnables may update the TextViews.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * A negative time is ignored and time stays 0, so start() then does nothing.
     */
    public OrderDetailCountDownView(Context context, int time) {
        this(context, null);
        if (time >= 0) {
            this.time = time;
        }
    }

    public OrderDetailCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.item_order_detail_time_count_down, this);
        minuteView = (TextView) view.findViewById(R.id.minuteView);
        secondsView = (TextView) view.findViewById(R.id.secondsView);
    }

    public void setOnCountDownCompleteListener(CountDownCompleteListener listener) {
        this.mListener = listener;
    }

    /**
     * This takes effect only at the next loop check, after the current one-second sleep. running
     * is never reset, so a later start() exits at once.
     */
    public void stopCountDown(){
        running = false;
    }

    public Thread getThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(running){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int minute;
                            int seconds;
                            minute = time / 60;
                            seconds = time % 60;
                            String minuteStr = minute + "";
                            // For 65, minute is 1 and seconds is 5, shown as 1 and 05; minutes are
                            // never padded.
                            String s = seconds == 0 ? "00" : seconds < 10 ? ("0" + seconds) : (seconds + "");
                            minuteView.setText(minuteStr);
                            secondsView.setText(s);
                        }
                    });

                    time -= 1;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // Starting from 3, the view ticks three times, and after the third sleep
                    // onComplete fires because time is 0.
                    if (time > 0){
                        continue;
                    }
                    // This needs an Activity context for runOnUiThread. With another context, or
                    // with no listener, the thread just ends.
                    if (mListener != null && context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onComplete();
                            }
                        });
                    }
                    break;
                }
            }
        });
        return thread;
    }

    public void start() {
        if (time > 0) {
            mThread = getThread();
            mThread.start();
        }
    }

    public interface CountDownCompleteListener {
        void onComplete();
    }
}
