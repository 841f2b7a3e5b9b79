// Stand-in for the Play Age Signals API's request (the library is not on the class path here).
package com.google.android.play.agesignals;

public class AgeSignalsRequest {

    private AgeSignalsRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public AgeSignalsRequest build() {
            return new AgeSignalsRequest();
        }
    }
}
