/* Stand-in for Realm's RealmObjectSchema (the served Realm needs Android native libraries): one class's fields and
   their attributes as the in-memory store records them. Adding a field that is already there updates it, and
   renaming a field already known under its new name does nothing. As in Realm, a field added as primary key holds
   its type's default in every row, so it fails on a class with two or more rows; transform then addPrimaryKey is the
   way to key existing rows. Only the members the app calls. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    void setClassName(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        if (set.contains(FieldAttribute.PRIMARY_KEY) && rows().size() > 1) {
            throw new IllegalStateException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values: 0");
        }
        // A field name that is already present is overwritten here, unlike Realm, which throws
        // IllegalArgumentException when the field already exists.
        fieldTypes.put(fieldName, fieldType);
        fieldAttributes.put(fieldName, set);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmObject row : rows()) {
            function.apply(new DynamicRealmObject(row));
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        Set<Object> keys = new HashSet<>();
        for (RealmObject row : rows()) {
            Object key = RealmStore.read(row, RealmStore.field(row.getClass(), fieldName));
            if (!keys.add(key)) {
                throw new IllegalStateException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values: " + key);
            }
        }
        fieldAttributes.get(fieldName).add(FieldAttribute.PRIMARY_KEY);
        return this;
    }

    private List<RealmObject> rows() {
        synchronized (RealmStore.class) {
            List<RealmObject> rows = RealmStore.tables.get(className);
            return rows == null ? new ArrayList<>() : rows;
        }
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        checkField(fieldName);
        // Removing an index the field does not have does nothing here, unlike Realm, which throws
        // IllegalStateException for a field that is not indexed.
        fieldAttributes.get(fieldName).remove(FieldAttribute.INDEXED);
        return this;
    }

    /** A field already known only under the new name (the store's record follows the Java class) is left as it is. */
    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!hasField(currentFieldName) && hasField(newFieldName)) {
            return this;
        }
        checkField(currentFieldName);
        fieldTypes.put(newFieldName, fieldTypes.remove(currentFieldName));
        fieldAttributes.put(newFieldName, fieldAttributes.remove(currentFieldName));
        return this;
    }

    private void checkField(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
