// A small stand-in for the Realm Java database (io.realm) written for this project: the tables of one file, kept as JSON.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    final ReentrantLock lock = new ReentrantLock();
    final Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
    /**
     * Fields declared through the schema stay in memory only, and save and load ignore them, so a
     * migration's addField changes nothing stored, unlike Realm.
     */
    final Map<String, Map<String, Class<?>>> fields = new HashMap<>();
    private final File file;
    private long version;

    RealmStore(File file, RealmConfiguration configuration) {
        this.file = file;
        lock.lock();
        try {
            version = configuration.schemaVersion;
            if (!file.exists()) {
                return;
            }
            load();
            // Migration runs only when the asked version is higher. A higher version on file is
            // accepted, which Realm rejects, and changed model fields need no migration, which
            // Realm requires.
            if (version < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
                } else if (configuration.deleteRealmIfMigrationNeeded) {
                    tables.clear();
                } else {
                    throw new IllegalStateException("Migration is required: schema version " + version
                            + " on file, " + configuration.schemaVersion + " asked.");
                }
                version = configuration.schemaVersion;
                save();
            }
        } finally {
            lock.unlock();
        }
    }

    void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    List<RealmObject> table(String className) {
        List<RealmObject> rows = tables.get(className);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(className, rows);
        }
        return rows;
    }

    <E> List<E> find(Class<E> clazz, List<Field> conditionFields, List<Object> conditionValues) {
        List<E> found = new ArrayList<>();
        // Queries wait on this lock while another thread is in a transaction, while Realm readers
        // do not wait on writers.
        lock.lock();
        try {
            List<RealmObject> rows = tables.get(clazz.getSimpleName());
            if (rows == null) {
                return found;
            }
            for (RealmObject row : rows) {
                if (clazz.isInstance(row) && matches(row, conditionFields, conditionValues)) {
                    // These are the stored objects themselves, so their fields can be set outside
                    // a transaction, where Realm's managed objects throw.
                    found.add(clazz.cast(row));
                }
            }
            return found;
        } finally {
            lock.unlock();
        }
    }

    private static boolean matches(Object row, List<Field> conditionFields, List<Object> conditionValues) {
        try {
            for (int i = 0; i < conditionFields.size(); i++) {
                Object value = conditionFields.get(i).get(row);
                Object wanted = conditionValues.get(i);
                if (value == null ? wanted != null : !value.equals(wanted)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            List<RealmObject> rows = tables.get(object.getClass().getSimpleName());
            if (rows != null) {
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (rows.get(i) == object) {
                        rows.remove(i);
                    }
                }
            }
        }
    }

    static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    void load() {
        // New row objects replace the old ones, so after cancelTransaction earlier references keep
        // their edits but are no longer stored, while Realm reverts them in place.
        tables.clear();
        try {
            InputStream in = new FileInputStream(file);
            byte[] bytes;
            try {
                bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            // The file is JSON, not Realm's binary format, so a file written by Realm itself ends
            // in IllegalStateException here.
            JSONObject root = new JSONObject(new String(bytes, "UTF-8"));
            version = root.getLong("version");
            JSONObject jsonTables = root.getJSONObject("tables");
            JSONArray names = jsonTables.names();
            for (int t = 0; names != null && t < names.length(); t++) {
                String name = names.getString(t);
                JSONObject jsonTable = jsonTables.getJSONObject(name);
                List<RealmObject> rows = table(name);
                JSONArray jsonRows = jsonTable.getJSONArray("rows");
                if (jsonRows.length() == 0) {
                    continue;
                }
                Class<?> clazz = Class.forName(jsonTable.getString("class"));
                List<Field> classFields = fieldsOf(clazz);
                for (int r = 0; r < jsonRows.length(); r++) {
                    JSONObject jsonRow = jsonRows.getJSONObject(r);
                    RealmObject row = (RealmObject) clazz.newInstance();
                    for (Field field : classFields) {
                        Object value = jsonRow.opt(field.getName());
                        if (value != null && value != JSONObject.NULL) {
                            field.set(row, convert(field.getType(), value));
                        }
                    }
                    rows.add(row);
                }
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        return value;
    }

    void save() {
        try {
            JSONObject jsonTables = new JSONObject();
            for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
                JSONObject jsonTable = new JSONObject();
                JSONArray jsonRows = new JSONArray();
                for (RealmObject row : entry.getValue()) {
                    jsonTable.put("class", row.getClass().getName());
                    JSONObject jsonRow = new JSONObject();
                    for (Field field : fieldsOf(row.getClass())) {
                        jsonRow.put(field.getName(), field.get(row));
                    }
                    jsonRows.put(jsonRow);
                }
                jsonTable.put("rows", jsonRows);
                jsonTables.put(entry.getKey(), jsonTable);
            }
            JSONObject root = new JSONObject();
            root.put("version", version);
            root.put("tables", jsonTables);
            File temp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(root.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
