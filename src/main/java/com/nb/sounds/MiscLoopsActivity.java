/*
 * An activity that plays seven looping sounds, each started by its own button and paused by a
 * matching stop button, with a long-press menu that copies a sound to external storage and makes
 * it the default ringtone or notification. onCreate builds the seven players and wires both sets
 * of buttons. The playingSirenN flags are shared between the play, stop and pause paths.
 * onContextItemSelected sets makeRingOrNotify before calling saveAsRingtone or saveAsNotification,
 * and saveas reads that field to choose the folder, the media store flags and the message. onPause
 * pauses any running player, and onDestroy releases all seven.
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

public class MiscLoopsActivity extends Activity
{

	/**
	 * One player per button, created in onCreate and released in onDestroy; player N belongs to
	 * btnSirenN, btnStopN and entry N-1 of soundNames. onPause and onDestroy call each player
	 * without a null check, so they rely on onCreate having created all seven.
	 */
	MediaPlayer mpButtonClick1 = null;
	MediaPlayer mpButtonClick2 = null;
	MediaPlayer mpButtonClick3 = null;
	MediaPlayer mpButtonClick4 = null;
	MediaPlayer mpButtonClick5 = null;
	MediaPlayer mpButtonClick6 = null;
	MediaPlayer mpButtonClick7 = null;
	/**
	 * Holds "yes" after a play click and "no" after a stop click or onPause. It is null before the
	 * first play click, and "yes".equals(null) is false, so a stop click before any play does
	 * nothing.
	 */
	public String playingSiren1;
	public String playingSiren2;
	public String playingSiren3;
	public String playingSiren4;
	public String playingSiren5;
	public String playingSiren6;
	public String playingSiren7;
	/**
	 * Set to "ring" or "notify" by onContextItemSelected just before saveas runs; saveas compares
	 * it against those same literals to pick the folder, the media store flags and the message.
	 */
	String makeRingOrNotify = "";

	// sounds saved as ringtone or notification, in button order
	int[] soundArray = {
			R.raw.helo_ring,
			R.raw.truck_idle_ring,
			R.raw.vibrate,
			R.raw.water_ring,
			R.raw.wind_ring,
			R.raw.ocean,
			R.raw.crickets_ring
	};

	/**
	 * Used as the button labels and, in saveas, as the file name and media title, so the second
	 * entry produces "Truck Idle.ogg".
	 */
	String[] soundNames = {
			"Helicopter",
			"Truck Idle",
			"Vibrate",
			"Water",
			"Wind",
			"Ocean",
			"Crickets" };



	public void onPause()
	{
		super.onPause();
		
		// Each block pauses rather than stops, so a later play click resumes from the paused
		// position; the flag and background are reset so the button shows as idle.
		if (mpButtonClick1.isPlaying()) {
					mpButtonClick1.pause();
					playingSiren1 = "no";
					Button sirenButton1 = (Button) findViewById(R.id.btnSiren1);
					sirenButton1.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick2.isPlaying()) {
					mpButtonClick2.pause();
					playingSiren2 = "no";
					Button sirenButton2 = (Button) findViewById(R.id.btnSiren2);
					sirenButton2.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick3.isPlaying()) {
					mpButtonClick3.pause();
					playingSiren3 = "no";
					Button sirenButton3 = (Button) findViewById(R.id.btnSiren3);
					sirenButton3.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick4.isPlaying()) {
					mpButtonClick4.pause();
					playingSiren4 = "no";
					Button sirenButton4 = (Button) findViewById(R.id.btnSiren4);
					sirenButton4.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick5.isPlaying()) {
					mpButtonClick5.pause();
					playingSiren5 = "no";
					Button sirenButton5 = (Button) findViewById(R.id.btnSiren5);
					sirenButton5.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick6.isPlaying()) {
					mpButtonClick6.pause();
					playingSiren6 = "no";
					Button sirenButton6 = (Button) findViewById(R.id.btnSiren6);
					sirenButton6.setBackgroundResource(R.drawable.btn_custom);
		}
		if (mpButtonClick7.isPlaying()) {
					mpButtonClick7.pause();
					playingSiren7 = "no";
					Button sirenButton7 = (Button) findViewById(R.id.btnSiren7);
					sirenButton7.setBackgroundResource(R.drawable.btn_custom);
		}

	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_loops);

		// Lets the hardware volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// #1

		mpButtonClick1 = MediaPlayer.create(this, R.raw.helo);
		// Looping keeps the sound going until a stop button or onPause pauses it.
		mpButtonClick1.setLooping(true);

		final Button sirenButton1 = (Button) findViewById(R.id.btnSiren1);
		// A long press opens the menu from onCreateContextMenu, which carries this button's view
		// id through to saveas.
		registerForContextMenu(sirenButton1);
		sirenButton1.setText(soundNames[0]);

		sirenButton1.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				// A second click while playing calls start on a player that is already running;
				// the flag and background stay as they were.
				playingSiren1 = "yes";
				mpButtonClick1.start();
				sirenButton1.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #2

		mpButtonClick2 = MediaPlayer.create(this, R.raw.truck_idle);
		mpButtonClick2.setLooping(true);

		final Button sirenButton2 = (Button) findViewById(R.id.btnSiren2);
		registerForContextMenu(sirenButton2);
		sirenButton2.setText(soundNames[1]);

		sirenButton2.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren2 = "yes";
				mpButtonClick2.start();
				sirenButton2.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #3

		mpButtonClick3 = MediaPlayer.create(this, R.raw.vibrate);
		mpButtonClick3.setLooping(true);

		final Button sirenButton3 = (Button) findViewById(R.id.btnSiren3);
		registerForContextMenu(sirenButton3);
		sirenButton3.setText(soundNames[2]);

		sirenButton3.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren3 = "yes";
				mpButtonClick3.start();
				sirenButton3.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #4

		mpButtonClick4 = MediaPlayer.create(this, R.raw.water);
		mpButtonClick4.setLooping(true);

		final Button sirenButton4 = (Button) findViewById(R.id.btnSiren4);
		registerForContextMenu(sirenButton4);
		sirenButton4.setText(soundNames[3]);

		sirenButton4.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren4 = "yes";
				mpButtonClick4.start();
				sirenButton4.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #5

		mpButtonClick5 = MediaPlayer.create(this, R.raw.wind);
		mpButtonClick5.setLooping(true);

		final Button sirenButton5 = (Button) findViewById(R.id.btnSiren5);
		registerForContextMenu(sirenButton5);
		sirenButton5.setText(soundNames[4]);

		sirenButton5.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren5 = "yes";
				mpButtonClick5.start();
				sirenButton5.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #6

		mpButtonClick6 = MediaPlayer.create(this, R.raw.ocean);
		mpButtonClick6.setLooping(true);

		final Button sirenButton6 = (Button) findViewById(R.id.btnSiren6);
		registerForContextMenu(sirenButton6);
		sirenButton6.setText(soundNames[5]);

		sirenButton6.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren6 = "yes";
				mpButtonClick6.start();
				sirenButton6.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		// #7

		mpButtonClick7 = MediaPlayer.create(this, R.raw.crickets);
		mpButtonClick7.setLooping(true);

		final Button sirenButton7 = (Button) findViewById(R.id.btnSiren7);
		registerForContextMenu(sirenButton7);
		sirenButton7.setText(soundNames[6]);

		sirenButton7.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				playingSiren7 = "yes";
				mpButtonClick7.start();
				sirenButton7.setBackgroundResource(R.drawable.btn_custom_green_on);
			}
		});

		Button stopButton1 = (Button) findViewById(R.id.btnStop1);
		stopButton1.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				// Pausing happens only when the paired play button set the flag, and the flag is
				// then cleared so a repeated stop click does nothing.
				if ("yes".equals(playingSiren1)) {
					mpButtonClick1.pause();
					sirenButton1.setBackgroundResource(R.drawable.btn_custom);
					playingSiren1 = "no";
				}

			}
		});

		Button stopButton2 = (Button) findViewById(R.id.btnStop2);
		stopButton2.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren2)) {
					mpButtonClick2.pause();
					sirenButton2.setBackgroundResource(R.drawable.btn_custom);
					playingSiren2 = "no";
				}

			}
		});

		Button stopButton3 = (Button) findViewById(R.id.btnStop3);
		stopButton3.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren3)) {
					mpButtonClick3.pause();
					sirenButton3.setBackgroundResource(R.drawable.btn_custom);
					playingSiren3 = "no";
				}

			}
		});

		Button stopButton4 = (Button) findViewById(R.id.btnStop4);
		stopButton4.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren4)) {
					mpButtonClick4.pause();
					sirenButton4.setBackgroundResource(R.drawable.btn_custom);
					playingSiren4 = "no";
				}

			}
		});

		Button stopButton5 = (Button) findViewById(R.id.btnStop5);
		stopButton5.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren5)) {
					mpButtonClick5.pause();
					sirenButton5.setBackgroundResource(R.drawable.btn_custom);
					playingSiren5 = "no";
				}

			}
		});

		Button stopButton6 = (Button) findViewById(R.id.btnStop6);
		stopButton6.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren6)) {
					mpButtonClick6.pause();
					sirenButton6.setBackgroundResource(R.drawable.btn_custom);
					playingSiren6 = "no";
				}

			}
		});

		Button stopButton7 = (Button) findViewById(R.id.btnStop7);
		stopButton7.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				if ("yes".equals(playingSiren7)) {
					mpButtonClick7.pause();
					sirenButton7.setBackgroundResource(R.drawable.btn_custom);
					playingSiren7 = "no";
				}

			}
		});

	}

	/**
	 * Copies the sound behind a button to external storage and asks the media scanner to index it.
	 * It then registers the file and sets it as the default ringtone or notification sound.
	 * Returns false only when reading or writing the file throws; saveAsRingtone and
	 * saveAsNotification then tell the user that the save failed.
	 */
	public boolean saveas(int ressound)
	{

		// Stays empty only if the id matches none of the seven buttons.
		String soundname = "";

		// Maps a button id to the resource to save and its name; for example, btnSiren4 gives
		// soundArray[3] (R.raw.water_ring) and "Water". The saved resources come from soundArray,
		// not the ones the players loop.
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

		InputStream input = this.getBaseContext().
				getResources().openRawResource(ressound);

		byte[] buffer;
		try {
			// The whole resource is read into one buffer sized by available() and later written
			// out unchanged in a single call.
			buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
		}
		catch (IOException e) { return false; }

		// With "ring" the file goes to <external>/media/audio/ringtones/, with "notify" to
		// <external>/media/audio/notifications/, and otherwise to <external>/media/audio/.
		String extStor = Environment.getExternalStorageDirectory().getPath();

		// set the path to the audio files
		String path = extStor + "/media/audio/";

		if (makeRingOrNotify == "ring") {
			path = extStor + "/media/audio/" + "ringtones/";
		}

		if (makeRingOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		}

		String filename = soundname + ".ogg";

		// mkdirs also creates any missing parent folders.
		if (!(new File(path)).exists()) {
			(new File(path)).mkdirs();
		}

		// The stream is closed by try-with-resources even if the write throws, and an existing
		// file with the same name is overwritten.
		try (FileOutputStream save = new FileOutputStream(path + filename))
		{
			save.write(buffer);
			save.flush();
		}
		catch (FileNotFoundException e) { return false; }
		catch (IOException e) { return false; }

		// Asks the media scanner to index the new file by its file URI.
		sendBroadcast(
				new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + path + filename)
				)
		);

		File soundFile = new File(path, filename);

		// register the saved file in the media store and make it the default
		// ringtone or notification sound
		if (makeRingOrNotify == "ring") {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "AFS");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			// Chooses the audio table that fits the storage volume of the saved file's path.
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(soundFile.getAbsolutePath());
			// delete all rows with matching path
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=\""
							+ soundFile.getAbsolutePath() + "\"", null);
			// The delete above leaves a single row for this path after a repeated save, and the
			// new row's URI is what becomes the default ringtone.
			Uri newUri = getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);

		} else if (makeRingOrNotify == "notify") {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "AFS");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(soundFile.getAbsolutePath());
			// delete all rows with matching path
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=\""
							+ soundFile.getAbsolutePath() + "\"", null);
			// Same steps as the ringtone branch, but the row is flagged as a notification and set
			// as the default notification sound.
			Uri newUri = getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

		}

		// The success message follows the same mode; reaching here means the file was written,
		// even if the media store steps returned nothing useful.
		if (makeRingOrNotify == "ring") {
			Toast.makeText(this, "Saved " + soundname + " as Ringtone.",
					Toast.LENGTH_SHORT).show();
		}
		else if (makeRingOrNotify == "notify") {
			Toast.makeText(this, "Saved " + soundname + " as Notification.",
					Toast.LENGTH_SHORT).show();
		}

		return true;
	}

	// create the context menu
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Both items reuse the pressed button's view id as their item id, so only the title tells
		// them apart when an item is selected.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Save as...");
		menu.add(0, v.getId(), 0, "Ringtone");
		menu.add(0, v.getId(), 0, "Notification");
	}

	// use the context menu
	public boolean onContextItemSelected(MenuItem item) {

		// The title picks the mode and the matching save method; any other item returns false so
		// the default handling applies.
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

	// save the sound of the given button
	public void saveAsRingtone(int id)
	{
		// saveas returns false only when reading the resource or writing the file throws, so this
		// message covers only those failures.
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as saveAsRingtone; the folder and media flags come from makeRingOrNotify, which
	 * onContextItemSelected has already set.
	 */
	public void saveAsNotification(int id)
	{
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}
	}

	public void onDestroy()
	{
		// Release frees each player's native resources; the players cannot be used after this, so
		// it runs only as the activity is destroyed.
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
