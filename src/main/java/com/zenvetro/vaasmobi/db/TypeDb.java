/*
 * SQLite helper for a database named "type" that holds one table of name, key and value rows. On
 * first open, onCreate creates the table and seeds the alarm group inside one transaction.
 * getHistory reads one group's rows back into Type objects, last inserted first. Keys hold the
 * display labels and values hold the code strings, because of how the insert statements order
 * their columns.
 */
package com.zenvetro.vaasmobi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TypeDb extends SQLiteOpenHelper {
    public TypeDb(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet, on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, "type", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is name, key, value, which getHistory relies on when it reads columns
        // 1 and 2 by index.
        String sql = "create table type(type_name text, type_key text, type_value text)";
        db.execSQL(sql);
        // The seed inserts run in one transaction and are committed together;
        // setTransactionSuccessful must come before endTransaction or the rows are rolled back.
        db.beginTransaction();
        initAlarmType(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void initAlarmType(SQLiteDatabase db) {
        // The statement lists type_value before type_key, so the second array element is stored as
        // the value (the code) and the third as the key (the label).
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "255", "其他报警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "33", "正转报警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "34", "反转报警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "129", "车辆自检故障(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "130", "车辆行驶中故障故障(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "132", "空档滑行(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "136", "车辆油量异常(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "39", "车辆点火(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "40", "车辆熄火(VDT)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "41", "档位变化(VDT)"});

        // Rows are read back in reverse insertion order, so this second block comes before the
        // first, and the last row inserted comes out first.
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "0", "紧急告警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "1", "超速告警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "2", "疲劳驾驶"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "3", "危险预警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "4", "GNSS模块发生故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "5", "GNSS天线未接或被剪断"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "6", "GNSS天线短路"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "7", "终端主电源欠压"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "8", "终端主电源掉电"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "9", "终端LCD或显示器故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "10", "TTS模块故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "11", "摄像头故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "12", "道路运输证IC卡模块故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "13", "超速预警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "14", "疲劳驾驶预警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "18", "当天累计驾驶超时"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "19", "超时停车"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "20", "进出区域"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "21", "进出路线"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "22", "路段行驶时间不足/过长"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "23", "路线偏离报警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "24", "车辆VSS故障"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "25", "车辆油量异常"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "26", "车辆被盗(通过车辆防盗器)"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "27", "车辆非法点火"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "28", "车辆非法位移"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "29", "碰撞预警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "30", "侧翻预警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "31", "非法开门报警"});
        db.execSQL("insert into type(type_name, type_value, type_key) values(?, ? ,?)", new Object[]{"alarm", "32", "禁行时段"});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Holder for one row, with key as the label text and value as the code string.
     */
    public static class Type {
        public String key;
        public String value;
    }

    /**
     * Returns every row whose type_name equals typeName; a name with no rows gives an empty list,
     * not null.
     */
    public List<Type> getHistory(String typeName) {
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by rowid desc returns the newest rows first; for the seeded alarm group, the
        // row with code "32" comes first and "255" last.
        Cursor cursor = db.rawQuery("select * from type where type_name = ? order by " +
                "rowid desc", new String[]{typeName});
        List<Type> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Type type = new Type();
            // Index 1 is type_key and index 2 is type_value, following the create statement;
            // reordering the table's columns would swap them without error.
            type.key = cursor.getString(1);
            type.value = cursor.getString(2);
            list.add(type);
        }
        cursor.close();
        // Closing the database here means each call opens it again through getReadableDatabase.
        db.close();
        return list;
    }
}
