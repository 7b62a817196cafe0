/*
 * Has only private fields and getters, with no setter or constructor argument. Values therefore
 * arrive only from code that sets the fields directly, and each getter returns null until then.
 */
package com.zalbetro.fperiod.Purchase.M;

import java.util.Date;

/**
 * One purchase record as MZServerBill writes it to the server. It is not a Realm object.
 */
public class BillModel {

    private String userId;
    private String orderId;
    private Date updatedAt;
    private Date createdAt;
    private Long purchaseTime;
    private String productId;
    private String packageName;
    private Boolean finished;
    private Boolean canceled;
    private String price;
    private String currency;

    public String getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Boolean rather than boolean, so an unset value stays null; using it as a condition without a
     * null check throws NullPointerException on unboxing.
     */
    public Boolean getFinished() {
        return finished;
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
