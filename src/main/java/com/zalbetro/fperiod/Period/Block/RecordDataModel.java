/*
 * Realm-stored period record with a begin date and an end date. The public getters and setters go
 * through the realmGet$/realmSet$ accessors. On an unmanaged object those accessors read and write
 * the plain fields; a Realm proxy subclass overrides them to reach the database.
 */
package com.zalbetro.fperiod.Period.Block;

import io.realm.RealmObject;
import io.realm.com_zalbetro_fperiod_Period_Block_RecordDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * 存储本地数据的实体类
 */
public class RecordDataModel extends RealmObject
        implements com_zalbetro_fperiod_Period_Block_RecordDataModelRealmProxyInterface {
    private Date beginDate;
    private Date endDate;

    public RecordDataModel() {
        // Only a proxy created by Realm gets its object context injected; an instance made with
        // new stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On a managed instance these setters write to the database, so Realm requires an open write
     * transaction.
     */
    public void refreshDataWith(RecordBlock item) {
        this.setBeginDate(item.getBeginDate());
        this.setEndDate(item.getEndDate());
    }

    public Date getBeginDate() {
        return realmGet$beginDate();
    }

    public void setBeginDate(Date beginDate) {
        realmSet$beginDate(beginDate);
    }

    public Date getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    @Override
    public Date realmGet$beginDate() {
        return beginDate;
    }

    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$beginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }
}
