package com.huawei.agconnect.cloud.database;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class provides methods to manage data in a CloudDB zone.
 * CloudDBZone allows you to perform CRUD operations on CloudDB, and query the data store.
 */
public class CloudDBZone {
    private static final String TAG = "CloudDBZone";

    private static final int MAX_FAILED_COUNT = 5;

    private static final int MIN_SUBSCRIBE_FIELD_COUNT = 1;

    private static final int MAX_SUBSCRIBE_FIELD_COUNT = 5;

    private static final long INVALID_HANDLE = 0L;

    /**
     * The max number of objects in an object list.
     */
    public static final int MAX_OBJECT_LIST_SIZE = 1000;

    /**
     * The max number of bytes in an object list.
     */
    public static final int MAX_OBJECT_LIST_CAPACITY = 2 * 1024 * 1024;

    /**
     * INVALID_HANDLE (0) means the zone is not created or opened. checkCloudDBZoneHandle rejects
     * every operation in that state.
     */
    private long mNativeNSHandle = INVALID_HANDLE;

    private String mCloudDBZoneID;

    private CloudDBZoneConfig mCloudDBZoneConfig = null;

    private final List<ListenerHandler> listenerHandlers = new ArrayList<>();

    /**
     * Passed to every ListenerHandler created in subscribeSnapshot, and removes the given handler
     * from listenerHandlers.
     */
    private final ListenerHandler.a callBack = new ListenerHandler.a() {
        @Override
        public void a(ListenerHandler element) {
            listenerHandlers.remove(element);
        }
    };

    CloudDBZone(CloudDBZoneConfig zoneConfig) {
        mCloudDBZoneConfig = zoneConfig;
    }

    /**
     * Throws with error code 3 while the native handle is still 0, either before opening or after
     * releaseNSResources.
     */
    private void checkCloudDBZoneHandle() throws AGConnectCloudDBException {
        if (mNativeNSHandle == INVALID_HANDLE) {
            Log.w(TAG, "the CloudDBZone object maybe has not created or opened.");
            throw new AGConnectCloudDBException("The CloudDBZone object maybe has not created or opened.", 3);
        }
    }

    /**
     * Rejects subscription queries unless they parse to an object with a queryConditions array of
     * 1 to 5 entries. Every entry must be EqualTo, and none may target a text field. The field
     * type is compared as the string form of FieldType.OBJECT_FIELD_TYPE_TEXT.a().
     */
    private void checkSubscribeQuery(String conditionString) {
        JSONObject conditions = JSON.parseObject(conditionString);
        if (conditions == null) {
            Log.w(TAG, "checkSubscribeQuery: failed to parse query condition.");
            throw new IllegalArgumentException("Invalid query object.");
        }
        JSONArray array = conditions.getJSONArray("queryConditions");
        if (array == null) {
            Log.w(TAG, "checkSubscribeQuery: failed to get conditions array.");
            throw new IllegalArgumentException("Invalid query object.");
        }
        int count = array.size();
        if (count < MIN_SUBSCRIBE_FIELD_COUNT || count > MAX_SUBSCRIBE_FIELD_COUNT) {
            Log.w(TAG, "checkSubscribeQuery: invalid condition count: " + count);
            throw new IllegalArgumentException("Invalid query object. Only support 1 to 5 conditions.");
        }
        for (int i = 0; i < count; i++) {
            JSONObject cond = array.getJSONObject(i);
            if (!"EqualTo".equals(cond.getString("conditionType"))) {
                Log.w(TAG, "checkSubscribeQuery: not support condition: " + cond.getString("conditionType"));
                throw new IllegalArgumentException("Invalid query object. Only support EqualTo condition.");
            }
            if (String.valueOf(FieldType.OBJECT_FIELD_TYPE_TEXT.a()).equals(cond.getString("fieldType"))) {
                Log.w(TAG, "checkSubscribeQuery: not support EqualTo condition on text field.");
                throw new IllegalArgumentException(
                        "Invalid query object. Not support EqualTo condition on text field.");
            }
        }
    }

