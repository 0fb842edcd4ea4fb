// Stand-in for the utdid SDK's com.ta.utdid2.b.a.d (absent): opens the SharedPreferences-like stores
// (type b) kept as files in one directory, as c_2 uses it for its external copy.
package com.ta.utdid2.b.a;

import java.io.File;

public class d {
    private final File dir;

    public d(String dirPath) {
        this.dir = new File(dirPath);
    }

    /** The store kept in file <dir>/<name>, loaded afresh (like Context.getSharedPreferences; mode unused). */
    public b a(String name, int mode) {
        return new b(new File(dir, name));
    }
}
