/*
 * Builds the Cloud DB schema description for the app's stored record types. getObjectTypeInfo is
 * the only entry point: each call creates a fresh ObjectTypeInfo, stamps it with the two fixed
 * version constants and registers seven CloudDBZoneObject subclasses, UserData among them. Nothing
 * is cached or shared between calls.
 */
package com.zalbetro.fperiod.Data.M;

import com.huawei.agconnect.cloud.database.CloudDBZoneObject;
import com.huawei.agconnect.cloud.database.ObjectTypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObjectTypeInfoHelper {
    /**
     * Both version constants are written into every returned ObjectTypeInfo unchanged.
     */
    private static final int FORMAT_VERSION = 2;
    private static final int OBJECT_TYPE_VERSION = 37;

    /**
     * Obtain object Type Information
     *
     * @return {@link ObjectTypeInfo}
     */
    public static ObjectTypeInfo getObjectTypeInfo() {
        ObjectTypeInfo objectTypeInfo = new ObjectTypeInfo();
        objectTypeInfo.setFormatVersion(FORMAT_VERSION);
        objectTypeInfo.setObjectTypeVersion(OBJECT_TYPE_VERSION);
        List<Class<? extends CloudDBZoneObject>> objectTypes = new ArrayList<>();
        // The list is mutable until handed over; a class missing here is not part of the described
        // schema.
        Collections.addAll(objectTypes, TemperatureDiary.class,
                MarkDiary.class,
                UserData.class,
                SexDiary.class,
                PeriodData.class,
                NoteDiary.class,
                WeightDiary.class);
        objectTypeInfo.setObjectTypes(objectTypes);
        return objectTypeInfo;
    }

}
