// Stand-in for Google Play services' Task API (play-services-tasks is not on the class path here):
// listener called when a Task is canceled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
