/*
 * Repeats a list of Runnables on a Handler: mTick runs every task in order and then reposts itself
 * after mProid milliseconds. The two flags make start one-shot and cancel permanent, while pause
 * and resume only remove and repost mTick, so a paused timer can still be resumed.
 */
package com.draronia.ablib.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks on the handler's thread every period. start() schedules once only; pause() and
 * resume() stop and restart the ticks; cancel() is final.
 */
public class MyTimer {

    private Handler mHandler;
    private int mProid;
    private List<Runnable> mTasks = new ArrayList<Runnable>();
    private boolean isStarted;
    private boolean isCancelled;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (Runnable task : mTasks) {
                task.run();
            }
            // Reposting after the tasks means the interval is counted from the end of one run, so
            // a long task lengthens it rather than overlapping the next run.
            mHandler.postDelayed(this, mProid);
        }
    };

    public MyTimer(Handler handler) {
        mHandler = handler;
    }

    public void setProid(int proid) {
        mProid = proid;
    }

    public void addTask(Runnable task) {
        mTasks.add(task);
    }

    public void start() {
        if (isStarted || isCancelled) {
            return;
        }
        isStarted = true;
        mHandler.postDelayed(mTick, mProid);
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (isAvailable()) {
            // Removing first keeps at most one mTick queued when resume is called on a running
            // timer.
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, mProid);
        }
    }

    public void cancel() {
        isCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isAvailable() {
        return isStarted && !isCancelled;
    }
}
