/*
 * Base for one payment: pay registers the observer and then starts the subclass's doPay, which
 * reports back through notifyResult. The post to the main looper delivers each result there,
 * whatever thread the subclass used.
 */
package com.elmezo.rompnroll.thirdpartpay;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * 一次第三方支付: pay 之后把一个 ThirdPayResult 在主线程通知给 observer.
 */
public abstract class ThirdPartPay extends Observable {

    public void pay(ThirdPartPayParam param, Observer observer) {
        addObserver(observer);
        doPay(param);
    }

    protected abstract void doPay(ThirdPartPayParam param);

    protected void notifyResult(final ThirdPayResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without setChanged, Observable.notifyObservers sends nothing.
                setChanged();
                notifyObservers(result);
            }
        });
    }
}
