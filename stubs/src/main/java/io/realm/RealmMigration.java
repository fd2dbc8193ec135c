// A small stand-in for the Realm Java database (io.realm) written for this project: schema upgrade hook.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
