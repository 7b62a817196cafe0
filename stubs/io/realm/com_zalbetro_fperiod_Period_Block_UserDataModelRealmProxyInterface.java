/* Stand-in for the interface Realm's annotation processor generates for UserDataModel (the served Realm needs
   Android native libraries): the realmGet$/realmSet$ accessors UserDataModel implements on its own fields. */
package io.realm;

import java.util.Date;

public interface com_zalbetro_fperiod_Period_Block_UserDataModelRealmProxyInterface {
    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$userName();

    void realmSet$userName(String value);

    String realmGet$birthday();

    void realmSet$birthday(String value);

    Date realmGet$createTime();

    void realmSet$createTime(Date value);

    String realmGet$periodDays();

    void realmSet$periodDays(String value);

    String realmGet$mensesDays();

    void realmSet$mensesDays(String value);

    Date realmGet$beginDate();

    void realmSet$beginDate(Date value);

    Date realmGet$endDate();

    void realmSet$endDate(Date value);

    Date realmGet$manuEndDate();

    void realmSet$manuEndDate(Date value);

    Date realmGet$nextBeginDate();

    void realmSet$nextBeginDate(Date value);

    Date realmGet$updateDate();

    void realmSet$updateDate(Date value);

    Date realmGet$writtenBeginDate();

    void realmSet$writtenBeginDate(Date value);
}
