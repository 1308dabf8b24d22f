/*
 * Sets up the talking screen: layout, title, saved pitch, and one click listener shared by the
 * pitch image and the three dress-up buttons. A picked pitch is both saved and passed to the
 * running audio thread. The part button cycles which part the previous and next buttons step on
 * the view's drawable. The menu shows the about dialog, saves the current look to a file, or lists
 * saved looks and applies one. Subclasses must set audioThread and the view's drawable before
 * these clicks arrive. Destroying the activity interrupts the audio thread.
 */
package com.galtanix.talkingcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtanix.talkingcommon.dsp.AudioThread;

import java.io.IOException;

/**
 * The screen of a talking app. Subclasses start the audio thread and set the character.
 */
public abstract class TalkingActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set by subclasses; it gets each picked pitch at once and is interrupted in onDestroy.
	 */
	protected AudioThread audioThread;
	protected int audioSource = MediaRecorder.AudioSource.MIC;
	protected PitchSettings pitchSettings;
	protected CharacterView babyView;
	protected ImageView pitchImage;

	/** The part that the dress-up buttons step: 0 face, 1 eyes, 2 mouth. */
	private int selectedPart;
	/**
	 * Button labels from R.array.parts; the array's length bounds selectedPart.
	 */
	private String[] parts;

	/**
	 * Called anew each time About is picked from the menu.
	 */
	protected abstract Dialog createAboutDialog();

	protected abstract String getAppName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talking);
		setTitle(getAppName());
		pitchSettings = new PitchSettings(this);
		babyView = findViewById(R.id.baby_view);
		pitchImage = findViewById(R.id.pitch_image);
		// All four views share this activity as their listener, and onClick tells them apart by
		// id.
		for (int id : new int[] { R.id.pitch_image, R.id.part_button, R.id.previous_button, R.id.next_button })
			findViewById(id).setOnClickListener(this);
		// The label starts at parts[0] to match selectedPart's initial 0.
		parts = getResources().getStringArray(R.array.parts);
		((Button) findViewById(R.id.part_button)).setText(parts[0]);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.pitch_image)
		{
			// which is a position in R.array.pitch_names, and PITCHES has the same order. Saving
			// keeps the pitch after a restart. The audio thread reads the pitch when a phrase
			// starts playing, so the new pitch applies from the next phrase.
			new AlertDialog.Builder(this).setTitle(R.string.pitch).setItems(R.array.pitch_names, (dialog, which) ->
			{
				pitchSettings.setPitch(PitchSettings.PITCHES[which]);
				audioThread.setPitch(PitchSettings.PITCHES[which]);
			}).show();
		}
		else if (id == R.id.part_button)
		{
			// Wraps round: with three parts, 2 steps to 0.
			selectedPart = (selectedPart + 1) % parts.length;
			((Button) view).setText(parts[selectedPart]);
		}
		else
		{
			// Only four views are registered, so any other id is the previous or the next button.
			if (id == R.id.next_button)
				babyView.getDrawable().stepPartForward(selectedPart);
			else
				babyView.getDrawable().stepPartBackward(selectedPart);
			// Redraws at once rather than on the view's next 50 ms redraw.
			babyView.invalidate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The labels' ids serve as the items' ids
		menu.add(0, R.string.about, 0, R.string.about);
		menu.add(0, R.string.save_look, 0, R.string.save_look);
		menu.add(0, R.string.open_look, 0, R.string.open_look);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.string.about)
		{
			createAboutDialog().show();
		}
		else if (id == R.string.save_look)
		{
			try
			{
				// saveLook returns the file name it picked, and look_saved formats it into the
				// message. A failed write shows the exception's message instead.
				tell(getString(R.string.look_saved, TalkingApp.saveLook(this, babyView.getDrawable())));
			}
			catch (IOException e)
			{
				tell(e.getMessage());
			}
		}
		else if (id == R.string.open_look)
		{
			String[] names = TalkingApp.listLooks(this);
			new AlertDialog.Builder(this).setTitle(R.string.open_look).setItems(names, (dialog, which) ->
			{
				// On false the drawable is left as it was, and the toast names the refused file.
				if (TalkingApp.openLook(this, babyView.getDrawable(), names[which]))
					babyView.invalidate();
				else
					tell(getString(R.string.look_refused, names[which]));
			}).show();
		}
		return true;
	}

	private void tell(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy()
	{
		// The audio loop checks for interruption, ends, and releases its recorder and track.
		if (audioThread != null)
			audioThread.interrupt();
		super.onDestroy();
	}
}
