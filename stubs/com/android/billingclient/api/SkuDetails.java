/* Stand-in for Play Billing's SkuDetails (not served here): a product's title, description and price; only the members the app calls. */
package com.android.billingclient.api;

public class SkuDetails {

    private final String title;
    private final String description;
    private final String price;

    SkuDetails(String title, String description, String price) {
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
