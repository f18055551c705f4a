/*
 * Stand-in for the host: replaces Robolectric's fake shadow of android.widget.TabHost, whose
 * addTab never puts a tab view in the TabWidget, so that the framework's own TabHost code runs.
 */
package com.nb.sounds.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
