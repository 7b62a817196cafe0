/* Part of the stand-in for Realm (the served Realm needs Android native libraries): the in-memory store of the process.
   Rows are the model objects themselves, kept per Realm class name (the simple class name) and read and written by
   reflection on their declared fields. Realm.init empties it. Not part of Realm's API. */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {

    static final Map<String, List<RealmObject>> tables = new HashMap<>();
    static final Set<RealmObject> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    static final Map<String, RealmObjectSchema> schema = new LinkedHashMap<>();
    /** Schema version of the store; -1 until the first Realm is opened. */
    static long version = -1;
    static boolean inTransaction;

    // State at beginTransaction, put back by cancelTransaction.
    private static Map<String, List<RealmObject>> savedTables;
    private static Map<RealmObject, Object[]> savedValues;

    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private RealmStore() {
    }

    static synchronized void clear() {
        // Realm has no counterpart to emptying the store at Realm.init: its data lives in a file
        // that outlives init and the process.
        tables.clear();
        managed.clear();
        schema.clear();
        version = -1;
        inTransaction = false;
        savedTables = null;
        savedValues = null;
    }

    /** Opens the store with a configuration: a fresh store takes its version, an older one is migrated. */
    static synchronized void open(RealmConfiguration config) {
        // Only version numbers are compared. A changed model class with the same version opens
        // without a migration here, while Realm detects the schema change and demands one. After
        // migrate, the record is not checked against the model classes either.
        if (version == -1) {
            version = config.getSchemaVersion();
        } else if (version < config.getSchemaVersion()) {
            if (config.getMigration() == null) {
                // Realm throws RealmMigrationNeededException here, so code that catches that type
                // does not see this IllegalStateException.
                throw new IllegalStateException("Migration is required from schema version " + version
                        + " to " + config.getSchemaVersion() + ", but the configuration has no RealmMigration.");
            }
            config.getMigration().migrate(new DynamicRealm(), version, config.getSchemaVersion());
            version = config.getSchemaVersion();
        } else if (version > config.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + config.getSchemaVersion()
                    + " is less than last set version " + version + ".");
        }
    }

    // ---- fields by reflection

    /** Persisted fields of a model class: declared fields up to RealmObject, without static, transient or @Ignore ones. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = fieldCache.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            fieldCache.put(clazz, list);
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' is not a field of '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Object row, Field f) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object row, Field f, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Copies the persisted field values of from onto to (same class); Dates are copied, not shared. */
    static void copyValues(Object from, Object to) {
        for (Field f : fields(from.getClass())) {
            Object v = read(from, f);
            // Linked RealmObject and list fields keep the same references and are not stored
            // themselves, unlike Realm's copyToRealm, which also copies the objects they reach.
            write(to, f, v instanceof Date ? new Date(((Date) v).getTime()) : v);
        }
    }

    // ---- comparisons used by queries and sorts

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    // ---- tables

    /** The table of a model class; the class enters the store's schema the first time it is used. */
    static List<RealmObject> table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (!schema.containsKey(name)) {
            RealmObjectSchema s = new RealmObjectSchema(name);
            for (Field f : fields(clazz)) {
                List<FieldAttribute> attrs = new ArrayList<>();
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    attrs.add(FieldAttribute.PRIMARY_KEY);
                }
                if (f.isAnnotationPresent(Index.class)) {
                    attrs.add(FieldAttribute.INDEXED);
                }
                if (f.isAnnotationPresent(Required.class)) {
                    attrs.add(FieldAttribute.REQUIRED);
                }
                s.addField(f.getName(), f.getType(), attrs.toArray(new FieldAttribute[0]));
            }
            schema.put(name, s);
        }
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static void requireTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** A new managed row of clazz, with the primary key set if pkValue is given. */
    static synchronized <E extends RealmObject> E create(Class<E> clazz, boolean withKey, Object pkValue) {
        requireTransaction();
        List<RealmObject> table = table(clazz);
        Field pk = primaryKey(clazz);
        E row = newInstance(clazz);
        if (withKey) {
            if (pk == null) {
                throw new IllegalStateException("'" + clazz.getSimpleName() + "' has no primary key defined.");
            }
            if (find(table, pk, pkValue) != null) {
                // Realm throws RealmPrimaryKeyConstraintException for a taken key, both here and
                // in save; this stub throws IllegalStateException instead.
                throw new IllegalStateException("Primary key value already exists: " + pkValue + " in '" + clazz.getSimpleName() + "'.");
            }
            write(row, pk, pkValue);
        } else if (pk != null) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        table.add(row);
        // The managed row is a plain object, so its setters change the store at once, even outside
        // a transaction, unlike Realm, which throws IllegalStateException for such writes.
        managed.add(row);
        return row;
    }

    /**
     * Stores obj. A managed object is returned as it is. Otherwise a copy is stored; with a primary key,
     * update=true writes the values into the row holding that key (update=false refuses a taken key).
     */
    static synchronized <E extends RealmObject> E save(E obj, boolean update) {
        requireTransaction();
        if (obj == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (managed.contains(obj)) {
            return obj;
        }
        Class<?> clazz = obj.getClass();
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(Required.class) && read(obj, f) == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + f.getName() + "' to null.");
            }
        }
        List<RealmObject> table = table(clazz);
        Field pk = primaryKey(clazz);
        if (pk != null) {
            RealmObject existing = find(table, pk, read(obj, pk));
            if (existing != null) {
                if (!update) {
                    throw new IllegalStateException("Primary key value already exists: " + read(obj, pk) + " in '" + clazz.getSimpleName() + "'.");
                }
                copyValues(obj, existing);
                @SuppressWarnings("unchecked") E e = (E) existing;
                return e;
            }
        } else if (update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked") E copy = (E) newInstance(clazz);
        copyValues(obj, copy);
        table.add(copy);
        managed.add(copy);
        return copy;
    }

    private static RealmObject find(List<RealmObject> table, Field pk, Object key) {
        for (RealmObject row : table) {
            if (same(read(row, pk), key)) {
                return row;
            }
        }
        return null;
    }

    static synchronized boolean delete(RealmObject row) {
        requireTransaction();
        // A deleted row stays a readable plain object here, while in Realm a deleted object
        // becomes invalid and reading its fields throws IllegalStateException.
        if (!managed.remove(row)) {
            return false;
        }
        List<RealmObject> table = tables.get(row.getClass().getSimpleName());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == row) {
                    table.remove(i);
                    break;
                }
            }
        }
        return true;
    }

    /** Snapshot of the managed rows of a class, in table order. */
    static synchronized <E extends RealmObject> List<E> rowsOf(Class<E> clazz) {
        List<E> list = new ArrayList<>();
        for (RealmObject row : table(clazz)) {
            list.add(clazz.cast(row));
        }
        return list;
    }

    // ---- transactions

    static synchronized void begin() {
        // inTransaction is one flag for the whole process, so a second thread's begin throws here,
        // whereas Realm blocks that thread until the first transaction ends.
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        savedTables = new HashMap<>();
        for (Map.Entry<String, List<RealmObject>> e : tables.entrySet()) {
            savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        savedValues = new IdentityHashMap<>();
        for (RealmObject row : managed) {
            List<Field> fs = fields(row.getClass());
            Object[] values = new Object[fs.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = read(row, fs.get(i));
            }
            savedValues.put(row, values);
        }
        inTransaction = true;
    }

    static synchronized void commit() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inTransaction = false;
        savedTables = null;
        savedValues = null;
    }

    static synchronized void cancel() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        // Objects created during the cancelled transaction stay readable as unmanaged plain
        // objects, while Realm makes them invalid.
        tables.clear();
        tables.putAll(savedTables);
        managed.clear();
        for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
            List<Field> fs = fields(e.getKey().getClass());
            for (int i = 0; i < fs.size(); i++) {
                write(e.getKey(), fs.get(i), e.getValue()[i]);
            }
            managed.add(e.getKey());
        }
        inTransaction = false;
        savedTables = null;
        savedValues = null;
    }

    // ---- schema changes made by a migration

    /**
     * Moves a class's rows to a new class name. Rows become instances of the model class of that name in the
     * same package (same-named fields copied) when such a class exists.
     */
    static synchronized void renameTable(String oldName, String newName) {
        List<RealmObject> rows = tables.remove(oldName);
        if (rows == null) {
            return;
        }
        List<RealmObject> moved = new ArrayList<>();
        for (RealmObject row : rows) {
            managed.remove(row);
            RealmObject target = row;
            Package p = row.getClass().getPackage();
            try {
                Class<?> c = Class.forName((p == null ? "" : p.getName() + ".") + newName, true, row.getClass().getClassLoader());
                if (RealmObject.class.isAssignableFrom(c)) {
                    target = (RealmObject) newInstance(c);
                    for (Field f : fields(c)) {
                        for (Field g : fields(row.getClass())) {
                            if (g.getName().equals(f.getName()) && f.getType() == g.getType()) {
                                write(target, f, read(row, g));
                            }
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // No model class of that name: the rows keep their objects.
            }
            moved.add(target);
            managed.add(target);
        }
        tables.computeIfAbsent(newName, k -> new ArrayList<>()).addAll(moved);
    }

    static synchronized void dropTable(String name) {
        List<RealmObject> rows = tables.remove(name);
        if (rows != null) {
            for (RealmObject row : rows) {
                managed.remove(row);
            }
        }
    }
}
