// Stands in for Realm's configuration (io.realm): names the Realm; equal paths share one Realm.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private final String path;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.folder, builder.name).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File folder;
        private String name = "default.realm";

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        /** The kept models are whatever classes are stored, so modules change nothing here. */
        public Builder setModules(Object baseModule, Object... additionalModules) {
            return this;
        }

        /** Rows live only in memory, so there is never an older schema to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
