package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Map;

public class c_2 {
    public String b;
    public String c;
    public boolean f;
    public boolean g_2;
    public boolean h;
    public SharedPreferences a;
    public b a_5;
    public SharedPreferences.Editor a_6;
    public b.a a_7;
    public Context mContext;
    public d a_8;
    public boolean i;

    public c_2(Context context, String dirName, String fileName, boolean useExternal, boolean useSecondary) {
        this.b = "";
        this.c = "";
        this.f = false;
        this.g_2 = false;
        this.h = false;
        this.a = null;
        this.a_5 = null;
        this.a_6 = null;
        this.a_7 = null;
        this.mContext = null;
        this.a_8 = null;
        this.i = false;
        this.f = useExternal;
        this.i = useSecondary;
        this.b = fileName;
        this.c = dirName;
        this.mContext = context;
        long localTime = 0;
        if (this.mContext != null) {
            this.a = this.mContext.getSharedPreferences(fileName, 0);
            localTime = this.a.getLong("t", 0);
        }
        String storageState = null;
        long externalTime = 0;

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (g.a(storageState)) {
            this.g_2 = this.h = false;
        } else if (storageState.equals("mounted")) {
            this.g_2 = true;
            this.h = true;
        } else if (storageState.equals("mounted_ro")) {
            this.g_2 = true;
            this.h = false;
        } else {
            this.g_2 = this.h = false;
        }

        // Keep the private and the external copy in sync, the newer one wins
        if ((this.g_2 || this.h) && this.mContext != null && !g.a(dirName)) {
            this.a_8 = a(dirName);
            if (this.a_8 != null) {
                try {
                    this.a_5 = this.a_8.a(fileName, 0);
                    externalTime = this.a_5.getLong("t", 0);
                    if (!useSecondary) {
                        if (localTime > externalTime) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(fileName, 0);
                        } else if (localTime < externalTime) {
                            a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(fileName, 0);
                        } else if (localTime == externalTime) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(fileName, 0);
                        }
                    } else {
                        localTime = this.a.getLong("t2", 0);
                        externalTime = this.a_5.getLong("t2", 0);
                        if (localTime < externalTime && localTime > 0) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(fileName, 0);
                        } else if (localTime > externalTime && externalTime > 0) {
                            a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(fileName, 0);
                        } else if (localTime == 0 && externalTime > 0) {
                            a(this.a_5, this.a);
                            this.a = this.mContext.getSharedPreferences(fileName, 0);
                        } else if (externalTime == 0 && localTime > 0) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(fileName, 0);
                        } else if (localTime == externalTime) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(fileName, 0);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        if (localTime != externalTime || (localTime == 0 && externalTime == 0)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (!this.i || (this.i && localTime == 0 && externalTime == 0)) {
                if (this.a != null) {
                    SharedPreferences.Editor edit = this.a.edit();
                    edit.putLong("t2", currentTimeMillis);
                    edit.commit();
                }
                try {
                    if (this.a_5 != null) {
                        b.a editor = this.a_5.a();
                        editor.a("t2", currentTimeMillis);
                        editor.commit();
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    private d a(String dirName) {
        File directory = a_5(dirName);
        d store = null;
        if (directory != null) {
            store = new d(directory.getAbsolutePath());
            this.a_8 = store;
        }
        return store;
    }

    private void b() {
        if (this.a_6 == null && this.a != null) {
            this.a_6 = this.a.edit();
        }
        if (this.h && this.a_7 == null && this.a_5 != null) {
            this.a_7 = this.a_5.a();
        }
        c();
    }

    private boolean c() {
        boolean result = false;
        if (this.a_5 != null) {
            result = this.a_5.b();
            if (!result) {
                commit();
            }
        }
        return result;
    }

    public boolean commit() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = true;
        if (this.a_6 != null) {
            if (!this.i && this.a != null) {
                this.a_6.putLong("t", currentTimeMillis);
            }
            if (!this.a_6.commit()) {
                result = false;
            }
        }
        if (!(this.a == null || this.mContext == null)) {
            this.a = this.mContext.getSharedPreferences(this.b, 0);
        }
        String storageState = null;


        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!g.a(storageState)) {
            if (storageState.equals("mounted")) {
                if (this.a_5 == null) {
                    d store = a(this.c);
                    if (store != null) {
                        this.a_5 = store.a(this.b, 0);
                        if (!this.i) {
                            a(this.a, this.a_5);
                        } else {
                            a(this.a_5, this.a);
                        }
                        this.a_7 = this.a_5.a();
                    }
                } else {
                    try {
                        if (!(this.a_7 == null || this.a_7.commit())) {
                            result = false;
                        }
                    } catch (Exception e3) {
                        result = false;
                    }
                }
            }
            if (storageState.equals("mounted") || (storageState.equals("mounted_ro") && this.a_5 != null)) {
                try {
                    if (this.a_8 != null) {
                        this.a_5 = this.a_8.a(this.b, 0);
                    }
                } catch (Exception e4) {
                }
            }
        }
        return result;
    }

    public String getString(String key) {
        c();
        if (this.a != null) {
            String value = this.a.getString(key, "");
            if (!g.a(value)) {
                return value;
            }
        }
        if (this.a_5 != null) {
            return this.a_5.getString(key, "");
        }
        return "";
    }

    public void putString(String key, String value) {
        if (!(g.a(key) || key.equals("t"))) {
            b();
            if (this.a_6 != null) {
                this.a_6.putString(key, value);
            }
            if (this.a_7 != null) {
                this.a_7.a(key, value);
            }
        }
    }

    public void remove(String key) {
        if (!(g.a(key) || key.equals("t"))) {
            b();
            if (this.a_6 != null) {
                this.a_6.remove(key);
            }
            if (this.a_7 != null) {
                this.a_7.a(key);
            }
        }
    }

    private File a_5(String dirName) {
        File directory = Environment.getExternalStorageDirectory();
        if (directory != null) {
            directory = new File(String.format("%s%s%s", new Object[]{directory.getAbsolutePath(), File.separator, dirName}));
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return directory;
    }

    private void a(SharedPreferences sharedPreferences, b extPrefs) {
        if (sharedPreferences != null && extPrefs != null) {
            b.a editor = extPrefs.a();
            if (editor != null) {
                editor.b();
                for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        editor.a(key, (String) value);
                    } else if (value instanceof Integer) {
                        editor.a(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.a(key, ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.a(key, ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.a(key, ((Boolean) value).booleanValue());
                    }
                }
                try {
                    editor.commit();
                } catch (Exception e) {
                }
            }
        }
    }

    private void a(b extPrefs, SharedPreferences sharedPreferences) {
        if (extPrefs != null && sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.clear();
                for (Map.Entry entry : extPrefs.getAll().entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        edit.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        edit.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        edit.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        edit.putFloat(key, ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        edit.putBoolean(key, ((Boolean) value).booleanValue());
                    }
                }
                edit.commit();
            }
        }
    }
}
