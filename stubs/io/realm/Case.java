// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

/** Whether a string condition compares letters exactly or ignoring case. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
