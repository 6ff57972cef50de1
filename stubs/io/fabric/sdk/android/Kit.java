// Stands in for Fabric's kit base class (io.fabric.sdk.android): a service Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
