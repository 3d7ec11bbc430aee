/*
 * Stand-in for Fabric's Kit (Fabric is not served by an open registry): one SDK that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
