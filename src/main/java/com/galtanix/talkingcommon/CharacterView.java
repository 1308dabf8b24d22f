package com.galtanix.talkingcommon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.galtanix.talkingcommon.dsp.AudioThread;

/**
 * Shows a character, with its mouth open while the audio thread plays a loud block.
 */
public class CharacterView extends View
{
	private CharacterDrawable drawable;
	private AudioThread audioThread;

	public CharacterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CharacterDrawable getDrawable()
	{
		return drawable;
	}

	public void setDrawable(CharacterDrawable drawable)
	{
		this.drawable = drawable;
	}

	public void setAudioThread(AudioThread audioThread)
	{
		this.audioThread = audioThread;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if (drawable != null && w > 0 && h > 0)
			drawable.setSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (drawable != null)
			drawable.draw(canvas, audioThread != null && audioThread.isMouthOpen());
		// Redraw so the mouth follows the sound
		postInvalidateDelayed(50);
	}
}
