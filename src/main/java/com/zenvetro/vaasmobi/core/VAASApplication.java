/*
 * Application class that starts LitePal when the process is created and gives a static lookup of
 * the stored user's id.
 */
package com.zenvetro.vaasmobi.core;

import com.zenvetro.vaasmobi.entity.User;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class VAASApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePalApplication.initialize(this);
    }

    public static String getCurrentUserId(){
        // Takes the first stored User; null when none is saved.
        User user = DataSupport.findFirst(User.class);
        return user == null ? null : user.getUserId();
    }
}
