// Stand-in for Google Play services' Api: a service a GoogleApiClient connects to (e.g.
// LocationServices.API), which lets that service drop what it holds for a client that disconnects.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    /**
     * What the service behind an API does when a client that added it disconnects.
     */
    public interface DisconnectListener {
        void onDisconnect(GoogleApiClient client);
    }

    private final DisconnectListener mDisconnectListener;

    public Api(DisconnectListener disconnectListener) {
        mDisconnectListener = disconnectListener;
    }

    void onDisconnect(GoogleApiClient client) {
        mDisconnectListener.onDisconnect(client);
    }
}