    /**
     * Runs the user transaction function with retries and returns whether the transaction was
     * applied.
     */
    private Boolean getCloudDBZoneResult(Transaction.Function function) throws AGConnectCloudDBException {
        int count = 0;
        boolean isSuccess = false;
        Transaction transaction = new Transaction(this);
        // Runs at most MAX_FAILED_COUNT (5) attempts and retries only when getTransactionResult
        // returns false. A false from the user function returns at once without a retry, and any
        // exception leaves the loop at once. The same Transaction instance is passed to the
        // function on every attempt.
        while (!isSuccess && count < MAX_FAILED_COUNT) {
            try {
                // Get interface user logic results
                if (!function.apply(transaction)) {
                    Log.w(TAG, "call: user function return false , transaction fail.");
                    return false;
                }
                List<AbstractMap.SimpleEntry<Integer, long[]>> transactionList = transaction.transactionList;
                int objectCount = 0;
                // The count is cumulative over all UPSERT and DELETE entries, and other operation
                // types are not counted. For example, 600 upserted plus 500 deleted objects
                // reaches 1100, which is over 1000 and throws.
                for (AbstractMap.SimpleEntry entry : transactionList) {
                    if (((Integer) entry.getKey()).intValue() == Transaction.OperationType.UPSERT.a()
                            || ((Integer) entry.getKey()).intValue() == Transaction.OperationType.DELETE.a()) {
                        objectCount += ((long[]) entry.getValue()).length;
                        if (objectCount > MAX_OBJECT_LIST_SIZE) {
                            throw new IllegalArgumentException("ObjectList size is overflow.");
                        }
                    }
                }
                // The byte limit applies only to upserted objects: 2 * 1024 * 1024 = 2,097,152
                // bytes.
                if (transaction.getUpsertObjectsSize() > MAX_OBJECT_LIST_CAPACITY) {
                    throw new IllegalArgumentException("ObjectList capacity is overflow.");
                }
                isSuccess = getTransactionResult(transaction);
            } finally {
                // Runs after every attempt, including ones that return or throw, so the
                // transaction's state is released before the next attempt or the exit.
                transaction.release();
            }

            count++;
        }
        return isSuccess;
    }

    /**
     * Builds handles for the objects that need verification and runs the transaction natively.
     * Returns true only for native code 0 or for an empty transaction.
     */
    private boolean getTransactionResult(Transaction transaction) throws AGConnectCloudDBException {
        List<CloudDBZoneObject> objects = transaction.getNeedVerifyObjects();
        final int objectsCount = objects.size();
        long[] keysAndValues = new long[objectsCount];
        try {
            for (int i = 0; i < objectsCount; i++) {
                CloudDBZoneObject ob = objects.get(i);
                // Every object that needs verification must carry isFromNaturalStore. The first
                // one that does not aborts the whole transaction, and the handles already built
                // are released in finally.
                if (ob.isFromNaturalStore) {
                    keysAndValues[i] = ob.generateDataMap(true, ob);
                } else {
                    throw new IllegalArgumentException(
                            "The naturalStoreObject can not been deleted because of not from naturalStore.");
                }
            }
            boolean isRet = false;
            // An empty transaction counts as a success without calling into native code.
            if (!transaction.isTransactionEmpty()) {
                int ret = nativeRunTransaction(mNativeNSHandle, keysAndValues, transaction.transactionList);
                // Only these two return codes are turned into an exception. Any other nonzero code
                // just yields false, and getCloudDBZoneResult then runs the user function again.
                if (ret == 63 || ret == 73) {
                    throw c.a(ret);
                }
                if (ret == 0) {
                    isRet = true;
                }
                // Clearing the array makes the finally block skip releaseObjects, so the handles
                // handed to nativeRunTransaction are not released here once the native call has
                // run. If anything throws before this point, the finally block still releases
                // every handle built so far.
                keysAndValues = null;
            } else {
                Log.i(TAG, "call: nothing need to execute in this transaction, transaction succeed");
                isRet = true;
            }
            return isRet;
        } finally {
            releaseObjects(keysAndValues);
        }
    }

    /**
     * Releases every non-zero native object handle in the array. A null array is ignored.
     */
    private void releaseObjects(long[] zoneObjects) {
        if (zoneObjects == null) {
            return;
        }
        for (long zoneObject : zoneObjects) {
            // Slots that were never filled keep the default 0. Skipping them lets a partly built
            // array be released after a failure part way through.
            if (zoneObject != 0) {
                CloudDBZoneObject.releaseNativeObject(zoneObject);
            }
        }
    }

    private native int nativeAddSnapshotListener(long mNativeNSHandle, long mFetchHandle, int queryPolicyIndex,
            OnSnapshotListener<? extends CloudDBZoneObject> listener, String[] listenerId);

