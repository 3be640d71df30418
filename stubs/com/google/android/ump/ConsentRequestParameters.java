package com.google.android.ump;

/** Stand-in for the User Messaging Platform's request parameters (see UserMessagingPlatform). */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        /**
         * The flag is ignored; the real request carries it.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
