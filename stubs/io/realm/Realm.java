/* Stand-in for Realm's Realm (the served Realm needs Android native libraries): opens the process's in-memory
   store (RealmStore) with the default configuration, runs write transactions and stores model objects.
   Only the members the app calls. */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private boolean closed;

    private Realm() {
    }

    /** Work run by executeTransaction inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts with an empty store (each app start is a fresh process) and a default configuration. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        RealmStore.clear();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Opens the store; a store last opened with a lower schemaVersion is migrated first. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmStore.open(defaultConfiguration);
        return new Realm();
    }

    public void close() {
        // Only this object is marked closed; each getDefaultInstance call gives a new one, whereas
        // Realm keeps one instance per thread with a reference count that close lowers.
        closed = true;
    }

    private void checkOpen() {
        // Only the closed flag is checked here; Realm also throws when an instance is used from a
        // thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema();
    }

    public void beginTransaction() {
        checkOpen();
        RealmStore.begin();
    }

    public void commitTransaction() {
        checkOpen();
        RealmStore.commit();
    }

    /** Puts back the rows and the field values of managed objects as they were at beginTransaction. */
    public void cancelTransaction() {
        checkOpen();
        RealmStore.cancel();
    }

    /** Runs the work in a write transaction; if it throws, the transaction is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (RealmStore.inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        return RealmStore.create(clazz, false, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return RealmStore.create(clazz, true, primaryKeyValue);
    }

    /** Stores a copy (or updates the row with the same primary key) and returns the managed object. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return RealmStore.save(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(RealmStore.save(object, true));
        }
        return result;
    }

    public void insert(Collection<? extends RealmObject> objects) {
        checkOpen();
        for (RealmObject object : objects) {
            RealmStore.save(object, false);
        }
    }

    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        RealmStore.save(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkOpen();
        for (RealmObject object : objects) {
            RealmStore.save(object, true);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }
}
