// Stands in for AllenVersionChecker 2.x's com.allenliu.versionchecklib.v2.callback.ForceUpdateListener:
// told when the user refuses an update that is forced.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
