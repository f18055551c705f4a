/*
 * Stand-in for the host: a device without an SDK sandbox. On SDK 35 ActivityThread asks the hidden
 * SdkSandboxActivityAuthority about every activity that LocalActivityManager (the TabHost) starts,
 * with a system context that Robolectric does not have; no intent is a sandbox activity here.
 */
package com.nb.sounds.host;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(
    className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false)
public class NoSdkSandbox {

  @Implementation
  protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
    return false;
  }
}
