// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine behind LitePal, FluentQuery and LitePalSupport (not called by the app itself).
 * One table per model class, named after the lower-cased simple class name, with an
 * "id integer primary key autoincrement" column plus one column per lower-cased field name.
 * Conditions are {clause, arg1, arg2, ...} as given to where(...).
 */
public final class Orm {
    private static final String TAG = "LitePal";

    private static final class Meta {
        String table;
        final List<Field> cols = new ArrayList<>();
        Field id; // a model field named "id", if any: mirrors the id column
    }

    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();
    private static final Set<String> ready = new HashSet<>(); // tables known to exist in the open db
    private static Context context;
    private static boolean implicit; // context taken from the running Application, not initialize()
    private static SQLiteOpenHelper helper;

    private Orm() {
    }

    /** Keeps the context; closes the database of an earlier context. Opening is lazy. */
    public static synchronized void init(Context ctx) {
        if (helper != null) helper.close();
        helper = null;
        ready.clear();
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
        implicit = false;
    }

    /** The open database, with the table of cls created if it was not there yet. */
    static synchronized SQLiteDatabase db(Class<?> cls) {
        if (context == null || implicit) { // not initialized: follow the running Application
            Context app;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                app = null;
            }
            if (app != null && app != context) {
                init(app);
                implicit = true;
            }
            if (context == null) throw new IllegalStateException("call LitePal.initialize(context) first");
        }
        if (helper == null) helper = open(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (cls != null) ensureTable(db, cls);
        return db;
    }

