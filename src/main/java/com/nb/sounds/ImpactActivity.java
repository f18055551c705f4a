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

public class ImpactActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	MediaPlayer mp;
	/**
	 * Holds the view ID of the button whose sound is playing, or -1 when none is. stopSound only
	 * stops the player while this is not -1.
	 */
	public int playingSound;
	/**
	 * Set by the context menu to "ring" or "notify" just before saveas runs. saveas reads it to
	 * choose the folder, the media flags and which default to set.
	 */
	String makeRingOrNotify = "";

	/**
	 * soundArray, soundNames and buttonIDs are parallel arrays: index i pairs a raw sound, its
	 * label and its button. All three must keep the same order and have at least soundArray.length
	 * entries.
	 */
	int[] soundArray = new int[] {R.raw.metal1, R.raw.metal2, R.raw.metal3, R.raw.metal4, R.raw.metal5, R.raw.wood1, R.raw.wood2, R.raw.wood3, R.raw.wood4, R.raw.wood5, R.raw.body1, R.raw.body2, R.raw.body3, R.raw.body4, R.raw.body5, R.raw.glass1, R.raw.glass2, R.raw.glass3, R.raw.glass4, R.raw.glass5};
	String[] soundNames = {"Metal Hit 1", "Metal Hit 2", "Metal Hit 3", "Metal Hit 4", "Metal Hit 5", "Wood Hit 1", "Wood Hit 2", "Wood Hit 3", "Wood Hit 4", "Wood Hit 5", "Body Hit 1", "Body Hit 2", "Body Hit 3", "Body Hit 4", "Body Hit 5", "Glass Hit 1", "Glass Hit 2", "Glass Hit 3", "Glass Hit 4", "Glass Hit 5"};
	int[] buttonIDs = {R.id.soundCat1_1, R.id.soundCat1_2, R.id.soundCat1_3, R.id.soundCat1_4, R.id.soundCat1_5, R.id.soundCat1_6, R.id.soundCat1_7, R.id.soundCat1_8, R.id.soundCat1_9, R.id.soundCat1_10, R.id.soundCat1_11, R.id.soundCat1_12, R.id.soundCat1_13, R.id.soundCat1_14, R.id.soundCat1_15, R.id.soundCat1_16, R.id.soundCat1_17, R.id.soundCat1_18, R.id.soundCat1_19, R.id.soundCat1_20};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impact_sounds);
		// Hardware volume keys adjust media volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		for (int i = 0; i < soundArray.length; i++) {
			final Button sndbutton = (Button) findViewById(buttonIDs[i]);
			sndbutton.setOnClickListener(this);
			sndbutton.setText(soundNames[i]);
			// A long press on any sound button opens the save menu built in onCreateContextMenu.
			registerForContextMenu(sndbutton);
		}
	}

	/** Called when a sound button is clicked */
	public void onClick(View v) {
		//This stops any sound being played
		//And it makes all buttons play icon
		stopSound();
		// Every button is reset to the play icon first, so afterwards at most the clicked button
		// shows the stop icon.
		for (int n=0; n < soundArray.length; n++) {
			final Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
		}

	      // Case order must follow buttonIDs, so the case for soundCat1_N plays soundArray[N-1].
	      // Clicking the playing button again stops it and sets playingSound to -1. Clicking any
	      // other button starts its sound and records that button's view ID.
	      switch (v.getId()) {
          case R.id.soundCat1_1: if (playingSound == v.getId()) { 
          	//If sound was playing and if its button is clicked again
          	final Button makeplaybutton = (Button) findViewById(v.getId());
          	makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
          	stopSound(); playingSound = -1; break;
          	} else {
          	//If button wasn't playing before or order changed
          	final Button makestopbutton = (Button) findViewById(v.getId());
          	makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
          	playSound(soundArray[0]);
          	playingSound = v.getId();break;}
          case R.id.soundCat1_2: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[1]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_3: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[2]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_4: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[3]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_5: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[4]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_6: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[5]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_7: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[6]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_8: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[7]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_9: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[8]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_10: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[9]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_11: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[10]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_12: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[11]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_13: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[12]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_14: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[13]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_15: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[14]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_16: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[15]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_17: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[16]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_18: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[17]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_19: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[18]);
              playingSound = v.getId();break;}
          case R.id.soundCat1_20: if (playingSound == v.getId()) { 
              //If sound was playing and if its button is clicked again
              final Button makeplaybutton = (Button) findViewById(v.getId());
              makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
              stopSound(); playingSound = -1; break;
              } else {
              //If button wasn't playing before or order changed
              final Button makestopbutton = (Button) findViewById(v.getId());
              makestopbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_stop));
              playSound(soundArray[19]);
              playingSound = v.getId();break;}
	      }
	}
		
	/**
	 * Copies the sound behind a button ID to external storage as "<name>.ogg". In ring or notify
	 * mode it also registers the file with MediaStore and makes it the default. Returns false if
	 * reading or writing fails, true otherwise.
	 */
	public boolean saveas(int ressound){
		int sound=ressound;
		String soundname="";

	      // Maps a button view ID to its raw resource and display name by position. If the ID
	      // matches no case, the argument itself is used as the resource ID and the name stays
	      // empty.
	      switch (ressound) {
          case R.id.soundCat1_1: sound=soundArray[0];soundname=soundNames[0];break;
          case R.id.soundCat1_2: sound=soundArray[1];soundname=soundNames[1];break;
          case R.id.soundCat1_3: sound=soundArray[2];soundname=soundNames[2];break;
          case R.id.soundCat1_4: sound=soundArray[3];soundname=soundNames[3];break;
          case R.id.soundCat1_5: sound=soundArray[4];soundname=soundNames[4];break;
          case R.id.soundCat1_6: sound=soundArray[5];soundname=soundNames[5];break;
          case R.id.soundCat1_7: sound=soundArray[6];soundname=soundNames[6];break;
          case R.id.soundCat1_8: sound=soundArray[7];soundname=soundNames[7];break;
          case R.id.soundCat1_9: sound=soundArray[8];soundname=soundNames[8];break;
          case R.id.soundCat1_10: sound=soundArray[9];soundname=soundNames[9];break;
          case R.id.soundCat1_11: sound=soundArray[10];soundname=soundNames[10];break;
          case R.id.soundCat1_12: sound=soundArray[11];soundname=soundNames[11];break;
          case R.id.soundCat1_13: sound=soundArray[12];soundname=soundNames[12];break;
          case R.id.soundCat1_14: sound=soundArray[13];soundname=soundNames[13];break;
          case R.id.soundCat1_15: sound=soundArray[14];soundname=soundNames[14];break;
          case R.id.soundCat1_16: sound=soundArray[15];soundname=soundNames[15];break;
          case R.id.soundCat1_17: sound=soundArray[16];soundname=soundNames[16];break;
          case R.id.soundCat1_18: sound=soundArray[17];soundname=soundNames[17];break;
          case R.id.soundCat1_19: sound=soundArray[18];soundname=soundNames[18];break;
          case R.id.soundCat1_20: sound=soundArray[19];soundname=soundNames[19];break;
	      }

		InputStream fIn = getBaseContext().getResources().openRawResource(
				sound);
		
		byte[] buffer;
		// The whole raw resource is read into memory before any file is opened, so a read failure
		// returns false without touching storage.
		try {
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e1) {
			return false;
		}

		//External Sounds Folder made
		String extStor = Environment.getExternalStorageDirectory().getPath();
		String path= extStor+"/media/audio/";
		// The mode is compared by reference, so it must only ever be assigned the literals "ring"
		// or "notify", as onContextItemSelected does. With any other value the file lands in the
		// base audio folder, and no default or toast is set.
		if (makeRingOrNotify=="ring") {path= extStor+"/media/audio/ringtones/";}
		if (makeRingOrNotify=="notify") {path= extStor+"/media/audio/notifications/";}
		// Example: "Glass Hit 3" in ring mode is written to <external
		// storage>/media/audio/ringtones/Glass Hit 3.ogg.
		String filename=soundname+".ogg";
		boolean exists = (new File(path)).exists();
		 // mkdirs also creates any missing parent folders. Its result is not checked, so a failure
		 // shows up as the FileNotFoundException below.
		 if (!exists){new File(path).mkdirs();}
		try (FileOutputStream save = new FileOutputStream(path+filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		// Asks the media scanner to index the new file so it appears in media apps.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://"+path+filename)));

		File soundFile = new File(path, filename);

		if (makeRingOrNotify=="ring") {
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
			// Removing any existing row for the same file path before inserting keeps repeated
			// saves of one sound from leaving duplicate media entries.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + soundFile.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
			// Makes the freshly inserted entry the device's default ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (makeRingOrNotify=="notify") {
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

			// Makes the freshly inserted entry the device's default notification sound.
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
		if (makeRingOrNotify=="ring") {	Toast.makeText(this, "Saved "+soundname+" as Ringtone.", Toast.LENGTH_SHORT).show();
		} else if (makeRingOrNotify=="notify") {Toast.makeText(this, "Saved "+soundname+" as Notification.", Toast.LENGTH_SHORT).show();}
		
		return true;
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.setHeaderTitle("Save as...");
      // Both items carry the button's view ID as their item ID, which saveas maps back to the
      // sound. Only the title tells the two items apart.
      menu.add(0, v.getId(), 0, "Ringtone");
      menu.add(0, v.getId(), 0, "Notification");
      
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
      if (item.getTitle()=="Ringtone"){
      // The mode must be set before saveas runs, since saveas reads it.
      makeRingOrNotify="ring";
    	saveAsRingtone(item.getItemId());
      } 
      else if (item.getTitle()=="Notification"){
      makeRingOrNotify="notify";
    	saveAsNotification(item.getItemId());
      }
      else {
        // Returning false leaves any other item to the default handling.
        return false;
      }
      return true;
    }
    
    /**
     * saveAsRingtone and saveAsNotification both call saveas, and the mode set by the caller is
     * what makes them differ.
     */
    public void saveAsRingtone(int id){
    	if (!saveas(id)) {
    		Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
    	}
      }
    
    public void saveAsNotification(int id){
    	if (!saveas(id)) {
    		Toast.makeText(this, "Could not save the sound.", Toast.LENGTH_SHORT).show();
    	}
      }

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen resets every button to the play icon and stops playback, so no sound
		// continues in the background.
		for (int n=0; n < soundArray.length; n++) {
			final Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
		}
		stopSound();
		playingSound = -1;
	}

	@Override
	public void onDestroy() {
		// Clears the playing marker as the activity goes away.
		playingSound = -1;
		if (mp != null) mp.release();
		super.onDestroy();
	}

	// Plays the sound
	private void playSound(int resId) {
		// Setup errors are only logged, and prepareAsync below still runs on the player.
		try {
			if (mp == null) {
				mp = new MediaPlayer();
			}
			else {
				// A single player is reused, and reset returns it to the idle state that
				// setDataSource requires.
				mp.reset();
			}
	         Uri URImp = Uri.parse("android.resource://com.nb.sounds/" + resId);
		     mp.setDataSource(this, URImp);
		} catch (IllegalStateException e) {
			Log.d("TAG", "IllegalStateException: "+e.getMessage());
		} catch (IOException e) {
			Log.d("TAG", "IOException: "+e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("TAG", "IllegalArgumentException: "+e.getMessage());
		} catch (SecurityException e) {
			Log.d("TAG", "SecurityException: "+e.getMessage());
		}
		// prepareAsync returns at once, and playback starts in onPrepared once the data is ready.
		mp.prepareAsync();
		mp.setOnCompletionListener(this);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				mp.start();
			}
		});
	}
	
	 
	// Resets all buttons to the play icon when the sound has finished
	public void onCompletion(MediaPlayer mp) {
		// When a sound ends on its own, every button shows play again and playingSound becomes -1.
		// The next click on that button then starts the sound instead of toggling it off.
		for (int n=0; n < soundArray.length; n++) {
			final Button makeplaybutton = (Button) findViewById(buttonIDs[n]);
			makeplaybutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_custom_blue_play));
		}
		playingSound = -1;
	}

	// Stops the sound
	private void stopSound() {
		if (mp != null) {
			// The player is reset but kept for reuse by playSound. Nothing is stopped when no
			// sound is marked as playing.
			if (playingSound != -1)
				mp.reset();
		}
	}
}
