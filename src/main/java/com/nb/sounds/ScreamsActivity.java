/*
 * Plays one of fifteen bundled scream clips from a grid of buttons, and a long press saves a clip
 * to external storage as the default ringtone or notification sound. onCreate wires each button
 * from three parallel arrays that share one index: the raw resource, the label and the view id.
 * onClick toggles playback through one shared MediaPlayer and records the playing button's view id
 * in playingSound, where -1 means nothing is playing; stopSound, onPause, onCompletion and
 * onDestroy clear that state. The context menu sets makeRingOrNotify before any save call, and
 * saveas reads that field to choose the folder, the MediaStore flags and the toast.
 */
package com.nb.sounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScreamsActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	/**
	 * Holds "ring" or "notify" after a context menu choice and is empty before the first one. With
	 * an empty value, saveas writes to /media/audio/, sets no default sound and shows no success
	 * toast.
	 */
	String makeRingOrNotify = "";
	/**
	 * Shared player, null until the first playSound call. Later plays reuse it through reset(),
	 * and onDestroy releases it.
	 */
	MediaPlayer mp;
    /**
     * View id of the button whose clip is playing, or -1 after a stop, pause or completion. Until
     * it is first set it holds the int default 0.
     */
    public int playingSound;
    /**
     * Index i in soundArray, soundNames and buttonIDs describes the same button. onCreate loops to
     * soundArray.length and indexes the other two arrays with it, so all three arrays must keep
     * the same length and order.
     */
    int[] soundArray = new int[] { R.raw.scream1, R.raw.scream2,
    							   R.raw.scream3, R.raw.scream4, R.raw.scream5,
    							   R.raw.scream_med1, R.raw.scream_med2,
    							   R.raw.scream_med3, R.raw.scream_med4, R.raw.scream_med5,
    							   R.raw.scream_long1, R.raw.scream_long2,
    							   R.raw.scream_long3, R.raw.scream_long4, R.raw.scream_long5};
    /**
     * Each label is used three ways: as the button text, as the saved file name with ".ogg"
     * appended, and as the MediaStore title. For example, index 10 gives "Long Scream 1.ogg".
     */
    String[] soundNames = new String[] { "Short Scream 1", "Short Scream 2",
    									 "Short Scream 3", "Short Scream 4", "Short Scream 5",
    									 "Medium Scream 1", "Medium Scream 2",
    									 "Medium Scream 3", "Medium Scream 4", "Medium Scream 5",
    									 "Long Scream 1", "Long Scream 2",
    									 "Long Scream 3", "Long Scream 4", "Long Scream 5"};
   	/**
   	 * View ids in the scream_sounds layout. If findViewById cannot find one, the loop in onCreate
   	 * throws when it sets the click listener.
   	 */
   	int[] buttonIDs = new int[] { R.id.soundCat1_1, R.id.soundCat1_2,
   								  R.id.soundCat1_3, R.id.soundCat1_4, R.id.soundCat1_5,
   								  R.id.soundCat1_6, R.id.soundCat1_7,
   								  R.id.soundCat1_8, R.id.soundCat1_9, R.id.soundCat1_10,
   								  R.id.soundCat1_11, R.id.soundCat1_12,
   								  R.id.soundCat1_13, R.id.soundCat1_14, R.id.soundCat1_15};
   	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before the loop below calls findViewById, or every lookup returns
      // null.
      setContentView(R.layout.scream_sounds);	
      // Makes the hardware volume keys adjust the music stream, which MediaPlayer plays on by
      // default.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      
      // Each button gets its label, this activity as its click listener, and a context menu that
      // drives the save path.
      for(int i = 0; i < soundArray.length; i++) {
    	  Button sndbutton = (Button) findViewById(buttonIDs[i]);
    	  sndbutton.setOnClickListener(this);
    	  sndbutton.setText(soundNames[i]);
    	  registerForContextMenu(sndbutton);
      }
    } 

    public void onClick(View v) {
    	// Stops the current clip first, so tapping a different button cuts the old sound off.
    	// playingSound is not cleared here, so the switch below can still tell when the same
    	// button was tapped twice.
    	stopSound();
    	// All buttons go back to the play icon, so at most the tapped button can show the stop
    	// icon afterwards.
    	for(int n = 0; n < soundArray.length; n++) {
 	    	Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    	}

    	// Button soundCat1_k maps to index soundFile-1. For example, soundCat1_6 plays soundArray[5],
    	// "Medium Scream 1". A new button needs a case here and in saveas.
    	switch (v.getId()) {
    	case R.id.soundCat1_1:
    		// A second tap on the playing button toggles playback off. Any other button starts its
    		// own clip. For example, tapping soundCat1_3 while it plays leaves playingSound at -1,
    		// and the next tap plays soundArray[2] again.
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			// Setting -1 makes the next tap on this button start playback instead of matching
    			// again.
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			// The id is stored after playSound so the toggle test above matches this button on
    			// its next tap.
    			playSound(soundArray[0]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_2:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[1]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_3:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[2]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_4:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[3]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_5:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[4]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_6:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[5]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_7:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[6]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_8:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[7]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_9:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[8]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_10:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[9]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_11:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[10]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_12:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[11]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_13:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[12]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_14:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[13]);
    			playingSound = v.getId();
    		}
    		break;
    	case R.id.soundCat1_15:
    		if(playingSound == v.getId()) {
    	    	Button makeplaybutton = (Button) findViewById(v.getId());
    	    	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    			stopSound();
    			playingSound = -1;
    		} else {
    	    	Button makestopbutton = (Button) findViewById(v.getId());
    	    	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
    			playSound(soundArray[14]);
    			playingSound = v.getId();
    		}
    		break;
    	}
    }
    
    /**
     * Takes a button view id, which arrives as a context menu item id, and replaces ressound with
     * the matching raw resource while picking the matching label. It returns false if reading the
     * clip or writing the file fails and true otherwise, so callers can show a failure toast.
     */
    public boolean saveas(int ressound) {
    	String soundname = "";
    	switch (ressound) {
    	case R.id.soundCat1_1:
    		ressound = soundArray[0];
    		soundname = soundNames[0];
    		break;
    	case R.id.soundCat1_2:
    		ressound = soundArray[1];
    		soundname = soundNames[1];
    		break;
    	case R.id.soundCat1_3:
    		ressound = soundArray[2];
    		soundname = soundNames[2];
    		break;
    	case R.id.soundCat1_4:
    		ressound = soundArray[3];
    		soundname = soundNames[3];
    		break;
    	case R.id.soundCat1_5:
    		ressound = soundArray[4];
    		soundname = soundNames[4];
    		break;
    	case R.id.soundCat1_6:
    		ressound = soundArray[5];
    		soundname = soundNames[5];
    		break;
    	case R.id.soundCat1_7:
    		ressound = soundArray[6];
    		soundname = soundNames[6];
    		break;
    	case R.id.soundCat1_8:
    		ressound = soundArray[7];
    		soundname = soundNames[7];
    		break;
    	case R.id.soundCat1_9:
    		ressound = soundArray[8];
    		soundname = soundNames[8];
    		break;
    	case R.id.soundCat1_10:
    		ressound = soundArray[9];
    		soundname = soundNames[9];
    		break;
    	case R.id.soundCat1_11:
    		ressound = soundArray[10];
    		soundname = soundNames[10];
    		break;
    	case R.id.soundCat1_12:
    		ressound = soundArray[11];
    		soundname = soundNames[11];
    		break;
    	case R.id.soundCat1_13:
    		ressound = soundArray[12];
    		soundname = soundNames[12];
    		break;
    	case R.id.soundCat1_14:
    		ressound = soundArray[13];
    		soundname = soundNames[13];
    		break;
    	case R.id.soundCat1_15:
    		ressound = soundArray[14];
    		soundname = soundNames[14];
    		break;
    	
		} 
    	// READ SOUND FROM APK
		InputStream fIn = getBaseContext().getResources().openRawResource(ressound);
		// The whole clip is read into one array sized by available(), then written out in one call
		// below.
		byte[] buffer = null;
	  	try {
	            buffer = new byte[fIn.available()];
	            fIn.read(buffer);
	            fIn.close();
		} catch (IOException e) {
			// The caller shows "Could not save the sound." on this path.
			return false;
		}
		
		// WRITE SOUND TO LOCAL STORAGE
		String extStor = Environment.getExternalStorageDirectory().getPath();
		// Files go under the external storage root. A mode of "ring" or "notify" picks a
		// subfolder; any other value keeps the plain audio folder.
		String path = extStor + "/media/audio/";
		if(makeRingOrNotify == "ring") {
			path = extStor + "/media/audio/ringtones/";
		}
		if(makeRingOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		}
		// For example, soundCat1_2 in ring mode gives ringtones/Short Scream 2.ogg under the media
		// audio folder.
		String filename = soundname + ".ogg";
		// mkdirs also creates any missing parent folders on the first save.
		if(!(new File(path)).exists()) {new File(path).mkdirs();}
		// FileOutputStream replaces an existing file of the same name, so saving the same clip
		// twice overwrites it. The try-with-resources block closes the stream on both success and
		// failure.
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
	            save.write(buffer);
	            save.flush();
	      } catch (FileNotFoundException e){
	    	  return false;
	      } catch (IOException e) {
	    	  return false;
	      }

	    // UPDATE THE SYSTEM
	    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ path + filename)));
	    
	    // THE NEW FILE ON DISK
	    File soundFile = new File(path, filename);
	    
	    // SET AS RINGTONE OR NOTIFICATION IF SELECTED
	    if(makeRingOrNotify == "ring") {
	    	ContentValues values = new ContentValues();
	    	values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
	    	values.put(MediaStore.MediaColumns.TITLE, soundname);
	    	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
	    	values.put(MediaStore.Audio.Media.ARTIST, "AFS");
	    	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	    	values.put(MediaStore.Audio.Media.IS_ALARM, false);
	    	values.put(MediaStore.Audio.Media.IS_MUSIC, false);

	    	//Insert it into the database
	    	Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
	    	// Removes any MediaStore row already pointing at this path before inserting. Without
	    	// it, saving the same clip again would add a second row for one file.
	    	getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
	    	// insert returns the content URI of the new row, and that URI becomes the default
	    	// ringtone on the next line.
	    	Uri newUri = getContentResolver().insert(uri, values);

	    	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
	    } else if(makeRingOrNotify == "notify"){
	    	ContentValues values = new ContentValues();
	    	values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
	    	values.put(MediaStore.MediaColumns.TITLE, soundname);
	    	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
	    	values.put(MediaStore.Audio.Media.ARTIST, "AFS");
	    	values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	    	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	    	values.put(MediaStore.Audio.Media.IS_ALARM, false);
	    	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	    	
	        //Insert it into the database
	    	Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
	    	getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
	    	Uri newUri = getContentResolver().insert(uri, values);

	    	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
	    }
    	
    	// DISPLAY MESSAGE
    	if(makeRingOrNotify == "ring") { 
    		Toast.makeText(this, "Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT).show(); 
    	} else if(makeRingOrNotify == "notify"){
    		Toast.makeText(this, "Saved " + soundname + " as Notification.", Toast.LENGTH_SHORT).show(); 
    	}
  	
    	return true;
    }
    
    //CONTEXT MENU
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  // Both items carry the long-pressed button's view id as their item id, so in
	  // onContextItemSelected the id identifies the clip and the title identifies the mode.
	  super.onCreateContextMenu(menu, v, menuInfo);
	  menu.setHeaderTitle("Save as...");
	  menu.add(0, v.getId(), 0, "Ringtone");
	  menu.add(0, v.getId(), 0, "Notification");
    }
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// The mode field is set before the save call because saveas reads it, not the method name,
    	// to decide where and how to save.
    	if(item.getTitle() == "Ringtone"){
    		makeRingOrNotify = "ring";
    		saveAsRingtone(item.getItemId());
    	}
    	else if(item.getTitle() == "Notification"){
    		makeRingOrNotify = "notify";
    		saveAsNotification(item.getItemId());
    	}
	  else {
	    // Returning false for any other item leaves it to the default menu handling.
	    return false;
	  }
	  return true;
    }

    /**
     * saveAsRingtone and saveAsNotification both forward to saveas. The mode comes from
     * makeRingOrNotify, not from which of them is called.
     */
    public void saveAsRingtone(int id) {
      // Only failures are reported here; saveas shows the success toast itself.
      if (!saveas(id)) {
        Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
      }
    }

    public void saveAsNotification(int id) {
      if (!saveas(id)) {
        Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
      }
    }
    
    @Override
    public void onPause(){
    	// Leaving the screen stops playback and restores every play icon. stopSound runs before
    	// playingSound is set to -1 because it only resets the player while playingSound is not
    	// -1.
    	super.onPause();
    	for (int n = 0; n < soundArray.length; n++) {
    		Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
    		makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    	}
    	stopSound();
    	playingSound = -1;
    }
    
	@Override
    public void onDestroy(){
    	// The player is released here, and mp keeps pointing at the released instance.
    	playingSound = -1;
    	if (mp != null) mp.release();
    	super.onDestroy();
    }

    /**
     * reset() returns the player to its idle state, ready for a new data source. The guard skips
     * the call when no player exists yet or no clip is marked as playing.
     */
    private void stopSound(){
	    	if (mp != null && playingSound != -1) {
	    		mp.reset();}
    }

    /**
     * Creates the player on first use and resets it otherwise, then loads the clip from an
     * android.resource URI made of the package name and the numeric resource id. Preparation runs
     * asynchronously, and the prepared callback starts playback, so the UI thread does not wait
     * while the clip loads.
     */
    private void playSound(int resId) {
        try {
      		if (mp == null) {
      			mp = new MediaPlayer();
    		  } else {
    			 mp.reset();
    		  }
      		Uri URImp = Uri.parse("android.resource://com.nb.sounds/" + resId);
    	    mp.setDataSource(this, URImp );
        } catch (IllegalStateException e) {
        	// setDataSource failures are only logged under the tag "TAG". Execution still
        	// continues to prepareAsync below.
        	Log.d("TAG","IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
        	Log.d("TAG","IOException: " + e.getMessage());
        } catch (IllegalArgumentException e) {
        	Log.d("TAG","IllegalArgumentException: " + e.getMessage());
        }catch (SecurityException e) {
        	Log.d("TAG","SecurityException: " + e.getMessage());
        }
        mp.prepareAsync();
        mp.setOnCompletionListener(this);
        // Playback starts only once preparation finishes. Calling start() before that point would
        // find the player not yet prepared.
        mp.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		} );
    }
	@Override
	public void onCompletion(MediaPlayer mp) {
    	// When a clip ends by itself, every button returns to the play icon and playingSound is
    	// set to -1. This way the next tap on that button plays the clip again instead of being
    	// taken as a stop.
    	for (int n = 0; n < soundArray.length; n++) {
    		Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
    		makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
    	}
		playingSound = -1;
	}

}