    private native double nativeAverageQuery(long mNativeNSHandle, long mFetchHandle, int queryPolicyIndex)
            throws AGConnectCloudDBException;

    private native int nativeDelete(long mNativeNSHandle, String objectTypeName, long[] objects)
            throws AGConnectCloudDBException;

    private native int nativeQueryObjectList(long mNativeNSHandle, long mFetchHandle, int queryPolicyIndex,
            long mObjectListHandle, CloudDBZoneSnapshot<?> cloudDBZoneSnapshot) throws AGConnectCloudDBException;

    private native int nativeQueryUnsynced(long mNativeNSHandle, long mFetchHandle, long mObjectListHandle);

    private native int nativeUpsert(long mNativeNSHandle, String objectTypeName, long[] objects)
            throws AGConnectCloudDBException;

    private native int nativeRunTransaction(long mNativeNSHandle, long[] cloudDBZoneObjectMap,
            List<AbstractMap.SimpleEntry<Integer, long[]>> transactionList);

    /**
     * executeAverageQuery
     * Obtains the average value of objects that meet the specified conditions from
     * the database based on the specified query conditions and the field name.
     *
     * @param cloudDBZoneQuery {@link CloudDBZoneQuery}<T> Specifies the query conditions.
     * @param fieldName String name of the field to be averaged.
     * @param queryPolicy {@link com.huawei.agconnect.cloud.database.CloudDBZoneQuery.CloudDBZoneQueryPolicy} Specifies the query policy.
     * @return {@link Task}<Double> the average value.
     */
    public <T extends CloudDBZoneObject> Task<Double> executeAverageQuery(final CloudDBZoneQuery<T> cloudDBZoneQuery,
            final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy queryPolicy) {
        c.a(cloudDBZoneQuery, "cloudDBZoneQuery must not be null.");
        c.a(queryPolicy, "queryPolicy must not be null.");
        c.a(fieldName, "fieldName must not be null.");
        return Tasks.callInBackground(new Callable<Double>() {
            @Override
            public Double call() throws Exception {
                checkCloudDBZoneHandle();
                // The average fetch request is destroyed in finally, even if the native query
                // throws.
                FetchRequest request = null;
                try {
                    request = cloudDBZoneQuery.getAverageFetchRequest(fieldName, queryPolicy);
                    return nativeAverageQuery(mNativeNSHandle, request.getFetchHandle(), queryPolicy.getIndex());
                } finally {
                    if (request != null) {
                        request.destroy();
                    }
                }
            }
        });
    }

