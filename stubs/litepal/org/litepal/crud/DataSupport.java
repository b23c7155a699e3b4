// Stand-in replacement for LitePal written for this app: only the DataSupport members the app
// calls, on android.database.sqlite (see LitePalStore).
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collection;
import java.util.List;

/**
 * Base class of the stored entities. Each subclass maps to a table named after its simple name.
 */
public class DataSupport {

    private static final String TAG = "LitePal";

    /** Row id once saved or read; 0 before. Transient so Gson and serialization ignore it. */
    private transient long baseObjId;

    public DataSupport() {
    }

    /**
     * Inserts this object's row, or updates it when the object was saved or read before (by its
     * remembered row id, or its own "id" field). Returns false, logging the error, on failure.
     */
    public boolean save() {
        try {
            LitePalStore.save(LitePalStore.database(), this);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** The row with the lowest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.find(modelClass, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** All rows in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalStore.find(modelClass, null, null, null, null);
    }

    /**
     * Deletes every row when no conditions are given; otherwise conditions[0] is a where clause
     * with ? placeholders and the rest are its arguments. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.delete(modelClass, LitePalStore.whereOf(conditions),
                LitePalStore.argsOf(conditions));
    }

    /** Saves each element (as save() does) in one transaction; a failure rolls back and throws. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = LitePalStore.database();
        db.beginTransaction();
        try {
            for (T item : collection) {
                if (item != null) {
                    LitePalStore.save(db, item);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** conditions[0] is a where clause with ? placeholders, the rest its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(LitePalStore.whereOf(conditions), LitePalStore.argsOf(conditions));
    }

    long getBaseObjId() {
        return baseObjId;
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
