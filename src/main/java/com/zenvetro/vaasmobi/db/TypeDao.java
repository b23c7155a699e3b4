/*
 * Supplies the alarm type choices as a fixed in-memory list of Type objects, each built from a
 * group name, a display label and a code string.
 */
package com.zenvetro.vaasmobi.db;

import com.zenvetro.vaasmobi.entity.Type;

import java.util.ArrayList;
import java.util.List;

public class TypeDao {
    public static List<Type> find(String module){
       // Each call builds a new list, so changes a caller makes to it do not carry over to later
       // calls.
       return initAlarm();
    }

    /**
     * 模拟查询报警信息
     */
    private static List<Type> initAlarm() {
        // The list keeps the order written below, which is the order callers receive.
        List<Type> types = new ArrayList<>();
        types.add(new Type("alarm", "所有报警", ""));
        types.add(new Type("alarm", "超速告警", "1"));
        types.add(new Type("alarm", "疲劳驾驶", "2"));
        types.add(new Type("alarm", "超时停车", "19"));
        types.add(new Type("alarm", "路线偏离报警", "23"));
        types.add(new Type("alarm", "禁行时段", "32"));
        types.add(new Type("alarm", "GNSS天线未接或被剪断", "5"));
        types.add(new Type("alarm", "终端主电源掉电", "8"));
        types.add(new Type("alarm", "进出路线", "21"));
        types.add(new Type("alarm", "进出区域", "20"));
        types.add(new Type("alarm", "其他报警", "255"));
        types.add(new Type("alarm", "紧急告警", "0"));
        return types;
    }
}
