/*
 * Keeps a per-user history of entries grouped by module in LitePal's History table. Saving first
 * deletes an identical entry for the same user and module, so a repeated entry reappears once with
 * a fresh time. load lists a module's entries newest first.
 */
package com.zenvetro.vaasmobi.db;

import com.zenvetro.vaasmobi.entity.History;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class HistoryDao {
    public static void save(String module, String content) {
        String userId = UserDao.getUserId();
        DataSupport.deleteAll(History.class, "userId = ? and module = ? and content = ?", userId, module, content);
        History history = new History(userId, module, content, System.currentTimeMillis());
        history.save();
    }

    public static void save(String module, Map<String, String> content) {
        // The map is stored as its Gson JSON text, so duplicates match only when that text is
        // identical.
        save(module, new Gson().toJson(content));
    }

    public static List<History> load(String module) {
        String userId = UserDao.getUserId();
        return DataSupport.where("userId = ? and module = ?", userId, module).order("addTime desc").find(History.class);
    }
}
