package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when billing data changes. priceItem names what changed: a product id whose price was
 * loaded (PRODUCT_MONTHLY, PRODUCT_REMOVEAD_DISCOUNT, ...) or a signal such as
 * EVT_BILLING_SUBS_DATA_UPDATED and EVT_GLOBAL_SUBS_QA_FINISH. Subscribers compare it as a string.
 */
public class BillingPriceUpdatedEvent {

    public String priceItem;

    public BillingPriceUpdatedEvent(String priceItem) {
        this.priceItem = priceItem;
    }
}
