// Stand-in for the utdid SDK's com.ta.utdid2.b.a.b (absent): a SharedPreferences-like store kept in one
// file (java.util.Properties, each value "S:", "I:", "L:", "F:" or "B:" + its text), with its editor b.a.
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class b {
    private final File file;
    private final Map<String, Object> map = new HashMap<String, Object>();

    b(File file) {
        this.file = file;
        if (file.exists()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (Exception e) {
            }
            for (String key : p.stringPropertyNames()) {
                String v = p.getProperty(key);
                String text = v.substring(2);
                switch (v.charAt(0)) {
                    case 'I': map.put(key, Integer.valueOf(text)); break;
                    case 'L': map.put(key, Long.valueOf(text)); break;
                    case 'F': map.put(key, Float.valueOf(text)); break;
                    case 'B': map.put(key, Boolean.valueOf(text)); break;
                    default: map.put(key, text);
                }
            }
        }
    }

    public Map<String, ?> getAll() {
        return new HashMap<String, Object>(map);
    }

    public long getLong(String key, long defValue) {
        Object v = map.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    public String getString(String key, String defValue) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    /** False when the backing file is gone (c_2 then commits to write it again). */
    public boolean b() {
        return file.exists();
    }

    public a a() {
        return new a();
    }

    /** The editor: changes are applied to the store and written to its file on commit(). */
    public class a {
        private final Map<String, Object> changes = new HashMap<String, Object>();
        private boolean clear = false;

        public a a(String key, String value) { return put(key, value); }

        public a a(String key, int value) { return put(key, value); }

        public a a(String key, long value) { return put(key, value); }

        public a a(String key, float value) { return put(key, value); }

        public a a(String key, boolean value) { return put(key, value); }

        /** Remove key. */
        public a a(String key) { return put(key, this); }

        /** Clear all before applying the changes. */
        public a b() {
            clear = true;
            return this;
        }

        private a put(String key, Object value) {
            changes.put(key, value);
            return this;
        }

        public boolean commit() throws Exception {
            if (clear) {
                map.clear();
                clear = false;
            }
            for (Map.Entry<String, Object> e : changes.entrySet()) {
                if (e.getValue() == this) {
                    map.remove(e.getKey());
                } else {
                    map.put(e.getKey(), e.getValue());
                }
            }
            changes.clear();
            Properties p = new Properties();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = e.getValue();
                char t = v instanceof Integer ? 'I' : v instanceof Long ? 'L' : v instanceof Float ? 'F'
                        : v instanceof Boolean ? 'B' : 'S';
                p.setProperty(e.getKey(), t + ":" + v);
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                p.store(out, null);
            }
            return true;
        }
    }
}
