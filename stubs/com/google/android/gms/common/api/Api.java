// Stand-in for Google Play services' Api marker (a sign-in service is not rebuilt here): one
// service that a GoogleApiClient is built with, such as Games.API or Plus.API.
package com.google.android.gms.common.api;

public final class Api {
}
