/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * With no Play services to connect to, an auto-managed client reports SERVICE_MISSING to its
 * listener, on the main thread, as the real one does when the app is missing.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        private OnConnectionFailedListener listener;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.listener = listener;
            return this;
        }

        public GoogleApiClient build() {
            final OnConnectionFailedListener failed = listener;
            if (failed != null) {
                new Handler(Looper.getMainLooper()).post(
                        () -> failed.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
            }
            return new GoogleApiClient() {
            };
        }
    }
}
