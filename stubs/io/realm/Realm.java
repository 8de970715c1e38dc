// Stand-in for the Realm library (io.realm.Realm), whose real form needs a native library and a
// bytecode transformer that don't run on the JVM. An in-process object store: each configuration
// name holds a table of objects per entity class. Saving copies an object and every object it links
// to into the tables (an object with the same @PrimaryKey value is updated), queries select by field
// values, copyFromRealm hands out independent deep copies. A write transaction works on a copy of
// the tables and replaces them on commit, so it commits as a whole or not at all.
package io.realm;

import android.content.Context;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.UnaryOperator;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    private static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        volatile Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    }

    private final Store store;
    private Map<Class<?>, List<RealmModel>> working;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Each call makes a new instance over the shared store, so closing one leaves the
            // others open. Realm itself hands back one reference-counted instance per thread and
            // configuration.
            return new Realm(STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new Store()));
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void beginTransaction() {
        checkOpen();
        // The lock is reentrant, so a nested beginTransaction on the same thread restarts from the
        // committed tables and drops the outer changes. Realm throws IllegalStateException
        // instead.
        store.writeLock.lock();
        working = copyTables(store.tables);
    }

    public void commitTransaction() {
        store.tables = writable();
        working = null;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        writable();
        working = null;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return working != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        Map<Class<?>, List<RealmModel>> tables = working != null ? working : store.tables;
        return new RealmQuery<>(this, clazz, (List<E>) tables.getOrDefault(clazz, Collections.emptyList()));
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return (E) upsert(object, writable(), new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        // Unmanaged objects are copied too, while Realm throws IllegalArgumentException for an
        // object it does not manage.
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) copyOut(object, done));
        }
        return copies;
    }

    /** Removes a stored object and every link to it, as deleting a row does. */
    void remove(RealmModel object) {
        Map<Class<?>, List<RealmModel>> tables = writable();
        tables.getOrDefault(object.getClass(), new ArrayList<>()).removeIf(row -> row == object);
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value == object) {
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(item -> item == object);
                    }
                }
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (working != null) {
            cancelTransaction();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private Map<Class<?>, List<RealmModel>> writable() {
        if (working == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        return working;
    }

    private static RealmModel upsert(RealmModel object, Map<Class<?>, List<RealmModel>> tables, Map<Object, Object> done) {
        Object seen = done.get(object);
        if (seen != null) {
            return (RealmModel) seen;
        }
        List<RealmModel> table = tables.computeIfAbsent(object.getClass(), clazz -> new ArrayList<>());
        RealmModel target = null;
        // With no @PrimaryKey field, the object is always added as a new row. Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        Field key = primaryKey(object.getClass());
        for (RealmModel row : table) {
            if (key != null && Objects.equals(read(key, row), read(key, object))) {
                target = row;
            }
        }
        if (target == null) {
            target = newInstance(object.getClass());
            table.add(target);
        }
        done.put(object, target);
        copyFields(object, target, linked -> upsert(linked, tables, done));
        return target;
    }

    private static RealmModel copyOut(RealmModel object, Map<Object, Object> done) {
        Object seen = done.get(object);
        if (seen != null) {
            return (RealmModel) seen;
        }
        RealmModel copy = newInstance(object.getClass());
        done.put(object, copy);
        copyFields(object, copy, linked -> copyOut(linked, done));
        return copy;
    }

    private static Map<Class<?>, List<RealmModel>> copyTables(Map<Class<?>, List<RealmModel>> tables) {
        Map<Object, Object> done = new IdentityHashMap<>();
        Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
            List<RealmModel> rows = new ArrayList<>();
            for (RealmModel row : table.getValue()) {
                rows.add(copyOut(row, done));
            }
            copy.put(table.getKey(), rows);
        }
        return copy;
    }

    private static void copyFields(RealmModel from, RealmModel to, UnaryOperator<RealmModel> link) {
        for (Field field : fields(from.getClass())) {
            Object value = read(field, from);
            if (value instanceof RealmModel) {
                value = link.apply((RealmModel) value);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? link.apply((RealmModel) item) : item);
                }
                value = list;
            }
            write(field, to, value);
        }
    }

    /** The kept fields: the entity's own instance fields, without @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmModel newInstance(Class<?> clazz) {
        try {
            return (RealmModel) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