    /**
     * executeDelete
     * Deletes the given CloudDBZoneObject objects, which must have been obtained from the CloudDBZone.
     *
     * @param objectList {@link List}<E> Indicates the records to delete.
     * @return {@link Task}<Integer> Return the number of deleted entries.
     * @throws IllegalArgumentException if objectList size is greater than {@link CloudDBZone#MAX_OBJECT_LIST_SIZE}.
     */
    public Task<Integer> executeDelete(final List<? extends CloudDBZoneObject> objectList) {
        c.a(objectList, "objectList must not be null.");
        if (objectList.size() > MAX_OBJECT_LIST_SIZE) {
            throw new IllegalArgumentException("ObjectList size is overflow.");
        }
        return Tasks.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                checkCloudDBZoneHandle();
                if (objectList.isEmpty()) {
                    Log.w(TAG, "objectList is empty when executeDelete!");
                    return 0;
                }
                final int objectsCount = objectList.size();
                long[] keysAndValues = new long[objectsCount];
                // The type name comes from the first object only, so every object in one call is
                // deleted under that type.
                String objectTypeName = objectList.get(0).getObjectTypeName();
                try {
                    for (int i = 0; i < objectsCount; i++) {
                        CloudDBZoneObject ob = objectList.get(i);
                        // Only objects marked isFromNaturalStore can be deleted. On the first
                        // object without the mark, the handles built so far are released and the
                        // exception is rethrown.
                        if (ob.isFromNaturalStore) {
                            keysAndValues[i] = ob.generateDataMap(false, ob);
                        } else {
                            throw new IllegalArgumentException(
                                    "The cloudDBZoneObject can not been deleted because of not from cloudDBZone.");
                        }
                    }
                } catch (IllegalArgumentException e) {
                    releaseObjects(keysAndValues);
                    throw e;
                }
                int deleteRec = nativeDelete(mNativeNSHandle, objectTypeName, keysAndValues);
                return deleteRec;
            }
        });
    }

    /**
     * executeQuery
     * Queries the database using the query specified by cloudDBZoneQuery and the query policy specified by queryPolicy.
     *
     * @param cloudDBZoneQuery {@link CloudDBZoneQuery}<T> Query object.
     * @param queryPolicy {@link com.huawei.agconnect.cloud.database.CloudDBZoneQuery.CloudDBZoneQueryPolicy} Query policy.
     * @return {@link Task}<{@link CloudDBZoneSnapshot}<T>> query result.
     */
    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQuery(
            final CloudDBZoneQuery<T> cloudDBZoneQuery, final CloudDBZoneQuery.CloudDBZoneQueryPolicy queryPolicy) {
        c.a(cloudDBZoneQuery, "cloudDBZoneQuery must not be null.");
        c.a(queryPolicy, "queryPolicy must not be null.");
        return Tasks.callInBackground(new Callable<CloudDBZoneSnapshot<T>>() {
            @Override
            public CloudDBZoneSnapshot<T> call() throws Exception {
                checkCloudDBZoneHandle();
                CloudDBZoneSnapshot<T> snapshot = new CloudDBZoneSnapshot<T>();
                // The query condition is regenerated for every policy except local-only.
                if (queryPolicy != CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_LOCAL_ONLY) {
                    cloudDBZoneQuery.generateQueryCondition();
                }
                FetchRequest request = null;
                int queryResult = 0;
                try {
                    request = cloudDBZoneQuery.getFetchRequest();
                    CloudDBZoneObjectList<T> objectList = new CloudDBZoneObjectList<T>(request.getFetchHandle());
                    queryResult = nativeQueryObjectList(mNativeNSHandle, request.getFetchHandle(),
                            queryPolicy.getIndex(), objectList.getObjectListHandle(), snapshot);
                    Log.i(TAG, "executeQuery after nativeQuery.");
                    // -4 still yields a usable (possibly local) result
                    if (queryResult == 0 || queryResult == -4) {
                        snapshot.setSnapshotObjects(objectList);
                    } else {
                        Log.w(TAG, "query from the local or cloud database failed.");
                        objectList.release();
                        throw c.a(queryResult, "Query from the local or cloud database failed.");
                    }
                } finally {
                    // The fetch request is destroyed on every path, success or failure.
                    if (request != null) {
                        request.destroy();
                    }
                }
                return snapshot;
            }
        });
    }

    /**
     * executeQueryUnsynced
     * Queries local unsynced data.
     *
     * @param cloudDBZoneQuery {@link CloudDBZoneQuery}<T> Query object.
     * @return {@link Task}<{@link CloudDBZoneSnapshot}<T>> query result.
     */
    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQueryUnsynced(
            final CloudDBZoneQuery<T> cloudDBZoneQuery) {
        c.a(cloudDBZoneQuery, "cloudDBZoneQuery must not be null.");
        return Tasks.callInBackground(new Callable<CloudDBZoneSnapshot<T>>() {
            @Override
            public CloudDBZoneSnapshot<T> call() throws Exception {
                checkCloudDBZoneHandle();
                CloudDBZoneSnapshot<T> snapshot = new CloudDBZoneSnapshot<T>();
                FetchRequest request = null;
                int queryResult = 0;
                try {
                    request = cloudDBZoneQuery.getFetchRequest();
                    CloudDBZoneObjectList<T> objectList = new CloudDBZoneObjectList<T>(request.getFetchHandle());
                    queryResult = nativeQueryUnsynced(mNativeNSHandle, request.getFetchHandle(),
                            objectList.getObjectListHandle());
                    // -4 is accepted like 0. The snapshot is marked as not from the cloud, and it
                    // reports pending writes exactly when at least one unsynced object came back.
                    if (queryResult == 0 || queryResult == -4) {
                        snapshot.setSnapshotObjects(objectList);
                        snapshot.setIsFromCloud(false);
                        snapshot.setHasPendingWrites(objectList.size() != 0);
                    } else {
                        Log.w(TAG, "query unsyncedObjects from the CloudDBZone failed.");
                        objectList.release();
                        throw c.a(queryResult, "Query unsyncedObjects from the CloudDBZone failed.");
                    }
                } finally {
                    if (request != null) {
                        request.destroy();
                    }
                }
                return snapshot;
            }
        });
    }

    /**
     * executeUpsert
     * Adds the given CloudDBZoneObject objects to the zone, or updates them if they already exist.
     *
     * @param objectList {@link List}<E> Indicates the records to upsert.
     * @return {@link Task}<Integer> Returns the total number of upsert objects.
     * @throws IllegalArgumentException if objectList size is greater than {@link CloudDBZone#MAX_OBJECT_LIST_SIZE}.
     */
    public Task<Integer> executeUpsert(final List<? extends CloudDBZoneObject> objectList) {
        c.a(objectList, "objectList must not be null.");
        // This limit is checked on the caller's thread, so an oversized list throws at once
        // instead of failing the returned Task.
        if (objectList.size() > MAX_OBJECT_LIST_SIZE) {
            throw new IllegalArgumentException("ObjectList size is overflow.");
        }
        return Tasks.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                checkCloudDBZoneHandle();
                // The handle check runs first, so even an empty list fails when the zone is not
                // open.
                if (objectList.isEmpty()) {
                    Log.w(TAG, "objectList is empty when executeUpsert!");
                    return 0;
                }
                final int objectsCount = objectList.size();
                long[] keysAndValues = new long[objectsCount];
                long objectSize = 0;
                // The type name is taken from the first object only, so every object in one call
                // is sent under that type.
                String objectTypeName = objectList.get(0).getObjectTypeName();
                try {
                    for (int i = 0; i < objectsCount; i++) {
                        CloudDBZoneObject ob = objectList.get(i);
                        boolean isUpsert = true;
                        keysAndValues[i] = ob.generateDataMap(isUpsert, ob);
                        objectSize += ob.getObjectSize();
                    }
                } catch (IllegalArgumentException e) {
                    releaseObjects(keysAndValues);
                    throw e;
                }
                // The byte limit on upserts applies only when persistence is disabled and the zone
                // is in cloud cache mode. In other configurations, lists larger than 2,097,152
                // bytes reach nativeUpsert. Handles are released before throwing because
                // nativeUpsert never sees them.
                if (!mCloudDBZoneConfig.getPersistenceEnabled() && (mCloudDBZoneConfig.getSyncProperty()
                        == CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE
                        && objectSize > MAX_OBJECT_LIST_CAPACITY)) {
                    releaseObjects(keysAndValues);
                    throw new IllegalArgumentException("ObjectList size is overflow.");
                }
                Log.i(TAG, "executeUpsert: before nativeUpsert!");
                int upsertRec = nativeUpsert(mNativeNSHandle, objectTypeName, keysAndValues);
                Log.i(TAG, "executeUpsert exit!");
                return upsertRec;
            }
        });
    }

    /**
     * executeDelete
     * Deletes the CloudDBZoneObject objects from the database.
     *
     * @param cloudDBZoneObject is object to delete, contains field value.
     * @return {@link Task}<Integer> is the number of objects deleted.
     */
    public Task<Integer> executeDelete(CloudDBZoneObject cloudDBZoneObject) {
        c.a(cloudDBZoneObject, "cloudDBZoneObject must be not null.");
        // Wraps the single object so that the size check and the background deletion of the list
        // overload apply to it.
        List<CloudDBZoneObject> list = new ArrayList<>(1);
        list.add(cloudDBZoneObject);
        return executeDelete(list);
    }

    /**
     * executeUpsert
     * Stores the CloudDBZoneObject objects in the database.
     * If the object does not exist, a new object will be added. If the object exists, the data will be overwritten.
     *
     * @param cloudDBZoneObject is object to upsert, contains field value.
     * @return {@link Task}<Integer> Returns the total number of upsert objects.
     */
    public Task<Integer> executeUpsert(CloudDBZoneObject cloudDBZoneObject) {
        c.a(cloudDBZoneObject, "cloudDBZoneObject must be not null.");
        // Wraps the single object so that the size check and the background upsert of the list
        // overload apply to it.
        List<CloudDBZoneObject> list = new ArrayList<>(1);
        list.add(cloudDBZoneObject);
        return executeUpsert(list);
    }

    /**
     * getCloudDBZoneConfig
     * Gets the CloudDBZoneConfig object.
     *
     * @return {@link CloudDBZoneConfig}
     */
    public CloudDBZoneConfig getCloudDBZoneConfig() {
        return mCloudDBZoneConfig;
    }

    String getID() {
        return mCloudDBZoneID;
    }

    /**
     * True while at least one snapshot listener handler is still tracked.
     */
    boolean hasSnapshot() {
        return !listenerHandlers.isEmpty();
    }

    void releaseNSResources() {
        // Resetting the handle to 0 makes every later operation fail in checkCloudDBZoneHandle.
        mNativeNSHandle = 0;
        mCloudDBZoneID = null;
    }

    void remove(ListenerHandler listenerHandler) {
        listenerHandlers.remove(listenerHandler);
    }

    /**
     * runTransaction
     * {@link Transaction} is used to provide transaction processing capabilities of the database.
     * You can use transactions to ensure data consistency in multiple processing operations.
     * Note: Transactions can only be used for a CloudDBZone instance in cloud cache mode and
     * do not support objects in other modes.
     *
     * @param function Transaction.Function
     * @return {@link Task}<Boolean>
     */
    public Task<Boolean> runTransaction(final Transaction.Function function) {
        c.a(function, "function must not be null.");
        // The mode check throws on the caller's thread, not inside the returned Task.
        if (mCloudDBZoneConfig.getSyncProperty()
                != CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE) {
            Log.w(TAG, "runTransaction: transaction only support cloud cache mode");
            throw new IllegalArgumentException("Transaction only support cloud cache mode.");
        }
        return Tasks.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return getCloudDBZoneResult(function);
            }
        });
    }

    /**
     * subscribeSnapshot
     * Subscription data change only supports data in the cloud cache mode.
     * This method allows you to subscribe to data changes in the corresponding CloudDB zone
     * that meet the snapshot query conditions and query policies.
     * When the subscribed data changes, the registered listener is triggered.
     *  1. The query must contain 1 to 5 conditions.
     *  2. Supports only EqualTo conditions.
     *  3. EqualTo conditions on text fields are not supported.
     *
     * @param cloudDBZoneQuery is the query specifies the search criteria for the subscribe operation.
     * @param queryPolicy only supports the CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY policy.
     * @param listener is the OnSnapshotListener to be registered.
     * @return {@link ListenerHandler} is used to remove this listener.
     * @throws AGConnectCloudDBException if the CloudDBZone is not opened or the listener cannot be registered.
     * @throws IllegalArgumentException if the queryPolicy is not POLICY_QUERY_FROM_CLOUD_ONLY.
     */
    public <T extends CloudDBZoneObject> ListenerHandler subscribeSnapshot(
            final CloudDBZoneQuery<T> cloudDBZoneQuery, final CloudDBZoneQuery.CloudDBZoneQueryPolicy queryPolicy,
            final OnSnapshotListener<T> listener) throws AGConnectCloudDBException {
        c.a(cloudDBZoneQuery, "cloudDBZoneQuery must not be null.");
        c.a(listener, "listener must not be null.");
        c.a(queryPolicy, "queryPolicy must not be null.");
        // The mode and policy checks run before the handle check, so invalid arguments fail even
        // on a zone that is not open.
        if (mCloudDBZoneConfig.getSyncProperty()
                != CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE) {
            Log.e(TAG, "snapshot only support cloud cache mode");
            throw new IllegalArgumentException("Snapshot only support cloud cache mode.");
        }
        if (queryPolicy != CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY) {
            Log.w(TAG, "snapshot subscribe only support cloud only policy.");
            throw new IllegalArgumentException(
                    "Invalid query policy because only POLICY_QUERY_FROM_CLOUD_ONLY is supported.");
        }
        checkCloudDBZoneHandle();
        // The condition must be generated before the fetch request is taken, so that
        // getQueryCondition has something to validate.
        cloudDBZoneQuery.generateQueryCondition();
        FetchRequest<T> request = cloudDBZoneQuery.getFetchRequest();
        checkSubscribeQuery(request.getQueryCondition());
        // A one-element array used as an out parameter, which nativeAddSnapshotListener fills with
        // the listener id.
        String[] listenerID = new String[1];
        int ret =
                nativeAddSnapshotListener(mNativeNSHandle, request.getFetchHandle(), queryPolicy.getIndex(), listener,
                        listenerID);
        if (ret != 0) {
            Log.e(TAG, "register listener failed.");
            throw c.a(ret, "Register listener failed.");
        }
        // The handler is tracked only after native registration succeeded. callBack removes it
        // from listenerHandlers again.
        ListenerHandler handler = new ListenerHandler(mNativeNSHandle, listenerID[0], callBack);
        listenerHandlers.add(handler);
        return handler;
    }

}
