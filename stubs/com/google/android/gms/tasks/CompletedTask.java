// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// a Task that is complete from the start, with a result or an exception. Each listener added is
// posted to the main thread, as the real Tasks call listeners there by default.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

class CompletedTask<TResult> extends Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    CompletedTask(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    @Override
    public boolean isSuccessful() {
        return mException == null;
    }

    @Override
    public TResult getResult() {
        return mResult;
    }

    @Override
    public Exception getException() {
        return mException;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            postToMain(() -> listener.onSuccess(mResult));
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            postToMain(() -> listener.onFailure(mException));
        }
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        postToMain(() -> listener.onComplete(this));
        return this;
    }

    /**
     * A completed task is never canceled, so this listener is never called.
     */
    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
