/*
 * Upgrades a stored Realm schema one version at a time, from the version the file was written with
 * up to the current one. Each block handles exactly one starting version and then raises
 * oldVersion, so the next block sees the value the previous one left. A file at version 0
 * therefore runs every block in a single call, while a newer file skips the blocks it has already
 * passed. The blocks only reshape classes and fields through the DynamicRealm, except for one
 * transform that fills a new key from existing rows.
 */
package com.zalbetro.fperiod.Data.Common;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class MyMigration implements RealmMigration {

    /**
     * The blocks must stay in ascending order, and each must move oldVersion forward. newVersion
     * is never read, so the last block a file reaches decides the final shape.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Version 0 adds three record classes. Each is keyed only by an indexed, required
        // recordDate, with no id field yet.
        if (oldVersion == 0) {
            schema.create("SexDataModel")
                    .addField("recordDate", Date.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                    .addField("protection", Integer.class);

            schema.create("TemperatureDataModel")
                    .addField("recordDate", Date.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                    .addField("temperature", float.class)
                    .addField("temperatureUnit", String.class, FieldAttribute.REQUIRED);

            schema.create("WeightDataModel")
                    .addField("recordDate", Date.class, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                    .addField("weight", float.class)
                    .addField("weightUnit", String.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (oldVersion == 1) {
            // Renaming frees the SexDataModel name, so a new class with an id primary key and
            // create/update/delete fields can take its place. Rows written before this step stay
            // under OldSexDataModel.
            schema.rename("SexDataModel", "OldSexDataModel");
            schema.create("SexDataModel")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("updateTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("recordDate", Date.class, FieldAttribute.REQUIRED)
                    .addField("isDeleted", boolean.class)
                    .addField("protection", Integer.class);

            // WeightDataModel is handled the same way, so its older rows stay under
            // OldWeightDataModel. TemperatureDataModel is instead altered in place, and its rows
            // keep their data.
            schema.rename("WeightDataModel", "OldWeightDataModel");
            schema.create("WeightDataModel")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("updateTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("recordDate", Date.class, FieldAttribute.REQUIRED)
                    .addField("isDeleted", boolean.class)
                    .addField("weight", float.class)
                    .addField("weightUnit", String.class, FieldAttribute.REQUIRED);

            // Existing rows get their record time as id, as new entries do, before the key is set.
            schema.get("TemperatureDataModel")
                    .addField("id", long.class)
                    .addField("createTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("updateTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("isDeleted", boolean.class)
                    .transform(obj -> obj.setLong("id", obj.getDate("recordDate").getTime()))
                    .addPrimaryKey("id")
                    .removeIndex("recordDate");

            // Every temperature row now has an id equal to its recordDate in milliseconds. Two
            // rows recorded at the same millisecond would share an id and fail the primary-key
            // step above.
            oldVersion++;
        }

        // Version 2 adds the first NoteDataModel shape, which uses createTime and updateTime. It
        // also adds birthday to UserDataModel, which must already exist, since schema.get is used
        // without a check.
        if (oldVersion == 2) {
            schema.create("NoteDataModel")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("updateTime", Date.class, FieldAttribute.REQUIRED)
                    .addField("recordDate", Date.class, FieldAttribute.REQUIRED)
                    .addField("isDeleted", boolean.class)
                    .addField("content", String.class);

            schema.get("UserDataModel").addField("birthday", String.class);

            oldVersion++;
        }

        // The new createTime is not REQUIRED, so user rows that already exist get null for it.
        if (oldVersion == 3) {
            schema.get("UserDataModel").addField("createTime", Date.class);
            oldVersion++;
        }

        // Versions 4 to 6 share one step that always leaves NoteDataModel in the
        // createdAt/updatedAt shape. A class still carrying createTime is rebuilt, one already in
        // the new shape is left alone, and a missing one is created. oldVersion then jumps
        // straight to 7.
        if (oldVersion >= 4 && oldVersion < 7) {

            if (schema.contains("NoteDataModel")) {
                RealmObjectSchema obj = schema.get("NoteDataModel");
                if (obj.hasField("createTime")) {
                    // Removing the class instead of renaming its fields discards every note stored
                    // in the createTime shape.
                    schema.remove("NoteDataModel");
                    schema.create("NoteDataModel")
                            .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                            .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                            .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                            .addField("isDeleted", boolean.class)
                            .addField("content", String.class);
                }
            } else {
                schema.create("NoteDataModel")
                        .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("isDeleted", boolean.class)
                        .addField("content", String.class);
            }
            oldVersion = 7;
        }

        // Version 7 gives notes a required recordDate and creates MarkDataModel in the same
        // createdAt/updatedAt pattern.
        if (oldVersion == 7) {
            schema.get("NoteDataModel").addField("recordDate", Date.class, FieldAttribute.REQUIRED);

            schema.create("MarkDataModel")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                    .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                    .addField("recordDate", Date.class, FieldAttribute.REQUIRED)
                    .addField("isDeleted", boolean.class)
                    .addField("mood", String.class)
                    .addField("symptoms", String.class);
            oldVersion++;
        }

        // Version 8 adds an optional flow string to marks.
        if (oldVersion == 8) {
            schema.get("MarkDataModel")
                    .addField("flow", String.class);
            oldVersion++;
        }

        // Version 9 brings the temperature timestamps into the createdAt/updatedAt naming used by
        // notes and marks. No later block follows, so oldVersion is left as it is.
        if (oldVersion == 9) {
            schema.get("TemperatureDataModel")
                    .renameField("createTime", "createdAt")
                    .renameField("updateTime", "updatedAt");
        }
    }

}
