// Stand-in for the utdid SDK's string helper com.ta.utdid2.a.a.g (absent): only the empty check c_2 uses.
package com.ta.utdid2.a.a;

public class g {

    /** True for null or "". */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
