/*
 * Runnable base whose run calls safelyRun and logs any Throwable instead of letting it reach the
 * thread.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/**
 * description :捕获并记录异常的Runnable
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VADLog.e("SafeRunnable", t + "");
        }
    }

    public abstract void safelyRun();
}
