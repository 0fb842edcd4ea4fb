/*
 * Keeps one key-value store in two copies, the app's private SharedPreferences and a store of type
 * b that d opens in a directory on external storage. On construction both copies are read and
 * their stamps compared ("t" normally, "t2" when useSecondary is set), one copy is overwritten
 * from the other, and "t2" may then be stamped on both. putString and remove stage changes in both
 * editors, which prepareEditors creates on first use, and nothing is written until commit runs;
 * commit stamps "t", commits both copies and reloads them. getString prefers the private copy and
 * falls back to the external one.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Map;

public class c_2 {
    public String fileName;
    public String dirName;
    public boolean useExternal;
    public boolean externalReadable;
    public boolean externalWritable;
    /**
     * Private copy; stays null when no Context was given, and commit and the sync steps replace it
     * with a reloaded instance.
     */
    public SharedPreferences localPrefs;
    /**
     * External copy; stays null when storage is neither readable nor writable, dirName is rejected
     * by g.a, or opening it fails, until a later commit finds storage mounted.
     */
    public b externalPrefs;
    /**
     * Created on first use by prepareEditors and reused for every later put, remove and commit;
     * never reset to null here.
     */
    public SharedPreferences.Editor localEditor;
    public b.a externalEditor;
    public Context mContext;
    public d externalDir;
    /**
     * Switches the sync comparison to the "t2" stamp, reverses which copy wins, and stops commit
     * from writing "t".
     */
    public boolean useSecondary;

    public c_2(Context context, String dirName, String fileName, boolean useExternal, boolean useSecondary) {
        this.fileName = "";
        this.dirName = "";
        this.useExternal = false;
        this.externalReadable = false;
        this.externalWritable = false;
        this.localPrefs = null;
        this.externalPrefs = null;
        this.localEditor = null;
        this.externalEditor = null;
        this.mContext = null;
        this.externalDir = null;
        this.useSecondary = false;
        this.useExternal = useExternal;
        this.useSecondary = useSecondary;
        this.fileName = fileName;
        this.dirName = dirName;
        this.mContext = context;
        // Stays 0 without a Context, so a present external copy with a positive stamp wins the
        // comparison below.
        long localTime = 0;
        if (this.mContext != null) {
            this.localPrefs = this.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            localTime = this.localPrefs.getLong("t", 0);
        }
        String storageState = null;
        long externalTime = 0;

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If g.a accepts the state, both flags stay false. Only "mounted" allows writing, and
        // "mounted_ro" allows reading only.
        if (g.a(storageState)) {
            this.externalReadable = this.externalWritable = false;
        } else if (storageState.equals("mounted")) {
            this.externalReadable = true;
            this.externalWritable = true;
        } else if (storageState.equals("mounted_ro")) {
            this.externalReadable = true;
            this.externalWritable = false;
        } else {
            this.externalReadable = this.externalWritable = false;
        }

        // Keep the private and the external copy in sync, the newer one wins
        if ((this.externalReadable || this.externalWritable) && this.mContext != null && !g.a(dirName)) {
            // openExternalDir also stores the result in externalDir, and returns null when the
            // external root directory is unavailable.
            this.externalDir = openExternalDir(dirName);
            if (this.externalDir != null) {
                try {
                    this.externalPrefs = this.externalDir.a(fileName, 0);
                    externalTime = this.externalPrefs.getLong("t", 0);
                    if (!useSecondary) {
                        // For example, local t=5000 and external t=3000 copy local over external.
                        // The external store is then reopened so the field holds an instance
                        // opened after the write.
                        if (localTime > externalTime) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalDir.a(fileName, 0);
                        } else if (localTime < externalTime) {
                            copyToLocal(this.externalPrefs, this.localPrefs);
                            this.localPrefs = this.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                        } else if (localTime == externalTime) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalDir.a(fileName, 0);
                        }
                    } else {
                        // The "t" values read above are discarded, and these "t2" values are the
                        // ones the stamping check after the sync compares.
                        localTime = this.localPrefs.getLong("t2", 0);
                        externalTime = this.externalPrefs.getLong("t2", 0);
                        // The earlier nonzero stamp wins here. For example, local t2=1000 and
                        // external t2=2000 copy local over external, and local 0 with external
                        // 2000 copies external into local.
                        if (localTime < externalTime && localTime > 0) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalDir.a(fileName, 0);
                        } else if (localTime > externalTime && externalTime > 0) {
                            copyToLocal(this.externalPrefs, this.localPrefs);
                            this.localPrefs = this.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                        } else if (localTime == 0 && externalTime > 0) {
                            copyToLocal(this.externalPrefs, this.localPrefs);
                            this.localPrefs = this.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                        } else if (externalTime == 0 && localTime > 0) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalDir.a(fileName, 0);
                        } else if (localTime == externalTime) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalDir.a(fileName, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // The stamps compared are the values from before any copy. Without useSecondary, "t2" is
        // stamped whenever they differed or both were 0, for example 5000 against 3000. With
        // useSecondary it is stamped only when both were 0.
        if (localTime != externalTime || (localTime == 0 && externalTime == 0)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (!this.useSecondary || (this.useSecondary && localTime == 0 && externalTime == 0)) {
                if (this.localPrefs != null) {
                    SharedPreferences.Editor edit = this.localPrefs.edit();
                    edit.putLong("t2", currentTimeMillis);
                    edit.commit();
                }
                // Failures stamping the external copy are ignored, so the private stamp may be
                // written alone.
                try {
                    if (this.externalPrefs != null) {
                        b.a editor = this.externalPrefs.a();
                        editor.a("t2", currentTimeMillis);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null when makeExternalDirectory gives no directory, and in that case leaves
     * externalDir unchanged.
     */
    private d openExternalDir(String dirName) {
        File directory = makeExternalDirectory(dirName);
        d store = null;
        if (directory != null) {
            store = new d(directory.getAbsolutePath());
            this.externalDir = store;
        }
        return store;
    }

    /**
     * The external editor is created only while storage is writable. The closing
     * checkExternalStore call can trigger a full commit of edits already staged.
     */
    private void prepareEditors() {
        if (this.localEditor == null && this.localPrefs != null) {
            this.localEditor = this.localPrefs.edit();
        }
        if (this.externalWritable && this.externalEditor == null && this.externalPrefs != null) {
            this.externalEditor = this.externalPrefs.a();
        }
        checkExternalStore();
    }

    /**
     * Returns the external store's b() result, or false when there is no external copy. A false
     * b() result forces commit, which writes pending edits in both copies.
     */
    private boolean checkExternalStore() {
        boolean result = false;
        if (this.externalPrefs != null) {
            result = this.externalPrefs.b();
            if (!result) {
                commit();
            }
        }
        return result;
    }

    /**
     * Returns false if either commit fails or the external commit throws. A null editor counts as
     * success. "t" is stamped with the current time only in the normal mode.
     */
    public boolean commit() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = true;
        if (this.localEditor != null) {
            if (!this.useSecondary && this.localPrefs != null) {
                this.localEditor.putLong("t", currentTimeMillis);
            }
            if (!this.localEditor.commit()) {
                result = false;
            }
        }
        if (!(this.localPrefs == null || this.mContext == null)) {
            // Reloaded so later reads and syncs use a fresh instance of the private file.
            this.localPrefs = this.mContext.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
        }
        String storageState = null;


        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Storage state is read again on every commit, so a copy that was unavailable at
        // construction can be attached here.
        if (!g.a(storageState)) {
            if (storageState.equals("mounted")) {
                // The external copy is attached late here. The normal mode copies private data
                // into it, while the secondary mode copies its contents over the private copy. The
                // new editor is not committed in this branch.
                if (this.externalPrefs == null) {
                    d store = openExternalDir(this.dirName);
                    if (store != null) {
                        this.externalPrefs = store.a(this.fileName, 0);
                        if (!this.useSecondary) {
                            copyToExternal(this.localPrefs, this.externalPrefs);
                        } else {
                            copyToLocal(this.externalPrefs, this.localPrefs);
                        }
                        this.externalEditor = this.externalPrefs.a();
                    }
                } else {
                    try {
                        if (!(this.externalEditor == null || this.externalEditor.commit())) {
                            result = false;
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                }
            }
            // After committing, the external store is reopened when storage is mounted, or when it
            // is read-only and a store already exists. Failures keep the old instance.
            if (storageState.equals("mounted") || (storageState.equals("mounted_ro") && this.externalPrefs != null)) {
                try {
                    if (this.externalDir != null) {
                        this.externalPrefs = this.externalDir.a(this.fileName, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * May commit as a side effect through checkExternalStore. A private value that g.a rejects
     * falls through to the external copy, and "" is returned when neither copy exists.
     */
    public String getString(String key) {
        checkExternalStore();
        if (this.localPrefs != null) {
            String value = this.localPrefs.getString(key, "");
            if (!g.a(value)) {
                return value;
            }
        }
        if (this.externalPrefs != null) {
            return this.externalPrefs.getString(key, "");
        }
        return "";
    }

    /**
     * Keys rejected by g.a, and the reserved "t" stamp key, are ignored. The value reaches storage
     * only on the next commit.
     */
    public void putString(String key, String value) {
        if (!(g.a(key) || key.equals("t"))) {
            prepareEditors();
            if (this.localEditor != null) {
                this.localEditor.putString(key, value);
            }
            if (this.externalEditor != null) {
                this.externalEditor.a(key, value);
            }
        }
    }

    /**
     * Follows the same key rules as putString and also waits for commit. A key that is present
     * only in the external copy is removed there.
     */
    public void remove(String key) {
        if (!(g.a(key) || key.equals("t"))) {
            prepareEditors();
            if (this.localEditor != null) {
                this.localEditor.remove(key);
            }
            if (this.externalEditor != null) {
                this.externalEditor.a(key);
            }
        }
    }

    /**
     * Builds root + separator + dirName, so root /mnt/s and dirName data give /mnt/s/data. A
     * failed mkdirs is not detected and the path is still returned. Returns null only when the
     * root is null.
     */
    private File makeExternalDirectory(String dirName) {
        File directory = Environment.getExternalStorageDirectory();
        if (directory != null) {
            directory = new File(String.format("%s%s%s", directory.getAbsolutePath(), File.separator, dirName));
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return directory;
    }

    /**
     * Copies every String, Integer, Long, Float and Boolean entry, including the "t" and "t2"
     * stamps. Entries of other types are skipped. The editor's b() runs before the entries are
     * added, and a failing commit is ignored.
     */
    private void copyToExternal(SharedPreferences sharedPreferences, b extPrefs) {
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
                        editor.a(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.a(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.a(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.a(key, (Boolean) value);
                    }
                }
                try {
                    editor.commit();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * clear() runs first, so keys that exist only in the private copy are dropped. The result of
     * commit is not checked.
     */
    private void copyToLocal(b extPrefs, SharedPreferences sharedPreferences) {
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
                        edit.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        edit.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        edit.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        edit.putBoolean(key, (Boolean) value);
                    }
                }
                edit.commit();
            }
        }
    }
}
