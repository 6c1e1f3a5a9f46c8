// Stand-in for Google Play services' tasks: a finished task whose listeners are called back on
// the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    /**
     * Task.forResult is public here, but in Play services Task is abstract and finished tasks come
     * only from Tasks.forResult.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result);
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }
}
