/*
 * Tests the main tabbed screen as the launcher starts it: the titles and icons of the nine tabs,
 * the default tab, the tab choice stored under the preference key whichTab, and the More Apps
 * item. Each test starts through User.launch. The stored value is read from the default shared
 * preferences. A second launch in the same test shows that a stored choice takes effect only at
 * the next start.
 */
package com.nb.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import com.nb.sounds.host.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, as the launcher starts it: opening the app, the default tab and More Apps. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SoundboardTest {

  @Test
  public void opensOnMusicalWithNineTabsAndTheirIconsWhenNoTabIsSaved() throws Exception {
    TabActivity app = User.launch();

    String[] titles = {"Musical", "Rings", "Notifications", "Siren Sounds", "Alarm Sounds",
        "Scream Sounds", "Impact Sounds", "Misc Loops", "Animals"};
    int[] icons = {R.drawable.icon_music, R.drawable.menu_icon_rings, R.drawable.icon_sound,
        R.drawable.menu_icon_sirens, R.drawable.menu_icon_alarms, R.drawable.icon_scream,
        R.drawable.icon_impact, R.drawable.icon_misc, R.drawable.icon_animals};
    // The widget must hold exactly nine tabs, one per title.
    assertEquals(titles.length, app.getTabWidget().getTabCount());
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], User.tabTitle(app, i));
      ImageView icon = app.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.icon);
      // The icon is compared by the resource id that Robolectric records for the drawable, with no
      // pixels compared.
      assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
    // With nothing stored under whichTab, the first tab is shown.
    assertEquals(0, app.getTabHost().getCurrentTab());
    assertTrue(User.screen(app) instanceof MusicalActivity);
  }

  @Test
  public void theTabPickedInTheMenuIsCheckedStoredAndOpensAtTheNextLaunch() throws Exception {
    TabActivity app = User.launch();

    // optTab8 stands for index 8, the Animals tab.
    User.pickMenu(app, R.id.optTab8);

    assertTrue(User.optionsMenu(app).findItem(R.id.optTab8).isChecked());
    // The default of -1 makes a missing value fail instead of matching 0.
    assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("whichTab", -1));
    assertEquals("the open tab stays until the next launch", 0, app.getTabHost().getCurrentTab());
    // A launch within the same test shares the preferences, so the stored 8 opens Animals.
    TabActivity next = User.launch();
    assertEquals(8, next.getTabHost().getCurrentTab());
    assertTrue(User.screen(next) instanceof AnimalsActivity);
  }

  @Test
  public void moreAppsOpensTheMakersPageAndKeepsTheStoredTab() throws Exception {
    TabActivity app = User.launch();
    // A tab is stored first, so the check below shows that More Apps leaves the value at 2.
    User.pickMenu(app, R.id.optTab2);

    User.pickMenu(app, R.id.moreApps);

    // The intent is taken from the app activity, which started it.
    Intent started = shadowOf((Activity) app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    // The data uri must match exactly, query included.
    assertEquals(Uri.parse("http://www.apps.example/?m=1"), started.getData());
    assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("whichTab", -1));
  }
}
