/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption.
 */
package com.amap.api.location;

/**
 * Only Hight_Accuracy exists here, while the SDK also offers Battery_Saving and Device_Sensors.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }
}
