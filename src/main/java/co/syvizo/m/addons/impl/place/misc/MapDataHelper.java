/*
 * Static helpers for map geometry and geocoding: a clamped distance between two points, degree
 * offsets for a radius in meters, Location to LatLng conversion, and address lookup and formatting
 * through the platform Geocoder.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MapDataHelper {

    /**
     * Earth radius in meters; calculateLatLonOffset divides by it to turn meters into radians.
     */
    private static final double EARTH_RADIUS = 6378137;
    private static final int RESULT_DISTANCE_INDEX = 0;

    private MapDataHelper() {
    }

    /**
     * distanceBetween writes the distance in meters into the first array slot, and the value is
     * then clamped to the given range; for example 1200 m with MAX_RADIUS 1000 and MIN_RADIUS 50
     * gives 1000.
     */
    public static float calcDistanceInMeters(LatLng p1, LatLng p2, final int MAX_RADIUS, final int MIN_RADIUS) {
        float away[] = { 0 };
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, away);
        float result = away[RESULT_DISTANCE_INDEX];
        if (result > MAX_RADIUS) {
            result = MAX_RADIUS;
        } else if (result < MIN_RADIUS) {
            result = MIN_RADIUS;
        }
        return result;
    }

    /**
     * Returns degree offsets, not a position: the latitude offset is radius over earth radius, and
     * the longitude offset is widened by 1/cos(latitude). For 111 m at the equator both come to
     * about 0.000997 degrees; at latitude 60 the longitude offset doubles to about 0.00199, and it
     * grows without bound toward the poles.
     */
    public static LatLng calculateLatLonOffset(LatLng latLng, double radius) {

        double rLat = latLng.latitude;

        double dLat = radius / EARTH_RADIUS;
        double dLon = radius / (EARTH_RADIUS * Math.cos(Math.PI * rLat / 180));

        double latO = 180 * dLat / Math.PI;
        double lonO = 180 * dLon / Math.PI;

        return new LatLng(latO, lonO);
    }

    public static LatLng toLatLon(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static List<Address> getAddressForSearch(Context context, String searchFor) {
        List<Address> addresses;
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most 15 matches; the result is never null, and an empty list stands for
            // no match or a geocoder IOException.
            addresses = coder.getFromLocationName(searchFor, 15);
            if ((addresses == null) || addresses.isEmpty()) {
                // if no results found, create a new list
                addresses = new ArrayList<>();
            }

        } catch (IOException impossible) {
            ExceptionHandler.logException(impossible);
            addresses = new ArrayList<>();
        }

        return addresses;
    }

    public static LatLng getLatLngForAddress(Context context, String myAddress) {
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());

        try {
            // Uses only the best match and returns null when there is none or the lookup fails.
            List<Address> addressList = geoCoder.getFromLocationName(myAddress, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                LatLng location = new LatLng(address.getLatitude(), address.getLongitude());
                return location;
            }

        } catch (IOException impossible) {
            ExceptionHandler.logAndSendException(impossible);
        }

        return null;
    }

    public static String createAddressString(Address addressItem) {

        StringBuilder stringBuilder = new StringBuilder();

        // getMaxAddressLineIndex is -1 for an address without lines, which gives an empty string;
        // with two or more lines, only the first two are joined with a comma.
        if (addressItem.getMaxAddressLineIndex() >= 0) {
            stringBuilder.append(addressItem.getAddressLine(0));
        }

        if (addressItem.getMaxAddressLineIndex() >= 1) {
            stringBuilder.append(", ").append(addressItem.getAddressLine(1));
        }

        return stringBuilder.toString();
    }
}
