// Plain stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry
// serves. Written from this app's calls: the parameters of a consent request.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        // No consent service here, so the tag changes nothing.
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
