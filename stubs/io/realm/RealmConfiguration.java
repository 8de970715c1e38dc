// Stand-in for the Realm library (io.realm.RealmConfiguration): names the store a Realm opens.
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;
    private final long schemaVersion;

    RealmConfiguration(String realmFileName, long schemaVersion) {
        this.realmFileName = realmFileName;
        this.schemaVersion = schemaVersion;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private long schemaVersion;

        /**
         * Null or empty names are accepted here; Realm rejects them.
         */
        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(fileName, schemaVersion);
        }
    }
}
