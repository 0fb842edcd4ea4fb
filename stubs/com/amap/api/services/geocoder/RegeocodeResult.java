/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult (only named
 * by the listener; reverse geocoding is not asked for).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
