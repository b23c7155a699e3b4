/*
 * Login screen. It pre-fills the account, password and remember-me box from this activity's
 * private preferences. A login click validates the input and sends a GET with the credentials as
 * path parameters. On success it stores the first returned user through UserDao, saves or blanks
 * the stored credentials according to the checkbox, then opens MainActivity and finishes.
 */
package com.zenvetro.vaasmobi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.RestRequest;
import com.zenvetro.vaasmobi.db.UserDao;
import com.zenvetro.vaasmobi.entity.User;
import com.zenvetro.vaasmobi.util.Notice;

import java.util.List;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.account)
    EditText account;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.remember_me)
    CheckBox rememberMe;
    @Bind(R.id.login)
    Button login;
    @BindString(R.string.default_error_login)
    String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // getPreferences uses a file private to this activity; on the first run the defaults are
        // empty fields and a checked remember box.
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        account.setText(sp.getString("account", ""));
        password.setText(sp.getString("password", ""));
        rememberMe.setChecked(sp.getBoolean("remember", true));
    }

    @OnClick(R.id.login)
    void login() {
        if (validate()) {
            // The account is trimmed but the password is not, so spaces in a password are kept
            // exactly as typed.
            final String account = this.account.getText().toString().trim();
            final String password = this.password.getText().toString();

            // The two values replace the {username} and {password} placeholders in the URL
            // template.
            request(RestRequest.get(this, User.class).url("/user/login/{username}/{password}")
                    .param("username", account)
                    .param("password", password)
                    .listen(new RestRequest.SimpleRestRequestListener<User>() {
                        @Override
                        public void onSuccess(Context context, List<User> list) {
                            // Only the first user in the result is stored; an empty list would
                            // make get(0) throw before navigation.
                            UserDao.save(list.get(0));
                            // When checked, the credentials are kept for the next launch; when
                            // unchecked, they are blanked, but the flag is still written so the
                            // box keeps its unchecked state.
                            if (rememberMe.isChecked()){
                                SharedPreferences sp = getPreferences(MODE_PRIVATE);
                                SharedPreferences.Editor et = sp.edit();
                                et.putString("account", account);
                                et.putString("password", password);
                                et.putBoolean("remember", rememberMe.isChecked());
                                // commit writes synchronously, so the preferences are saved before
                                // this activity finishes.
                                et.commit();
                            }else{
                                SharedPreferences sp = getPreferences(MODE_PRIVATE);
                                SharedPreferences.Editor et = sp.edit();
                                et.putString("account", "");
                                et.putString("password", "");
                                et.putBoolean("remember", rememberMe.isChecked());
                                et.commit();
                            }
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }));
        }
    }

    /**
     * Checks the account after trimming and the password as typed, so a password of only spaces
     * passes. The first empty field shows a toast, and the method returns false so no request is
     * sent.
     */
    boolean validate() {
        if (TextUtils.isEmpty(account.getText().toString().trim())) {
            Notice.toast(this, "请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(password.getText().toString())) {
            Notice.toast(this, "请输入密码");
            return false;
        }
        return true;
    }

}
