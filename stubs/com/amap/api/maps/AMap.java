/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap (the map controller). Nothing is drawn:
 * the markers, circles and camera are kept in memory. A camera move that changes the camera is
 * reported to the camera-change listener afterwards on the main looper, as the renderer does when
 * the move has been drawn. The location layer activates the LocationSource and takes its fixes.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    // The SDK opens on Beijing at zoom 10.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean cameraReportPending;

    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;
    private Marker infoWindowMarker;
    private View infoWindowView;

    AMap() {
    }

    /**
     * The listener is kept but never called here, since nothing is tapped; the SDK calls it when a
     * marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * Turning the location layer on activates the location source with the map's own listener (the
     * blue dot); turning it off deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else if (!enabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Clears the tile cache; there are no tiles here.
     */
    public void removecache() {
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
        if (target.latitude == cameraPosition.target.latitude && target.longitude == cameraPosition.target.longitude
                && zoom == cameraPosition.zoom) {
            return;
        }
        cameraPosition = new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
        // Moves made before the next frame are reported once, with the camera as it then stands.
        if (!cameraReportPending) {
            cameraReportPending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cameraReportPending = false;
                    if (cameraChangeListener != null) {
                        CameraPosition position = cameraPosition;
                        cameraChangeListener.onCameraChange(position);
                        cameraChangeListener.onCameraChangeFinish(position);
                    }
                }
            });
        }
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Internal, called by Marker.remove(): the marker leaves the map (and its info window closes).
     */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    /**
     * Internal, called by Marker.showInfoWindow(): builds the marker's info window through the
     * adapter, as the map does before drawing it. One info window is open at a time.
     */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindowView = view;
    }
}
