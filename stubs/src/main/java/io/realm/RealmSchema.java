// A small stand-in for the Realm Java database (io.realm) written for this project: the store's tables by class name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return store.tables.containsKey(className) ? new RealmObjectSchema(store, className) : null;
    }

    public void remove(String className) {
        store.tables.remove(className);
        store.fields.remove(className);
    }

    public RealmObjectSchema create(String className) {
        store.table(className);
        return new RealmObjectSchema(store, className);
    }
}
