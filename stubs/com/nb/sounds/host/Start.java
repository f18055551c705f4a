/*
 * The start: launches the app from the launcher in Robolectric, the host, and prints what the
 * screen shows: the tabs, the selected one and the buttons on it. It is no test, and the test
 * command does not run it. Optional steps, as a user takes them, each followed by the screen
 * (see README.md):
 *   -Dsteps="tab Rings; tap Classic; wait; hold Classic Ringtone; menu Animals; launch"
 *   (stop Slow Siren: the Stop beside that button; wait: the sounds play out)
 */
package com.nb.sounds.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class Start {

  private TabActivity app;
  private Object lastToast;

  @Test
  public void start() throws Exception {
    app = User.launch();
    print("launched from the launcher");
    for (String step : System.getProperty("steps", "").split(";")) {
      if (!step.isBlank()) {
        take(step.trim());
        print(step.trim());
      }
    }
  }

  /** One user step: tab, tap, stop, hold, menu, wait or launch. */
  private void take(String step) throws ClassNotFoundException {
    String verb = step.split(" ")[0];
    String what = step.substring(verb.length()).trim();
    switch (verb) {
      case "launch":
        app = User.launch();
        break;
      case "tab":
        for (int i = 0; i < app.getTabWidget().getTabCount(); i++) {
          if (User.tabTitle(app, i).equals(what)) {
            User.openTab(app, i);
          }
        }
        break;
      case "tap":
        button(what).performClick();
        break;
      case "stop":
        // The Stop button beside the named one.
        ViewGroup row = (ViewGroup) button(what).getParent();
        row.getChildAt(row.indexOfChild(button(what)) + 1).performClick();
        break;
      case "hold":
        int cut = what.lastIndexOf(' ');
        User.hold(button(what.substring(0, cut)), what.substring(cut + 1));
        break;
      case "menu":
        User.pickMenu(app, User.menuItem(User.optionsMenu(app), what).getItemId());
        break;
      case "wait":
        User.waitForSounds();
        break;
      default:
        throw new IllegalArgumentException("unknown step: " + step);
    }
    User.idle();
  }

  private void print(String after) {
    StringBuilder screen = new StringBuilder("\n== " + after + "\nTabs:");
    int selected = app.getTabHost().getCurrentTab();
    for (int i = 0; i < app.getTabWidget().getTabCount(); i++) {
      String title = User.tabTitle(app, i);
      screen.append(' ').append(i == selected ? "[" + title + "]" : title);
    }
    screen.append("\nOn ").append(User.tabTitle(app, selected)).append(':');
    for (Button button : User.buttons(User.screen(app))) {
      screen.append("\n  ").append(button.getText());
      if (User.art(button) != 0) {
        screen.append("  (").append(app.getResources().getResourceEntryName(User.art(button)))
            .append(')');
      }
    }
    if (ShadowToast.getLatestToast() != lastToast) {
      lastToast = ShadowToast.getLatestToast();
      screen.append("\nToast: ").append(ShadowToast.getTextOfLatestToast());
    }
    Intent started = shadowOf((Activity) app).getNextStartedActivity();
    if (started != null) {
      screen.append("\nStarted: ").append(started.getAction()).append(' ').append(started.getData());
    }
    for (String setting : new String[] {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND}) {
      String uri = Settings.System.getString(app.getContentResolver(), setting);
      if (uri != null) {
        screen.append('\n').append(setting).append(": ").append(uri);
      }
    }
    System.out.println(screen);
  }

  private Button button(String label) {
    for (Button button : User.buttons(User.screen(app))) {
      if (button.getText().toString().equals(label)) {
        return button;
      }
    }
    throw new IllegalArgumentException("no button labelled " + label);
  }
}
