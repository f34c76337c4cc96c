// Stand-in for Google Play services' ResultCallback (a game's server is not rebuilt here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
