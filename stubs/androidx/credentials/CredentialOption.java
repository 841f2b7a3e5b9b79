// Stand-in for AndroidX Credential Manager's CredentialOption (the library is not on the class path
// here): one kind of credential a request asks for. There is no credential provider here, so each
// option makes its own answer.
package androidx.credentials;

public abstract class CredentialOption {

    /**
     * Called by the stand-in CredentialManager to answer a request with this option.
     */
    protected abstract Credential createCredential();
}
