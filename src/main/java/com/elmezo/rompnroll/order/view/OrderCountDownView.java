/*
 * A minutes-and-seconds countdown view for an order. start() starts a background thread only when
 * time is positive. Each loop posts the current time to the main thread through handler,
 * decrements time, sleeps one second, and once time reaches zero runs the completion listener on
 * the Activity's UI thread and exits. The worker writes time; the posted runnables and
 * setRemainTime also read or set it. stopCountDown ends the loop through the running flag.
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
import com.elmezo.rompnroll.util.LogUtils;

public class OrderCountDownView extends LinearLayout {

    private TextView minuteView;
    private TextView secondsView;
    private Context context;

    private Thread mThread;
    private boolean mFlag;
    private int time = 0;
    private CountDownCompleteListener mListener;
    private boolean running = true;

    /**
     * Created with the no-argument constructor, the Handler binds to the Looper of the thread that
     * builds the view, normally the main thread. Its posted runnables can therefore update the
     * TextViews.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * A negative time is ignored and time stays 0, so start() then launches no thread.
     */
    public OrderCountDownView(Context context, int time) {
        this(context, null);
        if (time >= 0) {
            this.time = time;
        }
    }

    /**
     * Only clears the loop flag, which the thread checks after its current sleep. Nothing sets
     * running back to true, so a later start() thread exits at once.
     */
    public void stopCountDown() {
        LogUtils.info("TAG", Thread.currentThread().getName() + "stop....");
        running = false;
    }

    public void setRemainTime(int remainTime) {
        this.time = remainTime;
    }

    public OrderCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.item_order_time_count_down, this);
        minuteView = (TextView) view.findViewById(R.id.minuteView);
        secondsView = (TextView) view.findViewById(R.id.secondsView);
    }

    public void setOnCountDownCompleteListener(CountDownCompleteListener listener) {
        this.mListener = listener;
    }

    /**
     * Each call builds a new thread that has not been started; start() is what runs it.
     */
    public Thread getThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // 在主线程中更新剩余时间
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int minute;
                            int seconds;
                            minute = time / 60;
                            seconds = time % 60;
                            String minuteStr = minute + "";
                            // Seconds are padded to two digits and minutes are not: 125 shows as 2
                            // and 05, and 600 as 10 and 00.
                            String s = seconds == 0 ? "00" : seconds < 10 ? ("0" + seconds) : (seconds + "");
                            minuteView.setText(minuteStr);
                            secondsView.setText(s);
                        }
                    });

                    // The decrement happens before the sleep, so the check after the sleep sees
                    // the value for the next tick.
                    time -= 1;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // Completion fires once time reaches 0 or less. Starting from 3, it ticks
                    // three times and then calls onComplete about three seconds in.
                    if (time > 0){
                        continue;
                    }
                    // Completion is reported only when a listener is set and the context is an
                    // Activity, since runOnUiThread needs one. Otherwise the loop still ends at
                    // the break.
                    if (mListener != null && context instanceof Activity) {
                            Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // destroy() may have detached it meanwhile (another row's refresh)
                                    if (mListener != null) {
                                        mListener.onComplete();
                                    }
                                }
                            });
                    }
                    break;
                }
            }
        });
        return thread;
    }

    /**
     * Zero or negative time starts nothing, so no completion callback fires for an order that has
     * already run out.
     */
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
