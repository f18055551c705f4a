/*
 * Plays ten bundled sounds from a grid of toggle buttons and lets the user save any of them as the
 * default ringtone or notification sound through a long-press menu. A button tap goes through
 * onClick, which swaps button images and drives one shared MediaPlayer through playSound and
 * stopSound. The field playingSound holds the id of the button whose sound is playing, or -1, and
 * onPause, onCompletion and onDestroy all clear it. A context-menu choice sets makeRingOrNotify
 * before saveas runs, because saveas reads that field to pick the folder, the media flags and the
 * default to replace.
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

public class NotificationsActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	/**
	 * Save mode, either "ring" or "notify" once a menu item is picked; saveas compares it by
	 * reference, which matches because onContextItemSelected assigns the same string literals that
	 * saveas tests against.
	 */
	String makeRingOrNotify = "";
	/**
	 * Single player shared by every button, created lazily in playSound and released only in
	 * onDestroy.
	 */
	MediaPlayer mp;
	/**
	 * Id of the button whose sound is playing, or -1 when none; onClick compares it with the
	 * tapped id to choose between starting and stopping.
	 */
	public int playingSound;
	/**
	 * soundArray, soundNames and buttonIDs are parallel: index i gives the raw resource, the label
	 * and the button for the same sound, so all three must keep the same length and order.
	 */
	int[] soundArray = { R.raw.not_down, R.raw.not_up,R.raw.whistle,R.raw.open_can,R.raw.smooth,R.raw.twinkle,R.raw.special,R.raw.sparkle,R.raw.gong,R.raw.incoming};
	String[] soundNames = { "Notify Down","Notify Up","Whistle","Open Can","Smooth","Twinkle","Special","Sparkle","Gong","Incoming"};
	int[] buttonIDs = { R.id.soundCat1_1,
			R.id.soundCat1_2, R.id.soundCat1_3, R.id.soundCat1_4,
			R.id.soundCat1_5, R.id.soundCat1_6, R.id.soundCat1_7,
			R.id.soundCat1_8, R.id.soundCat1_9, R.id.soundCat1_10 };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);

		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Wires each of the ten buttons for taps and long-press menus and labels it from
		// soundNames, e.g. index 8 gets "Gong".
		for(int i=0;i<soundArray.length;i++){
			Button sndbutton = (Button)findViewById(buttonIDs[i]);
			sndbutton.setOnClickListener(this);
			sndbutton.setText(soundNames[i]);
			registerForContextMenu(sndbutton);
		}

	}

	@Override
	public void onClick(View v) {

		// Stops whatever is playing and resets every image to play before the tapped button is
		// handled, so at most one button ever shows the stop image.
		stopSound();
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_blue_play));
		}

		// Each case maps its button to the matching index of soundArray; for example, tapping
		// soundCat1_3 while it is playing stops it and sets playingSound to -1, while tapping it
		// while soundCat1_5 plays starts Whistle and records soundCat1_3.
		switch (v.getId()) {
		case R.id.soundCat1_1:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[0]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_2:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[1]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_3:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[2]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_4:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[3]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_5:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[4]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_6:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[5]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_7:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[6]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_8:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[7]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_9:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[8]);
				playingSound = v.getId();
			}

			break;
		case R.id.soundCat1_10:
			if (playingSound == v.getId()) {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_play));
				stopSound();
				playingSound = -1;
			} else {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_custom_blue_stop));
				playSound(soundArray[9]);
				playingSound = v.getId();
			}

			break;

		}

	}

	/**
	 * Copies the raw sound for a button id to external storage, registers it with the media store
	 * and makes it the device default; returns false if reading or writing the file throws.
	 */
	public boolean saveas(int ressound) {

		// map the button id to its raw resource and display name
		String soundname = "";
		// An id outside the ten buttons leaves ressound as the given id and soundname empty.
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

		}

		InputStream fIn = getBaseContext().getResources().openRawResource(
				ressound);
		int size = 0;
		byte[] buffer;
		try {
			// The buffer is sized from available() and filled by a single read call before the
			// stream is closed.
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;
		}

		String extStor = Environment.getExternalStorageDirectory().getPath();
		// Default folder, replaced by the ringtones or notifications subfolder for the two known
		// modes; e.g. saving Gong as a notification writes Gong.ogg under
		// media/audio/notifications on external storage.
		String path = extStor + "/media/audio/";
		if (makeRingOrNotify == "ring") {
			path = extStor + "/media/audio/ringtones/";
		}
		if (makeRingOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		}
		String filename = soundname + ".ogg";

		// Creates the folder chain when missing so the FileOutputStream below can open the file.
		boolean exists = (new File(path)).exists();
		if (!exists) {
			new File(path).mkdirs();
		}

		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		// Asks the media scanner to index the new file so other apps can find it.
		this.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path + filename)));

		File soundFile = new File(path, filename);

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
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
					.getAbsolutePath());
			// Deletes any media-store row already pointing at this path before inserting, so
			// saving the same sound twice leaves one row.
			this.getContentResolver().delete(uri,
					"_data=?", new String[] { soundFile.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			// Makes the newly inserted row the system default ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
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
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
					.getAbsolutePath());
			this.getContentResolver().delete(uri,
					"_data=?", new String[] { soundFile.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			// Makes the newly inserted row the system default notification sound.
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

		}
		// Success message depends on the same mode field; with any other mode no message is shown
		// but true is still returned.
		if (makeRingOrNotify == "ring") {
			Toast.makeText(this,
					"Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT)
					.show();
		} else if (makeRingOrNotify == "notify") {
			Toast.makeText(this,
					"Saved " + soundname + " as Notification.",
					Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Save as...");

		// Both items carry the long-pressed button's id as their item id, so onContextItemSelected
		// can pass it to saveas; they differ only by title.
		menu.add(0, v.getId(), 0, "Ringtone");
		menu.add(0, v.getId(), 0, "Notification");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean resp = false;
		// Titles are compared by reference with the same literals passed to menu.add; the mode
		// must be set before the save call because saveas reads it.
		if (item.getTitle() == "Ringtone") {
			resp = true;
			makeRingOrNotify = "ring";
			saveAsRingtone(item.getItemId());
		} else if (item.getTitle() == "Notification") {
			resp = true;
			makeRingOrNotify = "notify";
			saveAsNotification(item.getItemId());

		}
		return resp;
	}

	/**
	 * This delegates to saveas and tells the user when saving fails. The ringtone mode must already
	 * be stored in makeRingOrNotify.
	 */
	public void saveAsRingtone(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same as saveAsRingtone, but expects makeRingOrNotify to already hold "notify".
	 */
	public void saveAsNotification(int id) {
		if (!saveas(id)) {
			Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops playback and returns every button to its play image, so nothing
		// is left showing stop when the user comes back.
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_blue_play));
		}

		stopSound();
		playingSound = -1;
	}

	@Override
	public void onDestroy() {
		playingSound = -1;
		// Frees the player's native resources; mp is not used after this.
		if (mp != null) mp.release();
		super.onDestroy();
	}

	/**
	 * Returns the player to its idle state without releasing it, and does nothing when there is no
	 * player yet.
	 */
	private void stopSound() {
		if (mp != null) {
			// reset is skipped when nothing is marked as playing. The player is kept for reuse by
			// playSound.
			if (playingSound != -1) {

				mp.reset();

			}
		}
	}

	private void playSound(int soundReference) {
		try {

			// reset() puts a used player back to idle, which setDataSource requires; a new player
			// is created only on the first play.
			if (mp == null) {
				mp = new MediaPlayer();
			} else {
				mp.reset();
			}

			Uri URImp = Uri.parse("android.resource://com.nb.sounds/"
					+ soundReference);
			mp.setDataSource(this, URImp);

		} catch (IllegalStateException e) {
			Log.d("TAG", "IllegalStateException: " + e.getMessage());

		} catch (IOException e) {
			Log.d("TAG", "IOException: " + e.getMessage());

		} catch (IllegalArgumentException e) {
			Log.d("TAG", "IllegalArgumentException: " + e.getMessage());

		} catch (SecurityException e) {
			Log.d("TAG", "SecurityException: " + e.getMessage());

		}

		// Prepares in the background; playback starts only when the prepared listener below calls
		// start().
		mp.prepareAsync();

		mp.setOnCompletionListener(this);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();

			}
		});

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_blue_play));
		}
		playingSound = -1;
	}

}
