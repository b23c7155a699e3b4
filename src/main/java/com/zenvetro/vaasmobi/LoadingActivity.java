/*
 * Startup screen that checks for an app update before moving on to login. It fetches a JSON
 * version descriptor over HTTP and compares its versionCode with the installed package's
 * versionCode. If the remote code is higher, a dialog offers to open the download in another app
 * or to go on to LoginActivity. In every other case it goes straight to LoginActivity and
 * finishes: no newer version, a JSON or package lookup error, or a network error. The
 * isGotoDownload flag links the download button to onRestart, so the app reaches login once the
 * user comes back.
 */
package com.zenvetro.vaasmobi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zenvetro.vaasmobi.core.BaseActivity;
import com.zenvetro.vaasmobi.core.CustomDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    /**
     * Set only by the dialog's confirm button; onRestart reads it to continue to login after the
     * user returns from the download.
     */
    boolean isGotoDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        StringRequest stringRequest = new StringRequest("http://www.update-server.example/update/android/version.txt", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON object with versionCode, versionName, content and
                    // fileName; if any key is missing, a JSONException is thrown and the code
                    // falls through to login.
                    JSONObject json = new JSONObject(response);
                    int versionCode = json.getInt("versionCode");
                    final String versionName = json.getString("versionName");
                    final String updateContent = json.getString("content");
                    final String fileName = json.getString("fileName");
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    // Example: remote 12 and installed 11 shows the dialog; 11 or lower skips it
                    // and proceeds to login.
                    if (versionCode > pi.versionCode) {//发现新版本
                        new CustomDialog.Builder(LoadingActivity.this)
                                .setTitle("发现新的版本")
                                .setMessage("版本号: " + versionName + "<br />更新内容: " + updateContent + "<br />是否更新?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set before leaving the app, because this activity is not
                                        // finished here and must know on restart that the user
                                        // chose to download.
                                        isGotoDownload = true;
                                        // The fileName from the response is appended to the
                                        // download base path, and the viewer intent hands the URI
                                        // to whichever app handles it.
                                        Uri uri = Uri.parse("http://www.update-server.example/update/android/" + fileName);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                })
                                .create().show();
                        // Returning here keeps the fall-through to login from running while the
                        // dialog waits for a choice.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Reached when no newer version exists or when parsing or the package lookup
                // failed, so these errors never block startup.
                startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed version check also lets the user continue to login.
                startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                finish();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString;
                try {
                    jsonString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    jsonString = new String(response.data);
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        request(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isGotoDownload) {
            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
            finish();
        }
    }

}
