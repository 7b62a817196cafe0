/* Stand-in for Realm's RealmObject (the served Realm needs Android native libraries): the base class of stored
   models. The in-memory store keeps the model objects themselves, so it needs no members here. */
package io.realm;

/**
 * This stub has no members such as isValid or deleteFromRealm, unlike Realm's RealmObject, which
 * has them.
 */
public abstract class RealmObject {
}
