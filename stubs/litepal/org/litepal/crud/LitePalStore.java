// Stand-in replacement for LitePal written for this app: the database and reflection code behind
// the few DataSupport / ClusterQuery members the app calls. Not part of LitePal's API.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One SQLiteOpenHelper per stored context, configured from assets/litepal.xml, and one table per
 * mapped class: column "id" (integer primary key autoincrement) plus one column per stored field.
 */
final class LitePalStore {

    private static final String CONFIG_FILE = "litepal.xml";
    private static final String ID = "id";

    private static final int STRING = 0;
    private static final int INT = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int FLOAT = 4;
    private static final int BOOLEAN = 5;

    private static Context helperContext;
    private static Helper helper;
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private LitePalStore() {
    }

    /** The writable database for the context LitePalApplication stores, opened on first use. */
    static SQLiteDatabase database() {
        Helper h;
        synchronized (LitePalStore.class) {
            Context context = LitePalApplication.getContext();
            if (helper == null || helperContext != context) {
                if (helper != null) {
                    try {
                        helper.close();
                    } catch (RuntimeException ignored) {
                        // the old database may already be gone; a new helper is opened below
                    }
                }
                helper = new Helper(context, readConfig(context));
                helperContext = context;
            }
            h = helper;
        }
        return h.getWritableDatabase();
    }

    // ---------------------------------------------------------------- operations

    /** Updates the object's row when it has a saved id and the row exists, else inserts a row. */
    static void save(SQLiteDatabase db, DataSupport obj) {
        Table t = table(obj.getClass());
        ContentValues values = t.values(obj);
        long id = obj.getBaseObjId();
        if (id <= 0 && t.id != null) {
            Object v = get(t.id.field, obj);
            if (v != null) {
                id = ((Number) v).longValue();
            }
        }
        if (id > 0) {
            int n = db.update(quote(t.name), values, "id = ?", new String[] {String.valueOf(id)});
            if (n > 0) {
                t.assignId(obj, id);
                return;
            }
        }
        long newId = db.insertOrThrow(quote(t.name), ID, values);
        t.assignId(obj, newId);
    }

    static int delete(Class<?> cls, String where, String[] args) {
        return database().delete(quote(table(cls).name), where, args);
    }

