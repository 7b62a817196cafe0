/* Stand-in for Realm's RealmSchema (the served Realm needs Android native libraries): the in-memory store's record
   of its classes and fields. A class enters it when the app first uses it or when a migration creates it. Model
   fields are fixed Java fields here, so the record is kept loosely: creating a class that is already there returns
   it. Renaming a class moves its rows; removing it drops them. Only the members the app calls. */
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }

    /** The class's schema, or null when the store has no such class. */
    public RealmObjectSchema get(String className) {
        synchronized (RealmStore.class) {
            return RealmStore.schema.get(className);
        }
    }

    public boolean contains(String className) {
        synchronized (RealmStore.class) {
            return RealmStore.schema.containsKey(className);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (RealmStore.class) {
            // Realm throws IllegalArgumentException for a class that already exists, where this
            // stub hands back the existing record.
            return RealmStore.schema.computeIfAbsent(className, RealmObjectSchema::new);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        synchronized (RealmStore.class) {
            RealmObjectSchema s = RealmStore.schema.remove(oldClassName);
            if (s == null) {
                throw new IllegalArgumentException("Cannot rename class because it doesn't exist in this Realm: " + oldClassName);
            }
            s.setClassName(newClassName);
            // If newClassName is already in use, its record is overwritten and its rows are
            // merged, whereas Realm refuses to rename a class onto one that exists.
            RealmStore.schema.put(newClassName, s);
            RealmStore.renameTable(oldClassName, newClassName);
            return s;
        }
    }

    public void remove(String className) {
        synchronized (RealmStore.class) {
            if (RealmStore.schema.remove(className) == null) {
                throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
            }
            RealmStore.dropTable(className);
        }
    }
}
