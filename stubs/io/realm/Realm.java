// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An open handle on the in-memory store of one configuration name. Every instance with the same
 * name sees the same data in this JVM. Query results are the stored objects themselves, so a
 * change made to one inside a transaction is kept, as with a managed Realm object.
 */
public class Realm implements Closeable {
    private static final ExecutorService ASYNC_WRITER = Executors.newSingleThreadExecutor();
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private volatile boolean closed;
    private volatile boolean inTransaction;

    /** The body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration) {
        this(RealmStore.forName(configuration.getRealmFileName()));
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Does nothing: the in-memory store needs no files or native library. */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the default configuration, or one named "default.realm" if none was set. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return new Realm(defaultConfiguration);
    }

    /** Empties the store of that configuration; open instances then see no objects. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.forName(configuration.getRealmFileName()).clear();
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(store, type);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Stores a copy of the object; the object passed in stays unmanaged, as in Realm. */
    public void insert(RealmObject object) {
        checkInTransaction();
        RealmObject copy = RealmStore.newInstance(object.getClass());
        for (Field field : RealmStore.fieldsOf(object.getClass())) {
            RealmStore.write(copy, field, RealmStore.read(object, field));
        }
        store.add(copy);
    }

    /**
     * Creates one object per JSON object, setting the fields named by its keys (unknown keys are
     * ignored). A primary key that already exists throws, as insert does.
     */
    public <E extends RealmObject> void createAllFromJson(Class<E> type, JSONArray json) {
        checkInTransaction();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);
                E object = RealmStore.newInstance(type);
                for (Field field : RealmStore.fieldsOf(type)) {
                    if (row.has(field.getName())) {
                        RealmStore.write(object, field, convert(row.get(field.getName()), field.getType()));
                    }
                }
                store.add(object);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not map JSON", e);
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the body on a background thread, as Realm does, with a Realm instance of its own.
     * Objects it added are removed again if it throws (field changes are not undone). The callback
     * is then posted to the calling thread's Looper, or called on the background thread if the
     * caller has none. A failure without onError is thrown from there, as Realm does.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        ASYNC_WRITER.execute(() -> {
            Realm background = new Realm(store);
            Runnable callback;
            store.writeLock.lock();
            Map<Class<?>, Integer> sizes = store.sizes();
            background.inTransaction = true;
            try {
                transaction.execute(background);
                callback = onSuccess == null ? null : onSuccess::onSuccess;
            } catch (Throwable e) {
                store.truncate(sizes);
                callback = onError != null ? () -> onError.onError(e) : () -> {
                    throw new RuntimeException("Async transaction failed", e);
                };
            } finally {
                background.close();
                store.writeLock.unlock();
            }
            if (callback == null) {
                return;
            }
            if (looper != null) {
                new Handler(looper).post(callback);
            } else {
                callback.run();
            }
        });
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Converts a JSON value (null, number or string) to an int, long or String field. */
    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            return value instanceof Number number ? number.intValue() : Integer.parseInt(value.toString().trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number number ? number.longValue() : Long.parseLong(value.toString().trim());
        }
        throw new IllegalArgumentException("Unsupported field type " + type.getSimpleName());
    }
}
