// Stand-in for AndroidX Credential Manager's CustomCredential (the library is not on the class path
// here): a credential of a provider-defined type.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
