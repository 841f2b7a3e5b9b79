// Stand-in for AndroidX Credential Manager's Credential (the library is not on the class path
// here): a credential's type and its data.
package androidx.credentials;

import android.os.Bundle;

public abstract class Credential {
    private final String mType;
    private final Bundle mData;

    protected Credential(String type, Bundle data) {
        mType = type;
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public Bundle getData() {
        return mData;
    }
}
