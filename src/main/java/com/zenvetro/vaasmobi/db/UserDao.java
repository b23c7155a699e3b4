/*
 * Keeps a single User through LitePal: save deletes all stored users before saving the new one,
 * and getUserId returns that user's id or null.
 */
package com.zenvetro.vaasmobi.db;

import com.zenvetro.vaasmobi.entity.User;

import org.litepal.crud.DataSupport;

public class UserDao {
    public static String getUserId(){
        User user = DataSupport.findFirst(User.class);
        return user == null ? null : user.getUserId();
    }

    public static void save(User user){
        DataSupport.deleteAll(User.class);
        user.save();
    }
}
