/* Stand-in for Realm's DynamicRealmObject (the served Realm needs Android native libraries): one stored row as a
   migration's transform sees it, read and written by field name. Only the members the app calls. */
package io.realm;

import java.util.Date;

public class DynamicRealmObject {

    private final RealmObject row;

    DynamicRealmObject(RealmObject row) {
        this.row = row;
    }

    public Date getDate(String fieldName) {
        return (Date) RealmStore.read(row, RealmStore.field(row.getClass(), fieldName));
    }

    public void setLong(String fieldName, long value) {
        RealmStore.write(row, RealmStore.field(row.getClass(), fieldName), value);
    }
}
