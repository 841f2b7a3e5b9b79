// Stand-in for AndroidX Credential Manager's ClearCredentialException (the library is not on the
// class path here); the stand-in's clear always succeeds, so it is never raised.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
}
