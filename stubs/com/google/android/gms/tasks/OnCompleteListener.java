// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// listener called with the Task once it has completed, successfully or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
