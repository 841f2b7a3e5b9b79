// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// makes the completed Tasks that the other stand-ins answer with.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result, null);
    }
}
