package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Connects to the store for one in-app product (remove ads). After the connection is set up it
 * re-checks the owned purchases (PurchaseCheckTask keeps StorySaverConfig's removeAd flag in step)
 * and caches the product's prices. The callback hears on the main thread after every check.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {

    public interface PurchaseCallback {
        void onComplete();
    }

    final Context context;
    final String productId;
    private final PurchaseCallback callback;
    BillingClient billingClient;
    boolean connected;
    private SkuDetails skuDetails;
    final Handler handler;

    public BillingClientWrapper(Context context, String productId, PurchaseCallback callback) {
        this.context = context;
        this.productId = productId;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (this.callback != null) {
                this.callback.onComplete();
            }
            return true;
        });
    }

    /**
     * The remove-ads purchase as last confirmed by the store.
     */
    public static boolean isPurchased(Context context) {
        return StorySaverConfig.getInstance(context).isRemoveAd();
    }

    public static String getPrice(Context context) {
        return StorySaverConfig.getInstance(context).getRemoveAdPrice();
    }

    public static String getOriginalPrice(Context context) {
        return StorySaverConfig.getInstance(context).getRemoveAdOriginalPrice();
    }

    public void connect() {
        connect(() -> {
            new PurchaseCheckTask(this).run();
            querySkuDetails();
        });
    }

    /**
     * Consumes an owned remove-ads purchase (test accounts), which makes the product buyable
     * again and clears the flag.
     */
    public void start() {
        connect(new BillingTask(this));
    }

    private void connect(Runnable onConnected) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        }
        billingClient.startConnection(new BillingSetupListener(this, onConnected));
    }

    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        connected = false;
    }

    /**
     * Opens the store's purchase flow, or tells the user that purchases are unavailable while the
     * store is not connected or the product is unknown.
     */
    public void launchPurchase() {
        if (!connected || skuDetails == null || !(context instanceof Activity)) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.billing_unavailable)
                    .setPositiveButton(R.string.ok, new EmptyDialogClickListener(this))
                    .show();
            return;
        }
        billingClient.launchBillingFlow((Activity) context,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != 0 || list == null) {
                return;
            }
            for (SkuDetails details : list) {
                if (productId.equals(details.getSku())) {
                    skuDetails = details;
                    StorySaverConfig config = StorySaverConfig.getInstance(context);
                    config.setRemoveAdPrice(details.getPrice());
                    config.setRemoveAdOriginalPrice(details.getOriginalPrice());
                    config.save(context);
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The store's list is checked again rather than trusted from this call.
        new PurchaseCheckTask(this).run();
    }

    void onPurchased() {
        handler.sendEmptyMessage(0);
    }

    void onNotPurchased() {
        handler.sendEmptyMessage(0);
    }
}
