/* Stand-in for Google Mobile Ads' rewarded.RewardItem (not served here): amount and type of a reward; only the members the app calls. */
package com.google.android.gms.ads.rewarded;

/**
 * A class here; the library's RewardItem is an interface.
 */
public class RewardItem {

    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
