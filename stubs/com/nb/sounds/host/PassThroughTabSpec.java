/*
 * Stand-in for the host: replaces Robolectric's fake shadow of android.widget.TabHost.TabSpec, so
 * that the framework's own indicator and content strategies run.
 */
package com.nb.sounds.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
