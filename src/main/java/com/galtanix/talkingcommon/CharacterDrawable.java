package com.galtanix.talkingcommon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A character drawn from its face, eyes and mouth, each chosen by an index.
 */
public abstract class CharacterDrawable
{
	/** The width in pixels that the character's face art is drawn at. */
	private static final int ART_WIDTH = 200;

	protected Resources resources;
	protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected int baseSize;
	protected float scale;
	protected int faceIndex;
	protected int eyesIndex;
	protected int mouthIndex;
	protected Bitmap faceBitmap;
	protected Bitmap eyesBitmap;
	protected Bitmap mouthOpenBitmap;
	protected Bitmap mouthClosedBitmap;

	public CharacterDrawable(Context context)
	{
		resources = context.getResources();
	}

	public abstract void drawBody(Canvas canvas, Paint paint);

	public abstract void drawExtras(Canvas canvas, Paint paint, boolean mouthOpen);

	public abstract void drawFrame(Canvas canvas, boolean mouthOpen);

	public abstract void drawNothing(Canvas canvas, Paint paint);

	public abstract boolean isValidCombination(int face, int eyes, int mouth);

	public abstract void stepPartForward(int selectedPart);

	public abstract void stepPartBackward(int selectedPart);

	public abstract void loadEyes();

	public abstract void loadFace();

	public abstract void loadMouth();

	/** The character fills a square as wide as the view's smaller side. */
	public synchronized void setSize(int width, int height)
	{
		baseSize = Math.min(width, height);
		scale = (float) baseSize / ART_WIDTH;
		setCombination(faceIndex, eyesIndex, mouthIndex);
	}

	public synchronized void setCombination(int face, int eyes, int mouth)
	{
		faceIndex = face;
		eyesIndex = eyes;
		mouthIndex = mouth;
		loadFace();
		loadEyes();
		loadMouth();
	}

	public synchronized void draw(Canvas canvas, boolean mouthOpen)
	{
		// The parts are loaded once the size is known
		if (faceBitmap == null)
		{
			drawNothing(canvas, paint);
			return;
		}
		drawBody(canvas, paint);
		drawFrame(canvas, mouthOpen);
		drawExtras(canvas, paint, mouthOpen);
	}
}
