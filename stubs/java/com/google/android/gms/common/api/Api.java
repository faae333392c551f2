// Stand-in for Google Play services' Api: names a service a GoogleApiClient connects to (e.g.
// LocationServices.API) and lets that service drop what it holds for a client that disconnects.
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

    private final String mName;
    private final DisconnectListener mDisconnectListener;

    public Api(String name, DisconnectListener disconnectListener) {
        mName = name;
        mDisconnectListener = disconnectListener;
    }

    public String getName() {
        return mName;
    }

    void onDisconnect(GoogleApiClient client) {
        mDisconnectListener.onDisconnect(client);
    }
}
