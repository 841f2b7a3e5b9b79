// Stand-in for AndroidX Credential Manager's GetCredentialRequest (the library is not on the class
// path here): the options of one request.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }

    public static class Builder {
        private final List<CredentialOption> mCredentialOptions = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption credentialOption) {
            mCredentialOptions.add(credentialOption);
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(mCredentialOptions));
        }
    }
}
