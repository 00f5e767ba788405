/*
 * Sells a subscription through Play Billing and records premium as a flag in private shared
 * preferences. connect must be called first, because it builds and starts the billing client.
 * subscribe then fetches the product's first offer, reports its recurring price and opens the
 * purchase sheet. Play Billing delivers the result to onPurchasesUpdated. That method stores the
 * flag when any purchase is in the purchased state, then reports to subscriptionListener on the UI
 * thread of the activity in purchaseListener. isPremium only reads the stored flag, which this
 * class only ever sets to true.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.melnovan.airplay.R;

import java.util.Collections;
import java.util.List;

/** The weekly subscription through Play Billing; premium is set only by a completed purchase. */
public class AdsHelper implements PurchasesUpdatedListener {

    private static final String PREFS = "premium_prefs";
    private static final String KEY_PREMIUM = "is_premium";
    /**
     * Created lazily by getInstance, so every screen shares one billing client and one set of
     * listeners.
     */
    private static AdsHelper instance;

    public BillingClient billingClient;
    /**
     * The application context taken in connect, so the premium flag can still be written after the
     * calling activity is gone.
     */
    public Context appContext;
    /**
     * The recurring price from the last successful offer lookup; null until subscribe has fetched
     * one.
     */
    public String cachedPrice;
    /** The open paywall; purchase results reach its listener on its UI thread. */
    public Activity purchaseListener;
    public SubscriptionListener subscriptionListener;

    public interface SubscriptionListener {
        void onPriceReady(String formattedPrice);

        void onSubscriptionResult(boolean success, String message);
    }

    /**
     * Synchronized so two threads calling it first at the same time still get a single instance.
     */
    public static synchronized AdsHelper getInstance() {
        if (instance == null) instance = new AdsHelper();
        return instance;
    }

    public static boolean isPremium(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    public void connect(Activity activity) {
        appContext = activity.getApplicationContext();
        // A ready client is reused. A missing or not-yet-ready client is replaced by a new one
        // with a new connection attempt.
        if (billingClient != null && billingClient.isReady()) return;
        billingClient = BillingClient.newBuilder(appContext).setListener(this).enablePendingPurchases().build();
        // The setup result is ignored here; subscribe checks readiness later through isReady.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void subscribe(Activity activity, String productId, SubscriptionListener listener) {
        // Stored before the readiness check, so onPurchasesUpdated reports to whichever listener
        // the most recent subscribe call passed.
        subscriptionListener = listener;
        // With no client, or one still connecting, the caller is told at once that billing is
        // unavailable and no query is sent.
        if (billingClient == null || !billingClient.isReady()) {
            listener.onSubscriptionResult(false, activity.getString(R.string.billing_unavailable));
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()))
                .build();
        // The details callback may arrive off the main thread, so everything after it runs on the
        // activity's UI thread.
        billingClient.queryProductDetailsAsync(params, (result, details) -> activity.runOnUiThread(() -> {
            // An empty details list, or a product with no subscription offers, ends in a failure
            // that carries the billing debug message.
            if (details.isEmpty() || details.get(0).getSubscriptionOfferDetails() == null) {
                listener.onSubscriptionResult(false,
                        activity.getString(R.string.purchase_failed, result.getDebugMessage()));
                return;
            }
            // Only the first offer is used; its token selects that offer in the purchase sheet.
            ProductDetails.SubscriptionOfferDetails offer = details.get(0).getSubscriptionOfferDetails().get(0);
            // For example, a free trial followed by the paid phase gives two phases, and index
            // size - 1 = 1 selects the paid one.
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            // The last phase is the recurring price, after any trial.
            cachedPrice = phases.get(phases.size() - 1).getFormattedPrice();
            // Reported before the purchase sheet opens, so the price reaches the listener even if
            // the user then cancels.
            listener.onPriceReady(cachedPrice);
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0))
                                    .setOfferToken(offer.getOfferToken()).build()))
                    .build());
        }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        boolean purchased = false;
        // Any response other than OK, or a null purchase list, leaves purchased false and is
        // reported as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // One purchased entry is enough. Pending or other states do not count, so they
                // never grant premium.
                purchased |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            }
        }
        if (purchased) {
            // Relies on appContext from connect; this listener is only attached to clients built
            // there.
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(KEY_PREMIUM, true).apply();
        }
        Activity paywall = purchaseListener;
        SubscriptionListener listener = subscriptionListener;
        // Without an open paywall or a listener, the flag is still saved but no result is
        // reported.
        if (paywall == null || listener == null) return;
        // Copied into effectively final locals so the lambda below can capture them.
        boolean success = purchased;
        String message = success ? paywall.getString(R.string.purchase_done)
                : paywall.getString(R.string.purchase_failed, result.getDebugMessage());
        paywall.runOnUiThread(() -> listener.onSubscriptionResult(success, message));
    }
}
