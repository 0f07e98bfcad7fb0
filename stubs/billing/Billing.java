// Stand-in for the app store's billing service, which isn't served here: every purchase answers unpaid.
package billing;

public class Billing {
    public boolean purchase(String productId) {
        return false;
    }
}
