// Stand-in for Google Play services' GoogleApiClient (a sign-in service is not rebuilt here).
// connect() answers later, on the main looper: it signs in as the device's first Google account,
// or, with none, fails with SIGN_IN_REQUIRED, whose resolution lets the player choose or add one.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Builder hands the callbacks, the failure listener and the set of APIs to the client, and the two
 * fields connecting and accountName make up its whole state: connect() sets connecting and posts
 * the account check, disconnect() clears both, so a check still pending returns without any
 * callback, isConnected() is just accountName being set, and hasConnectedApi() also needs the API
 * to have been added through the builder.
 */
public class GoogleApiClient {
    private static final String ACCOUNT_TYPE = "com.google";
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Set<Api> apis;
    private boolean connecting;
    private String accountName;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;
        private final Set<Api> apis = new HashSet<Api>();

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failedListener, apis);
        }
    }

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener, Set<Api> apis) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
        this.apis = apis;
    }

    public void connect() {
        if (connecting || isConnected()) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) return; // disconnected meanwhile
                connecting = false;
                Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
                if (accounts.length > 0) {
                    accountName = accounts[0].name;
                    callbacks.onConnected(null);
                } else {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE},
                                    null, null, null, null)));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean hasConnectedApi(Api api) {
        return isConnected() && apis.contains(api);
    }

    /** The stand-in's own: the signed-in account's name, null when not connected. */
    public String getAccountName() {
        return accountName;
    }
}