    /** Rows matching where (null: all), ordered by orderBy (null: id). */
    static <T> List<T> find(Class<T> cls, String where, String[] args, String orderBy,
            String limit) {
        Table t = table(cls);
        String order = orderBy == null || orderBy.trim().length() == 0 ? ID : orderBy;
        Cursor c = database().query(quote(t.name), null, where, args, null, null, order, limit);
        List<T> result = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                result.add(cls.cast(t.read(c)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** conditions[0] (empty or missing: null). */
    static String whereOf(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        String where = conditions[0];
        return where == null || where.trim().length() == 0 ? null : where;
    }

    /** conditions[1..] (none, or no where clause: null). */
    static String[] argsOf(String[] conditions) {
        if (whereOf(conditions) == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    // ---------------------------------------------------------------- configuration

    private static final class Config {
        String dbName;
        int version = 1;
        final List<String> mappings = new ArrayList<String>();
    }

    private static Config readConfig(Context context) {
        Config config = new Config();
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if ("dbname".equalsIgnoreCase(tag)) {
                    config.dbName = trim(p.getAttributeValue(null, "value"));
                } else if ("version".equalsIgnoreCase(tag)) {
                    String v = trim(p.getAttributeValue(null, "value"));
                    if (v != null) {
                        config.version = Integer.parseInt(v);
                    }
                } else if ("mapping".equalsIgnoreCase(tag)) {
                    String cls = trim(p.getAttributeValue(null, "class"));
                    if (cls != null) {
                        config.mappings.add(cls);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalStateException("cannot parse assets/" + CONFIG_FILE, e);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("bad version in assets/" + CONFIG_FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
        if (config.dbName == null) {
            throw new IllegalStateException("no <dbname value=...> in assets/" + CONFIG_FILE);
        }
        if (!config.dbName.toLowerCase(Locale.US).endsWith(".db")) {
            config.dbName = config.dbName + ".db";
        }
        if (config.version < 1) {
            throw new IllegalStateException("version in assets/" + CONFIG_FILE + " must be >= 1");
        }
        return config;
    }

    private static String trim(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.length() == 0 ? null : s;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final List<String> mappings;

        Helper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            mappings = config.mappings;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String name : mappings) {
                db.execSQL(table(load(name)).createSql());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            recreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            recreate(db);
        }

        private void recreate(SQLiteDatabase db) {
            for (String name : mappings) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(table(load(name)).name));
            }
            onCreate(db);
        }

        private static Class<?> load(String name) {
            try {
                return Class.forName(name, false, LitePalStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + name, e);
            }
        }
    }

    // ---------------------------------------------------------------- reflection

    private static final class Column {
        final String name;
        final Field field;
        final Method setter;
        final int kind;

        Column(Field field, Method setter, int kind) {
            this.name = field.getName();
            this.field = field;
            this.setter = setter;
            this.kind = kind;
        }

        String sqlType() {
            switch (kind) {
                case STRING:
                    return "text";
                case DOUBLE:
                case FLOAT:
                    return "real";
                default:
                    return "integer";
            }
        }
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        /** The class's own "id" field (int/Integer/long/Long), or null. */
        Column id;
        private Constructor<?> constructor;

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName();
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class;
                    c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (f.isSynthetic() || Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                        continue;
                    }
                    int kind = kindOf(f.getType());
                    String key = f.getName().toLowerCase(Locale.US);
                    if (kind < 0 || !seen.add(key)) {
                        continue; // unsupported type, or hidden by a subclass field
                    }
                    f.setAccessible(true);
                    Column col = new Column(f, setterOf(type, f), kind);
                    if (ID.equals(key)) {
                        if (kind == INT || kind == LONG) {
                            id = col;
                        }
                    } else {
                        columns.add(col);
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(name)).append(" (id integer primary key autoincrement");
            for (Column col : columns) {
                sb.append(", ").append(quote(col.name)).append(' ').append(col.sqlType());
            }
            return sb.append(')').toString();
        }

        ContentValues values(Object obj) {
            ContentValues cv = new ContentValues();
            for (Column col : columns) {
                String key = quote(col.name);
                Object v = get(col.field, obj);
                if (v == null) {
                    cv.putNull(key);
                    continue;
                }
                switch (col.kind) {
                    case STRING:
                        cv.put(key, (String) v);
                        break;
                    case INT:
                        cv.put(key, Integer.valueOf(((Number) v).intValue()));
                        break;
                    case LONG:
                        cv.put(key, Long.valueOf(((Number) v).longValue()));
                        break;
                    case DOUBLE:
                        cv.put(key, Double.valueOf(((Number) v).doubleValue()));
                        break;
                    case FLOAT:
                        cv.put(key, Float.valueOf(((Number) v).floatValue()));
                        break;
                    default:
                        cv.put(key, Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0));
                        break;
                }
            }
            return cv;
        }

        /** A new instance (no-arg constructor) filled from the cursor's current row. */
        Object read(Cursor c) {
            Object obj = newInstance();
            for (Column col : columns) {
                int i = c.getColumnIndex(col.name);
                if (i < 0) {
                    continue;
                }
                if (c.isNull(i)) {
                    // primitives keep their default; reference fields become null
                    if (!col.field.getType().isPrimitive() && get(col.field, obj) != null) {
                        set(col.field, obj, null);
                    }
                    continue;
                }
                Object v;
                switch (col.kind) {
                    case STRING:
                        v = c.getString(i);
                        break;
                    case INT:
                        v = Integer.valueOf(c.getInt(i));
                        break;
                    case LONG:
                        v = Long.valueOf(c.getLong(i));
                        break;
                    case DOUBLE:
                        v = Double.valueOf(c.getDouble(i));
                        break;
                    case FLOAT:
                        v = Float.valueOf(c.getFloat(i));
                        break;
                    default:
                        v = Boolean.valueOf(c.getInt(i) != 0);
                        break;
                }
                put(col, obj, v);
            }
            int i = c.getColumnIndex(ID);
            if (i >= 0 && !c.isNull(i)) {
                assignId(obj, c.getLong(i));
            }
            return obj;
        }

        /** Records the row id on the object (DataSupport and its own "id" field, if any). */
        void assignId(Object obj, long rowId) {
            if (obj instanceof DataSupport) {
                ((DataSupport) obj).setBaseObjId(rowId);
            }
            if (id != null) {
                put(id, obj, id.kind == INT ? (Object) Integer.valueOf((int) rowId)
                        : (Object) Long.valueOf(rowId));
            }
        }

        private synchronized Object newInstance() {
            try {
                if (constructor == null) {
                    Constructor<?> ctor = type.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    constructor = ctor;
                }
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(type.getName() + " has no no-arg constructor", e);
            } catch (InstantiationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("cannot create " + type.getName(),
                        e.getCause());
            }
        }
    }

    static synchronized Table table(Class<?> cls) {
        Table t = TABLES.get(cls);
        if (t == null) {
            t = new Table(cls);
            TABLES.put(cls, t);
        }
        return t;
    }

    private static int kindOf(Class<?> t) {
        if (t == String.class) {
            return STRING;
        } else if (t == int.class || t == Integer.class) {
            return INT;
        } else if (t == long.class || t == Long.class) {
            return LONG;
        } else if (t == double.class || t == Double.class) {
            return DOUBLE;
        } else if (t == float.class || t == Float.class) {
            return FLOAT;
        } else if (t == boolean.class || t == Boolean.class) {
            return BOOLEAN;
        }
        return -1;
    }

    /** Instance method setXxx(fieldType) declared by type or a superclass below DataSupport. */
    private static Method setterOf(Class<?> type, Field f) {
        String n = f.getName();
        String name = "set" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, f.getType());
                if (!Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return m;
                }
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Sets the value through the column's setter when there is one, else on the field. */
    private static void put(Column col, Object obj, Object value) {
        if (col.setter == null) {
            set(col.field, obj, value);
            return;
        }
        try {
            col.setter.invoke(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + col.setter, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("cannot call " + col.setter, cause);
        }
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot write " + f, e);
        }
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }
}