    /** Reads assets/litepal.xml: dbname, version and the mapping classes. */
    private static SQLiteOpenHelper open(Context ctx) {
        String name = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        InputStream in = null;
        try {
            try {
                in = ctx.getAssets().open("litepal.xml");
            } catch (Exception e) {
                in = Orm.class.getClassLoader().getResourceAsStream("assets/litepal.xml");
            }
            // Without a readable litepal.xml the database is litepal.db at version 1 with no
            // mapping classes, whereas LitePal throws a ParseConfigurationFileException when the
            // file cannot be found.
            if (in != null) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                    if (ev != XmlPullParser.START_TAG) continue;
                    String value = p.getAttributeValue(null, "value");
                    if ("dbname".equals(p.getName()) && value != null) name = value.trim();
                    else if ("version".equals(p.getName()) && value != null) version = Integer.parseInt(value.trim());
                    else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read litepal.xml, using what was read so far", e);
        } finally {
            try { if (in != null) in.close(); } catch (Exception ignored) { }
        }
        if (!name.endsWith(".db")) name += ".db";
        return new SQLiteOpenHelper(ctx, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createAll(db, classes);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A raised version only creates missing tables and adds missing columns here,
                // whereas LitePal's upgrade also drops tables and columns that are no longer
                // mapped.
                createAll(db, classes);
            }
        };
    }

    private static void createAll(SQLiteDatabase db, List<String> classes) {
        for (String n : classes) {
            try {
                ensureTable(db, Class.forName(n == null ? "" : n.trim()));
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "skipping mapping class that cannot be loaded: " + n);
            }
        }
    }

    /** CREATE TABLE IF NOT EXISTS, then ADD COLUMN for fields the table lacks. Once per table. */
    private static void ensureTable(SQLiteDatabase db, Class<?> cls) {
        Meta m = meta(cls);
        if (ready.contains(m.table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(m.table)
                .append(" (id integer primary key autoincrement");
        for (Field f : m.cols) sql.append(", ").append(col(f)).append(' ').append(sqlType(f.getType()));
        db.execSQL(sql.append(')').toString());
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + m.table + ")", null)) {
            while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
        }
        for (Field f : m.cols) {
            if (!have.contains(col(f))) {
                db.execSQL("ALTER TABLE " + m.table + " ADD COLUMN " + col(f) + " " + sqlType(f.getType()));
            }
        }
        ready.add(m.table);
    }

    private static Meta meta(Class<?> cls) {
        Meta m = METAS.get(cls);
        if (m != null) return m;
        m = new Meta();
        m.table = cls.getSimpleName().toLowerCase(Locale.ROOT);
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (col(f).equals("id")) {
                    if (m.id == null && isIntegral(f.getType())) {
                        f.setAccessible(true);
                        m.id = f;
                    }
                } else if (sqlType(f.getType()) != null && seen.add(col(f))) {
                    f.setAccessible(true);
                    m.cols.add(f);
                }
            }
        }
        METAS.put(cls, m);
        return m;
    }

    private static String col(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** Column type for a field type, or null when the field is not stored. */
    private static String sqlType(Class<?> t) {
        // Fields of types such as Date, char, short or byte[], and fields holding other models or
        // lists of them, get no column here, though LitePal stores the former and maps the latter
        // as associations.
        if (t == String.class) return "text";
        if (t == boolean.class || t == Boolean.class || isIntegral(t)) return "integer";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        return null;
    }

    private static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : meta(o.getClass()).cols) {
                Object v = f.get(o);
                String k = col(f);
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(k, ((Number) v).doubleValue());
                else cv.put(k, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static void setId(Object o, long id) throws IllegalAccessException {
        if (o instanceof LitePalSupport) ((LitePalSupport) o).baseObjId = id;
        Field f = meta(o.getClass()).id;
        if (f == null) return;
        if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
        else f.set(o, id);
    }

    /** Builds a model: the no-arg constructor if there is one, else another with zero/null args. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) {
        Constructor<?>[] cs = cls.getDeclaredConstructors();
        Arrays.sort(cs, Comparator.comparingInt(Constructor::getParameterCount));
        Exception last = null;
        for (Constructor<?> k : cs) {
            Class<?>[] p = k.getParameterTypes();
            Object[] args = new Object[p.length];
            for (int i = 0; i < p.length; i++) {
                args[i] = p[i].isPrimitive() ? Array.get(Array.newInstance(p[i], 1), 0) : null;
            }
            try {
                k.setAccessible(true);
                return (T) k.newInstance(args);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new RuntimeException("cannot create " + cls.getName(), last);
    }

    private static <T> T load(Class<T> cls, Cursor c) {
        T o = newInstance(cls);
        try {
            for (Field f : meta(cls).cols) {
                int i = c.getColumnIndex(col(f));
                if (i < 0) continue;
                if (!c.isNull(i)) f.set(o, read(c, i, f.getType()));
                else if (!f.getType().isPrimitive()) f.set(o, null);
            }
            setId(o, c.getLong(c.getColumnIndexOrThrow("id")));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    private static String clause(String[] cond) {
        return cond == null || cond.length == 0 || cond[0] == null || cond[0].isEmpty() ? null : cond[0];
    }

    private static String[] args(String[] cond) {
        return cond == null || cond.length < 2 ? null : Arrays.copyOfRange(cond, 1, cond.length);
    }

    /** Insert, or update by id when the object already has a row; false on failure. */
    public static boolean save(LitePalSupport o) {
        try {
            SQLiteDatabase db = db(o.getClass());
            String table = meta(o.getClass()).table;
            ContentValues cv = values(o);
            if (o.baseObjId > 0
                    && db.update(table, cv, "id = ?", new String[]{String.valueOf(o.baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, cv);
            if (id == -1) return false;
            setId(o, id);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /** Saves all in one transaction: all rows are written, or (false) none. */
    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        SQLiteDatabase db = db(null);
        db.beginTransaction();
        try {
            for (LitePalSupport o : models) {
                if (!save(o)) return false;
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> find(Class<T> cls, String[] cond, String order, String limit) {
        List<T> out = new ArrayList<>();
        try (Cursor c = db(cls).query(meta(cls).table, null, clause(cond), args(cond), null, null, order, limit)) {
            while (c.moveToNext()) out.add(load(cls, c));
        }
        return out;
    }

    /** First row in the given order (by id when none is given), or null. */
    public static <T> T findFirst(Class<T> cls, String[] cond, String order) {
        List<T> l = find(cls, cond, order == null || order.isEmpty() ? "id" : order, "1");
        return l.isEmpty() ? null : l.get(0);
    }

    public static int count(Class<?> cls, String[] cond) {
        return (int) DatabaseUtils.queryNumEntries(db(cls), meta(cls).table, clause(cond), args(cond));
    }

    /** Writes the given columns (keys are column or field names) into the matching rows. */
    public static int update(Class<?> cls, ContentValues values, String[] cond) {
        return db(cls).update(meta(cls).table, values, clause(cond), args(cond));
    }

    public static int updateAll(LitePalSupport o, String[] cond) {
        return update(o.getClass(), values(o), cond);
    }

    public static int delete(Class<?> cls, String[] cond) {
        String where = clause(cond);
        return db(cls).delete(meta(cls).table, where == null ? "1" : where, args(cond));
    }
}
