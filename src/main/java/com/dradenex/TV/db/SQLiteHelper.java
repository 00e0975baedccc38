/*
 * Maps bean classes onto SQLite tables by reflection, and every DAO query runs through a Table
 * description. A Table reads its bean's fields once and turns them into columns; db(table) creates
 * or widens that table the first time its name is used on this helper, records the name in
 * mReadyTables, and returns the writable database. Values go in through values or changes and come
 * back through read, and non-primitive fields are stored as fastjson text. The helper is a
 * process-wide singleton tied to one application context; a different context closes the old
 * helper and opens a new one, whose ready set starts empty.
 */
package com.dradenex.TV.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's one database. Each DAO describes its table with a {@link Table}; a table is created on
 * first use, and columns a bean gained since are added then, so no version steps are needed.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteHelper";
    private static final String DB_NAME = "dradenex_tv.db";
    /**
     * The version stays 1 because ensure handles schema changes by adding columns, so onUpgrade
     * never has work to do.
     */
    private static final int DB_VERSION = 1;

    private static SQLiteHelper sInstance;

    private final Context mContext;
    /**
     * Names of the tables this helper has already ensured; the set is synchronized so the first,
     * unlocked contains check in db can run from any thread.
     */
    private final Set<String> mReadyTables = Collections.synchronizedSet(new HashSet<>());

    private SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * While MyApplication has no context yet, an existing helper is reused as it is; otherwise the
     * context decides which instance is returned.
     */
    public static SQLiteHelper getInstance() {
        Context context = MyApplication.getContext();
        synchronized (SQLiteHelper.class) {
            if (context == null && sInstance != null) {
                return sInstance;
            }
        }
        return getInstance(context);
    }

    /** A new application context (a new process, or a new test) opens its own database. */
    public static synchronized SQLiteHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity: a different application context closes the old helper
        // and opens a new one, and every table is then ensured again.
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new SQLiteHelper(app);
        }
        return sInstance;
    }

    /** The application context the database belongs to. */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are made by ensure() on first use
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The writable database with the table made ready. */
    public SQLiteDatabase db(Table<?> table) {
        SQLiteDatabase db = getWritableDatabase();
        // Double-checked: the unlocked contains check keeps later calls cheap, and the check
        // inside the lock stops two threads from both running ensure for the same table.
        if (!mReadyTables.contains(table.name)) {
            synchronized (this) {
                if (!mReadyTables.contains(table.name)) {
                    ensure(db, table);
                    // The name is marked only after ensure returns, so an ensure that throws is
                    // tried again on the next call.
                    mReadyTables.add(table.name);
                }
            }
        }
        return db;
    }

    /**
     * Creates the table with an autoincrement _id and every known column, then adds any column an
     * older table lacks, then builds the unique key index.
     */
    private static void ensure(SQLiteDatabase db, Table<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, String> col : table.columns.entrySet()) {
            sql.append(", ").append(col.getKey()).append(' ').append(col.getValue());
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table.name + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (Map.Entry<String, String> col : table.columns.entrySet()) {
            if (!existing.contains(col.getKey())) {
                db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + col.getKey() + " " + col.getValue());
            }
        }
        // An empty key means no index. Otherwise, for example, table friend with key {ownerId,
        // userId} gets CREATE UNIQUE INDEX IF NOT EXISTS friend_key ON friend (ownerId, userId).
        // Because of IF NOT EXISTS, an index made earlier is kept as it was.
        if (table.key.length > 0) {
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + table.name + "_key ON " + table.name
                    + " (" + String.join(", ", table.key) + ")");
        }
    }

    /**
     * One table: its columns are the bean's fields (String TEXT, whole numbers and booleans INTEGER,
     * decimals REAL, anything else as JSON TEXT) plus the extra columns the DAO keeps beside them.
     * A bean field named _id reads the row id.
     */
    private static final Set<String> SQL_WORDS = new HashSet<>(java.util.Arrays.asList((
            "ABORT ACTION ADD AFTER ALL ALTER ALWAYS ANALYZE AND AS ASC ATTACH AUTOINCREMENT BEFORE BEGIN BETWEEN BY "
            + "CASCADE CASE CAST CHECK COLLATE COLUMN COMMIT CONFLICT CONSTRAINT CREATE CROSS CURRENT CURRENT_DATE "
            + "CURRENT_TIME CURRENT_TIMESTAMP DATABASE DEFAULT DEFERRABLE DEFERRED DELETE DESC DETACH DISTINCT DO DROP "
            + "EACH ELSE END ESCAPE EXCEPT EXCLUDE EXCLUSIVE EXISTS EXPLAIN FAIL FILTER FIRST FOLLOWING FOR FOREIGN FROM "
            + "FULL GENERATED GLOB GROUP GROUPS HAVING IF IGNORE IMMEDIATE IN INDEX INDEXED INITIALLY INNER INSERT INSTEAD "
            + "INTERSECT INTO IS ISNULL JOIN KEY LAST LEFT LIKE LIMIT MATCH MATERIALIZED NATURAL NO NOT NOTHING NOTNULL "
            + "NULL NULLS OF OFFSET ON OR ORDER OTHERS OUTER OVER PARTITION PLAN PRAGMA PRECEDING PRIMARY QUERY RAISE "
            + "RANGE RECURSIVE REFERENCES REGEXP REINDEX RELEASE RENAME REPLACE RESTRICT RETURNING RIGHT ROLLBACK ROW "
            + "ROWS SAVEPOINT SELECT SET TABLE TEMP TEMPORARY THEN TIES TO TRANSACTION TRIGGER UNBOUNDED UNION UNIQUE "
            + "UPDATE USING VACUUM VALUES VIEW VIRTUAL WHEN WHERE WINDOW WITH WITHOUT").split(" ")));

    /**
     * Built once per DAO; the constructor walks the bean class and its superclasses, so the column
     * set is fixed then, and later calls only use the maps.
     */
    public static final class Table<T> {
        public final String name;
        final Class<T> type;
        final String[] key;
        /**
         * Column name to SQL type: extra columns first, then bean fields from the class upward
         * through its superclasses; this order is the CREATE order.
         */
        final LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        /**
         * Column name to bean field, used both to write values and to find the field a result
         * column belongs to; extra columns have no entry here.
         */
        final LinkedHashMap<String, Field> fields = new LinkedHashMap<>();
        private Field idField;

        /** extra: pairs of column name and SQL type. */
        public Table(String name, Class<T> type, String[] key, String... extra) {
            this.name = name;
            this.type = type;
            this.key = key;
            // extra is read in pairs and an odd last element is ignored; for example ("ownerId",
            // "TEXT", "flag") gives the single column ownerId TEXT.
            for (int i = 0; i + 1 < extra.length; i += 2) {
                columns.put(extra[i], extra[i + 1]);
            }
            // Stops at Object and at platform classes under android., so a bean that extends a
            // framework class maps only the fields declared in the app's own classes.
            for (Class<?> c = type; c != null && c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Statics, transients, synthetic fields and any name containing $ are left out
                    // of the table.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().contains("$")) {
                        continue;
                    }
                    f.setAccessible(true);
                    // A field named _id gets no column of its own; it receives the AUTOINCREMENT
                    // row id on read and after insert.
                    if (f.getName().equals("_id")) {
                        idField = f;
                    } else if (!fields.containsKey(column(f.getName()))) {
                        fields.put(column(f.getName()), f);
                        columns.put(column(f.getName()), sqlType(f.getType()));
                    }
                }
            }
        }

        /** The column of a field: its name, with "_" after an SQL word (group, check...). */
        public static String column(String field) {
            // Matched case-insensitively under Locale.ROOT: field group becomes column group_,
            // while field name stays name. read looks fields up by this same name, so writing and
            // reading agree.
            return SQL_WORDS.contains(field.toUpperCase(java.util.Locale.ROOT)) ? field + "_" : field;
        }

        /**
         * Booleans are stored as INTEGER 0 or 1, and any type not listed (lists, nested beans,
         * char) as TEXT that holds JSON.
         */
        private static String sqlType(Class<?> t) {
            if (t == String.class) return "TEXT";
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
            return "TEXT";
        }

        /** The bean's fields as column values; skipNull leaves out fields the bean has no value for. */
        public ContentValues values(T bean, boolean skipNull) {
            return values(bean, skipNull, false);
        }

        /** Only the fields the bean was given a value for (not null, 0 or false): to merge a partial bean into its row. */
        public ContentValues changes(T bean) {
            return values(bean, true, true);
        }

        private ContentValues values(T bean, boolean skipNull, boolean skipZero) {
            ContentValues cv = new ContentValues();
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                Object v;
                try {
                    // A field that cannot be read is left out of the values instead of failing the
                    // whole bean.
                    v = e.getValue().get(bean);
                } catch (IllegalAccessException ex) {
                    continue;
                }
                String col = e.getKey();
                // With skipZero, false and any number equal to zero (0, 0L, 0.0) count as not set,
                // so a merge through changes leaves the stored value in place rather than writing
                // 0 or false.
                if (skipZero && (Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0)) {
                    continue;
                }
                if (v == null) {
                    if (!skipNull) cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    cv.put(col, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    cv.put(col, (Long) v);
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    // Any other type is written as its fastjson string, which read turns back
                    // using the field's generic type; for example a List<String> of a and b is
                    // stored as ["a","b"].
                    cv.put(col, JSON.toJSONString(v));
                }
            }
            return cv;
        }

        public T read(Cursor c) {
            T bean;
            try {
                // Needs a no-argument constructor of any visibility; without one every read fails
                // with IllegalStateException.
                java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                bean = ctor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no empty constructor: " + type.getName(), e);
            }
            // Walks the columns of the result, not the fields of the bean: columns without a field
            // (extra DAO columns) and SQL NULLs are skipped, so those fields keep their
            // constructor defaults.
            for (int i = 0; i < c.getColumnCount(); i++) {
                String col = c.getColumnName(i);
                Field f = col.equals("_id") ? idField : fields.get(col);
                if (f == null || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                try {
                    if (t == String.class) f.set(bean, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(bean, c.getShort(i));
                    else if (t == byte.class || t == Byte.class) f.set(bean, (byte) c.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
                    else f.set(bean, JSON.parseObject(c.getString(i), f.getGenericType()));
                } catch (Exception e) {
                    // A value that cannot be converted, such as bad JSON or a mismatched type, is
                    // logged and skipped, and the rest of the bean is still filled.
                    Log.w(TAG, name + "." + col + " not read", e);
                }
            }
            return bean;
        }

        void setId(T bean, long id) {
            if (idField == null) return;
            try {
                // An int _id receives the row id cast to int, which keeps only its low 32 bits.
                if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(bean, id);
                else idField.set(bean, (int) id);
            } catch (IllegalAccessException ignored) {
            }
        }

        // ---- queries, values always as selection arguments; a null value matches no row (as "= NULL") ----

        private static boolean hasNull(String[] args) {
            // Returns before the database is touched, because Android rejects a null selection
            // argument when binding it.
            if (args != null) {
                for (String a : args) {
                    if (a == null) return true;
                }
            }
            return false;
        }

        public List<T> query(String selection, String[] args, String orderBy, String limit) {
            List<T> list = new ArrayList<>();
            if (hasNull(args)) return list;
            try (Cursor c = SQLiteHelper.getInstance().db(this).query(name, null, selection, args, null, null, orderBy, limit)) {
                while (c.moveToNext()) {
                    list.add(read(c));
                }
            }
            return list;
        }

        public T queryOne(String selection, String[] args, String orderBy) {
            // Limit 1 asks SQLite for one row; when several rows match, orderBy decides which one
            // is returned.
            List<T> list = query(selection, args, orderBy, "1");
            return list.isEmpty() ? null : list.get(0);
        }

        public int count(String selection, String... args) {
            if (hasNull(args)) return 0;
            // A null selection counts every row; args fill its ? placeholders in order.
            String sql = "SELECT COUNT(*) FROM " + name + (selection == null ? "" : " WHERE " + selection);
            try (Cursor c = SQLiteHelper.getInstance().db(this).rawQuery(sql, args)) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }

        /** Inserts the bean (plus extra column values) and puts the new row id into its _id. */
        public long insert(T bean, ContentValues extra) {
            // Null fields are left out so their columns take the table's defaults; extra replaces
            // any bean value for the same column.
            ContentValues cv = values(bean, true);
            if (extra != null) cv.putAll(extra);
            long id = SQLiteHelper.getInstance().db(this).insert(name, null, cv);
            // insert returns -1 on failure, for example when the unique key clashes, and then the
            // bean's _id is left untouched.
            if (id != -1) setId(bean, id);
            return id;
        }

        public long insert(ContentValues cv) {
            return SQLiteHelper.getInstance().db(this).insert(name, null, cv);
        }

        public int update(ContentValues cv, String where, String... args) {
            if (hasNull(args)) return 0;
            return SQLiteHelper.getInstance().db(this).update(name, cv, where, args);
        }

        public int delete(String where, String... args) {
            if (hasNull(args)) return 0;
            return SQLiteHelper.getInstance().db(this).delete(name, where, args);
        }

        /** Updates the row the where clause finds, or inserts the values when there is none. */
        public boolean upsert(ContentValues cv, String where, String... args) {
            if (hasNull(args)) return false;
            SQLiteDatabase db = SQLiteHelper.getInstance().db(this);
            db.beginTransaction();
            try {
                // The update runs first, and the insert is tried only when no row matched; the
                // result is true when either step succeeded. The transaction keeps both steps
                // together, so no other write can come between them.
                boolean ok = db.update(name, cv, where, args) > 0 || db.insert(name, null, cv) != -1;
                db.setTransactionSuccessful();
                return ok;
            } finally {
                db.endTransaction();
            }
        }

        /** Runs the work as one transaction. */
        public void inTransaction(Runnable work) {
            SQLiteDatabase db = SQLiteHelper.getInstance().db(this);
            db.beginTransaction();
            try {
                // If work throws, setTransactionSuccessful is skipped and endTransaction rolls
                // back everything it wrote.
                work.run();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Takes keys and values in turn, and a trailing key without a value is dropped; for
         * example cv("userId", "42", "unread", 0) gives userId '42' and unread 0. Types not
         * listed, such as Float, are stored as their String.valueOf text.
         */
        public static ContentValues cv(Object... pairs) {
            ContentValues cv = new ContentValues();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                String k = (String) pairs[i];
                Object v = pairs[i + 1];
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Integer) cv.put(k, (Integer) v);
                else if (v instanceof Long) cv.put(k, (Long) v);
                else if (v instanceof Double) cv.put(k, (Double) v);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else cv.put(k, String.valueOf(v));
            }
            return cv;
        }
    }
}
