package notes.notebook.android.mynotes.subs;

import java.util.List;

/**
 * One subscription purchase as BillingUtils stores it (a JSON list in UserConfig.subsActiveList)
 * for the subscription list.
 */
public class PurchaseData {

    public String orderId;
    /** The products of the purchase, as Purchase.getProducts() gives them. */
    public List<String> productId;
    public long purchaseTime;
    /** Purchase.PurchaseState */
    public int purchaseState;
    public boolean autoRenewing;
    public boolean acknowledged;
}
