/** Stand-in for the payment service (not rebuilt here): every payment ends unpaid unless a test sets it paid. */
package standin;

import android.content.Context;

public class Billing {

    private static boolean paid;

    public static boolean pay(Context context, String plan, double price) {
        return paid;
    }

    /** Only tests call this. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
