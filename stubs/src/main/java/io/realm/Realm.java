// A small stand-in for the Realm Java database (io.realm) written for this project: a file-backed object store.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, RealmStore> stores = new HashMap<>();

    final RealmStore store;
    private boolean closed;

    Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Each call makes a new Realm over one cached store per file, and a later configuration for a
     * file already open is ignored, while Realm rejects a differing configuration for the same
     * file.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(context.getFilesDir(), configuration.name);
        RealmStore store = stores.get(file.getAbsolutePath());
        if (store == null) {
            store = new RealmStore(file, configuration);
            stores.put(file.getAbsolutePath(), store);
        }
        return new Realm(store);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /**
     * The lock is reentrant, so the same thread can begin a second transaction, where Realm
     * throws.
     */
    public void beginTransaction() {
        checkOpen();
        store.lock.lock();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        try {
            store.save();
        } finally {
            store.lock.unlock();
        }
    }

    public void cancelTransaction() {
        store.checkInTransaction();
        try {
            store.load();
        } finally {
            store.lock.unlock();
        }
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Returns nothing where Realm returns a RealmAsyncTask. On a thread without a Looper the
     * callbacks run on the worker thread, while Realm refuses callbacks there.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        final Handler handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                Realm background = new Realm(store);
                try {
                    background.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    background.close();
                }
                final Throwable error = failure;
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (error == null && onSuccess != null) {
                            onSuccess.onSuccess();
                        } else if (error != null && onError != null) {
                            onError.onError(error);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(callback);
                } else {
                    callback.run();
                }
            }
        }, "realm-async-transaction").start();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        store.checkInTransaction();
        try {
            E object = clazz.newInstance();
            store.table(clazz.getSimpleName()).add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
