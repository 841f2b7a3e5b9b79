// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// listener called with the result of a successful Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
