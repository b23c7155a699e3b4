// Stand-in for LitePal, written for this app: opens the database that assets/litepal.xml names,
// with a table per mapped class (an "id" key and a column per stored field), and maps rows to
// objects. Values always go in as arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LitePalStore {
    /**
     * Only fields of these types become columns; LitePal also stores types such as java.util.Date
     * and short, which this stub skips.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);
    private static Context openedFor;
    private static SQLiteOpenHelper helper;

    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (helper == null || openedFor != context) {
            openedFor = context;
            helper = open(context);
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper open(Context context) {
        String name = null;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("dbname")) {
                    name = parser.getAttributeValue(null, "value");
                } else if (parser.getName().equals("version")) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (parser.getName().equals("mapping")) {
                    classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        // Always appends .db, so a dbname that already ends in .db gets it twice here, whereas
        // LitePal adds the suffix only when it is missing.
        return new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> cls : classes) {
                    StringBuilder sql = new StringBuilder("create table " + cls.getSimpleName()
                            + " (id integer primary key autoincrement");
                    for (Field field : columns(cls)) {
                        Class<?> type = field.getType();
                        sql.append(", ").append(field.getName()).append(type == String.class ? " text"
                                : type == double.class || type == Double.class || type == float.class || type == Float.class
                                ? " real" : " integer");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            // Drops every mapped table and recreates it, so all rows are lost on a version change,
            // whereas LitePal alters the tables to the new mapping and keeps their data.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> cls : classes) {
                    db.execSQL("drop table if exists " + cls.getSimpleName());
                }
                onCreate(db);
            }
        };
    }

    /** The stored fields: not static, transient or "id", of a plain type, up to DataSupport. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.getName().equals("id") && TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static ContentValues values(Object obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(obj.getClass())) {
                Object value = field.get(obj);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Fills an "id" field, where the entity has one, with the row id. */
    static void setId(DataSupport obj, long id) {
        try {
            Field field = obj.getClass().getDeclaredField("id");
            field.setAccessible(true);
            field.set(obj, field.getType() == Long.class || field.getType() == long.class ? (Object) id : (Object) (int) id);
        } catch (NoSuchFieldException e) {
            // the entity keeps no id of its own
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Rows matching the conditions, in orderBy's order (id when null); each filled through its setters where they exist. */
    static <T> List<T> find(Class<T> cls, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(cls.getSimpleName(), null, where(conditions), args(conditions), null, null,
                orderBy == null ? "id" : orderBy, limit)) {
            while (cursor.moveToNext()) {
                T obj = cls.getDeclaredConstructor().newInstance();
                for (Field field : columns(cls)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    Object value = type == String.class ? cursor.getString(index)
                            : type == int.class || type == Integer.class ? cursor.getInt(index)
                            : type == long.class || type == Long.class ? cursor.getLong(index)
                            : type == double.class || type == Double.class ? cursor.getDouble(index)
                            : type == float.class || type == Float.class ? (Object) cursor.getFloat(index)
                            : (Object) (cursor.getInt(index) != 0);
                    String setter = "set" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
                    try {
                        cls.getMethod(setter, type).invoke(obj, value);
                    } catch (NoSuchMethodException e) {
                        field.set(obj, value);
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                ((DataSupport) obj).setBaseObjId(id);
                setId((DataSupport) obj, id);
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
