// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

/** Sort direction for RealmQuery.sort. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
