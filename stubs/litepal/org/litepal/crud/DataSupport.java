// Stand-in for LitePal, written for this app: the DataSupport members it calls, on Android's SQLite.
// Each entity is a table named after its class; conditions are a where clause and its arguments.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

public class DataSupport {
    /** Row id once saved or read. */
    private transient long baseObjId;

    /** Inserts the row, or updates it when this object was saved or read before. */
    public boolean save() {
        SQLiteDatabase db = LitePalStore.db();
        String table = getClass().getSimpleName();
        if (baseObjId > 0 && db.update(table, LitePalStore.values(this), "id = ?", new String[]{"" + baseObjId}) > 0) {
            return true;
        }
        baseObjId = db.insert(table, null, LitePalStore.values(this));
        LitePalStore.setId(this, baseObjId);
        return baseObjId != -1;
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }

    public static <T> T findFirst(Class<T> cls) {
        List<T> list = LitePalStore.find(cls, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return LitePalStore.find(cls, null, null, null);
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return LitePalStore.db().delete(cls.getSimpleName(), LitePalStore.where(conditions), LitePalStore.args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> list) {
        SQLiteDatabase db = LitePalStore.db();
        db.beginTransaction();
        try {
            for (T item : list) {
                item.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
