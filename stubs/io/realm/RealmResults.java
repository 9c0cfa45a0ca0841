// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a query found, in query order. Unlike Realm's live results this list is a snapshot:
 * it does not change when objects are later added, but its elements are the stored objects.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
