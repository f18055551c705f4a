/*
 * Tests that the long-press choice of Ringtone or Notification on each of the nine tabs saves the
 * sound in four places: the file, its MediaStore row, the system default setting and a toast. Each
 * one-line test passes a tab index, a button id, the menu choice, the expected raw resource and
 * the expected label to saves. saves launches the app, holds the button through User.hold, and
 * then checks disk, provider, settings and toast in that order. rowsFor and table use the same
 * rule: the content uri comes from the saved file's path, and rows match on the _data column
 * holding that absolute path.
 */
package com.nb.sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import com.nb.sounds.host.User;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Save as..." Ringtone or Notification from the long-press menu of each screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveAsTest {

  @Test
  public void musicalSavesARingtone() throws Exception {
    saves(0, R.id.soundCat1_5, "Ringtone", R.raw.hiphop_1, "Hip Hop");
  }

  @Test
  public void ringsSavesANotification() throws Exception {
    saves(1, R.id.soundCat1_7, "Notification", R.raw.ring_digital5, "Digital 5");
  }

  @Test
  public void notificationsSavesARingtone() throws Exception {
    saves(2, R.id.soundCat1_10, "Ringtone", R.raw.incoming, "Incoming");
  }

  @Test
  public void sirensSaveTheRingVersionAsARingtone() throws Exception {
    // On the Sirens tab, button btnSiren7 must save the raw siren6_ring resource under the label
    // Fast Siren 2, so the file compared is that ring resource.
    saves(3, R.id.btnSiren7, "Ringtone", R.raw.siren6_ring, "Fast Siren 2");
  }

  @Test
  public void alarmsSavesANotification() throws Exception {
    saves(4, R.id.btnSiren6, "Notification", R.raw.radio, "Radio");
  }

  @Test
  public void screamsSavesARingtone() throws Exception {
    saves(5, R.id.soundCat1_15, "Ringtone", R.raw.scream_long5, "Long Scream 5");
  }

  @Test
  public void impactSavesANotification() throws Exception {
    saves(6, R.id.soundCat1_20, "Notification", R.raw.glass5, "Glass Hit 5");
  }

  @Test
  public void miscLoopsSaveTheRingVersionAsARingtone() throws Exception {
    // As with Sirens, the Misc Loops button must save the separate truck_idle_ring resource.
    saves(7, R.id.btnSiren2, "Ringtone", R.raw.truck_idle_ring, "Truck Idle");
  }

  @Test
  public void animalsSavesANotification() throws Exception {
    saves(8, R.id.soundCat1_1, "Notification", R.raw.cat, "Cat");
  }

  /** Both forms of the code's delete: the path inside the selection, and as an argument. */
  @Test
  public void savingTheSameSoundTwiceLeavesOneRowForTheFile() throws Exception {
    // Each pass launches the app anew and uses the button with id soundCat1_1 on that tab's
    // screen.
    for (int tab : new int[] {0, 2}) {
      Button button = User.openTab(User.launch(), tab).findViewById(R.id.soundCat1_1);
      User.hold(button, "Notification");
      // The second save writes the same path, so the count of 1 below holds only if the row from
      // the first save is gone before the new insert.
      User.hold(button, "Notification");
      // The expected file name is the button's visible label plus .ogg, so it follows the layout's
      // text.
      File saved = new File(Environment.getExternalStorageDirectory(),
          "media/audio/notifications/" + button.getText() + ".ogg");
      try (Cursor rows = rowsFor(button.getContext().getContentResolver(), saved)) {
        assertEquals(1, rows.getCount());
      }
    }
  }

  /**
   * The file named after the label holds the raw sound's bytes; its one MediaStore row carries the
   * mode's flags and is the default sound of that kind; the toast tells of it.
   */
  private static void saves(int tab, int buttonId, String choice, int rawSound, String name)
      throws Exception {
    Activity screen = User.openTab(User.launch(), tab);
    // This one flag picks the folder, the expected is_ringtone and is_notification values and the
    // settings key.
    boolean ring = choice.equals("Ringtone");

    // hold idles the main looper after the long press and after the item click, so the saving work
    // has run before the checks below.
    User.hold(screen.findViewById(buttonId), choice);

    // For example, name Hip Hop with Ringtone gives media/audio/ringtones/Hip Hop.ogg under
    // external storage.
    File saved = new File(Environment.getExternalStorageDirectory(),
        "media/audio/" + (ring ? "ringtones/" : "notifications/") + name + ".ogg");
    try (InputStream raw = screen.getResources().openRawResource(rawSound)) {
      // The saved file must equal the raw resource byte for byte.
      assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
    }
    ContentResolver resolver = screen.getContentResolver();
    try (Cursor rows = rowsFor(resolver, saved)) {
      // Exactly one row must carry this path, so a duplicate insert fails here.
      assertEquals(1, rows.getCount());
      rows.moveToFirst();
      assertEquals(name, rows.getString(rows.getColumnIndexOrThrow("title")));
      // Ringtone expects is_ringtone 1 and is_notification 0; Notification expects the reverse.
      assertEquals(ring ? 1 : 0, rows.getInt(rows.getColumnIndexOrThrow("is_ringtone")));
      assertEquals(ring ? 0 : 1, rows.getInt(rows.getColumnIndexOrThrow("is_notification")));
      // The row's uri is the table uri plus its _id.
      Uri row = ContentUris.withAppendedId(table(saved),
          rows.getLong(rows.getColumnIndexOrThrow("_id")));
      String setting = ring ? Settings.System.RINGTONE : Settings.System.NOTIFICATION_SOUND;
      // The system setting must hold that exact uri string.
      assertEquals(row.toString(), Settings.System.getString(resolver, setting));
    }
    // For example, the musical test expects "Saved Hip Hop as Ringtone."
    assertEquals("Saved " + name + " as " + choice + ".", ShadowToast.getTextOfLatestToast());
  }

  private static Uri table(File saved) {
    // getContentUriForPath picks the external or internal audio uri by whether the path lies under
    // external storage.
    return MediaStore.Audio.Media.getContentUriForPath(saved.getAbsolutePath());
  }

  private static Cursor rowsFor(ContentResolver resolver, File saved) {
    // The path is bound as an argument, so spaces in labels such as Hip Hop need no quoting.
    return resolver.query(table(saved), null, "_data=?", new String[] {saved.getAbsolutePath()},
        null);
  }
}
