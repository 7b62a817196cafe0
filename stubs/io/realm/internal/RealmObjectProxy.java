/* Stand-in for Realm's internal RealmObjectProxy (the served Realm needs Android native libraries): the interface of
   Realm's generated proxy classes. The in-memory store makes no proxies; the models only test for it and call this. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
