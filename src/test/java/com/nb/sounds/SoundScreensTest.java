/*
 * Tests the nine sound screens, which come in two kinds. Six tabs (0, 1, 2, 5, 6, 8) share one
 * MediaPlayer per screen, read by a per-screen lambda from its mp field, and go through
 * playsOneAtATime. Three tabs (3, 4, 7) have one player per button row, read as mpButtonClick1, 2
 * and 7, and go through loopsTogether. Each helper also takes the drawable ids for idle and
 * playing art, so a screen's art is checked along with its sound. Art is the resource id of a
 * button's background, and a sound is identified by the data source that the Robolectric player
 * holds.
 */
package com.nb.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.media.MediaPlayer;
import android.widget.Button;
import com.nb.sounds.host.Launcher;
import com.nb.sounds.host.User;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Each of the nine sound screens, reached through its tab: play and stop. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SoundScreensTest {

  @Test
  public void musicalPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(0, s -> ((MusicalActivity) s).mp, R.drawable.btn_custom_play,
        R.drawable.btn_custom_stop, R.id.soundCat1_1, R.raw.musical_1, R.id.soundCat1_8,
        R.raw.pop_rock);
  }

  @Test
  public void ringsPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(1, s -> ((RingsActivity) s).mp, R.drawable.btn_custom_play,
        R.drawable.btn_custom_stop, R.id.soundCat1_1, R.raw.ring_classic1, R.id.soundCat1_7,
        R.raw.ring_digital5);
  }

  @Test
  public void notificationsPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(2, s -> ((NotificationsActivity) s).mp, R.drawable.btn_custom_blue_play,
        R.drawable.btn_custom_blue_stop, R.id.soundCat1_1, R.raw.not_down, R.id.soundCat1_10,
        R.raw.incoming);
  }

  @Test
  public void screamsPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(5, s -> ((ScreamsActivity) s).mp, R.drawable.btn_custom_yellow_play,
        R.drawable.btn_custom_yellow_stop, R.id.soundCat1_6, R.raw.scream_med1, R.id.soundCat1_15,
        R.raw.scream_long5);
  }

  @Test
  public void impactPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(6, s -> ((ImpactActivity) s).mp, R.drawable.btn_custom_blue_play,
        R.drawable.btn_custom_blue_stop, R.id.soundCat1_11, R.raw.body1, R.id.soundCat1_20,
        R.raw.glass5);
  }

  @Test
  public void animalsPlaysOneSoundAtATime() throws Exception {
    playsOneAtATime(8, s -> ((AnimalsActivity) s).mp, R.drawable.btn_custom_yellow_play,
        R.drawable.btn_custom_yellow_stop, R.id.soundCat1_1, R.raw.cat, R.id.soundCat1_10,
        R.raw.seagulls);
  }

  @Test
  public void sirensLoopTogetherUntilStopped() throws Exception {
    loopsTogether(3, s -> {
      SirensActivity screen = (SirensActivity) s;
      return new MediaPlayer[] {screen.mpButtonClick1, screen.mpButtonClick2,
          screen.mpButtonClick7};
    }, R.drawable.btn_custom2, R.drawable.btn_custom_blue_on);
  }

  @Test
  public void alarmsLoopTogetherUntilStopped() throws Exception {
    loopsTogether(4, s -> {
      AlarmsActivity screen = (AlarmsActivity) s;
      return new MediaPlayer[] {screen.mpButtonClick1, screen.mpButtonClick2,
          screen.mpButtonClick7};
    }, R.drawable.btn_custom_yellow, R.drawable.btn_custom_yellow_on);
  }

  @Test
  public void miscLoopsLoopTogetherUntilStopped() throws Exception {
    loopsTogether(7, s -> {
      MiscLoopsActivity screen = (MiscLoopsActivity) s;
      return new MediaPlayer[] {screen.mpButtonClick1, screen.mpButtonClick2,
          screen.mpButtonClick7};
    }, R.drawable.btn_custom, R.drawable.btn_custom_green_on);
  }

  /**
   * A tap plays the button's sound with the playing art; a tap on another button switches; a
   * second tap stops, also before the sound is ready; the end of a sound and leaving the tab reset
   * every button, and back on the tab a tap plays; closing the app frees the player.
   */
  private static void playsOneAtATime(int tab, Function<Activity, MediaPlayer> player, int idle,
      int playing, int first, int firstSound, int second, int secondSound) throws Exception {
    // The screen is launched through Launcher and not User.launch, so the controller is kept for
    // pause, stop and destroy at the end.
    ActivityController<? extends Activity> run = Launcher.launch();
    // Launcher.launch does not idle the looper, so the work queued at start runs here.
    User.idle();
    TabActivity app = (TabActivity) run.get();
    Activity screen = User.openTab(app, tab);

    User.tap(screen, first);
    // The player is read after the first tap, and this same instance is checked at every later
    // step.
    MediaPlayer mp = player.apply(screen);
    assertTrue(mp.isPlaying());
    // The data source must be the uri built from the raw id by sound.
    assertEquals(sound(firstSound), shadowOf(mp).getDataSource());
    assertEquals(playing, art(screen, first));
    assertEquals(idle, art(screen, second));

    // A tap on another button keeps the same player playing, with the new source and the art moved
    // over.
    User.tap(screen, second);
    assertTrue(mp.isPlaying());
    assertEquals(sound(secondSound), shadowOf(mp).getDataSource());
    assertEquals(idle, art(screen, first));
    assertEquals(playing, art(screen, second));

    // A second tap on the playing button stops it and restores its idle art.
    User.tap(screen, second);
    assertFalse(mp.isPlaying());
    assertEquals(idle, art(screen, second));

    User.tap(screen, first);
    // waitForSounds advances the main looper by HostApplication.SOUND_MILLIS, the duration every
    // sound reports, so the completion of the sound started just above runs.
    User.waitForSounds();
    assertFalse(mp.isPlaying());
    // After completion every button on the screen must show the idle art, not only the one tapped.
    assertAllShow(screen, idle);
    User.tap(screen, first);
    assertTrue("after the end a tap plays again", mp.isPlaying());
    assertEquals(playing, art(screen, first));

    // Opens tab 1 when testing tab 0, otherwise tab 0, so a different tab is always shown.
    User.openTab(app, tab == 0 ? 1 : 0);
    assertFalse(mp.isPlaying());
    assertAllShow(screen, idle);
    User.openTab(app, tab);
    User.tap(screen, first);
    assertTrue("back on the tab a tap plays", mp.isPlaying());

    // These two clicks run without idling in between, so the second one comes before the first
    // sound's prepare work has run.
    screen.findViewById(second).performClick();
    screen.findViewById(second).performClick();
    User.idle();
    assertFalse("a second tap before the sound is ready stops it", mp.isPlaying());

    // Takes the launcher activity through its lifecycle to destroyed. The END state shows that the
    // player was released.
    run.pause().stop().destroy();
    assertEquals("closing the app frees the player", ShadowMediaPlayer.State.END,
        shadowOf(mp).getState());
  }

  /**
   * Play buttons 1 and 7 loop at once with the playing art; Stop 1 pauses its own sound alone;
   * Stop 2, with nothing playing there, changes nothing; leaving the tab pauses all.
   */
  private static void loopsTogether(int tab, Function<Activity, MediaPlayer[]> players, int idle,
      int playing) throws Exception {
    TabActivity app = User.launch();
    Activity screen = User.openTab(app, tab);
    // The players come in the order of rows 1, 2 and 7, so mp[1] belongs to btnSiren2.
    MediaPlayer[] mp = players.apply(screen);

    User.tap(screen, R.id.btnSiren1);
    User.tap(screen, R.id.btnSiren7);
    // Both rows must loop, not just play.
    assertTrue(mp[0].isPlaying() && mp[0].isLooping());
    assertTrue(mp[2].isPlaying() && mp[2].isLooping());
    assertEquals(playing, art(screen, R.id.btnSiren1));
    assertEquals(playing, art(screen, R.id.btnSiren7));
    assertEquals(idle, art(screen, R.id.btnSiren2));

    // Only row 1 is stopped, and row 7 must keep playing with its art.
    User.tap(screen, R.id.btnStop1);
    assertFalse(mp[0].isPlaying());
    assertEquals(idle, art(screen, R.id.btnSiren1));
    assertTrue(mp[2].isPlaying());
    assertEquals(playing, art(screen, R.id.btnSiren7));

    // Row 2 was never started, so its Stop must leave its player and art idle and must not touch
    // row 7.
    User.tap(screen, R.id.btnStop2);
    assertFalse(mp[1].isPlaying());
    assertEquals(idle, art(screen, R.id.btnSiren2));
    assertTrue(mp[2].isPlaying());
    assertEquals(playing, art(screen, R.id.btnSiren7));

    // For tabs 3, 4 and 7 this always opens tab 0.
    User.openTab(app, tab == 0 ? 1 : 0);
    assertFalse(mp[2].isPlaying());
    assertEquals(idle, art(screen, R.id.btnSiren7));
  }

  private static DataSource sound(int raw) {
    // The uri carries the numeric resource id, not the resource name.
    return DataSource.toDataSource("android.resource://com.nb.sounds/" + raw);
  }

  private static int art(Activity screen, int buttonId) {
    // Returns 0 when the background was not created from a resource.
    return User.art(screen.findViewById(buttonId));
  }

  private static void assertAllShow(Activity screen, int art) {
    for (Button button : User.buttons(screen)) {
      // The label is the failure message, so a failure names the button.
      assertEquals(button.getText().toString(), art, User.art(button));
    }
  }
}
