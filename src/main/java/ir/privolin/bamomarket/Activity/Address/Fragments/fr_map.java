/*
 * Lets the user pick a point on an OpenStreetMap view and hands its latitude and longitude, as
 * text, to Activity_Address_BamoMarket. A point comes either from a tap, which the touch overlay
 * turns from screen pixels into coordinates, or from a fused-location fix that the locate button
 * requests. Both paths write the shared lat and lng fields and move the myLocation marker. A
 * second marker, editedLocation, shows coordinates given through setLatLng, and the map centres on
 * them or on a fixed default point. Every marker change goes through reloadMarkersMap, which
 * rebuilds the overlay list so that the tap overlay stays and both markers are drawn.
 */
package ir.privolin.bamomarket.Activity.Address.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Classes.checkGPS;
import ir.privolin.bamomarket.R;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

public class fr_map extends Fragment {

    /**
     * Picked point as Double.toString text; the empty string means nothing has been picked yet,
     * which the confirm button checks before passing the point on.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Coordinates handed in through setLatLng; while latEdit is empty the map opens on the fixed
     * default point and no editedLocation marker is made.
     */
    private String latEdit = "";
    private String lngEdit = "";
    /**
     * Refreshed by CheckGpsStatus just before each location request; true only when the GPS
     * provider is enabled.
     */
    private boolean GpsStatus = false;
    private MapView mMapView;
    private IMapController mMapController;
    private Overlay touchOverlay;
    /**
     * Built lazily on the first tap or fix and then only moved, so at most one picked-point marker
     * exists.
     */
    private Marker myLocation;
    private Marker editedLocation;
    /**
     * Null until the first location request, which is why the confirm button and onDestroy check
     * it before removing updates.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * The Bundle is the same object given to setArguments, so the later putString still lands in
     * the fragment's arguments.
     */
    public static fr_map newInstance(String data) {
        Bundle args = new Bundle();
        fr_map fragment = new fr_map();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    private LocationManager locationManager;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fr_address_map, container, false);

