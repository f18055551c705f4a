/*
 * Builds a tab host with nine tabs, each running its own sound activity, and opens on the tab
 * index saved under the "whichTab" preference. The options menu lets the user pick which tab opens
 * next time. onOptionsItemSelected stores that choice at once in the default shared preferences,
 * and the next onCreate reads it back. One more menu item opens a web page through a view intent
 * instead.
 */
package com.nb.sounds;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabWidget;

public class Soundboard extends TabActivity 	{
	
	/**
	 * Menu item IDs for tab choices 0 to 7, in tab order.
	 */
	int[] optIDs = {R.id.optTab0, R.id.optTab1, R.id.optTab2, R.id.optTab3,
						R.id.optTab4, R.id.optTab5, R.id.optTab6, R.id.optTab7};
		
    /**
     * Index of the tab shown at start and the value written back to preferences. It is 0, the
     * Musical tab, when nothing has been saved.
     */
    public int defaultTab = 0;

	    
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);

	        Resources res = getResources(); // Resource object to get Drawables
	        TabHost tabHost = getTabHost();  // The activity TabHost
	        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	        Intent intent;  // Reusable Intent for each tab
	        
	        defaultTab = PreferenceManager.getDefaultSharedPreferences(this).getInt("whichTab", 0);

	        
	      //make Music tab
	        intent = new Intent().setClass(this, MusicalActivity.class);
	        // The order of addTab calls sets each index: Musical 0, Rings 1, Notifications 2,
	        // Siren Sounds 3, Alarm 4, Scream 5, Impact 6, Misc Loops 7, Animals 8. The same
	        // numbers are used by optTab0 to optTab8 in onOptionsItemSelected.
	        spec = tabHost.newTabSpec("musical")
	        		.setIndicator("Musical", res.getDrawable(R.drawable.icon_music))
					.setContent(intent);
	        tabHost.addTab(spec);

	        
	      //make ring tab
	        intent = new Intent().setClass(this, RingsActivity.class);
	        spec = tabHost.newTabSpec("rings")
					.setIndicator("Rings", res.getDrawable(R.drawable.menu_icon_rings))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	        
	      //make Notifications tab
	        intent = new Intent().setClass(this, NotificationsActivity.class);
	        spec = tabHost.newTabSpec("notification")
					.setIndicator("Notifications", res.getDrawable(R.drawable.icon_sound))
					.setContent(intent);
	        tabHost.addTab(spec);
	              

	      //make Siren tab
	        intent = new Intent().setClass(this, SirensActivity.class);
	        spec = tabHost.newTabSpec("sirensounds")
					.setIndicator("Siren Sounds", res.getDrawable(R.drawable.menu_icon_sirens))
					.setContent(intent);
	        tabHost.addTab(spec);

	      //make Alarm tab
	        intent = new Intent().setClass(this, AlarmsActivity.class);
	        spec = tabHost.newTabSpec("alarmsounds")
					.setIndicator("Alarm Sounds", res.getDrawable(R.drawable.menu_icon_alarms))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	      //make Scream tab
	        intent = new Intent().setClass(this, ScreamsActivity.class);
	        spec = tabHost.newTabSpec("screamsounds")
					.setIndicator("Scream Sounds", res.getDrawable(R.drawable.icon_scream))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	      //make Impact tab
	        intent = new Intent().setClass(this, ImpactActivity.class);
	        spec = tabHost.newTabSpec("impactsounds")
					.setIndicator("Impact Sounds", res.getDrawable(R.drawable.icon_impact))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	      //make Misc tab
	        intent = new Intent().setClass(this, MiscLoopsActivity.class);
	        spec = tabHost.newTabSpec("miscloops")
					.setIndicator("Misc Loops", res.getDrawable(R.drawable.icon_misc))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	      //make Animals tab
	        intent = new Intent().setClass(this, AnimalsActivity.class);
	        spec = tabHost.newTabSpec("animals")
					.setIndicator("Animals", res.getDrawable(R.drawable.icon_animals))
					.setContent(intent);
	        tabHost.addTab(spec);
	        
	        // Each tab indicator is made focusable in touch mode and set to a width of 110 pixels.
	        TabWidget tw = (TabWidget)findViewById(android.R.id.tabs);
			int cnt = tw.getChildCount();
			for (int i=0; i < cnt; i++) {
				  getTabWidget().getChildAt(i).setFocusableInTouchMode(true);
				  getTabWidget().getChildAt(i).getLayoutParams().width = 110;  // set the desired width
				  }
		
				// The saved tab is selected and given focus while the indicators can take focus in
				// touch mode. The loop after turns that back off.
				getTabHost().setCurrentTab(defaultTab); 
				getTabWidget().focusCurrentTab(defaultTab);
				for (int i=0; i < cnt; i++) {
				  getTabWidget().getChildAt(i).setFocusableInTouchMode(false);	
			}
		}	
		    
		@Override
		public void onPause() {
		        super.onPause();
		}

		@Override
		 public void onResume() {
		       super.onResume();
		}

		
		
        // Menu inflater init
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                MenuInflater inflater = getMenuInflater();
                // Fills the options menu from the menu resource that holds the tab choices and the
                // web-page item.
                inflater.inflate(R.menu.menu, menu);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // A tab item changes only the index used at the next start; the tab shown now stays as
            // it is.
            switch (item.getItemId())
            {
	        case R.id.optTab0:
	        	defaultTab = 0;
	            break;
	        case R.id.optTab1:
	        	defaultTab = 1;
	            break;
	        case R.id.optTab2:
	        	defaultTab = 2;
	            break;
	        case R.id.optTab3:
	        	defaultTab = 3;
	            break;
	        case R.id.optTab4:
	        	defaultTab = 4;
	            break;
	        case R.id.optTab5:
	        	defaultTab = 5;
	            break;
	        case R.id.optTab6:
	        	defaultTab = 6;
	            break;
	        case R.id.optTab7:
	        	defaultTab = 7;
	            break;
	        case R.id.optTab8:
	        	defaultTab = 8;
	            break;            
	        // Opens the page in whichever app handles the view intent. defaultTab is left as it
	        // was but is still written back below.
	        case R.id.moreApps:
	            Uri uri = Uri.parse("http://www.apps.example/?m=1");
	        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        	startActivity(intent);
	            break;
	        }
            // The preference is written after every item, including ones that did not change
            // defaultTab, so it holds the last chosen tab.
            SharedPreferences app_preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
           
                SharedPreferences.Editor editor = app_preferences.edit();
                editor.putInt("whichTab", defaultTab);

                // Commit the edits!
                editor.commit();
                
				// Flips the selected item's checked state on each selection.
				if (item.isChecked()) {
					item.setChecked(false);
					} else {
					item.setChecked(true);
				}     
				return true;
        }

}
