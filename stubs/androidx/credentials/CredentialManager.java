// Stand-in for AndroidX Credential Manager (the library and the system credential providers are
// not available here): no real sign-in. A request is answered on the caller's executor with the
// credential made by its first option; a cancelled signal answers a cancellation, and a request
// without options a GetCredentialException. Clearing the state always succeeds.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    private static final String TAG = "CredentialManager";

    private final String mPackageName;

    private CredentialManager(Context context) {
        mPackageName = context.getPackageName();
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager(context);
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onError(new GetCredentialCancellationException("The request was cancelled"));
                return;
            }
            if (request.credentialOptions.isEmpty()) {
                callback.onError(new GetCredentialException("No credential option in the request"));
                return;
            }
            Credential credential = request.credentialOptions.get(0).createCredential();
            Log.i(TAG, "getCredential for " + mPackageName + " -> " + credential.getType());
            callback.onResult(new GetCredentialResponse(credential));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> {
            Log.i(TAG, "clearCredentialState for " + mPackageName);
            callback.onResult(null);
        });
    }
}
