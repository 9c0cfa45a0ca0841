// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one configuration name: per model class, the stored objects in insertion order.
 * Each operation is synchronized; writeLock additionally serializes whole transactions.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /** The rows of one class, plus the primary keys in use (only if the class has one). */
    private static final class Table {
        final List<RealmObject> rows = new ArrayList<>();
        final Set<Object> keys = new HashSet<>();
        final Field primaryKey;

        Table(Class<?> type) {
            primaryKey = fieldsOf(type).stream()
                    .filter(field -> field.isAnnotationPresent(PrimaryKey.class)).findFirst().orElse(null);
        }
    }

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Table> tables = new HashMap<>();

    static synchronized RealmStore forName(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    synchronized List<RealmObject> rows(Class<?> type) {
        Table table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.rows);
    }

    /** Stores the object itself after checking @Required fields and the primary key. */
    synchronized void add(RealmObject object) {
        Class<?> type = object.getClass();
        for (Field field : fieldsOf(type)) {
            if (field.isAnnotationPresent(Required.class) && read(object, field) == null) {
                throw new IllegalArgumentException("Field '" + field.getName() + "' of "
                        + type.getSimpleName() + " is @Required but null");
            }
        }
        Table table = tables.computeIfAbsent(type, Table::new);
        if (table.primaryKey != null) {
            Object key = read(object, table.primaryKey);
            if (!table.keys.add(key)) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: "
                        + key + " (" + type.getSimpleName() + ")");
            }
        }
        table.rows.add(object);
    }

    /** Row count per class, to roll back to with truncate. Stores only ever grow. */
    synchronized Map<Class<?>, Integer> sizes() {
        Map<Class<?>, Integer> sizes = new HashMap<>();
        tables.forEach((type, table) -> sizes.put(type, table.rows.size()));
        return sizes;
    }

    /** Removes the rows added since sizes() returned the given counts. */
    synchronized void truncate(Map<Class<?>, Integer> sizes) {
        tables.forEach((type, table) -> {
            List<RealmObject> added = table.rows.subList(sizes.getOrDefault(type, 0), table.rows.size());
            if (table.primaryKey != null) {
                for (RealmObject row : added) {
                    table.keys.remove(read(row, table.primaryKey));
                }
            }
            added.clear();
        });
    }

    synchronized void clear() {
        tables.clear();
    }

    /** The stored (non-static, non-transient) fields of a model class and its superclasses. */
    static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The stored field of that name, whose type must be one of allowedTypes (if any are given). */
    static Field field(Class<?> type, String name, Class<?>... allowedTypes) {
        for (Field field : fieldsOf(type)) {
            if (field.getName().equals(name)) {
                if (allowedTypes.length == 0 || List.of(allowedTypes).contains(field.getType())) {
                    return field;
                }
                throw new IllegalArgumentException("Field '" + name + "' of " + type.getSimpleName()
                        + " has the unsupported type " + field.getType().getSimpleName());
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + type.getSimpleName());
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
    }
}
