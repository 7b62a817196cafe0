/* Stand-in for Realm's RealmObjectSchema (the served Realm needs Android native libraries): one class's fields and
   their attributes as the in-memory store records them. Adding a field that is already there updates it, and
   renaming a field already known under its new name does nothing. Only the members the app calls. */
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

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
        fieldTypes.put(fieldName, fieldType);
        fieldAttributes.put(fieldName, set);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        checkField(fieldName);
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
