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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Seven looping sirens. Slot n uses mpButtonClickn, playingSirenn, btnSirenn, btnStopn,
 * soundArray[n-1] and soundNames[n-1], so all six must stay aligned when a slot is added or
 * reordered.
 */
public class AlarmsActivity extends Activity {

	MediaPlayer mpButtonClick1;
	MediaPlayer mpButtonClick2;
	MediaPlayer mpButtonClick3;
	MediaPlayer mpButtonClick4;
	MediaPlayer mpButtonClick5;
	MediaPlayer mpButtonClick6;
	MediaPlayer mpButtonClick7;
	
	public String playingSiren1;
	public String playingSiren2;
	public String playingSiren3;
	public String playingSiren4;
	public String playingSiren5;
	public String playingSiren6;
	public String playingSiren7;
	
	/**
	 * Set by onContextItemSelected just before saveas runs. It is "ring", "notify" or "" (nothing
	 * chosen yet). With "" the file goes to /media/audio/ and is neither registered nor announced
	 * by a toast.
	 */
	String makeRingOrNotify = "";
	/**
	 * Index-aligned with soundNames and with the players created in onCreate. For example, index 5
	 * is R.raw.radio, named "Radio", played by mpButtonClick6 and saved from btnSiren6.
	 */
	int[] soundArray = { R.raw.alarm1, R.raw.alarm2, R.raw.alarm3, 
						 R.raw.alarm4, R.raw.alarm5, R.raw.radio,
						 R.raw.nuclear };
	String[] soundNames = { "Alert", "Alert 2", "Bell", "Test Tone", "Danger", 
							"Radio", "Nuclear" };

	/**
	 * Any player still sounding is paused, and its button and flag are reset to idle, so the
	 * screen never shows a siren as playing while it is silent. Players are kept, not released, so
	 * a later tap resumes them.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (mpButtonClick1.isPlaying()) {
			mpButtonClick1.pause();
			playingSiren1 = "no";
			final Button siren1Btn = (Button) findViewById(R.id.btnSiren1);
			siren1Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick2.isPlaying()) {
			mpButtonClick2.pause();
			playingSiren2 = "no";
			final Button siren2Btn = (Button) findViewById(R.id.btnSiren2);
			siren2Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick3.isPlaying()) {
			mpButtonClick3.pause();
			playingSiren3 = "no";
			final Button siren3Btn = (Button) findViewById(R.id.btnSiren3);
			siren3Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick4.isPlaying()) {
			mpButtonClick4.pause();
			playingSiren4 = "no";
			final Button siren4Btn = (Button) findViewById(R.id.btnSiren4);
			siren4Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick5.isPlaying()) {
			mpButtonClick5.pause();
			playingSiren5 = "no";
			final Button siren5Btn = (Button) findViewById(R.id.btnSiren5);
			siren5Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick6.isPlaying()) {
			mpButtonClick6.pause();
			playingSiren6 = "no";
			final Button siren6Btn = (Button) findViewById(R.id.btnSiren6);
			siren6Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}
		
		if (mpButtonClick7.isPlaying()) {
			mpButtonClick7.pause();
			playingSiren7 = "no";
			final Button siren7Btn = (Button) findViewById(R.id.btnSiren7);
			siren7Btn.setBackgroundResource(R.drawable.btn_custom_yellow); 
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_sounds);
		
		// Volume keys on this screen adjust the music stream, which MediaPlayer plays on by
		// default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		/****************** Siren 1 *****************************************/
		// Load first sound
		mpButtonClick1 = MediaPlayer.create(this, R.raw.alarm1);
		// Make the player repeat the sound
		mpButtonClick1.setLooping(true);
		
		// Respond to button click
		final Button sirenButton1 = (Button) findViewById(R.id.btnSiren1);
		// Enables the long-press "Save as..." menu for this button. The button's id later tells
		// saveas which sound to save.
		registerForContextMenu(sirenButton1);
		sirenButton1.setText(soundNames[0]);
		
		sirenButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The flag is set before playback, so the matching stop button knows there is
				// something to pause. Tapping again while playing leaves the player running.
				playingSiren1 = "yes";
				// Start play
				mpButtonClick1.start();
				// Show the button as playing
				sirenButton1.setBackgroundResource(R.drawable.btn_custom_yellow_on); 
			}
		});
		
		/****************** Siren 2 *****************************************/
		// Load second sound
		mpButtonClick2 = MediaPlayer.create(this, R.raw.alarm2);
		// Make the player repeat the sound
		mpButtonClick2.setLooping(true);
		
		// Respond to button click
		final Button sirenButton2 = (Button) findViewById(R.id.btnSiren2);
		registerForContextMenu(sirenButton2);
		sirenButton2.setText(soundNames[1]);
		sirenButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren2 = "yes";
				// Start play
				mpButtonClick2.start();
				// Show the button as playing
				sirenButton2.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		
		/****************** Siren 3 *****************************************/
		// Load third sound
		mpButtonClick3 = MediaPlayer.create(this, R.raw.alarm3);
		// Make the player repeat the sound
		mpButtonClick3.setLooping(true);
		
		// Respond to button click
		final Button sirenButton3 = (Button) findViewById(R.id.btnSiren3);
		registerForContextMenu(sirenButton3);
		sirenButton3.setText(soundNames[2]);
		sirenButton3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren3 = "yes";
				// Start play
				mpButtonClick3.start();
				// Show the button as playing
				sirenButton3.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		
		/****************** Siren 4 *****************************************/
		// Load fourth sound
		mpButtonClick4 = MediaPlayer.create(this, R.raw.alarm4);
		// Make the player repeat the sound
		mpButtonClick4.setLooping(true);
		
		// Respond to button click
		final Button sirenButton4 = (Button) findViewById(R.id.btnSiren4);
		registerForContextMenu(sirenButton4);
		sirenButton4.setText(soundNames[3]);
		sirenButton4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren4 = "yes";
				// Start play
				mpButtonClick4.start();
				// Show the button as playing
				sirenButton4.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		
		/****************** Siren 5 *****************************************/
		// Load fifth sound
		mpButtonClick5 = MediaPlayer.create(this, R.raw.alarm5);
		// Make the player repeat the sound
		mpButtonClick5.setLooping(true);
		
		// Respond to button click
		final Button sirenButton5 = (Button) findViewById(R.id.btnSiren5);
		registerForContextMenu(sirenButton5);
		sirenButton5.setText(soundNames[4]);
		sirenButton5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren5 = "yes";
				// Start play
				mpButtonClick5.start();
				// Show the button as playing
				sirenButton5.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		
		/****************** Siren 6 *****************************************/
		// Load sixth sound
		mpButtonClick6 = MediaPlayer.create(this, R.raw.radio);
		// Make the player repeat the sound
		mpButtonClick6.setLooping(true);
		
		// Respond to button click
		final Button sirenButton6 = (Button) findViewById(R.id.btnSiren6);
		registerForContextMenu(sirenButton6);
		sirenButton6.setText(soundNames[5]);
		sirenButton6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren6 = "yes";
				// Start play
				mpButtonClick6.start();
				// Show the button as playing
				sirenButton6.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		
		/****************** Siren 7 *****************************************/
		// Load seventh sound
		mpButtonClick7 = MediaPlayer.create(this, R.raw.nuclear);
		// Make the player repeat the sound
		mpButtonClick7.setLooping(true);
		
		// Respond to button click
		final Button sirenButton7 = (Button) findViewById(R.id.btnSiren7);
		registerForContextMenu(sirenButton7);
		sirenButton7.setText(soundNames[6]);
		sirenButton7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playingSiren7 = "yes";
				// Start play
				mpButtonClick7.start();
				// Show the button as playing
				sirenButton7.setBackgroundResource(R.drawable.btn_custom_yellow_on); 

			}
		});
		/****************************************************************************************/
		// Respond to button 1 click
		Button stopButton1 = (Button) findViewById(R.id.btnStop1);
		stopButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Acts only after its siren was started. pause keeps the position, so the next
				// start continues from there rather than from the beginning.
				if ("yes".equals(playingSiren1)) {
					// Pause play
					mpButtonClick1.pause();
					// Change background color back to default
					sirenButton1.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren1 = "no";
				}
			}
		});
		
		// Respond to button 2 click
		Button stopButton2 = (Button) findViewById(R.id.btnStop2);
		stopButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren2)) {
					// Pause play
					mpButtonClick2.pause();
					// Change background color back to default
					sirenButton2.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren2 = "no";
				}
			}
		});
		
		// Respond to button 3 click
		Button stopButton3 = (Button) findViewById(R.id.btnStop3);
		stopButton3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren3)) {
					// Pause play
					mpButtonClick3.pause();
					// Change background color back to default
					sirenButton3.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren3 = "no";
				}
			}
		});
		
		// Respond to button 4 click
		Button stopButton4 = (Button) findViewById(R.id.btnStop4);
		stopButton4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren4)) {
					// Pause play
					mpButtonClick4.pause();
					// Change background color back to default
					sirenButton4.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren4 = "no";
				}
			}
		});
		
		// Respond to button 5 click
		Button stopButton5 = (Button) findViewById(R.id.btnStop5);
		stopButton5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren5)) {
					// Pause play
					mpButtonClick5.pause();
					// Change background color back to default
					sirenButton5.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren5 = "no";
				}
			}
		});
		
		// Respond to button 6 click
		Button stopButton6 = (Button) findViewById(R.id.btnStop6);
		stopButton6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren6)) {
					// Pause play
					mpButtonClick6.pause();
					// Change background color back to default
					sirenButton6.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren6 = "no";
				}
			}
		});
		
		// Respond to button 7 click
		Button stopButton7 = (Button) findViewById(R.id.btnStop7);
		stopButton7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("yes".equals(playingSiren7)) {
					// Pause play
					mpButtonClick7.pause();
					// Change background color back to default
					sirenButton7.setBackgroundResource(R.drawable.btn_custom_yellow); 
					playingSiren7 = "no";
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	public boolean saveas(int ressound) {
		String soundname = "";
		switch (ressound) {
		case R.id.btnSiren1:
			ressound = soundArray[0];
			soundname = soundNames[0];
			break;
		case R.id.btnSiren2:
			ressound = soundArray[1];
			soundname = soundNames[1];
			break;
		case R.id.btnSiren3:
			ressound = soundArray[2];
			soundname = soundNames[2];
			break;
		case R.id.btnSiren4:
			ressound = soundArray[3];
			soundname = soundNames[3];
			break;
		case R.id.btnSiren5:
			ressound = soundArray[4];
			soundname = soundNames[4];
			break;
		case R.id.btnSiren6:
			ressound = soundArray[5];
			soundname = soundNames[5];
			break;
		case R.id.btnSiren7:
			ressound = soundArray[6];
			soundname = soundNames[6];
			break;
		}

		byte[] buffer;

		// Read the chosen raw sound resource
		InputStream fIn = getBaseContext().getResources()
				.openRawResource(ressound);
		int size = 0;

		// The buffer is sized from available() and filled in one read. On an IOException nothing
		// is written and false is returned.
		try {
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;
		}

		// The folder depends on the mode. For example, "Bell" in ring mode is written to <external
		// storage>/media/audio/ringtones/Bell.ogg.
		String extStor = Environment.getExternalStorageDirectory().getPath();
		String path = extStor + "/media/audio/";

		if (makeRingOrNotify == "ring") {
			path = extStor + "/media/audio/ringtones/";
		}

		if (makeRingOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		}

		// The file name comes from the display name with spaces kept, e.g. "Test Tone.ogg". Saving
		// the same sound again replaces the earlier file.
		String filename = soundname + ".ogg";

		boolean exists = (new File(path)).exists();
		// mkdirs creates every missing folder in the chain, not just the last one.
		if (!exists) {
			new File(path).mkdirs();
		}

		// Any write failure returns false before the scanner broadcast, so a partial save is never
		// registered as a ringtone or notification.
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		// Tell the media scanner about the new file so that it is immediately
		// available to the user.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path + filename)));

		final File soundFile = new File(path, filename);

		// If the file is to be used as ringtone
		if (makeRingOrNotify == "ring") {
			// Saving the same sound twice writes the same path. Deleting rows whose DATA matches
			// that path before inserting keeps one MediaStore entry per file rather than piling up
			// duplicates.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.Media.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Get the content URI for the file path
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(soundFile.getAbsolutePath());
			// Remove any existing entry for this file
			getContentResolver()
					.delete(uri,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { soundFile.getAbsolutePath() });
			// Now insert the sound to the new content
			Uri newUri = getContentResolver().insert(uri, values);
			// Set the sound as Ringtone
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
		}

		// If the file is to be used as notification sound
		if (makeRingOrNotify == "notify") {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.Media.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Get the content URI for the file path
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(soundFile.getAbsolutePath());
			// Remove any existing entry for this file
			getContentResolver()
					.delete(uri,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { soundFile.getAbsolutePath() });
			// Now insert the sound to the new content
			Uri newUri = getContentResolver().insert(uri, values);
			// Set the sound as Notification
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

		}
		if (makeRingOrNotify == "ring") {
			Toast.makeText(this, "Saved " + soundname + " as Ringtone.",
					Toast.LENGTH_SHORT).show();
		} else if (makeRingOrNotify == "notify") {
			Toast.makeText(this, "Saved " + soundname + " as Notification.",
					Toast.LENGTH_SHORT).show();
		}
		// Reached once the file is written, whatever the mode. The MediaStore insert result does
		// not affect the return value.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Both items carry the pressed button's id as their item id, so onContextItemSelected can
		// tell them apart only by title. These titles must match the ones it compares against.
		menu.setHeaderTitle("Save as...");
		menu.add(0, v.getId(), 0, "Ringtone");
		menu.add(0, v.getId(), 0, "Notification");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The title picks the save mode and the item id carries the button id. The mode must be
		// assigned before saveas runs, because saveas reads it for the folder, the MediaStore
		// flags and the toast.
		if (item.getTitle() == "Ringtone") {
			makeRingOrNotify = "ring";
			saveAsRingtone(item.getItemId());
		} else if (item.getTitle() == "Notification") {
			makeRingOrNotify = "notify";
			saveAsNotification(item.getItemId());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Calls saveas with the button id. The outcome depends on makeRingOrNotify being set first.
	 */
	public void saveAsRingtone(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}

	public void saveAsNotification(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * All seven players are released here. They must not be touched afterwards, and onPause does
	 * not run again after destruction.
	 */
	@Override
	public void onDestroy() {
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
