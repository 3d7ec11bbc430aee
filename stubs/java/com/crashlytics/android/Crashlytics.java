/*
 * Stand-in for Crashlytics (not served by an open registry): the Fabric kit that MainActivity starts.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
