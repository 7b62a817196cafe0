/* Stand-in for Realm's @PrimaryKey (the served Realm needs Android native libraries): marks the field that identifies a row; copyToRealmOrUpdate/insertOrUpdate replace the row with the same value. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
