/*
 * Stand-in for the device's user: what a person sees on the screen and how they touch it, through
 * the framework's own views, menus and dialogs in Robolectric. Used by the start and the tests.
 */
package com.nb.sounds.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ActionMenuView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

@SuppressWarnings("deprecation")
public final class User {

  private User() {}

  /** Starts the app from the launcher, as a person does. */
  public static TabActivity launch() throws ClassNotFoundException {
    TabActivity app = (TabActivity) Launcher.launch().get();
    idle();
    return app;
  }

  public static String tabTitle(TabActivity app, int index) {
    View tab = app.getTabWidget().getChildTabViewAt(index);
    return ((TextView) tab.findViewById(android.R.id.title)).getText().toString();
  }

  /** Taps the tab at the index and returns the screen that it shows. */
  public static Activity openTab(TabActivity app, int index) {
    app.getTabWidget().getChildTabViewAt(index).performClick();
    idle();
    return screen(app);
  }

  /** The activity that the selected tab shows. */
  public static Activity screen(TabActivity app) {
    return app.getLocalActivityManager().getCurrentActivity();
  }

  public static void tap(Activity screen, int buttonId) {
    screen.findViewById(buttonId).performClick();
    idle();
  }

  /** Long-presses the button and picks the item of that title in the menu dialog it opens. */
  public static void hold(View button, String item) {
    button.performLongClick();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListAdapter items = dialog.getListView().getAdapter();
    for (int i = 0; i < items.getCount(); i++) {
      if (items.getItem(i).toString().equals(item)) {
        shadowOf(dialog.getListView()).performItemClick(i);
        idle();
        return;
      }
    }
    throw new IllegalArgumentException("no menu item " + item);
  }

  /** Picks the options menu item of that id, as the window's menu panel does. */
  public static void pickMenu(Activity app, int itemId) {
    app.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
    idle();
  }

  /** The options menu that the framework inflated into the action bar. */
  public static Menu optionsMenu(Activity app) {
    for (View view : views(app.getWindow().getDecorView())) {
      if (view instanceof ActionMenuView) {
        return ((ActionMenuView) view).getMenu();
      }
    }
    throw new IllegalStateException("no options menu");
  }

  /** The item of that title in the menu or its submenus. */
  public static MenuItem menuItem(Menu menu, String title) {
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.getTitle().toString().equals(title)) {
        return item;
      }
      if (item.hasSubMenu()) {
        try {
          return menuItem(item.getSubMenu(), title);
        } catch (IllegalArgumentException notThere) {
          // look on
        }
      }
    }
    throw new IllegalArgumentException("no menu item " + title);
  }

  /** The drawable resource that the view shows as its background, or 0. */
  public static int art(View view) {
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }

  public static List<Button> buttons(Activity screen) {
    List<Button> found = new ArrayList<>();
    for (View view : views(screen.getWindow().getDecorView())) {
      if (view instanceof Button) {
        found.add((Button) view);
      }
    }
    return found;
  }

  /** The view and all views below it, parents before children. */
  private static List<View> views(View root) {
    List<View> views = new ArrayList<>(List.of(root));
    for (int i = 0; i < views.size(); i++) {
      if (views.get(i) instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) views.get(i);
        for (int c = 0; c < group.getChildCount(); c++) {
          views.add(group.getChildAt(c));
        }
      }
    }
    return views;
  }

  /** Lets the sounds play out. */
  public static void waitForSounds() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HostApplication.SOUND_MILLIS));
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
