/*
 * Holds process-wide state reached through a static instance set in onCreate: the "userData"
 * preferences, the login token, the current user's auth info and that user's local database. The
 * token is read from and written to preferences, so it survives restarts, while the auth info
 * lives only in memory. Setting or clearing the user switches the database between a per-username
 * file and the shared "0.db". The network helpers delegate to ApiManager and pass results to an
 * optional callback, and refreshUserAuth stores the fetched user before calling back. It also
 * keeps a reference to the live MainActivity, set and cleared by that activity.
 */
package com.zalmevex.stjk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.ObjectCallBack;
import com.zalmevex.stjk.utils.StringUtils;

public class TheApplication extends Application {
    private SharedPreferences preferences;
    /**
     * Null until onCreate runs, so getCurrentApp returns null before the application is created.
     */
    private static TheApplication currentApp;
    private DataOperation localDataOperation = null;
    private int appState = 0;


    private String token = null;
    private UserAuthInfo userAuth = null;


    private MainActivity mainActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        this.currentApp = this;
        preferences = getSharedPreferences("userData", MODE_PRIVATE);
        // Restores the token saved by setToken; it stays null if none was stored.
        token = preferences.getString("token", null);
        localDataOperation = DataOperation.getInstance(this, "0.db");

    }

    public static TheApplication getCurrentApp() {
        return currentApp;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public DataOperation getLocalDataOperation() {
        return localDataOperation;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public Boolean hasToken() {
        // Both null and an empty string mean there is no token.
        return token != null && !token.equals("");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // The check compares references, not content, so only the same object is skipped; an equal
        // but distinct string is written again.
        if (token == this.token) {
            return;
        }
        if (token == null) {
            // commit writes synchronously, so the token is stored before this method returns; null
            // removes the key so the next start reads null.
            preferences.edit().remove("token").commit();
        } else {
            preferences.edit().putString("token", token).commit();
        }
        this.token = token;
    }

    public UserAuthInfo getUserAuth() {
        return userAuth;
    }


    public void setUserAuth(UserAuthInfo userAuth) {
        if (userAuth == this.userAuth) {
            return;
        }
        // Logging out switches back to the shared "0.db" store.
        if (userAuth == null) {
            this.userAuth = null;
            localDataOperation = DataOperation.getInstance(this, "0.db");
        } else {
            if (StringUtils.isBlank(userAuth.getAuthTypeName())) {
                userAuth.setAuthTypeName("普通会员");
            }
            this.userAuth = userAuth;
            // Each user gets a database named after the username, so username "u1" uses "u1.db".
            localDataOperation = DataOperation.getInstance(this, userAuth.getUsername() + ".db");

        }
    }

    public void checkToken(Context context, ObjectCallBack<Boolean> callback) {
        ApiManager.getInstance().checkToken(context, new ObjectCallBack<Boolean>() {
            @Override
            public void onFailure(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(Boolean valid) {
                if (callback != null) {
                    callback.onSuccess(valid);
                }
            }
        });
    }

    public void refreshUserAuth(Context context,ObjectCallBack<UserAuthInfo> callback) {
        ApiManager.getInstance().getUserInfo(context, new ObjectCallBack<UserAuthInfo>() {
            @Override
            public void onFailure(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(UserAuthInfo result) {
                // Stores the user before the caller's callback runs, so the callback already sees
                // the new auth and database.
                TheApplication.this.setUserAuth(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public void RemoveUserAuthAndToken() {
        // Clearing the token also removes it from preferences, and clearing the auth switches the
        // database back to "0.db".
        this.setToken(null);
        this.setUserAuth(null);
    }


    public void showLoginView(Context packageContext) {
        // Without FLAG_ACTIVITY_NEW_TASK this needs an Activity context when called.
        Intent intent = new Intent(packageContext, LoginActivity.class);
        packageContext.startActivity(intent);
    }


    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


}
