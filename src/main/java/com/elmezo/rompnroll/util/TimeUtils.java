/*
 * Shows a 60-second countdown on a Button and calls CountDown.finish at the end. A background
 * thread posts a decrement to the handler once a second; the posted code updates the text and sets
 * mFlag when the count reaches 1, which ends the loop.
 */
package com.elmezo.rompnroll.util;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class TimeUtils {
    private int mCount = 60;
    private boolean mFlag;
    private Button button;
    private CountDown mCountDown;

    public void showTime(View v, CountDown countDown) {
        if (v instanceof Button) {
            button = (Button) v;
        }
        mCountDown = countDown;
        if (button != null) {
            // A Thread can be started only once, so a second showTime on the same instance throws
            // IllegalThreadStateException; a view that is not a Button starts nothing.
            mThread.start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and the
     * text updates run there.
     */
    private Handler handler = new Handler();
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!mFlag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The text goes 59s, 58s and so on down to 1s, and then the flag stops the
                        // loop.
                        mCount--;
                        button.setText(mCount + "s");
                        if (mCount == 1)
                            mFlag = true;
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // finish is called on the worker thread, not through the handler.
            mCountDown.finish();
        }

    });

    public interface CountDown {
        void finish();
    }
}
