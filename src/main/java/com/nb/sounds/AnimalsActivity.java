/*
 * Plays ten raw animal sounds from a grid of buttons, one at a time through a single shared
 * MediaPlayer, and lets a long press save a sound as the default ringtone or notification. A tap
 * goes through onClick, which turns every button back to its play look and then either stops the
 * sound if that button was already playing, or shows a stop look and calls playSound. Both
 * onCompletion and onPause return all buttons to the play look. The three parallel arrays tie
 * button ids to raw resources and names by index. A long press opens a two-item context menu;
 * onContextItemSelected sets ringOrNotify, which saveas then reads to pick a folder and MediaStore
 * flags, so that field must be set before saveas runs.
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

public class AnimalsActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Shared player: created lazily in playSound, reset by stopSound and playSound, and released
	 * in onDestroy.
	 */
	MediaPlayer mp;
	/**
	 * Id of the button whose sound is playing; it is set to -1 after a stop, a pause or a
	 * completion, and stopSound only resets the player while it is not -1.
	 */
	public int playingSound;
	/**
	 * Holds "ring" or "notify" once a context item is chosen, and saveas branches on it. It is
	 * compared by reference, so it must hold exactly these literals.
	 */
	String ringOrNotify = "";
    
	// Sound & button arrays here for clarity.
	int[] soundArray = { 
			R.raw.cat, 
			R.raw.dog, 
			R.raw.duck,
			R.raw.horse,
			R.raw.cow,	
			R.raw.pig,	
			R.raw.goat,
			R.raw.rooster,	
			R.raw.chickens,	
			R.raw.seagulls
	};
	// Display names of the sounds, also used as saved file names
	String[] soundNames = { 
			"Cat",
			"Dog", 
			"Duck", 
			"Horse",
			"Cow",
			"Pig", 
			"Goat", 
			"Rooster",
			"Chickens",	
			"Seagulls"
	};
	/**
	 * Index i of this array, soundArray and soundNames all describe the same button, and every
	 * loop is bounded by soundArray.length, so all three arrays must keep the same length and
	 * order.
	 */
	int[] buttonIDs = {
			R.id.soundCat1_1,
			R.id.soundCat1_2,
			R.id.soundCat1_3,
			R.id.soundCat1_4,
			R.id.soundCat1_5,
			R.id.soundCat1_6,
			R.id.soundCat1_7,
			R.id.soundCat1_8,
			R.id.soundCat1_9,
			R.id.soundCat1_10
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id in buttonIDs, because the loop below dereferences each
		// findViewById result without a check.
		setContentView(R.layout.animal_sounds);

		// Let the hardware volume buttons control the music stream used for playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Register buttons to onClick listener & set names of sounds from soundNames array
		for (int i = 0; i < soundArray.length; i++) {
			Button sndbutton = (Button) findViewById(buttonIDs[i]);
			sndbutton.setOnClickListener(this);
			sndbutton.setText(soundNames[i]);
			// Routes a long press on the button to onCreateContextMenu, where the menu items carry
			// this button's id.
			registerForContextMenu(sndbutton);
		}
	} // end onCreate()

	/**
	 * Toggles playback for the tapped button, so that at most one button shows the stop look at a
	 * time.
	 */
	@Override
	public void onClick(View v) {
		// Stops any current sound before the buttons are reset, so switching from one animal to
		// another never overlaps two sounds.
		stopSound();
		
		// Reset/stop all other buttons to play, not stop state.
		for (int n = 0; n < soundArray.length;  n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
		}
		
		// Set button to stop state & play sound or reset button & stop sound.
		// Check if same button is pressed again to stop playing sound.
		switch (v.getId()) {
    	case R.id.soundCat1_1:
    		if (playingSound==v.getId()) {
    			Button makeplaybutton = (Button) findViewById(v.getId());
    			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				// Clearing to -1 makes the next tap on this button start the sound again, not stop
				// it.
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[0]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_2:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[1]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_3:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[2]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_4:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[3]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_5:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[4]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_6:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[5]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_7:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[6]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_8:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[7]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_9:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[8]);
				playingSound=v.getId();
				break;
			}
		case R.id.soundCat1_10:
			if (playingSound==v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
				stopSound();
				playingSound=-1;
				break;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_stop));
				playSound(soundArray[9]);
				playingSound=v.getId();
				break;
			}
		// Views without one of the ten ids fall through with nothing played, after the buttons
		// were already reset.
		default:
			break;
    	} // switch
	} // end onClick()
	
	/**
	 * Maps a button id to its raw resource and name, copies the resource bytes to an
	 * external-storage folder chosen by ringOrNotify, has the media scanner index the file, and,
	 * for ring or notify, registers it in MediaStore and makes it the system default. It returns
	 * false only when reading or writing the bytes throws.
	 */
	public boolean saveas(int ressound) {
		// Unknown ids are used as the resource id as they are
		int sound = ressound;
		// For an id outside the ten buttons the name stays empty, so the file is saved as ".ogg".
		String soundname = "";
		switch (ressound) {
		case R.id.soundCat1_1: 
			sound = soundArray[0];
			soundname = soundNames[0];
			break;
		case R.id.soundCat1_2: 
			sound = soundArray[1];
			soundname = soundNames[1];
			break;
		case R.id.soundCat1_3: 
			sound = soundArray[2];
			soundname = soundNames[2];
			break;
		case R.id.soundCat1_4: 
			sound = soundArray[3];
			soundname = soundNames[3];
			break;
		case R.id.soundCat1_5: 
			sound = soundArray[4];
			soundname = soundNames[4];
			break;
		case R.id.soundCat1_6: 
			sound = soundArray[5];
			soundname = soundNames[5];
			break;
		case R.id.soundCat1_7: 
			sound = soundArray[6];
			soundname = soundNames[6];
			break;
		case R.id.soundCat1_8: 
			sound = soundArray[7];
			soundname = soundNames[7];
			break;
		case R.id.soundCat1_9: 
			sound = soundArray[8];
			soundname = soundNames[8];
			break;
		case R.id.soundCat1_10: 
			sound = soundArray[9];
			soundname = soundNames[9];
			break;
		default:
			break;
		}
		
		InputStream inputStream = getBaseContext().getResources().openRawResource(sound); 
		byte[] buffer = null;
		
		try {
			// The buffer is sized from available() and filled by one read call, so the whole copy
			// depends on that size and that single read.
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
		} catch (IOException e1) {
			return false;
		}

		// With no mode set, the file goes to the plain audio folder. The two checks below move it
		// into the ringtones or notifications subfolder.
		String extStor = Environment.getExternalStorageDirectory().getPath();
		String path = extStor + "/media/audio/";

		if (ringOrNotify == "ring") {
			path = extStor + "/media/audio/ringtones/";
		} // end if ring
		
		if (ringOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		} // end if notify
		
		
		// Names come from soundNames, so saving the same animal twice writes over the same file.
		String filename = soundname + ".ogg";
		
		//make dirs if necessary
		if(!new File(path).exists()) 
			new File(path).mkdirs();
		
		// Write the new OGG file to SD card.
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e){
			return false;
		}
		
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));

		// The file just written, for registering in the MediaStore.
		File savedFile = new File(path, filename);
		
		// Write OGG file with path variable into MediaStore
		if (ringOrNotify == "ring") { // ringtone case
			ContentValues values = new ContentValues();
		    values.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
		    values.put(MediaStore.MediaColumns.TITLE, soundname);
		    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
		    values.put(MediaStore.Audio.Media.ARTIST, "AFS");
		    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		    values.put(MediaStore. Audio.Media.IS_ALARM, false);
		    values.put(MediaStore. Audio.Media.IS_MUSIC, false);

		    // Chooses the MediaStore audio table that matches where the path lies.
		    Uri uri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
		    // Deletes any row already pointing at this path before inserting, so repeated saves of
		    // one sound leave a single entry. The path is quoted with double quotes inside the
		    // selection string.
		    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"", null);
		    Uri newUri = getContentResolver().insert(uri, values);
		    // Makes the new entry the device's default ringtone.
		    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (ringOrNotify == "notify") { // notification case
			ContentValues values = new ContentValues();
		    values.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
		    values.put(MediaStore.MediaColumns.TITLE, soundname);
		    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
		    values.put(MediaStore.Audio.Media.ARTIST, "AFS");
		    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		    values.put(MediaStore. Audio.Media.IS_ALARM, false);
		    values.put(MediaStore. Audio.Media.IS_MUSIC, false);
		    
		    Uri uri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
		    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"", null);
		    Uri newUri = getContentResolver().insert(uri, values);
		    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		}

		// Show Toast notice to user.
		if (ringOrNotify == "ring") {
			Toast.makeText(this, "Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT).show();
		}
		else if (ringOrNotify == "notify") {
			Toast.makeText(this, "Saved " + soundname + " as Notification.", Toast.LENGTH_SHORT).show();
		}

		return true;
	} // end saveas()

	/**
	 * Both items use the pressed button's id as their item id, so only the title tells them apart.
	 * A long press on Cat gives two items, each with the id soundCat1_1.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Save as...");
		menu.add(0, v.getId(), 0, "Ringtone");
		menu.add(0, v.getId(), 0, "Notification");
	} // end onCreateContextMenu

	/**
	 * Sets the mode before calling the save helper, because saveas reads ringOrNotify and not the
	 * menu item. Titles other than the two shown return false, leaving the event to other
	 * handlers.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Ringtone") {
			ringOrNotify = "ring";
			// The item id is the button id, which saveas maps to a sound.
			saveAsRingtone(item.getItemId());
		} else if (item.getTitle() == "Notification") {
			ringOrNotify = "notify";
			saveAsNotification(item.getItemId());
		} else {
			return false;
		}
		return true;
	} // end onContextItemSelected

	// Saves the sound of the given button as ringtone.
	public void saveAsRingtone(int id) {
		// A false result means reading the resource or writing the file failed, and the user is
		// told so.
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	} // end saveAsRingtone

	// Saves the sound of the given button as notification.
	public void saveAsNotification(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	} // end saveAsNotification
	
	/**
	 * Leaving the screen stops playback and puts every button back to play, so no stop look is
	 * left over on return.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Reset/stop all other buttons to play, not stop state.
		for (int n = 0; n < soundArray.length;  n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
		}
		stopSound();
		// Reset after stopSound, because stopSound only acts while playingSound is not -1.
		playingSound = -1;
	} // end onPause()

	/**
	 * Releases the player's resources when the activity ends. playingSound is cleared first.
	 */
	@Override
	public void onDestroy() {
		playingSound = -1;
		if (mp != null) mp.release();
		super.onDestroy();
	}

	/**
	 * reset returns the player to its idle state without releasing it, so playSound can reuse the
	 * same instance.
	 */
	private void stopSound() {
		if (mp!=null && playingSound!=-1)
		{ 
			mp.reset(); 
		}	
	} // end stopSound()
	
	/**
	 * Reuses or creates the player, points it at the raw resource, and prepares it asynchronously.
	 * Playback then starts from the prepared listener, and onCompletion fires when the sound ends.
	 */
	private void playSound(int resId) {
		// Set up a mediaPlayer instance.
		try {
			if (mp==null) {
				mp = new MediaPlayer();
			} else {
				// A player that already has a source must be reset before setDataSource will
				// accept a new one.
				mp.reset();
			}
            
			// The resource URI is built from the package name and the numeric resource id, so it
			// must match the app's package for the resource to resolve.
			Uri URImp = Uri.parse("android.resource://com.nb.sounds/" + resId);
			mp.setDataSource(this, URImp);
		} catch (IllegalStateException e) {
			// Failures are only logged, and execution still goes on to prepareAsync below.
			Log.d("TAG", "IllegalStateException: " + e.getMessage());
		} catch (IOException e) {
			Log.d("TAG", "IOException: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("TAG", "IllegalArgumentException: " + e.getMessage());
		} catch (SecurityException e) {
			Log.d("TAG", "SecurityException: " + e.getMessage());
		}
    
		// prepareAsync returns at once, and start is called later from onPrepared, so the UI
		// thread is not blocked while the sound loads.
		mp.prepareAsync();
    
		//on completion listener
		mp.setOnCompletionListener(this);
    
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();  // start playback
			}
		});
    
	} // end playSound()

	/**
	 * Runs when a sound plays to its end. It puts all buttons back to play and clears
	 * playingSound, so the next tap on the same button starts it again instead of stopping it.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reset/stop all other buttons to play, not stop state.
		for (int n = 0; n < soundArray.length;  n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_yellow_play));
		}
		playingSound=-1;		
	} // end onCompletion()

} // end class AnimalsActivity
