// A small stand-in for the Realm Java database (io.realm) written for this project: live results of a query.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields;
    private final List<Object> values;

    RealmResults(RealmStore store, Class<E> clazz, List<Field> fields, List<Object> values) {
        this.store = store;
        this.clazz = clazz;
        this.fields = new ArrayList<>(fields);
        this.values = new ArrayList<>(values);
    }

    /**
     * Reruns the query on each get and size, so commits from other threads show at once rather
     * than at Realm's next refresh.
     */
    private List<E> current() {
        return store.find(clazz, fields, values);
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    public boolean load() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = current();
        store.delete(rows);
        return !rows.isEmpty();
    }
}
