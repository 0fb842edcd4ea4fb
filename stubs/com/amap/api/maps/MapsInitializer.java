/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapsInitializer (privacy consent flags).
 * Keeps the flags the app sets; nothing here needs a vendor server.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    /**
     * Unread here; AMap needs consent first.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
