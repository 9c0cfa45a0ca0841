// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm.exceptions;

/**
 * Thrown when an object is stored with a primary key that another stored object of the same
 * class already has. (The real class extends RealmException; this one extends
 * IllegalArgumentException.)
 */
public class RealmPrimaryKeyConstraintException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
