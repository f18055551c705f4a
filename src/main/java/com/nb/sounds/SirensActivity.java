/*
 * Shows seven siren buttons, each tied to its own looping MediaPlayer. Tapping a button starts its
 * loop and lights the button, and the paired stop button pauses it and restores the normal
 * background. The playingSirenN strings record "yes" or "no" for each siren, so the stop handlers
 * act only on a started siren, while onPause pauses any siren still playing and resets its flag
 * and background. A long press opens a context menu whose choice sets makeRingOrNotify just before
 * saveas copies the matching raw sound to external storage, registers it with MediaStore and makes
 * it the default ringtone or notification sound. onDestroy releases all seven players, so it
 * relies on onCreate having created them.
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

public class SirensActivity extends Activity {

		/**
		 * One player per siren button, numbered in the same order as btnSiren1 to btnSiren7. They
		 * are created in onCreate and used without null checks in onPause and onDestroy.
		 */
		MediaPlayer mpButtonClick1;
		MediaPlayer mpButtonClick2;
		MediaPlayer mpButtonClick3;
		MediaPlayer mpButtonClick4;
		MediaPlayer mpButtonClick5;
		MediaPlayer mpButtonClick6;
		MediaPlayer mpButtonClick7;

		/**
		 * Play flags for each siren: "yes" after a tap, "no" after a stop or a pause in onPause.
		 * They are null until the first tap, and the stop handlers compare with
		 * "yes".equals(flag), so a null flag does nothing.
		 */
		public String playingSiren1;
		public String playingSiren2;
		public String playingSiren3;
		public String playingSiren4;
		public String playingSiren5;
		public String playingSiren6;
		public String playingSiren7;
		
		/**
		 * Save mode read by saveas. onContextItemSelected sets it to "ring" or "notify" just
		 * before each save. The empty start value matches neither, so with it saveas writes to the
		 * plain audio folder and skips the MediaStore step and the toast.
		 */
		String makeRingOrNotify="";
		
		/**
		 * Sounds copied by saveas, indexed by button position: index 5 is the mashup for button 6
		 * and index 6 is for button 7. These resource IDs differ from the ones the players loop in
		 * onCreate.
		 */
		int[] soundArray = {
				R.raw.siren1_ring, R.raw.siren2_ring, R.raw.siren3_ring, R.raw.siren4_ring, R.raw.siren5_ring,
				R.raw.siren_mashup, R.raw.siren6_ring
				};	
			
		/**
		 * Button labels, also used as saved titles and file names. The same index picks the label
		 * in onCreate and the name in saveas, so this array must stay in step with soundArray,
		 * with seven entries each.
		 */
		String[] soundNames = {"Slow Siren","Fast Siren", "Faster Siren", "Hi-Lo Siren", "Hi-Lo Siren 2", "Siren Mashup",
				"Fast Siren 2"};
		
		
/**
 * Pauses rather than stops, so a later tap can resume with start(). Each block also resets the
 * flag and the background, so the screen matches the silent player when the user comes back.
 */
@Override
public void onPause() {
        super.onPause();
        if (mpButtonClick1.isPlaying()) {
                mpButtonClick1.pause();
                playingSiren1 = "no";
                // The button is looked up again because the final locals from onCreate are not in
                // scope here.
                final Button sirenButton1 = (Button) findViewById(R.id.btnSiren1);
              sirenButton1.setBackgroundResource(R.drawable.btn_custom2);   
        }
        if (mpButtonClick2.isPlaying()) {
                mpButtonClick2.pause();
                playingSiren2 = "no";		
                final Button sirenButton2 = (Button) findViewById(R.id.btnSiren2);
              sirenButton2.setBackgroundResource(R.drawable.btn_custom2);   
        }
        if (mpButtonClick3.isPlaying()) {
                mpButtonClick3.pause();
                playingSiren3 = "no";
                final Button sirenButton3 = (Button) findViewById(R.id.btnSiren3);
              sirenButton3.setBackgroundResource(R.drawable.btn_custom2); 
        }
        if (mpButtonClick4.isPlaying()) {
                mpButtonClick4.pause();
                playingSiren4 = "no";
                final Button sirenButton4 = (Button) findViewById(R.id.btnSiren4);
              sirenButton4.setBackgroundResource(R.drawable.btn_custom2); 
        }
        if (mpButtonClick5.isPlaying()) {
                mpButtonClick5.pause();
                playingSiren5 = "no";
                final Button sirenButton5 = (Button) findViewById(R.id.btnSiren5);
              sirenButton5.setBackgroundResource(R.drawable.btn_custom2); 
        }
        if (mpButtonClick6.isPlaying()) {
                mpButtonClick6.pause();
                playingSiren6 = "no";
                final Button sirenButton6 = (Button) findViewById(R.id.btnSiren6);
              sirenButton6.setBackgroundResource(R.drawable.btn_custom2); 
        }
        if (mpButtonClick7.isPlaying()) {
                mpButtonClick7.pause();
                playingSiren7 = "no";
                final Button sirenButton7 = (Button) findViewById(R.id.btnSiren7);
              sirenButton7.setBackgroundResource(R.drawable.btn_custom2); 
        }
}

