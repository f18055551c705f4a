/*
 * Shows seven buttons that each preview a bundled sound and can copy that sound to external
 * storage as the default ringtone or notification. Taps go through onClick, which drives one
 * shared MediaPlayer through playSound and stopSound, and playingSound records which button is
 * currently sounding. A long press opens a context menu whose choice sets makeRingOrNotify before
 * saveas runs. saveas copies the raw resource to disk, registers it in MediaStore and makes it the
 * default. saveas reads that field, so it must be set first.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingsActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	
	/**
	 * Save mode that saveas reads to pick the folder and MediaStore flags; "ring" or "notify" are
	 * the values it acts on, and onContextItemSelected sets it before each save.
	 */
	String							makeRingOrNotify				= "";
	
	/**
	 * One player is shared by all buttons and created lazily in playSound, so starting a new sound
	 * always replaces the previous one.
	 */
	MediaPlayer						mp;
	
	/**
	 * View id of the button whose sound is playing, or -1 when none is; onClick compares it with
	 * the tapped id to decide between play and stop.
	 */
	public int						playingSound;
	
	/**
	 * The three arrays are parallel: index i in soundArray, soundNames and buttonIDs describes the
	 * same sound, so any new entry must go into all three at the same position.
	 */
	int[]	soundArray			= {
			R.raw.ring_classic1,
			R.raw.ring_classic2,
			R.raw.ring_digital1,
			R.raw.ring_digital2,
			R.raw.ring_digital3,
			R.raw.ring_digital4,
			R.raw.ring_digital5
	};
	
	String[]	soundNames			= {
			"Classic",
			"Classic 2",
			"Digital",
			"Digital 2",
			"Digital 3",
			"Digital 4",
			"Digital 5"
	};
	
	int[]	buttonIDs			= {
			R.id.soundCat1_1,
			R.id.soundCat1_2,
			R.id.soundCat1_3,
			R.id.soundCat1_4,
			R.id.soundCat1_5,
			R.id.soundCat1_6,
			R.id.soundCat1_7
	};
	
	///////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rings);
		
		// Play sounds at the proper volume level
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		// Loop bound is soundArray.length, so buttonIDs and soundNames must be at least as long as
		// soundArray.
		for (int i = 0; i < soundArray.length; i++) {
			Button sndbutton = (Button) findViewById(buttonIDs[i]);
			sndbutton.setOnClickListener(this); // key listener
			
			sndbutton.setText(soundNames[i]);
			
			// Enables the long-press menu built in onCreateContextMenu for this button.
			registerForContextMenu(sndbutton);
		}
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	@Override
	public void onClick(View v) {
		
		// Stopping first and restoring every button to the play icon ensures at most one button
		// ever shows the stop icon.
		stopSound();
		
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
		}
		
		// Each case maps a button to the sound at the same index in soundArray. For example,
		// tapping soundCat1_3 while nothing plays shows its stop icon, plays soundArray[2] and
		// stores its id. Tapping it again matches playingSound, so it stops and resets to -1.
		switch (v.getId()) {
			
			case R.id.soundCat1_1:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					// Resetting to -1 makes the next tap on this button start playback again
					// instead of stopping.
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[0]);
					playingSound = v.getId();
				}
				break;
			
			
			case R.id.soundCat1_2:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[1]);
					playingSound = v.getId();
				}
				break;
			
			case R.id.soundCat1_3:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[2]);
					playingSound = v.getId();
				}
				break;
			
			case R.id.soundCat1_4:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[3]);
					playingSound = v.getId();
				}
				break;
			
			case R.id.soundCat1_5:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[4]);
					playingSound = v.getId();
				}
				break;
			
			case R.id.soundCat1_6:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[5]);
					playingSound = v.getId();
				}
				break;
			
			case R.id.soundCat1_7:
				if ((playingSound) == v.getId()) {
					Button makeplaybutton = (Button) findViewById(v.getId());
					makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
					stopSound();
					playingSound = -1;
					
				} else {
					Button makestopbutton = (Button) findViewById(v.getId());
					makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_stop));
					playSound(soundArray[6]);
					playingSound = v.getId();
				}
				break;
			
		}
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean saveas(int ressound) {
		// The int parameter arrives as a button view id and is overwritten with the matching raw
		// resource id. soundname takes the display name at the same index, and that name also
		// becomes the file name and MediaStore title.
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
			
			
		}
		
		// The resource is loaded fully into memory: the buffer is sized from available() and
		// filled by a single read.
		InputStream fIn = getBaseContext().getResources().openRawResource(ressound);
		int size = 0;
		
		byte[] buffer = null;
		try {
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			// Any read failure returns false, and the calling saveAs method then shows the "Could
			// not save" toast.
			return false;
		}
		String extStor = Environment.getExternalStorageDirectory().getPath();
		
		// The folder defaults to media/audio/ and is narrowed by mode. For example, saving
		// "Digital 2" as a ringtone gives <external storage>/media/audio/ringtones/Digital 2.ogg.
		String path = extStor + "/" + "media/audio/";
		if (makeRingOrNotify == "ring") {
			path = extStor + "/" + "media/audio/ringtones/";
		}
		if (makeRingOrNotify == "notify") {
			path = extStor + "/" + "media/audio/notifications/";
		}
		
		String filename = soundname + ".ogg";
		
		File f = new File(path);
		
		// mkdirs also creates any missing parent folders, so the FileOutputStream below can open
		// the path.
		if (!f.exists()) {
			f.mkdirs();
		}
		// try-with-resources closes the output stream on both success and failure; an existing
		// file with the same name is overwritten.
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		// Now, we have to tell the MediaScanner so that the sound file gets
		// registered
		
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path + filename)));
		
		// The File is rebuilt so that getAbsolutePath gives the same path used for the MediaStore
		// row and the delete filter.
		File soundFile = new File(path, filename);
		
		// Ringtone and notification branches differ only in the IS_RINGTONE and IS_NOTIFICATION
		// flags and the RingtoneManager type; any other mode writes the file but registers
		// nothing.
		if (makeRingOrNotify == "ring") {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.Media.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
			// Deleting rows whose DATA equals this path before inserting keeps repeated saves of
			// the same sound from creating duplicate entries.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
			
			// The new row's URI becomes the system default for the chosen type.
			RingtoneManager.setActualDefaultRingtoneUri(RingsActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (makeRingOrNotify == "notify") {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.Media.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
			
			RingtoneManager.setActualDefaultRingtoneUri(RingsActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
		
		if (makeRingOrNotify == "ring")
			Toast.makeText(this, "Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT).show();
		else if (makeRingOrNotify == "notify")
			Toast.makeText(this, "Saved " + soundname + " as Notification.", Toast.LENGTH_SHORT).show();
		
		// Reaching here means the file was written, so success is reported even though the
		// MediaStore and RingtoneManager calls return no status.
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	
	// CONTEXT MENU
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Both items use the long-pressed button's id as their item id, so onContextItemSelected
		// can hand it straight to saveas.
		menu.setHeaderTitle("Save as...");
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Ringtone");
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Notification");
		
	}
	
	// CONTEXT MENU
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		
		// The item is identified by its title because both items share the same id.
		if (item.getTitle() == "Ringtone") {
			
			// The mode must be set before the save call, because saveas reads makeRingOrNotify to
			// choose the folder and flags.
			makeRingOrNotify = "ring";
			saveAsRingtone(item.getItemId());
			
		} else if (item.getTitle() == "Notification") {
			
			makeRingOrNotify = "notify";
			saveAsNotification(item.getItemId());
			
		} else {
			// Returning false leaves unknown items to other handlers.
			return false;
		}
		return true;
	}
	
	// Saves the sound of the given button as ringtone
	public void saveAsRingtone(int id) {
		// The only failure feedback is this toast; on success saveas has already shown its own
		// message.
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/////////////////////////////////
	// Saves the sound of the given button as notification
	public void saveAsNotification(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Leaving the screen restores every button to the play icon and stops playback, so the UI
		// and player agree when the user returns.
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
		}
		stopSound();
		playingSound = -1;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDestroy() {
		playingSound = -1;
		// Releases the player's native resources; it is created only once a sound has been played,
		// so it may still be null.
		if (mp != null) mp.release();
		super.onDestroy();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	// MEDIA PLAYER
	
	private void stopSound() {
		// reset returns the player to its idle state, so playSound must supply a new data source
		// before it can play again. This does nothing when no player exists or playingSound is -1.
		if (mp != null && playingSound != -1) {
			mp.reset();
		}
		
	}
	
	
	private void playSound(int resId) {
		try {
			// The player is reused: reset brings an existing one back to the idle state that
			// setDataSource requires.
			if (mp == null) {
				mp = new MediaPlayer();
			} else {
				mp.reset();
			}
			
			// Builds an android.resource URI from the package name and the raw resource id.
			Uri URImp = Uri.parse("android.resource://com.nb.sounds/" + resId);
			
			mp.setDataSource(this, URImp);
			
		} catch (IllegalStateException e) {
			// Exceptions are only logged at debug level; execution continues to prepareAsync.
			Log.d("TAG", "IllegalStateException: " + e.getMessage());
		} catch (IOException e) {
			Log.d("TAG", "IOException: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("TAG", "IllegalArgumentException: " + e.getMessage());
		} catch (SecurityException e) {
			Log.d("TAG", "SecurityException: " + e.getMessage());
		}
		
		// Preparation runs asynchronously, so playback begins in onPrepared rather than on return,
		// and completion later triggers onCompletion.
		mp.prepareAsync();
		mp.setOnCompletionListener(this);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}
	
	
	////////////////////////////////////
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// When a sound ends, every icon goes back to play and playingSound is cleared, so the next
		// tap on that button plays again rather than stopping.
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_play));
		}
		
		playingSound = -1;
	}
	
	
}
