/*
 * Wraps another VideoAdListener and forwards each callback to it with the same arguments. Any
 * Throwable the delegate throws is caught and logged as a warning, so it never reaches the code
 * that fired the callback. The wrapper keeps no state besides the delegate and imposes no order on
 * the calls.
 */
package com.vivo.ad.video;

import com.vivo.mobilead.util.VOpenLog;

public class SafeVideoAdListener implements VideoAdListener{
    /**
     * Target of every forwarded call. If it is null, each call throws a NullPointerException
     * inside the try, which the catch logs and swallows.
     */
    private VideoAdListener delegate;

    /**
     * The delegate is stored exactly as passed, without a null check.
     */
    public SafeVideoAdListener(VideoAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoad() {
        try {
            delegate.onAdLoad();
        } catch (Throwable t) {
            // Catching Throwable also absorbs Errors. Appending an empty string turns a null
            // message into the text "null", so the log call always receives a string.
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(String err) {
        try {
            delegate.onAdFailed(err);
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onVideoStart() {
        try {
            delegate.onVideoStart();
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            delegate.onVideoCompletion();
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onVideoClose(int position) {
        try {
            delegate.onVideoClose(position);
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onVideoCloseAfterComplete() {
        try {
            delegate.onVideoCloseAfterComplete();
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onVideoError(String err) {
        try {
            delegate.onVideoError(err);
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onFrequency() {
        try {
            delegate.onFrequency();
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onNetError(String err) {
        try {
            delegate.onNetError(err);
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }

    @Override
    public void onRequestLimit() {
        try {
            delegate.onRequestLimit();
        } catch (Throwable t) {
            VOpenLog.w("SafeVideoAdListener", t.getMessage() + "");
        }
    }
}