/**
 * Each siren block creates its looping player before wiring the click listener, because that
 * listener and the matching stop listener use both the player field and the final button.
 * Registering the button for a context menu is what makes a long press reach onCreateContextMenu
 * with that button's view.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.siren_sounds);
	
	// Routes the hardware volume keys to the music stream while this screen is in front.
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	

	mpButtonClick1 = MediaPlayer.create(this, R.raw.siren1);
	// Looping keeps the siren going until a stop button or onPause pauses it.
	mpButtonClick1.setLooping(true);
	final Button sirenButton1 = (Button) findViewById(R.id.btnSiren1);
	registerForContextMenu(sirenButton1);
	sirenButton1.setText(soundNames[0]);
	sirenButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playingSiren1 = "yes";
				// After a pause, start() resumes from the paused position. Tapping while the sound
				// is already playing leaves it playing.
				mpButtonClick1.start();
				sirenButton1.setBackgroundResource(R.drawable.btn_custom_blue_on);	
			}
		});

	mpButtonClick2 = MediaPlayer.create(this, R.raw.siren2);
	mpButtonClick2.setLooping(true);
	final Button sirenButton2 = (Button) findViewById(R.id.btnSiren2);
	registerForContextMenu(sirenButton2);
	sirenButton2.setText(soundNames[1]);
	sirenButton2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			playingSiren2 = "yes";
			mpButtonClick2.start();
			sirenButton2.setBackgroundResource(R.drawable.btn_custom_blue_on);	
		}
	});

	mpButtonClick3 = MediaPlayer.create(this, R.raw.siren3);
	mpButtonClick3.setLooping(true);
	final Button sirenButton3 = (Button) findViewById(R.id.btnSiren3);
	registerForContextMenu(sirenButton3);
	sirenButton3.setText(soundNames[2]);
	sirenButton3.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		playingSiren3 = "yes";
		mpButtonClick3.start();
		sirenButton3.setBackgroundResource(R.drawable.btn_custom_blue_on);	
	}
	});
	
	mpButtonClick4 = MediaPlayer.create(this, R.raw.siren4);
	mpButtonClick4.setLooping(true);
	final Button sirenButton4 = (Button) findViewById(R.id.btnSiren4);
	registerForContextMenu(sirenButton4);
	sirenButton4.setText(soundNames[3]);
	sirenButton4.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		playingSiren4 = "yes";
		mpButtonClick4.start();
		sirenButton4.setBackgroundResource(R.drawable.btn_custom_blue_on);	
	}
	});

	mpButtonClick5 = MediaPlayer.create(this, R.raw.siren5);
	mpButtonClick5.setLooping(true);
	final Button sirenButton5 = (Button) findViewById(R.id.btnSiren5);
	registerForContextMenu(sirenButton5);
	sirenButton5.setText(soundNames[4]);
	sirenButton5.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		playingSiren5 = "yes";
		mpButtonClick5.start();
		sirenButton5.setBackgroundResource(R.drawable.btn_custom_blue_on);	
	}
	});
	
	// Button 6 plays the mashup and button 7 below plays siren6. Keep this offset in mind when
	// matching players, labels and soundArray entries.
	mpButtonClick6 = MediaPlayer.create(this, R.raw.siren_mashup);
	mpButtonClick6.setLooping(true);
	final Button sirenButton6 = (Button) findViewById(R.id.btnSiren6);
	registerForContextMenu(sirenButton6);
	sirenButton6.setText(soundNames[5]);
	sirenButton6.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		playingSiren6 = "yes";
		mpButtonClick6.start();
		sirenButton6.setBackgroundResource(R.drawable.btn_custom_blue_on);	
	}
	});
	
	mpButtonClick7 = MediaPlayer.create(this, R.raw.siren6);
	mpButtonClick7.setLooping(true);
	final Button sirenButton7 = (Button) findViewById(R.id.btnSiren7);
	registerForContextMenu(sirenButton7);
	sirenButton7.setText(soundNames[6]);
	sirenButton7.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		playingSiren7 = "yes";
		mpButtonClick7.start();
		sirenButton7.setBackgroundResource(R.drawable.btn_custom_blue_on);	
	}
	});
	
	final Button stopButton1 = (Button) findViewById(R.id.btnStop1);
	stopButton1.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		// The flag check keeps pause from being called on a player that was never started; a null
		// flag fails the check.
		if ("yes".equals(playingSiren1)) {
			mpButtonClick1.pause();
			sirenButton1.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren1 = "no";
		}
	}
	});
	
	final Button stopButton2 = (Button) findViewById(R.id.btnStop2);
	stopButton2.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren2)) {
			mpButtonClick2.pause();
			sirenButton2.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren2 = "no";		
		}
	}
	});
	
	final Button stopButton3 = (Button) findViewById(R.id.btnStop3);
	stopButton3.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren3)) {
			mpButtonClick3.pause();
			sirenButton3.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren3 = "no";
		}
	}
	});
	
	final Button stopButton4 = (Button) findViewById(R.id.btnStop4);
	stopButton4.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren4)) {
			mpButtonClick4.pause();
			sirenButton4.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren4 = "no";
		}
	}
	});
	
	final Button stopButton5 = (Button) findViewById(R.id.btnStop5);
	stopButton5.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren5)) {
			mpButtonClick5.pause();
			sirenButton5.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren5 = "no";
		}
	}
	});
	
	final Button stopButton6 = (Button) findViewById(R.id.btnStop6);
	stopButton6.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren6)) {
			mpButtonClick6.pause();
			sirenButton6.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren6 = "no";
		}
	}
	});
	
	final Button stopButton7 = (Button) findViewById(R.id.btnStop7);
	stopButton7.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		if ("yes".equals(playingSiren7)) {
			mpButtonClick7.pause();
			sirenButton7.setBackgroundResource(R.drawable.btn_custom2);
	        playingSiren7 = "no";
		}
	}
	});
	
	
}

//save resource files as ringtone or notification
public boolean saveas(int ressound) {
	//get the Resource Sound
    int rid=ressound;
    // Stays empty if the ID matches no case below, and then the saved file is named just ".ogg".
    String soundname="";
	// Maps the button ID passed on by the context menu to a sound and its name. For example,
	// R.id.btnSiren6 picks soundArray[5] (the mashup) and "Siren Mashup". For an unknown ID, rid
	// keeps the passed value.
	switch(ressound){
		case R.id.btnSiren1:
		rid = soundArray[0];
		soundname = soundNames[0];
		break;
			
		case R.id.btnSiren2:
		rid = soundArray[1];
		soundname = soundNames[1];
		break;
			
		case R.id.btnSiren3:
		rid = soundArray[2];
		soundname = soundNames[2];
		break;
				
		case R.id.btnSiren4:
		rid = soundArray[3];
		soundname = soundNames[3];
		break;
					
		case R.id.btnSiren5:
		rid = soundArray[4];
		soundname = soundNames[4];
		break;

		case R.id.btnSiren6:
		rid = soundArray[5];
		soundname = soundNames[5];
		break;
							
		case R.id.btnSiren7:
		rid = soundArray[6];
		soundname = soundNames[6];
		break;
		

	}	

	InputStream RawIn = getBaseContext().getResources().openRawResource(rid); 
	// Copy the sound to buffer  
	byte[] buffer ;
	try
	{  
	// The buffer is sized from available() and filled with a single read call.
	int size = RawIn.available();
	buffer = new byte[size];  
	RawIn.read(buffer);  
	RawIn.close();
	} catch (IOException e) {
	// Any failure before the MediaStore step returns false with no toast here. saveAsRingtone and
	// saveAsNotification then tell the user that the save failed.
	return false;
	}

	// The target folder depends on the mode. For example, with mode "ring" and external storage at
	// /sdcard, the file goes to /sdcard/media/audio/ringtones/Slow Siren.ogg. With "notify" it
	// goes to notifications/, and with neither mode it goes to media/audio/.
	String extStor = android.os.Environment.getExternalStorageDirectory().getPath();  
	String path = extStor + "/media/audio/";
	    
	//if ringtones is selected use ringtones folder
	if (makeRingOrNotify == "ring") {
		path = extStor + "/media/audio/ringtones/";
	    }
		
	//if notifications is selected use notifications folder
	if (makeRingOrNotify == "notify") {
		path = extStor + "/media/audio/notifications/";
		}
		    
	// The display name becomes the file name, spaces included.
	String filename = soundname + ".ogg";
	// mkdirs creates every missing parent folder. If they cannot be made, opening the stream below
	// fails and saveas returns false.
	if (!new File(path).exists()) {  
		new File(path).mkdirs();  
		}
	  
	// try-with-resources closes the stream on success and on failure. Both catch paths return
	// false, so the caller shows its failure toast.
	try (FileOutputStream save = new FileOutputStream(path+filename)) {
	save.write(buffer);
	save.flush();
	} catch (FileNotFoundException e) {
	return false;
	} catch (IOException e) {
	return false;
	}

	// Scan for the file
	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));

	//make the file into a ringtone
	File sdfile = new File(path, filename);
		// The file's path is first deleted from MediaStore by its DATA column, so saving the same
		// sound twice replaces its row rather than adding a second one. The new row's URI then
		// becomes the default ringtone.
		if (makeRingOrNotify == "ring") {
		    ContentValues values = new ContentValues();
		    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		    values.put(MediaStore.MediaColumns.TITLE, soundname);
		    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		    values.put(MediaStore.Audio.Media.ARTIST, "Example Studio");
		    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		    values.put(MediaStore.Audio.Media.IS_ALARM, false);
		    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        //Insert it into the database
		    Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		    getContentResolver().delete(uri,
		                MediaStore.MediaColumns.DATA + "=\""+ sdfile.getAbsolutePath() + "\"",
		                null);
		    // The URI returned by insert identifies the new row and is what the default setting
		    // points at.
		    Uri newUri = getContentResolver().insert(uri, values);
		//now save the ringtone
		    RingtoneManager.setActualDefaultRingtoneUri(this,
		            RingtoneManager.TYPE_RINGTONE,
		                newUri);
		} else if (makeRingOrNotify == "notify") {
		    // Same steps as the ringtone branch, but the row is flagged as a notification and
		    // becomes the default notification sound.
		    ContentValues values = new ContentValues();
		    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		    values.put(MediaStore.MediaColumns.TITLE, soundname);
		    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		    values.put(MediaStore.Audio.Media.ARTIST, "Example Studio");
		    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		    values.put(MediaStore.Audio.Media.IS_ALARM, false);
		    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        //Insert it into the database
		    Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + sdfile.getAbsolutePath() + "\"", null);
		    Uri newUri = getContentResolver().insert(uri, values);
		    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
		   
		// A success toast is shown only for the two known modes. In any other mode saveas returns
		// true without one.
		if (makeRingOrNotify == "ring") {
		    Toast.makeText(this, "Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT).show();
		} else if (makeRingOrNotify == "notify") {
		    Toast.makeText(this, "Saved " + soundname + " as Notification.", Toast.LENGTH_SHORT).show();
		    }

		return true;
	}

/**
 * Both items carry the long-pressed button's view ID as their item ID, which is how saveas learns
 * which siren to copy. The two items differ only by title.
 */
@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle("Save as...");
    menu.add(0, v.getId(), 0, "Ringtone");
    menu.add(0, v.getId(), 0, "Notification");
}

@Override
public boolean onContextItemSelected(MenuItem item) {

	// The mode field is set before each save call because saveas reads it from the field, not from
	// a parameter.
	if (item.getTitle() == "Ringtone") {
		makeRingOrNotify = "ring";
		saveAsRingtone(item.getItemId());
		} else if (item.getTitle() == "Notification") {
		makeRingOrNotify = "notify";
		saveAsNotification(item.getItemId());
		} else {
		// Any other item is reported as not handled.
		return false;
		}
	return true;
}

	/**
	 * saveAsRingtone and saveAsNotification both only call saveas. The mode comes from
	 * makeRingOrNotify, set just before.
	 */
	public void saveAsRingtone(int id) {
		// saveas shows its own toast on success, so only a failure needs a message here.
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
public void onDestroy()
{
        // Releases every player; all seven must exist, since none is checked for null.
        mpButtonClick1.release();
        mpButtonClick2.release();
        mpButtonClick3.release();
        mpButtonClick4.release();
        mpButtonClick5.release();
        mpButtonClick6.release();
        mpButtonClick7.release();
        super.onDestroy();
}
	
}
