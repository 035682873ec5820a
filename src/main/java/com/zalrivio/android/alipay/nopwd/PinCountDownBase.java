package com.zalrivio.android.alipay.nopwd;

import android.os.CountDownTimer;

/** The sign dialog's code timer: ticks until the code may be asked again; onFinish (also called early) stops it. */
abstract class PinCountDownBase {
    private final CountDownTimer timer;

    PinCountDownBase(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                PinCountDownBase.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                PinCountDownBase.this.onFinish();
            }
        };
    }

    public synchronized void onFinish() {
        timer.cancel();
    }

    public abstract void resetButton();

    public abstract void onTick(long millisUntilFinished);

    public final PinCountDownBase start() {
        timer.start();
        return this;
    }
}
