// Stand-in for AndroidX Credential Manager's GetCredentialException (the library is not on the
// class path here).
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
