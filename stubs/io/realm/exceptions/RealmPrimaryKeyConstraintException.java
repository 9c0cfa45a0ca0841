// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm.exceptions;

/** Thrown when a stored object of the same class already has that primary key. */
public class RealmPrimaryKeyConstraintException extends IllegalArgumentException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
