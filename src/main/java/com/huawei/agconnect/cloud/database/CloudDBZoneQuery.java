package com.huawei.agconnect.cloud.database;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

/**
 * Each condition is recorded twice: as SQL-like text plus positional arguments inside
 * mFetchRequest, and as a JSON entry in queryConditions. Every public builder method updates both,
 * so a new condition type has to write to both sides. The text side joins conditions with " AND "
 * only, and each call adds to what earlier calls built.
 */
public class CloudDBZoneQuery<T extends CloudDBZoneObject> {
    /**
     * Policy for querying data
     */
    public enum CloudDBZoneQueryPolicy {
        /**
         * Query data from local cache only.
         */
        POLICY_QUERY_FROM_LOCAL_ONLY(1),
        /**
         * Query data from cloud only.
         */
        POLICY_QUERY_FROM_CLOUD_ONLY(2);

        /**
         * Set once by the constructor. getIndex returns 1 for local-only and 2 for cloud-only.
         */
        private int sourceIndex;

        CloudDBZoneQueryPolicy(int sourceIndex) {
            this.sourceIndex = sourceIndex;
        }

        public int getIndex() {
            return this.sourceIndex;
        }
    }

    private static final String TAG = "CloudDBZoneQuery";

    /**
     * Sentinel meaning no offset was given. Accepted offsets are never negative, so -1 cannot
     * collide with a real value.
     */
    private static final int INVALID_OFFSET = -1;

    /**
     * A private monitor rather than this, so code outside the class cannot lock on it.
     */
    private final Object lock = new Object();

    private FetchRequest<T> mFetchRequest;

    private Class<T> mClazz;

    /**
     * True once " order by " has been written, so later sort keys only add a ',' separator. It is
     * never reset.
     */
    private boolean isSorted = false;

    /**
     * Holds the JSON form of every condition in call order. Only the Limit entry is ever replaced,
     * and all other entries accumulate.
     */
    private JSONArray queryConditions;

    private CloudDBZoneQuery() {}

    private CloudDBZoneQuery(FetchRequest<T> fetchRequest, Class<T> clazz) {
        mFetchRequest = fetchRequest;
        mClazz = clazz;
        // Starts empty, so a query with no conditions serializes as {"queryConditions":[]}.
        queryConditions = new JSONArray();
    }

    /**
     * Turns an array into the text placed between the IN parentheses. Arrays.toString gives "[1,
     * 2, 3]" and the substring drops the brackets, leaving "1, 2, 3". A null array and an empty
     * array both give "". Elements are rendered with their own toString, so a null element becomes
     * the word null.
     */
    private String buildFetchString(Object[] values) {
        if (values == null) {
            return "";
        }
        String arrayString = Arrays.toString(values);
        return arrayString.substring(1, arrayString.length() - 1);
    }

    /**
     * At most one Limit entry is kept. An earlier one is removed before the new one is added, so
     * the last limit() call decides. The break matters because removing an element while iterating
     * would shift later indices. Since only one Limit entry can exist, nothing is missed.
     */
    private void addLimitCondition(int limit, int offset) {
        for (int index = 0; index < queryConditions.size(); ++index) {
            JSONObject condition = queryConditions.getJSONObject(index);
            if ("Limit".equals(condition.getString("conditionType"))) {
                queryConditions.remove(condition);
                break;
            }
        }
        JSONObject limitCondition = new JSONObject();
        limitCondition.put("conditionType", "Limit");

        JSONObject limitValue = new JSONObject();
        // INVALID_OFFSET means no offset. The JSON value then holds only "number", for example
        // {"number":10}. With an offset it holds both, for example {"offset":20,"number":10}.
        if (offset != INVALID_OFFSET) {
            limitValue.put("offset", offset);
        }
        limitValue.put("number", limit);

        limitCondition.put("value", limitValue);
        queryConditions.add(limitCondition);
    }

