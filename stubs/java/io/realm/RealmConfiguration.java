/*
 * Stand-in for Realm's RealmConfiguration: names the file a Realm lives in (folder + name). The
 * stand-in keeps its objects in memory, one store per path, so every Realm opened on the same path
 * sees the same objects. Nothing is written to that file.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final File folder;
    private final String name;

    private RealmConfiguration(Builder builder) {
        this.folder = builder.folder;
        this.name = builder.name;
    }

    /**
     * The absolute path of the Realm file: folder and name.
     */
    String getPath() {
        return new File(folder, name).getAbsolutePath();
    }

    public static class Builder {

        private final File folder;
        private String name;

        public Builder(Context context, File folder) {
            this.folder = folder;
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /**
         * The in-memory store has no schema on disk that could need a migration, so there is
         * never anything to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
