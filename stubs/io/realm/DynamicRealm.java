/* Stand-in for Realm's DynamicRealm (the served Realm needs Android native libraries): what a migration gets;
   only its schema is used. */
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
