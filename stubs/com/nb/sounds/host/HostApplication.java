/*
 * Stand-in for the host: the parts of the device that Robolectric lacks, in place for every run
 * (the start and every test) before the app's first activity starts. Named by robolectric.properties.
 * - The sound decoder: Robolectric's MediaPlayer knows no media, so every sound is given a short
 *   duration; preparing, playing and completing then run on the main looper.
 * - The media store: a provider that answers authority "media" (MediaStoreProvider).
 */
package com.nb.sounds.host;

import android.app.Application;
import android.provider.MediaStore;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

public class HostApplication extends Application {

  /** How long every sound plays, as the decoder reports it. */
  public static final int SOUND_MILLIS = 500;

  @Override
  public void onCreate() {
    super.onCreate();
    ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(SOUND_MILLIS, 0));
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }
}
