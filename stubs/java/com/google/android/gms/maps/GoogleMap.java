// Stand-in for Google Play services' maps API: keeps what the app adds, no rendering.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    // The pretend view: 1080 x 1920 px showing 256-px Web Mercator tiles.
    private static final int VIEW_WIDTH = 1080;
    private static final int VIEW_HEIGHT = 1920;
    private static final int TILE_SIZE = 256;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private LocationSource locationSource;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    // Shapes and overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        tileOverlays.clear();
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    /**
     * There is no animation here: this is the same instant jump as moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    /**
     * durationMs is ignored. The library animates over that time and may call onCancel, which this
     * stub never does.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (maxZoom < minZoom) {
            maxZoom = minZoom;
        }
        clampCameraZoom();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (minZoom > maxZoom) {
            minZoom = maxZoom;
        }
        clampCameraZoom();
    }

    /**
     * The region is derived from the fixed 1080 x 1920 pretend view rather than the laid-out map
     * view.
     */
    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds(camera)));
    }

    // Settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    // true when the style text is a JSON array (or style is null, which removes the style).
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            this.style = null;
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        this.style = style;
        return true;
    }

    /**
     * The source is stored but never read, so it is never activated here, unlike the library once
     * the location layer is on.
     */
    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * Does nothing here; the library shows the location layer and throws SecurityException without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    // Listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /**
     * The listener is dropped, so it never fires here.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    // Entry points for tests and start-up code: act as a user touching the map.

    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public void longClickMap(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    // The listener's answer; false when none is set.
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    // Like the real map, only clickable polygons report clicks.
    public void clickPolygon(Polygon polygon) {
        if (polygonClickListener != null && polygon.isClickable()) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    // Inspection: copies of what is on the map now.

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    // Camera arithmetic

    // Sets the camera at once, then posts move listener, callback.onFinish and idle listener.
    private void applyCamera(CameraUpdate update, CancelableCallback callback) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        // Fitting bounds works at any time here; the library throws IllegalStateException for
        // newLatLngBounds(bounds, padding) before the map has been laid out.
        if (update.bounds != null) {
            target = boundsCentre(update.bounds);
            zoom = fitZoom(update.bounds, update.padding);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = update.zoom;
            }
        }
        // Tilt and bearing stay at their starting 0, since this CameraUpdate carries neither.
        camera = new CameraPosition(target, clampZoom(zoom), camera.tilt, camera.bearing);
        // There is one onCameraMove per update, after the post; the library may call it many times
        // while an animation runs.
        mainHandler.post(() -> {
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private void clampCameraZoom() {
        float zoom = clampZoom(camera.zoom);
        if (zoom != camera.zoom) {
            camera = new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    // Web Mercator, as a fraction of the world: x from 0 (180 W) to 1, y from 0 (north) to 1.
    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeAt(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double lonSpan(LatLngBounds bounds) {
        double span = bounds.northeast.longitude - bounds.southwest.longitude;
        return span < 0 ? span + 360.0 : span;
    }

    private static LatLng boundsCentre(LatLngBounds bounds) {
        double y = (worldY(bounds.southwest.latitude) + worldY(bounds.northeast.latitude)) / 2;
        double lon = bounds.southwest.longitude + lonSpan(bounds) / 2;
        return new LatLng(latitudeAt(y), lon);
    }

    private float fitZoom(LatLngBounds bounds, int padding) {
        double width = Math.max(1, VIEW_WIDTH - 2 * padding);
        double height = Math.max(1, VIEW_HEIGHT - 2 * padding);
        double dx = lonSpan(bounds) / 360.0;
        double dy = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double zoom = MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, log2(width / (TILE_SIZE * dx)));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, log2(height / (TILE_SIZE * dy)));
        }
        float result = (float) zoom;
        return result > zoom ? Math.nextDown(result) : result;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static LatLngBounds visibleBounds(CameraPosition position) {
        double worldSize = TILE_SIZE * Math.pow(2, position.zoom);
        double halfX = VIEW_WIDTH / 2.0 / worldSize;
        double halfY = VIEW_HEIGHT / 2.0 / worldSize;
        double y = worldY(position.target.latitude);
        double north = latitudeAt(Math.max(0, y - halfY));
        double south = latitudeAt(Math.min(1, y + halfY));
        double west;
        double east;
        if (halfX >= 0.5) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            double x = worldX(position.target.longitude);
            west = (x - halfX) * 360.0 - 180.0;
            east = (x + halfX) * 360.0 - 180.0;
        }
        // LatLng wraps longitudes, so a view across the 180th meridian has west > east.
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
