/* Stand-in for Realm's FieldAttribute (the served Realm needs Android native libraries): attributes a migration
   gives a field. */
package io.realm;

public enum FieldAttribute {
    INDEXED,
    REQUIRED,
    PRIMARY_KEY
}
