/* Stand-in for Realm's Sort (the served Realm needs Android native libraries): sort order for RealmResults.sort. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
