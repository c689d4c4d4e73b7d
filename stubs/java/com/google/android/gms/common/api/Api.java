/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * Only the type is used: it names an API that a GoogleApiClient asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
}