        // osmdroid's configuration is loaded from the default shared preferences before the map
        // view is set up.
        Configuration.getInstance().load(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));

        mMapView = (MapView) view.findViewById(R.id.mapview);
        mMapView.setTileSource(TileSourceFactory.MAPNIK);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);


        mMapController = mMapView.getController();
        // Level 19 is a close street-level view, so a tap lands near the intended spot.
        mMapController.setZoom(19);

        // Invisible overlay that places the user's marker where the map is tapped
        touchOverlay = new Overlay() {

            @Override
            public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
                // fromPixels turns the tap's screen position into latitude and longitude for the
                // current zoom and scroll.
                Projection proj = mapView.getProjection();
                GeoPoint geoPoint = (GeoPoint) proj.fromPixels((int) e.getX(), (int) e.getY());
                String longitude = Double.toString(geoPoint.getLongitude());
                String latitude = Double.toString(geoPoint.getLatitude());
                Log.e("lcoation ", "- Latitude = " + latitude + ", Longitude = " + longitude);
                lat = latitude;
                lng = longitude;
                GeoPoint startPoint = new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());

                // The marker is created once; later taps only move it.
                if (myLocation == null) {
                    myLocation = new Marker(mMapView);
                    myLocation.setAnchor(0.5f, 0.5f);
                    myLocation.setPosition(startPoint);
                    myLocation.setInfoWindow(null);
                }
                myLocation.setPosition(startPoint);
                reloadMarkersMap();
                // Returning true consumes the tap, so no other overlay handles it.
                return true;
            }
        };
        mMapView.getOverlays().add(touchOverlay);

        // Centres the map at once; without location permission it only asks for it and leaves the
        // map at its starting view.
        onStartShowingMap();

        view.findViewById(R.id.layoutGetLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocation2 reads the GPS state itself and requests no fix while GPS is off.
                new checkGPS().gpsIsOn(getContext(), getActivity());
                getLocation2();
            }
        });

        view.findViewById(R.id.btnSetLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending updates are stopped first, so a late fix cannot move the marker after
                // the point was confirmed.
                try {
                    if (fusedLocationClient != null) {
                        fusedLocationClient.removeLocationUpdates(locationCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // lat stays empty until a tap or fix, so confirming without a point shows a short
                // message instead of passing coordinates.
                if (!lat.equals(""))
                    ((Activity_Address_BamoMarket) getActivity()).setLatLng(lat, lng);
                else
                    Toast.makeText(getContext(), "لطفا یک نقطه را انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Up to 5 high-accuracy updates, one a second and no faster than every 500 ms; the
        // callback in getLocation2 stops after the first usable one.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setNumUpdates(5);
    }

    private void onStartShowingMap() {
        // Either fine or coarse permission is enough; only when both are missing is fine location
        // requested, with request code 1001.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
            return;
        }

        GeoPoint myPoint;
        // With no edit point given, the map centres on a fixed default point and no extra marker
        // is added.
        if (latEdit.equals("")) {
            Double latitude1 = 34.0937548;
            Double longitude1 = 49.714956;
            myPoint = new GeoPoint(latitude1, longitude1);
        } else {
            // latEdit and lngEdit must be numeric text; Double.parseDouble throws
            // NumberFormatException otherwise.
            Double latitude1 = Double.parseDouble(latEdit);
            Double longitude1 = Double.parseDouble(lngEdit);
            myPoint = new GeoPoint(latitude1, longitude1);

            if (editedLocation == null) {
                editedLocation = new Marker(mMapView);
                editedLocation.setAnchor(0.5f, 0.5f);
                editedLocation.setPosition(myPoint);
                editedLocation.setInfoWindow(null);
            }
            editedLocation.setPosition(myPoint);
            reloadMarkersMap();
        }


        mMapController.setCenter(myPoint);
    }

    /**
     * Clearing removes every overlay, markers included, so the touch overlay is added back at once
     * or taps would stop placing the marker.
     */
    private void clearMarker() {
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(touchOverlay);
    }

    /**
     * Rebuilds the overlay list from the current marker fields and redraws; call it after any
     * marker is created or moved.
     */
    private void reloadMarkersMap() {
        clearMarker();
        addToMap();
        mMapView.invalidate();
    }

    private void addToMap() {
        if (myLocation != null) {
            mMapView.getOverlays().add(myLocation);
        }
        if (editedLocation != null) {
            mMapView.getOverlays().add(editedLocation);
        }

    }

    /**
     * Only the GPS provider is checked, not network location.
     */
    private void CheckGpsStatus() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    private void getLocation2() {
        setLocationSetting();
        CheckGpsStatus();

        // With GPS off, or with neither location permission, no update is requested and the method
        // ends without a message.
        if (GpsStatus) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                return;
            } else {
                // The previous callback is removed before it is replaced, so an earlier request
                // cannot keep moving the marker.
                if (locationCallback != null) {
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
                // Takes the first valid fix, moves the marker there and stops further updates
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(final LocationResult locationResult) {
                        // A result may hold several locations; null ones are skipped and the first
                        // real one is used.
                        for (Location location : locationResult.getLocations()) {
                            if (location == null) {
                                continue;
                            } else {
                                Log.e("working on ACCC", location + "");
                                Log.e("location is working", " on ACCC");
                                String longitude2 = Double.toString(location.getLongitude());
                                String latitude2 = Double.toString(location.getLatitude());

                                lat = latitude2;
                                lng = longitude2;
                                GeoPoint startPoint = new GeoPoint(Double.parseDouble(latitude2), Double.parseDouble(longitude2));
                                mMapController.animateTo(startPoint);

                                if (myLocation == null) {
                                    myLocation = new Marker(mMapView);
                                    myLocation.setAnchor(0.5f, 0.5f);
                                    myLocation.setInfoWindow(null);
                                }
                                myLocation.setPosition(startPoint);
                                reloadMarkersMap();
                                // A failed removal is only logged, so the marker update above is
                                // kept.
                                try {
                                    fusedLocationClient.removeLocationUpdates(locationCallback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }

                        }
                    }

                };

                fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
                // Callbacks run on the main looper, so the map and markers are changed on the UI
                // thread.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }

        }
    }

    private void setLocationSetting() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        CheckGpsStatus();
    }

    public void tabIsOpening() {
    }

    @Override
    public void onDestroy() {
        // A fix still awaited would otherwise keep coming to this fragment and its map.
        if (fusedLocationClient != null) fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Needs the view to exist, since onStartShowingMap uses the map controller; with permission
     * granted it centres on the given point and shows editedLocation there.
     */
    public void setLatLng(String lat, String lng) {
        latEdit = lat;
        lngEdit = lng;
        onStartShowingMap();
    }
}
