package com.galtanix.talkingcommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved pitch of the voice: 1 plays back as heard, 2 an octave up.
 */
public class PitchSettings
{
	/** The pitches named by R.array.pitch_names, in the same order. */
	public static final float[] PITCHES =
	{ 0.75f, 1f, 1.5f, 2f };

	private final SharedPreferences preferences;

	public PitchSettings(Context context)
	{
		preferences = context.getSharedPreferences("pitch", Context.MODE_PRIVATE);
	}

	public float getPitch()
	{
		// A baby's voice is high
		return preferences.getFloat("pitch", 1.5f);
	}

	public void setPitch(float pitch)
	{
		preferences.edit().putFloat("pitch", pitch).apply();
	}
}
