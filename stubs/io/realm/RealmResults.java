/* Stand-in for Realm's RealmResults (the served Realm needs Android native libraries): the rows a query found, as a
   list. It is a snapshot, except that deleteAllFromRealm also empties it. Only the members the app calls. */
package io.realm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A new result sorted by the field's value; nulls come first in ASCENDING order (last in DESCENDING). */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(clazz, fieldName);
        Comparator<Object> byValue = Comparator.nullsFirst(RealmStore::compare);
        Comparator<E> order = (a, b) -> byValue.compare(RealmStore.read(a, f), RealmStore.read(b, f));
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(clazz, sorted);
    }

    /** Deletes these rows from the store (inside a write transaction) and empties this result. */
    public boolean deleteAllFromRealm() {
        RealmStore.requireTransaction();
        boolean deleted = false;
        for (E row : rows) {
            deleted |= RealmStore.delete(row);
        }
        // Only this result is emptied. Other results that hold the same rows keep them, unlike
        // Realm's live results, which drop deleted objects.
        rows.clear();
        return deleted;
    }

    /** A JSON array with one object per row, holding the row's fields by name. */
    public String asJSON() {
        JSONArray array = new JSONArray();
        for (E row : rows) {
            JSONObject object = new JSONObject(true);
            for (Field f : RealmStore.fields(row.getClass())) {
                object.put(f.getName(), RealmStore.read(row, f));
            }
            array.add(object);
        }
        return array.toJSONString();
    }
}
