// Stand-in for Google Play services' Tasks: makes a finished task that holds a value.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return Task.forResult(result);
    }
}
