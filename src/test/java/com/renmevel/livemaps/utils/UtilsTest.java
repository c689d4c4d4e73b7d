package com.renmevel.livemaps.utils;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.renmevel.livemaps.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesGivesBackWhatItEncrypts_asUpperCaseHexForStrings() throws Exception {
        // The second text has characters outside ASCII, so the round trip is checked beyond
        // single-byte text.
        for (String text : new String[]{"street view", "街景 ü"}) {
            String cipher = AesEncryptionUtil.encrypt(text);
            // Cipher text is upper-case hex in whole groups of 32 digits, one group for each
            // 16-byte AES block.
            assertTrue(cipher.matches("([0-9A-F]{32})+"));
            assertEquals(text, AesEncryptionUtil.decrypt(cipher));
        }
        byte[] bytes = {0, 1, 2, (byte) 0xFF};
        assertArrayEquals(bytes, AesEncryptionUtil.decrypt(AesEncryptionUtil.encrypt(bytes)));
        // Eight hex digits are less than one block, and "not hex" is not hex at all. decrypt
        // answers both with null instead of throwing.
        assertNull(AesEncryptionUtil.decrypt("00112233"));
        assertNull(AesEncryptionUtil.decrypt("not hex"));
    }

    /** The host's geocoder, answering for the Eiffel Tower, and with no locality elsewhere. */
    @Implements(Geocoder.class)
    public static class ParisGeocoder {
        /**
         * Only the exact coordinates 48.8584, 2.2945 get a locality. Any other point still gets
         * one address, with a null locality.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setLocality(latitude == 48.8584 && longitude == 2.2945 ? "Paris" : null);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ParisGeocoder.class)
    public void getCNBylocationGivesTheLastNetworkFixAndItsCity_orTheLastCityWithoutPermission() {
        // Without the permission, getCNBylocation returns no location and hands back whatever
        // cityName already holds.
        LocationUtils.cityName = "Kyot";
        LocationUtils.LocationInfo denied = LocationUtils.getCNBylocation(app, null);
        assertNull(denied.getLocation());
        assertEquals("Kyot", denied.getCity());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);

        LocationUtils.LocationInfo info = LocationUtils.getCNBylocation(app, null);
        assertSame(fix, info.getLocation());
        // The geocoder's "Paris" comes back cut to four characters, "Pari", and is also stored in
        // cityName.
        assertEquals("Pari", info.getCity());
        assertEquals("Pari", LocationUtils.cityName);

        // The returned location is the same object, so moving it to latitude 0 changes the next
        // lookup. The geocoder then has no locality, and the city stays "Pari", the value kept in
        // cityName.
        fix.setLatitude(0);
        assertEquals("Pari", LocationUtils.getCNBylocation(app, null).getCity());
    }

    @Test
    public void getAddrReadsTheGeocodersAddress_andEmptyForAnotherStatus() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            // The server's geocoding answer becomes the address parts joined by spaces.
            // Coordinates that are not numbers get a different status and an empty string.
            assertEquals("Bennelong Point Sydney Australia", LocationUtils.GetAddr("-33.86", "151.21"));
            assertEquals("", LocationUtils.GetAddr("north", "east"));
        }
    }
}
