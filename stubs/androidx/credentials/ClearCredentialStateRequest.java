// Stand-in for AndroidX Credential Manager's ClearCredentialStateRequest (the library is not on the
// class path here).
package androidx.credentials;

public class ClearCredentialStateRequest {
    public ClearCredentialStateRequest() {
    }
}
