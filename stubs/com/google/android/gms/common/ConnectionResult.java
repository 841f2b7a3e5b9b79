// Stand-in for Google Play services' connection result codes (Play services are not on the class
// path here): only the success code the project compares against.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
