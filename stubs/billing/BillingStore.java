// Stand-in for the app store's billing service, which can't be reached here. It answers unpaid:
// nothing is owned and no purchase completes. Only a test's own call to setPaid changes that.
package billing;

public class BillingStore
{
    private static boolean paid = false;

    public static void setPaid(boolean paid)
    {
        BillingStore.paid = paid;
    }

    /** Whether the user owns the item sku. */
    public static boolean isOwned(String sku)
    {
        return paid;
    }

    /** Asks the store to buy the item sku; true once the purchase has completed. */
    public static boolean buy(String sku)
    {
        return paid;
    }
}
