/* Stand-in for the interface Realm's annotation processor generates for RecordDataModel (the served Realm needs
   Android native libraries): the realmGet$/realmSet$ accessors RecordDataModel implements on its own fields. */
package io.realm;

import java.util.Date;

public interface com_zalbetro_fperiod_Period_Block_RecordDataModelRealmProxyInterface {
    Date realmGet$beginDate();

    void realmSet$beginDate(Date value);

    Date realmGet$endDate();

    void realmSet$endDate(Date value);
}
