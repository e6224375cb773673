/*
 * Turns a button into a countdown for requesting a verification code. start disables the button
 * and runs a background thread that shows the remaining seconds once a second. When the count
 * ends, the thread re-enables the button and restores its label. The thread never touches the view
 * directly: each update is posted through a Handler created with the view.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class VerificationCodeView extends Button {

    private Thread  mThread;
    private View.OnClickListener mListener;
    private boolean mFlag;
    public VerificationCodeView(Context context) {
        this(context,null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Seconds left, shared by every thread that start creates, and set back to 60 only when a
     * countdown runs to its end.
     */
    private int time = 60;
    /**
     * Used only to post Runnables; it binds to the Looper of the thread that constructs the view,
     * where the posted text and enabled changes run.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public Thread getThread(){
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run () {
                while (true) {
                    // Copied into a final local so the posted Runnable shows this tick's value
                    // even though time is decremented before it runs.
                    final int shown = time;
                    handler.post(new Runnable() {
                        @Override
                        public void run () {
                            setText(shown + "s");
                        }
                    });
                    time--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The label runs from 60s down to 2s. After 2s is shown, time drops to 1, and
                    // one second later the countdown ends, about 59 seconds in all.
                    if (time == 1) {
                        time = 60;
                        handler.post(new Runnable() {
                            @Override
                            public void run () {
                                setEnabled(true);
                                setText("获取验证码");
                            }
                        });
                        break;
                    }
                }
            }
        });
        return thread;
    }

    public void start () {
        setEnabled(false);
        // A new Thread is built on every call, because a Thread object can be started only once.
        mThread = getThread();
        mThread.start();
    }
}
