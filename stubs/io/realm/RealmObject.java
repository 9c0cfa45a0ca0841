// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

/**
 * Base class of the stored model classes. Models need a no-argument constructor; their
 * non-static, non-transient fields are read and written by reflection.
 */
public abstract class RealmObject {
}
