// Stand-in for Fabric's Kit base type, which no package registry serves: only marks what
// Fabric.with accepts and keeps.
package io.fabric.sdk.android;

public abstract class Kit {
}
