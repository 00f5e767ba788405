// Stand-in for Play Billing, which no registry here serves.
package com.android.billingclient.api;

import java.util.List;

/** The store here sells nothing, so no details are ever made; only the shape the app reads. */
public abstract class ProductDetails {
    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract String getFormattedPrice();
    }
}
