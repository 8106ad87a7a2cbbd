/*
 * Static helpers the Robolectric tests share, all working on the application and main looper
 * Robolectric sets up for the current test. They flip the debuggable flag, reach the location
 * service and fake a GPS fix with a geocoded address. They also drain posted work and read logged
 * lines and private fields by reflection.
 */
package com.calbedor.plugin.kepler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.IAHMapLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the build type, the device's location, the log and private state.
 */
final class TestSupport {
    private TestSupport() {
    }

    static void debugBuild() {
        // Changes the flag on the live ApplicationInfo, so only code that reads it afterwards,
        // such as a later onCreate or launch, sees a debug build; KeplerH5ActivityTest clears it
        // with &= ~.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The device moves to the given place, in 北京市朝阳区; the page's location request, if one
     * waits for GPS, gets it.
     */
    static void moveTo(Activity activity, double latitude, double longitude) throws ReflectiveOperationException {
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京");
        address.setAddressLine(0, "北京市朝阳区");
        // Looks the client up by the activity's hashCode and stubs its private mGeocoder, so
        // reverse geocoding returns this address.
        IAHMapLocation client = AHMapLocationFactory.getLocationInstance(String.valueOf(activity.hashCode()), true,
                activity);
        shadowOf((Geocoder) field(client, "mGeocoder")).setFromLocation(Arrays.asList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        // Idling delivers the location and any posted geocoding result before the caller checks
        // them.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every line logged under the tag, one a line. */
    static String log(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    /** A private field's value: state that the app keeps and no caller reads back. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's runtime class, not its superclasses; a
        // missing name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
