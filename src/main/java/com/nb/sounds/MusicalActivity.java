/*
 * Shows eight buttons that each play a bundled sound clip through one shared MediaPlayer, and lets
 * a long press save that clip as the default ringtone or notification sound. Three parallel arrays
 * tie each button id to a raw resource and a label. onCreate wires the buttons, onClick toggles
 * playback and swaps the play and stop backgrounds, and playingSound records which button's sound
 * is active. The context menu sets makeRingOrNotify before saveas copies the resource to external
 * storage, registers it in the media store and makes it the default. Pause, destroy and completion
 * callbacks reset the buttons and the playing state.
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

public class MusicalActivity extends Activity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Save mode, either "ring" or "notify". It is set in onContextItemSelected just before saveas
	 * runs, and saveas reads it to pick the folder and the media-store flags. While it is empty,
	 * saveas writes only to the base audio folder.
	 */
	String makeRingOrNotify = "";
	/**
	 * Single player shared by every button. It is created on the first playSound call, reset
	 * between clips, and released in onDestroy.
	 */
	MediaPlayer mp;
	/**
	 * View id of the button whose sound is playing, or -1 when none is. It starts at the int
	 * default of 0, which matches no button id, so the first tap always takes the play branch.
	 */
	public int playingSound;

	int soundArray[] = {							// order must match buttonIDs and soundNames
			R.raw.musical_1,							// - Dreamy
			R.raw.happy_music,							// - Happy
			R.raw.electronica_1,						// - Electronica
			R.raw.synths_1,							// - Synths
			R.raw.hiphop_1,								// - Hip Hop
			R.raw.breakbeat,							// - Breakbeat
			R.raw.pop_jam,								// - Pop Jam
			R.raw.pop_rock,								// - Pop Rock
	};
	/**
	 * Entry n is the button that plays soundArray[n] and is labelled soundNames[n]. The switch
	 * cases in onClick and saveas also hard-code these indexes.
	 */
	int buttonIDs[] = {
			R.id.soundCat1_1,
			R.id.soundCat1_2,
			R.id.soundCat1_3,
			R.id.soundCat1_4,
			R.id.soundCat1_5,
			R.id.soundCat1_6,
			R.id.soundCat1_7,
			R.id.soundCat1_8,
	};
	/**
	 * Used both as button text and, in saveas, as the media title and the saved file name, for
	 * example "Hip Hop" becomes "Hip Hop.ogg".
	 */
	String soundNames[] = {
			"Dreamy",							// - Dreamy 
			"Happy",							// - Happy 
			"Electronica",						// - Electronica 
			"Synths",							// - Synths 
			"Hip Hop",							// - Hip Hop 
			"Breakbeat",						// - Breakbeat 
			"Pop Jam",							// - Pop Jam 
			"Pop Rock",							// - Pop Rock 
	};
	// *** NOTE: for sounds on this page we want the MEDIA VOLUME to control the volume
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.catlist1);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The loop runs to soundArray.length, so buttonIDs and soundNames need at least that many
		// entries. Registering each button for a context menu is what makes a long press open the
		// save menu.
		for (int cnt = 0; cnt < soundArray.length; cnt++) {
			Button sndbutton = (Button) findViewById(buttonIDs[cnt]);
			sndbutton.setOnClickListener(this);
			sndbutton.setText(soundNames[cnt]);
			registerForContextMenu(sndbutton);
		}
	}

	/**
	 * Toggles playback for the tapped button. Every button is first reset to the play background,
	 * and then the tapped button either starts its clip or stays stopped.
	 */
	@Override
	public void onClick(View v) {
		// Stopping first means at most one clip plays at a time, whichever button is tapped.
		stopSound();
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_play));
		}

		switch (v.getId()) {

		case R.id.soundCat1_1:
			// Choosing another button, or the same one when nothing is playing, starts that clip.
			// Tapping the active button stops it.
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[0]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		// Each case repeats the same toggle and differs only in the soundArray index it plays.
		case R.id.soundCat1_2:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[1]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_3:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[2]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_4:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[3]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_5:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[4]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_6:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[5]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_7:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[6]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		case R.id.soundCat1_8:
			if (playingSound != v.getId()) {
				Button makestopbutton = (Button) findViewById(v.getId());
				makestopbutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_stop));
				playSound(soundArray[7]);
				playingSound = v.getId();
			} else {
				Button makeplaybutton = (Button) findViewById(v.getId());
				makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_custom_play));
				stopSound();
				playingSound = -1;
			}
			break;
		}
	}

	/**
	 * The argument is a button id, not a resource id. The switch swaps it for the matching raw
	 * resource and label. An id that matches no case leaves the button id in place and the name
	 * empty. The method returns false if reading the resource or writing the file fails, and both
	 * callers turn false into an error toast.
	 */
	public boolean saveas(int ressound) {

		String soundname = "";
		
		// map the button id to its raw sound resource and display name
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
		}

		// The buffer is sized from available(), and the whole resource is copied into memory with
		// a single read.
		byte[] buffer = null;
		InputStream fIn = getBaseContext().getResources()
				.openRawResource(ressound);
		int size = 0;

		try {
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;

		}
		
		
		// Files go under the external storage root. The mode picks the ringtones or notifications
		// subfolder, and any other mode keeps the base audio folder.
		String extStor = Environment.getExternalStorageDirectory().getPath();
		String path = extStor + "/media/audio/";
		// These equality checks compare against the same literals that onContextItemSelected
		// assigns, so they match only those two values.
		if (makeRingOrNotify == "ring") {
			path = extStor + "/media/audio/ringtones/";
		}
		if (makeRingOrNotify == "notify") {
			path = extStor + "/media/audio/notifications/";
		}
		String filename = soundname + ".ogg";

		// Missing folders are created first, so the output stream below can open the file.
		boolean exists = (new File(path)).exists();

		if (!exists) {
			new File(path).mkdirs();
		}

		
		// try-with-resources closes the stream even when the write fails. A missing path or a
		// failed write makes the whole save return false.
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		
		// force mediascanner to update file name && possibly location of file
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path + filename)));

		// The same path and name as the written file. It supplies the absolute path stored in the
		// media store's DATA column.
		File soundFile = new File(path, filename);

		// Flags the row as a ringtone only. The row is then inserted and its URI is set as the
		// default ringtone.
		if (makeRingOrNotify == "ring") {

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.MediaColumns.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
					.getAbsolutePath());
			// Any existing row for this file path is deleted first, so saving the same sound again
			// replaces the row instead of adding a duplicate.
			this.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath()
							+ "\"", null);

			// The URI of the newly inserted row is what becomes the system default.
			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(MusicalActivity.this,
					RingtoneManager.TYPE_RINGTONE, newUri);

		} else if (makeRingOrNotify == "notify") {

			// Same steps as the ringtone branch, but the row is flagged as a notification and set
			// as the default notification sound.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundname);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.MediaColumns.ARTIST, "AFS");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
					.getAbsolutePath());
			this.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath()
							+ "\"", null);

			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager
					.setActualDefaultRingtoneUri(MusicalActivity.this,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
		}

		// The success toast appears only for the two known modes. Reaching this point in any other
		// mode returns true without a message.
		if (makeRingOrNotify == "ring") {
			Toast.makeText(MusicalActivity.this,
					"Saved " + soundname + " as Ringtone.", Toast.LENGTH_SHORT)
					.show();
		} else if (makeRingOrNotify == "notify") {
			Toast.makeText(MusicalActivity.this,
					"Saved " + soundname + " as Notification.",
					Toast.LENGTH_SHORT).show();
		}

		return true;
	}

	/**
	 * Builds the long-press menu. Both entries carry the pressed button's id as their item id, so
	 * the selection handler knows which sound to save.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Save as...");
		menu.add(0, v.getId(), 0, "Ringtone");
		menu.add(0, v.getId(), 0, "Notification");
	}

	/**
	 * The entry's title chooses the mode. Its item id, which is the button id, goes on to saveas
	 * through the wrapper. Titles other than these two return false, so the event is not consumed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Ringtone") {
			makeRingOrNotify = "ring";
			saveAsRingtone(item.getItemId());
		}

		else if (item.getTitle() == "Notification") {
			makeRingOrNotify = "notify";
			saveAsNotification(item.getItemId());
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Both wrappers run the same save. Only the mode set beforehand decides whether the result is
	 * a ringtone or a notification.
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
	 * Leaving the screen stops playback and puts every button back to play, so the UI is
	 * consistent on return.
	 */
	@Override
	public void onPause() {
		super.onPause();
		for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_play));
		}
		stopSound();
		playingSound = -1;
	}
	
	/**
	 * Releasing frees the native player. mp is not set to null afterwards, so it must not be used
	 * again.
	 */
	@Override
    public void onDestroy () {
		playingSound = -1;
        if (mp != null) mp.release();
        super.onDestroy();
    }

	// if already playing, go ahead and stop it
    private void stopSound() {
        // The -1 check skips the reset once playback has ended or been stopped. After reset the
        // player is idle and needs a new data source before it can play again.
        if (null != mp && playingSound != -1) {
            mp.reset();
        }
    }


    /**
     * Reuses one player. It is created the first time and reset on later calls, then given the
     * clip through an android.resource URI built from the package name and the resource id.
     */
    private void playSound(int resId) {

        try {
            if (null == mp) {
                mp = new MediaPlayer();
            } else {
                mp.reset();
            }
            Uri URImp = Uri.parse("android.resource://com.nb.sounds/" + resId);
            mp.setDataSource(this, URImp);
        }
        catch (IllegalStateException ese) {
            Log.d("TAG","IllegalStateException: " + ese.getMessage());
        }
        catch (IOException eio) {
            Log.d("TAG","IOException: " + eio.getMessage());
        }
        catch (IllegalArgumentException ea) {
            Log.d("TAG","IllegalArgumentException: " + ea.getMessage());
        }
        catch (SecurityException es) {
            Log.d("TAG","SecurityException: " + es.getMessage());
        }
        // Preparation runs asynchronously, so playback starts later in onPrepared rather than
        // inside this call. The completion listener restores the buttons when the clip ends.
        mp.prepareAsync();
        mp.setOnCompletionListener(this);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }


	
	/**
	 * A clip that finishes on its own resets every button to play and clears playingSound. A later
	 * tap on the same button then plays it again instead of taking the stop branch.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
				for (int n = 0; n < soundArray.length; n++) {
			Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_custom_play));
		}
		 
		playingSound = -1;

	}

}
