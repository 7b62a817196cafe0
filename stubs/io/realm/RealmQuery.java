/* Stand-in for Realm's RealmQuery (the served Realm needs Android native libraries): conditions on a model class's
   fields (by their declared names), joined with AND unless or() is put between them, with beginGroup/endGroup for
   brackets; findAll/findFirst test every stored row of the class. Only the members the app calls. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    // Each open group is a list of alternatives (OR); each alternative is a list of conditions (AND).
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) {
            boolean ok = true;
            for (Predicate<Object> p : all) {
                if (!p.test(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return true;
            }
        }
        return false;
    }

    private void add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
    }

    /** Adds a condition on the value of a field; an unknown field name is refused here, as Realm does. */
    private RealmQuery<E> on(String fieldName, Predicate<Object> valueTest) {
        // Only plain declared field names are found here, so a dotted path to a linked object's
        // field, which Realm accepts in queries, throws IllegalArgumentException.
        Field f = RealmStore.field(clazz, fieldName);
        add(row -> valueTest.test(RealmStore.read(row, f)));
        return this;
    }

    private RealmQuery<E> is(String fieldName, Object value) {
        // The value's type is not checked against the field's type here, unlike Realm, which
        // refuses a mismatch. A String compared with a number field never matches, and atLeast or
        // below on such a pair throws ClassCastException from compare.
        return on(fieldName, v -> RealmStore.same(v, value));
    }

    private RealmQuery<E> atLeast(String fieldName, Object value) {
        return on(fieldName, v -> v != null && RealmStore.compare(v, value) >= 0);
    }

    private RealmQuery<E> below(String fieldName, Object value) {
        return on(fieldName, v -> v != null && RealmStore.compare(v, value) < 0);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return is(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return atLeast(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return atLeast(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return atLeast(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return atLeast(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return atLeast(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return below(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return below(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return below(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return below(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return below(fieldName, value);
    }

    /** Case-sensitive substring test on a String field. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return on(fieldName, v -> v != null && value != null && v.toString().contains(value));
    }

    /** A String field that is neither null nor "". */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return on(fieldName, v -> v != null && !v.toString().isEmpty());
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) {
            throw new IllegalStateException("Missing left-hand side of OR");
        }
        group.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        add(row -> matches(group, row));
        return this;
    }

    private List<E> matchingRows() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup()");
        }
        List<List<Predicate<Object>>> top = groups.peek();
        List<E> result = new ArrayList<>();
        for (E row : RealmStore.rowsOf(clazz)) {
            if (matches(top, row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The matching rows as they are now (the list does not follow later writes). */
    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, matchingRows());
    }

    public E findFirst() {
        List<E> rows = matchingRows();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
