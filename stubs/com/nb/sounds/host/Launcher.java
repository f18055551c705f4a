/*
 * Stand-in for the host: the device's home screen. It asks the package manager for the app's
 * MAIN/LAUNCHER activity, as a launcher does, and starts that activity in Robolectric.
 */
package com.nb.sounds.host;

import android.app.Activity;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Launcher {

  private Launcher() {}

  /** Starts the app's launcher activity through create, start, resume and shows it. */
  public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Class<? extends Activity> activity =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(activity, intent).setup();
  }
}
