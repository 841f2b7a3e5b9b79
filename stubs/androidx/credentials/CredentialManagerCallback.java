// Stand-in for AndroidX Credential Manager's callback (the library is not on the class path here).
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
