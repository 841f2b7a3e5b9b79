// Stand-in for AndroidX Credential Manager's GetCredentialResponse (the library is not on the class
// path here).
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential mCredential;

    public GetCredentialResponse(Credential credential) {
        mCredential = credential;
    }

    public Credential getCredential() {
        return mCredential;
    }
}
