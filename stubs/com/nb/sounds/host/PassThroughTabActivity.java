/*
 * Stand-in for the host: replaces Robolectric's fake shadow of android.app.TabActivity with an
 * empty one, so that the framework's own TabActivity code runs.
 */
package com.nb.sounds.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ShadowActivityGroup {
}