    /**
     * Every call appends a new OrderBy entry and never replaces one, which keeps the JSON list in
     * the same priority order as the text order-by clause.
     */
    private void addOrderByCondition(String fieldName, String orderValue) {
        JSONObject orderByCondition = new JSONObject();
        orderByCondition.put("fieldName", fieldName);
        orderByCondition.put("conditionType", "OrderBy");
        orderByCondition.put("value", orderValue);

        queryConditions.add(orderByCondition);
    }

    /**
     * The JSON entry records the field name, the type marker from type.a(), the condition name and
     * the value. The value is stored as the object passed in, which for in() is the whole array.
     */
    private void addQueryCondition(String fieldName, String conditionType, FieldType type, Object value) {
        JSONObject queryCondition = new JSONObject();
        queryCondition.put("fieldName", fieldName);
        queryCondition.put("fieldType", type.a());
        queryCondition.put("conditionType", conditionType);
        queryCondition.put("value", value);

        queryConditions.add(queryCondition);
    }

    /**
     * Used for conditions that take no operand, such as IsNull, IsNotNull and Average. No
     * fieldType or value key is written.
     */
    private void addQueryCondition(String fieldName, String conditionType) {
        JSONObject queryCondition = new JSONObject();
        queryCondition.put("fieldName", fieldName);
        queryCondition.put("conditionType", conditionType);

        queryConditions.add(queryCondition);
    }

    /**
     * Wraps the accumulated list under the key "queryConditions", for example
     * {"queryConditions":[{...},{...}]}, and hands the serialized string to the fetch request. The
     * list is not cleared, so later calls serialize it again with anything added since.
     */
    void generateQueryCondition() {
        JSONObject queryCondition = new JSONObject();
        queryCondition.put("queryConditions", queryConditions);

        String jsonString = queryCondition.toString();

        mFetchRequest.setQueryCondition(jsonString);
    }

    /**
     * Return an instance of <Code>CloudDBZoneQuery</Code>.
     * @param clazz This parameter specified the ObjectType that will be queried.
     * @param <T> ObjectType.
     * @return an instance of <Code>CloudDBZoneQuery</Code>.
     */
    public static <T extends CloudDBZoneObject> CloudDBZoneQuery<T> where(Class<T> clazz) {
        c.a(clazz, "entityClass must not be null.");
        // The fetch request uses the class's simple name, without the package, as the object type
        // name. Two types with the same simple name in different packages would therefore produce
        // the same name.
        FetchRequest<T> fetchRequest = new FetchRequest<>(clazz.getSimpleName(), clazz);

        return new CloudDBZoneQuery<>(fetchRequest, clazz);
    }

    /**
     * getDeclaredField sees only fields declared directly on mClazz, not inherited ones, so a
     * field from a superclass is rejected here. A missing field is logged and then rethrown as
     * IllegalArgumentException.
     */
    private Field checkFieldValidity(String fieldName) {
        c.a(fieldName,"fieldName must not be null.");

        Field field = null;
        try {
            field = mClazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "checkFieldValidity: The field name is null or does not exist.");
            throw new IllegalArgumentException("The field name is null or does not exist.");
        }

