/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();
}
