// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// listener called with the exception of a failed Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