        return field;
    }

    private void checkFieldValidity(String fieldName, FieldType type) {
        Field field = checkFieldValidity(fieldName);
        // The field's declared type is passed on in its Type.toString() form, for example "int"
        // for a primitive or "class java.lang.String" for a class.
        FieldType fieldType = c.a(field.getGenericType().toString());
        // Types are compared by the values of a(), not by enum identity. A mismatch throws before
        // the caller changes any state.
        if (fieldType.a() != type.a()) {
            throw new IllegalArgumentException("The field type mismatches the value type.");
        }
    }

    private void checkNumericFieldTypeValidity(String fieldName) {
        Field field = checkFieldValidity(fieldName);
        FieldType fieldType = c.a(field.getGenericType().toString());
        // Byte, boolean, string, text and date fields are not in this set, so they cannot be
        // averaged. This check compares enum constants directly.
        boolean isNumeric = (fieldType == FieldType.OBJECT_FIELD_TYPE_SHORT
            || fieldType == FieldType.OBJECT_FIELD_TYPE_INT
            || fieldType == FieldType.OBJECT_FIELD_TYPE_LONG
            || fieldType == FieldType.OBJECT_FIELD_TYPE_FLOAT
            || fieldType == FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        if (isNumeric == false) {
            Log.e(TAG, "checkNumericFieldTypeValidity: The field type mismatches the numeric type.");
            throw new IllegalArgumentException("The field type mismatches the numeric type.");
        }
    }

    /**
     * Appends " AND field = ? " to the existing request text. The caller must bind exactly one
     * selection argument for this placeholder. All callers bind it before calling here, which
     * keeps arguments in the same order as the placeholders. The other field* comparison helpers
     * follow the same rule with their own operators.
     */
    private CloudDBZoneQuery<T> fieldEqualTo(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" = ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    private CloudDBZoneQuery<T> fieldNotEqualTo(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" != ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    private CloudDBZoneQuery<T> fieldGreaterThan(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" > ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    private CloudDBZoneQuery<T> fieldGreaterThanOrEqualTo(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" >= ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    private CloudDBZoneQuery<T> fieldLessThan(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" < ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    private CloudDBZoneQuery<T> fieldLessThanOrEqualTo(String fieldName) {
        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" <= ").append("? ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Adds one "?" per element and binds each element as a selection argument in the same order,
     * so placeholders and arguments stay aligned. Example: three values append "? ,? ,? )" after "
     * IN  ( ". With zero values the loop adds no placeholder and no closing parenthesis.
     */
    private CloudDBZoneQuery<T> fieldIn(String fieldName, String[] values) {
        StringBuilder request = mFetchRequest.getSqlRequest();

        request.append(" AND ").append(fieldName);
        request.append(" IN ").append(" ( ");

        int length = values.length;
        for (int index = 0; index < length; ++index) {
            mFetchRequest.addSelectionArgs(values[index]);

            if (index < length - 1) {
                request.append("? ,");
            } else {
                request.append("? )");
            }
        }
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Same placeholder layout as the String overload, but each element is unboxed with
     * floatValue() before binding. A null element throws NullPointerException there, after the
     * field check, the JSON condition and " AND field IN  ( " have already been added.
     */
    private CloudDBZoneQuery<T> fieldIn(String fieldName, Float[] values) {
        StringBuilder request = mFetchRequest.getSqlRequest();

        request.append(" AND ").append(fieldName);
        request.append(" IN ").append(" ( ");

        int length = values.length;
        for (int index = 0; index < length; ++index) {
            mFetchRequest.addSelectionArgs(values[index].floatValue());

            if (index < length - 1) {
                request.append("? ,");
            } else {
                request.append("? )");
            }
        }
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Puts fetchString straight into the request text and adds no selection arguments, so no "?"
     * placeholders are counted here. Example: field "age" with "1, 2" gives " AND age IN  ( 1, 2
     * )". This form is used by the Byte, Short, Integer, Long, Double and Date overloads of in().
     */
    private CloudDBZoneQuery<T> fieldIn(String fieldName, String fetchString) {
        StringBuilder request = mFetchRequest.getSqlRequest();

        request.append(" AND ").append(fieldName);
        request.append(" IN ").append(" ( ").append(fetchString).append(" )");

        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Indicates querying data whose {@code fieldName} field value begins with {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the prefix of the value of field
     * specified by {@code fieldName}.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> beginsWith(String fieldName, String value) {
        // Only the field's existence is checked here, not its type. The string-typed comparison
        // methods are stricter. The JSON entry keeps the raw prefix, while the bound argument
        // carries the LIKE pattern.
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        addQueryCondition(fieldName, "BeginWith", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        // The pattern is the prefix followed by "%", for example "ab" becomes "ab%". The value is
        // inserted as is, so any % or _ it contains keeps its LIKE wildcard meaning.
        mFetchRequest.addSelectionArgs(value + "%");

        return this;
    }

    /**
     * Indicates querying data whose {@code fieldName} field value begins with {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the prefix (<Code>Text</Code>) of the value of field
     * specified by {@code fieldName}. {@code value} cannot be null.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> beginsWith(String fieldName, Text value) {
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        // The JSON entry and the LIKE argument both use the string returned by value.get(), not
        // the Text object. The null check on value runs after the field check.
        addQueryCondition(fieldName, "BeginWith", FieldType.OBJECT_FIELD_TYPE_STRING, value.get());

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        mFetchRequest.addSelectionArgs(value.get() + "%");

        return this;
    }

    /**
     * A fuzzy Query. Query data whose {@code fieldName} field value contains {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value Query data whose {@code fieldName} field value contains {@code value}
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> contains(String fieldName, String value) {
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        addQueryCondition(fieldName, "Contain", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        // The value is wrapped on both sides, for example "ab" becomes "%ab%". The JSON entry
        // keeps the unwrapped value.
        mFetchRequest.addSelectionArgs("%" + value + "%");

        return this;
    }

    /**
     * A fuzzy Query. Query data whose {@code fieldName} field value contains {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the <Code>Text</Code> that the field value contains. {@code value} cannot be null.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> contains(String fieldName, Text value) {
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        addQueryCondition(fieldName, "Contain", FieldType.OBJECT_FIELD_TYPE_STRING, value.get());

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        mFetchRequest.addSelectionArgs("%" + value.get() + "%");

        return this;
    }

    /**
     * Query data whose {@code fieldName} field value ends with {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value The suffix of the value of field specified by {@code fieldName}.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> endsWith(String fieldName, String value) {
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        addQueryCondition(fieldName, "EndWith", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        // Only a leading "%" is added, for example "ab" becomes "%ab", so the field must end with
        // the value.
        mFetchRequest.addSelectionArgs("%" + value);

        return this;
    }

    /**
     * Query data whose {@code fieldName} field value ends with {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value The suffix (<Code>Text</Code>) of the value of field specified by {@code fieldName}.
     * {@code value} cannot be null.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> endsWith(String fieldName, Text value) {
        checkFieldValidity(fieldName);
        c.a(value, "value must not be null.");
        addQueryCondition(fieldName, "EndWith", FieldType.OBJECT_FIELD_TYPE_STRING, value.get());

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" like ").append("? ");
        mFetchRequest.setSqlRequest(request);
        mFetchRequest.addSelectionArgs("%" + value.get());

        return this;
    }

    /**
     * Query data whose {@code fieldName} field value is null.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> isNull(String fieldName) {
        checkFieldValidity(fieldName);
        // No selection argument is bound, because the text adds no "?" placeholder.
        addQueryCondition(fieldName, "IsNull");

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" is null ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Query data whose {@code fieldName} field value is not null.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> isNotNull(String fieldName) {
        checkFieldValidity(fieldName);
        // As with isNull, only text is appended, so the argument list is unchanged.
        addQueryCondition(fieldName, "IsNotNull");

        StringBuilder request = mFetchRequest.getSqlRequest().append(" AND ");
        request.append(fieldName).append(" is not null ");
        mFetchRequest.setSqlRequest(request);

        return this;
    }

    /**
     * Builds the native fetch request for this query.
     * @return the fetch request of this query.
     */
    FetchRequest<T> getFetchRequest() {
        // Only the native request generation is done under the lock. The builder methods that add
        // conditions do not take it. The returned object is the query's own FetchRequest, not a
        // new instance.
        synchronized (lock) {
            mFetchRequest.generateNativeFetchRequest();
        }
        return mFetchRequest;
    }

    /**
     * Builds a fetch request that evaluates the average value of a numeric field.
     * @param fieldName This parameter specified the field name whose average value is evaluated.
     * @param policy This parameter specified the query policy.
     * @return the fetch request whose target fields include the average of {@code fieldName}.
     */
    FetchRequest<T> getAverageFetchRequest(String fieldName, CloudDBZoneQueryPolicy policy) {
        // Only short, int, long, float and double fields are accepted. The check runs before
        // anything is changed, so a rejected field leaves the query as it was.
        checkNumericFieldTypeValidity(fieldName);
        // This "Average" entry stays in queryConditions after the method returns. It is part of
        // any condition JSON generated later from this query, and each call adds one more entry.
        addQueryCondition(fieldName, "Average");

        // Target fields are extended only for the duration of this generation. Stash first, then
        // revert after generateNativeFetchRequest, so the same query still produces the original
        // projection for plain fetches. The steps are inside the lock so another generation on
        // this query under the lock never sees the AVG projection half-applied.
        synchronized (lock) {
            mFetchRequest.stashTargetFields();
            // "AVG(fieldName)" is concatenated directly after the current target-fields text, and
            // no separator is added here. Example: for field "price" the suffix is "AVG(price)".
            String targetFields = mFetchRequest.getTargetFields() + "AVG(" + fieldName + ")";
            mFetchRequest.setTargetFields(targetFields);
            // The condition JSON is built only when the policy is not local-only. A null policy
            // also passes this test. With local-only, only the native request is regenerated.
            if (policy != CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_LOCAL_ONLY) {
                generateQueryCondition();
            }
            mFetchRequest.generateNativeFetchRequest();
            mFetchRequest.revertTargetFields();
        }

        return mFetchRequest;
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>boolean</Code>)
     * that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, boolean value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BOOLEAN);
        // The argument is bound before the placeholder text is appended. Both happen in this call,
        // so the count of "?" marks and arguments stays equal. The field check runs first so that
        // a rejected call adds neither.
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_BOOLEAN, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Sets the maximum number of results to be returned.
     * @param limit This parameter specified the maximum number of results to be returned.
     * (This maximum value must be greater than or equal to 0)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> limit(int limit) {
        // Zero is accepted and passes through as " limit 0". Only negative values are rejected,
        // and they are rejected before any state changes.
        if (limit < 0) {
            throw new IllegalArgumentException("Input limit can not less than 0.");
        }
        mFetchRequest.setLimit(" limit " + limit);
        // Clears any offset left by an earlier limit(limit, offset) call, so limit(10) after
        // limit(5, 20) yields " limit 10" with no offset on the text side. The JSON side matches
        // this, because addLimitCondition replaces the previous entry.
        mFetchRequest.setOffset("");
        addLimitCondition(limit, INVALID_OFFSET);

        return this;
    }

    /**
     * Sets the maximum number of results to be returned
     * and the position of the first result to be returned(that is, a specified number of
     * results are skipped to obtain the final result).
     * @param limit This parameter specified the maximum number of results to be returned.
     * @param offset This parameter specified the position of the first result to be returned
     * (the position of the first result is 0)
     * (The minimum value is 0)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> limit(int limit, int offset) {
        // Either value being negative rejects the whole call before any state changes. Example:
        // limit(10, 20) sets " limit 10" and " offset 20".
        if (limit < 0 || offset < 0) {
            throw new IllegalArgumentException("Input limit and offset can not less than 0.");
        }
        mFetchRequest.setLimit(" limit " + limit);
        mFetchRequest.setOffset(" offset " + offset);
        addLimitCondition(limit, offset);

        return this;
    }

    /**
     * Indicates that the value of the specified field is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>boolean</Code>) that will be matched
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, boolean value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BOOLEAN);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_BOOLEAN, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Sorts the returned results in ascending order.
     * @param field This parameter specifies the field name.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     * @see #orderByDesc(String)
     */
    public CloudDBZoneQuery<T> orderByAsc(String field) {
        checkFieldValidity(field);
        addOrderByCondition(field, "ASC");

        StringBuilder order = mFetchRequest.getOrder();

        // isSorted decides whether this is the first sort key. The first key writes " order by "
        // and later keys are separated by ','. The call order sets the sort priority. Example:
        // orderByAsc("a") then orderByDesc("b") gives " order by a ASC ,b DESC ".
        if (isSorted) {
            order.append(',');
        } else {
            order.append(" order by ");
            isSorted = true;
        }

        order.append(field).append(" ASC ");
        mFetchRequest.setOrder(order);

        return this;
    }

    /**
     * Sorts the returned results in descending order.
     * @param field This parameter specifies the field name.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     * @see #orderByAsc(String)
     */
    public CloudDBZoneQuery<T> orderByDesc(String field) {
        checkFieldValidity(field);
        addOrderByCondition(field, "DESC");

        StringBuilder order = mFetchRequest.getOrder();

        // Shares the isSorted flag with orderByAsc, so ascending and descending keys can be mixed
        // in one order-by list.
        if (isSorted) {
            order.append(',');
        } else {
            order.append(" order by ");
            isSorted = true;
        }

        order.append(field).append(" DESC ");
        mFetchRequest.setOrder(order);

        return this;
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>byte</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is greater than or equal to <Code>value</Code>
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>byte</Code>)
     * that will be matched (greater-than-or-equal-to query)
     * @return Return a <Code>CloudDBZoneQuery</Code>object.
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value that the query field cannot reach. (less-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * (less-than-or-equal-to query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>byte</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>byte</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, byte value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_BYTE, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>byte</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Byte[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_BYTE);
        // The array is recorded in JSON as passed in, and its elements are written into the text.
        // Example: {1, 2} becomes " AND f IN  ( 1, 2 )".
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_BYTE, values);

        String fetchString = buildFetchString(values);

        return fieldIn(fieldName, fetchString);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>short</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is greater than or equal to {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>short</Code>) that will be matched
     * (greater-than-or-equal-to query)
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>short</Code>) that will be matched
     * (less-than query)
     * @return <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * (less-than-or-equal-to query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>short</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>short</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, short value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_SHORT, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>short</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Short[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_SHORT);
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_SHORT, values);

        String fetchString = buildFetchString(values);

        return fieldIn(fieldName, fetchString);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>int</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>int</Code>) that will be matched
     * (greater-than-or-equal-to query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>int</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>int</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>int</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>int</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Integer[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_INT, values);

        String fetchString = buildFetchString(values);

        // Integer values are written into the text, so no selection arguments are bound for this
        // condition. Example: {3, 7} becomes "3, 7".
        return fieldIn(fieldName, fetchString);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>int</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, int value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_INT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_INT, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>long</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>long</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>long</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>long</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>long</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>long</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, long value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_LONG, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>long</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Long[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_LONG);
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_LONG, values);

        // Long.toString adds no suffix, so {1L, 20L} becomes "1, 20" in the text.
        String fetchString = buildFetchString(values);

        return fieldIn(fieldName, fetchString);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>float</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>float</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value that the query field cannot reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>float</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>float</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, float value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_FLOAT, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>float</Code>) that the field value can reach.
     * {@code values} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Float[] values) {
        // Unlike the Byte, Short, Integer, Long and Double overloads, float values are bound as
        // selection arguments rather than written into the text. The JSON condition receives the
        // boxed array unchanged.
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_FLOAT);

        c.a(values,"values must not be null.");

        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_FLOAT, values);

        return fieldIn(fieldName, values);
    }


    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>double</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>double</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value that the query field cannot reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>double</Code>) that the query field must avoid.
     * (non-equality query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>double</Code>) that will be matched.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, double value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>double</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Double[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DOUBLE);
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_DOUBLE, values);

        // Each double is written with Double.toString, for example {1.5, 2.0} becomes "1.5, 2.0".
        String fetchString = buildFetchString(values);

        return fieldIn(fieldName, fetchString);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>String</Code>)
     * that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>String</Code>)
     * that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value that the query field cannot reach.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>String</Code>)
     * that the field value can reach.
     * {@code values} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, String[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);

        c.a(values,"values must not be null.");

        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_STRING, values);

        // Each string is bound as a separate selection argument, so values are not written into
        // the request text.
        return fieldIn(fieldName, values);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>String</Code>)
     * that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>String</Code>) that the query field must avoid.
     * (non-equality query)
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, String value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_STRING);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value);
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_STRING, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Date</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null.");
        // The bound argument is the date as epoch milliseconds, while the JSON entry keeps the
        // Date object. The other Date comparison methods store values the same way.
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Date</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value that the query field cannot reach.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound of the field value.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>Date</Code>) that the field value can reach.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Date[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_DATE, values);

        // Dates are written into the IN list as epoch milliseconds from getTime(), joined by ","
        // with no spaces. Example: two dates at 1000 ms and 2000 ms give "1000,2000". A null array
        // gives " ", and an empty array gives "". A null element throws NullPointerException at
        // getTime() after the JSON condition has been added. The JSON side keeps the Date objects
        // themselves.
        StringBuilder builder = new StringBuilder();
        if (values == null) {
            builder.append(" ");
        } else {
            for (Date value : values) {
                builder.append(value.getTime()).append(",");
            }
            // Drop the trailing separator, if any value was appended.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        return fieldIn(fieldName, builder.toString());
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Date</Code>) that will be matched.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null");
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (Date) that the query field must avoid.
     * (non-equality query)
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, Date value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_DATE);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.getTime());
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_DATE, value);

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is greater than {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Text</Code>) that will be matched
     * (greater-than query)
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        // Both the bound argument and the JSON value are the string from value.get(). The field
        // must be declared as Text, which is a separate type from String in these checks.
        addQueryCondition(fieldName, "GreaterThan", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldGreaterThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is more than or equal to <Code>value</Code>
     * (greater-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Text</Code>) that will be matched
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        addQueryCondition(fieldName, "GreaterThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldGreaterThanOrEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than <Code>value</Code>
     * (less-than query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>Text</Code>) that
     * the query field cannot reach.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        addQueryCondition(fieldName, "LessThan", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldLessThan(fieldName);
    }

    /**
     * Indicates that the value of the specified field is less than or equal to <Code>value</Code>
     * (less-than-or-equal-to query)
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the upper bound (<Code>Text</Code>) of the field value.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        addQueryCondition(fieldName, "LessThanOrEqualTo", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldLessThanOrEqualTo(fieldName);
    }

    /**
     * Query data whose {@code fieldName} field value is not {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value the value (<Code>Text</Code>) that the query field must avoid.
     * (non-equality query)
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        addQueryCondition(fieldName, "NotEqualTo", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldNotEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is {@code value}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param value This parameter specified the field value(<Code>Text</Code>) that will be matched.
     * {@code value} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, Text value) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);
        c.a(value, "value must not be null.");
        mFetchRequest.addSelectionArgs(value.get());
        addQueryCondition(fieldName, "EqualTo", FieldType.OBJECT_FIELD_TYPE_TEXT, value.get());

        return fieldEqualTo(fieldName);
    }

    /**
     * Indicates that the value of the specified field is in {@code values}.
     * @param fieldName This parameter specified the fieldName that will be matched.
     * @param values the value List(<Code>Text</Code>) that the field value can reach.
     * {@code values} cannot be null.
     * @return Return a <Code>CloudDBZoneQuery</Code> object
     * used for chained calls of the object.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Text[] values) {
        checkFieldValidity(fieldName, FieldType.OBJECT_FIELD_TYPE_TEXT);

        c.a(values,"values must not be null.");

        // Each Text is converted to its string first, so values are bound as placeholders through
        // the String form of fieldIn. A null element throws NullPointerException at get(), before
        // any condition is added.
        int length = values.length;
        String[] newValues = new String[length];
        for (int i = 0; i < length; i++) {
            newValues[i] = values[i].get();
        }

        addQueryCondition(fieldName, "In", FieldType.OBJECT_FIELD_TYPE_TEXT, newValues);

        return fieldIn(fieldName, newValues);
    }
}
