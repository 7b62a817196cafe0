/* Stand-in for Realm's RealmMigration (the served Realm needs Android native libraries): called when the store was
   last opened with a lower schemaVersion than the configuration's. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
