// A small in-memory stand-in for the Realm Java API, written because Realm's native library
// runs only on Android devices.

package io.realm;

/**
 * Names an in-memory store: instances with the same name share the same data in this JVM. The
 * schema version and the migration setting are accepted but not needed, since nothing migrates.
 */
public final class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
