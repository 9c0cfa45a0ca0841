// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * A query over the stored objects of one class. As in Realm, the conditions filter first, then
 * sort and limit are applied in the order they were called in.
 */
public class RealmQuery<E extends RealmObject> {
    /**
     * Conditions, sorts and limits are kept as Java functions and applied to a copy of the stored
     * rows each time findAll runs.
     */
    private final RealmStore store;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> steps = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return textCondition(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return textCondition(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.field(type, fieldName, String.class);
        conditions.add(row -> Objects.equals(RealmStore.read(row, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return numberEqualTo(fieldName, value);
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        steps.add(found -> found.size() > limit ? new ArrayList<>(found.subList(0, (int) limit)) : found);
        return this;
    }

    /** Sorts by one field; nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(type, fieldName);
        Comparator<Object> ascending = Comparator.comparing(
                row -> (Comparable) RealmStore.read(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        Comparator<Object> order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        steps.add(found -> {
            found.sort(order);
            return found;
        });
        return this;
    }

    public long count() {
        return findAll().size();
    }

    /**
     * Unlike Realm, which throws IllegalStateException when the Realm behind a query is closed,
     * this stub still runs after close and on any thread.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : store.rows(type)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add(type.cast(row));
            }
        }
        for (UnaryOperator<List<E>> step : steps) {
            found = step.apply(found);
        }
        return new RealmResults<>(found);
    }

    /** The first object findAll would return (the stored object itself), or null if none. */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> textCondition(String fieldName, String value, Case casing,
                                        BiPredicate<String, String> test) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required for field '" + fieldName + "'");
        }
        Field field = RealmStore.field(type, fieldName, String.class);
        // Case folding lower-cases every letter the Java way, whereas Realm's case-insensitive
        // matching covers only Latin-1 letters.
        String wanted = fold(value, casing);
        conditions.add(row -> {
            Object stored = RealmStore.read(row, field);
            return stored != null && test.test(fold((String) stored, casing), wanted);
        });
        return this;
    }

    private RealmQuery<E> numberEqualTo(String fieldName, Number value) {
        Field field = RealmStore.field(type, fieldName, int.class, Integer.class, long.class, Long.class);
        conditions.add(row -> {
            Object stored = RealmStore.read(row, field);
            return value == null ? stored == null
                    : stored != null && ((Number) stored).longValue() == value.longValue();
        });
        return this;
    }

    private static String fold(String text, Case casing) {
        return casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text;
    }
}
