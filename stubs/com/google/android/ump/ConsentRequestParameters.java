// Stand-in: the User Messaging Platform, not served here.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The under-age tag is dropped.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
