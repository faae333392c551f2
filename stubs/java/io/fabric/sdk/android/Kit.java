// Stand-in for Fabric's Kit: one of the SDKs that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {

    public abstract String getIdentifier();

    public abstract String getVersion();
}
