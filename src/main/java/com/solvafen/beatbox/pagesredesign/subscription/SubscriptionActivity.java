/*
 * A subscription paywall screen. It lists feature strings and builds a Play Billing client with
 * itself as the purchase listener. After a successful connection it queries three subscription
 * products and shows each price as its details arrive. The plan buttons are wired only in that
 * callback, and each one logs an analytics event and launches the billing flow for its product.
 * Purchase updates are acknowledged when needed, then recorded in preferences and the premium flag
 * before the screen closes. The connection is ended in onDestroy.
 */
package com.solvafen.beatbox.pagesredesign.subscription;

import android.os.Bundle;
import com.pixplicity.easyprefs.library.Prefs;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.DrumPadPrefs;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.binding.ProgressListBaseBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    ProgressListBaseBinding binding;
    BillingClient billingClient;
    String[] features;
    /**
     * Filled by the details query and keyed by product id. launchPurchase looks ids up here, so
     * buying a plan depends on the query having returned that product.
     */
    private Map<String, SkuDetails> skuDetails = new HashMap<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel button also routes here, so both ways out log the same close event.
        Analytics.getInstance(this).logEventWithBundle("event_subscription_close", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Saves the product id under a fixed preference key and marks the user subscribed and the
     * subscription used. It then sets the process-wide PremiumFlags.enabled and closes the screen.
     */
    private void onPurchaseComplete(Purchase purchase) {
        Prefs.putString("pref.subscription.package", purchase.getSku());
        DrumPadPrefs.INSTANCE.setSubscribed(true);
        DrumPadPrefs.INSTANCE.markSubscriptionUsed();
        PremiumFlags.enabled = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ProgressListBaseBinding) DataBindingUtil.setContentView(this, R.layout.subscription_activity);
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        // This activity receives onPurchasesUpdated for every billing flow launched through this
        // client.
        builder.setListener(this);
        billingClient = builder.build();
        features = getResources().getStringArray(R.array.feature_list);
        getResources().getStringArray(R.array.upcoming_feature_list);
        PreferenceManager.getDefaultSharedPreferences(this);
        binding.featureList.setLayoutManager(new LinearLayoutManager(this));
        binding.featureList.setAdapter(new FeatureAdapter(features, false));
        // Cancel goes through onBackPressed, so it logs the close event before finishing.
        findViewById(R.id.cancel).setOnClickListener(view -> onBackPressed());
        // The connection is asynchronous. The product query and button wiring happen only when
        // setup reports response code 0, and neither a failed setup nor a disconnect is retried.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("drum_pad_weekly");
                    skuList.add("drum_pad_monthly");
                    skuList.add("drum_pad_half_yearly");
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    skuDetailsParamsBuilder.setSkusList(skuList);
                    skuDetailsParamsBuilder.setType("subs");
                    // Each returned product is cached, then matched by id to hide its spinner and
                    // format its price into that plan's label. An id missing from the switch is
                    // only cached.
                    billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult1, skuDetailsList) -> {
                        for (SkuDetails detail : skuDetailsList) {
                            skuDetails.put(detail.getSku(), detail);
                            switch (detail.getSku()) {
                                case "drum_pad_monthly":
                                    binding.monthlyProgress.setVisibility(View.GONE);
                                    binding.monthlyPrice.setText(getString(R.string.price_monthly, detail.getPrice()));
                                    break;
                                case "drum_pad_half_yearly":
                                    binding.halfYearlyProgress.setVisibility(View.GONE);
                                    binding.halfYearlyPrice.setText(getString(R.string.price_half_yearly, detail.getPrice()));

                                    break;
                                case "drum_pad_weekly":
                                    binding.weeklyProgress.setVisibility(View.GONE);
                                    binding.weeklyPrice.setText(getString(R.string.price_weekly, detail.getPrice()));
                                    break;
                            }
                        }
                    });
                    // The buttons get handlers only here, so they do nothing before a successful
                    // connection.
                    binding.monthlyButton.setOnClickListener(view -> {
                        Analytics.getInstance(SubscriptionActivity.this).logEventWithBundle("event_subscription_monthly_click", null);

                        launchPurchase("drum_pad_monthly");
                    });
                    binding.halfYearlyButton.setOnClickListener(view -> {
                        Analytics.getInstance(SubscriptionActivity.this).logEventWithBundle("event_subscription_6_month_click", null);

                        launchPurchase("drum_pad_half_yearly");
                    });
                    binding.weeklyButton.setOnClickListener(view -> {
                        Analytics.getInstance(SubscriptionActivity.this).logEventWithBundle("event_subscription_weekly_click", null);

                        launchPurchase("drum_pad_weekly");
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void launchPurchase(String id) {
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
        flowParams.setSkuDetails(skuDetails.get(id));
        BillingFlowParams launch = flowParams.build();
        billingClient.launchBillingFlow(this, launch);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only response code 0 with a non-null list is handled, and any other update is ignored.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // An unacknowledged purchase is logged and acknowledged, and completion waits for
                // the acknowledgement callback, whatever result code that callback reports. A
                // purchase that is already acknowledged completes at once.
                if (!purchase.isAcknowledged()) {
                    //new purchase
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    Bundle b = new Bundle();
                    b.putString("sku", purchase.getSku());
                    Analytics.getInstance(SubscriptionActivity.this).logEventWithBundle("event_subscription_bought", b);
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            onPurchaseComplete(purchase);
                        }
                    });
                } else {
                    onPurchaseComplete(purchase);
                }
            }
        }
    }

    /**
     * Holds the single TextView with id text in each feature row.
     */
    private static class FeatureViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        FeatureViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private class FeatureAdapter extends RecyclerView.Adapter<FeatureViewHolder> {

        private String[] items;

        /**
         * Keeps the given array itself, and both the row count and the labels are read from it.
         */
        public FeatureAdapter(String[] items, boolean polish) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {
            // getAdapterPosition returns -1 when the holder no longer has a position, and binding
            // is skipped in that case.
            if (holder.getAdapterPosition() != -1) {
                holder.label.setText(items[holder.getAdapterPosition()]);
            }
        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches rows itself. The
            // parent is still passed so the row's layout params are resolved.
            return new FeatureViewHolder(LayoutInflater.from(SubscriptionActivity.this).inflate(R.layout.subscription_feature_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
