// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An open handle on the in-memory store of one configuration name. Every instance with the same
 * name sees the same data in this JVM. Query results are the stored objects themselves, so a
 * change made to one inside a transaction is kept, as with a managed Realm object.
 */
public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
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
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
    }

    /** Only checks the argument: the in-memory store needs no files. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Opens the default configuration, or one named "default.realm" if none was set. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Empties the store of that configuration; open instances then see no objects. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.forName(configuration.getRealmFileName()).clear();
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(this, store, type);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Stores a copy of the object; the object passed in stays unmanaged, as in Realm. */
    public void insert(RealmObject object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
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

    /**
     * Runs the body at once on the calling thread, since the app's bodies touch views. Objects it
     * added are removed again if it throws (field changes are not undone). The callback is then
     * posted to this thread's Looper, or called directly if the thread has none. A failure
     * without onError is thrown from there, as Realm does.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        Throwable failure = null;
        store.writeLock.lock();
        Map<Class<?>, Integer> sizes = store.sizes();
        inTransaction = true;
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            store.truncate(sizes);
            failure = e;
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
        Throwable error = failure;
        if (error == null && onSuccess == null) {
            return;
        }
        Runnable callback = () -> {
            if (error == null) {
                onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            } else {
                throw new RuntimeException("Async transaction failed", error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }

    void checkOpen() {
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

    /** Converts a JSON value to a field type: null, numbers, booleans and strings. */
    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        String text = value.toString().trim();
        if (type == int.class || type == Integer.class) {
            return value instanceof Number number ? number.intValue() : Integer.parseInt(text);
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number number ? number.longValue() : Long.parseLong(text);
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number number ? number.doubleValue() : Double.parseDouble(text);
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number number ? number.floatValue() : Float.parseFloat(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean bool ? bool : Boolean.parseBoolean(text);
        }
        throw new IllegalArgumentException("Unsupported field type " + type.getSimpleName());
    }
}
