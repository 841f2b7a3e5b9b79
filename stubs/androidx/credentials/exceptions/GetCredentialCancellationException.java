// Stand-in for AndroidX Credential Manager's GetCredentialCancellationException (the library is not
// on the class path here): the user or the caller cancelled the request.
package androidx.credentials.exceptions;

public class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(String message) {
        super(message);
    }
}
