/*
 * Draws a baby character on a Canvas from resource bitmaps picked by three inherited indices
 * (face, eyes, mouth), and lets each part be cycled forward or backward. Stepping a part moves its
 * index past zero entries in that part's table, wrapping at either end, and then calls the
 * matching load method. Each load method decodes and scales the part's bitmaps, plus any overlay,
 * into fields that drawFrame reads. The load and draw methods are synchronized on the renderer, so
 * a frame is never drawn while a load is replacing those fields. Vertical positions come from
 * per-index ratio tables multiplied by baseSize.
 */
package com.galtanix.talkingbaby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galtanix.talkingcommon.CharacterDrawable;

public class BabyRenderer extends CharacterDrawable
{

	public BabyRenderer(Context context)
	{
		super(context);
	}

	@Override
	public synchronized void drawBody(Canvas canvas, Paint paint)
	{
		// Bottom-aligns the body: y = baseSize - height, so with baseSize 480 and a scaled body
		// 200 high the body is drawn at y 280. It uses the paint field, not the paint parameter.
		canvas.drawBitmap(bodyBitmap, 0, baseSize - bodyBitmap.getHeight(), this.paint);
	}

	@Override
	public synchronized void drawExtras(Canvas canvas, Paint paint, boolean mouthOpen)
	{
	}

	@Override
	public synchronized void drawFrame(Canvas canvas, boolean mouthOpen)
	{
		canvas.drawBitmap(faceBitmap, 0, 0, paint);
		float mouthY;
		if (mouthOpen)
		{
			// With baseSize 480 and mouthIndex 0, the open mouth goes at 480 * 0.62 = 297.6, while
			// the closed one would go at 480 * 0.65 = 312.
			mouthY = baseSize * mouthOpenYRatios[mouthIndex];
			canvas.drawBitmap(mouthOpenBitmap, 0, mouthY, paint);
		}
		else
		{
			mouthY = baseSize * mouthClosedYRatios[mouthIndex];
			canvas.drawBitmap(mouthClosedBitmap, 0, mouthY, paint);
		}

		// Keep the eyes from overlapping the mouth
		float eyesY = baseSize * eyeYRatios[eyesIndex];
		// Example with baseSize 1000, eyesIndex 28 and open mouthIndex 0: eyesY is 440 and the
		// bottom is 440 + 200 = 640, which is past 620, so the eyes move up to 620 - 200 = 420.
		float eyesBottom = eyesY + baseSize * eyeHeights[eyesIndex];
		if (eyesBottom > mouthY)
		{
			eyesY = mouthY - baseSize * eyeHeights[eyesIndex];
		}
		canvas.drawBitmap(eyesBitmap, 0, eyesY, paint);

		// Overlays are drawn after the base parts, so they paint over the face, mouth and eyes
		// wherever they overlap.
		if (faceOverlay != null)
			canvas.drawBitmap(faceOverlay, 0, 0, paint);

		// Uses the possibly shifted eyesY so the overlay stays aligned with the eyes bitmap.
		if (eyesOverlay != null)
			canvas.drawBitmap(eyesOverlay, 0, eyesY, paint);

		if (mouthOpen)
		{
			if (mouthOpenOverlay != null)
				canvas.drawBitmap(mouthOpenOverlay, 0, mouthY, paint);
		}
		else
		{
			if (mouthClosedOverlay != null)
				canvas.drawBitmap(mouthClosedOverlay, 0, mouthY, paint);
		}
	}

	@Override
	public synchronized void drawNothing(Canvas canvas, Paint paint)
	{
	}

	@Override
	public boolean isValidCombination(int face, int eyes, int mouth)
	{
		// A combination is valid only when every index points to a nonzero resource id; the mouth
		// is checked against the closed table only. An index outside an array's length throws
		// ArrayIndexOutOfBoundsException.
		return faceDrawables[face] != 0 && eyesDrawables[eyes] != 0
				&& mouthClosedDrawables[mouth] != 0;
	}

	/**
	 * The do-while always takes at least one step, then keeps stepping while the slot is zero.
	 * Example: from index 32, ++ gives 33, which equals the length, so it wraps to 0, where eyes1
	 * stops the loop.
	 */
	private void nextEyes()
	{
		do
		{
			eyesIndex++;
			if (eyesIndex == eyesDrawables.length)
			{
				eyesIndex = 0;
			}
		}
		while (eyesDrawables[eyesIndex] == 0);
		loadEyes();
	}

	/**
	 * faceDrawables holds no zeros, so each call moves exactly one slot. loadFace also reloads the
	 * body and the face overlay for the new index.
	 */
	private void nextFace()
	{
		do
		{
			faceIndex++;
			if (faceIndex == faceDrawables.length)
			{
				faceIndex = 0;
			}
		}
		while (faceDrawables[faceIndex] == 0);
		loadFace();
	}

	/**
	 * Every odd slot in mouthClosedDrawables is zero, so each call effectively moves by two.
	 */
	private void nextMouth()
	{
		do
		{
			mouthIndex++;
			if (mouthIndex == mouthClosedDrawables.length)
			{
				mouthIndex = 0;
			}
		}
		while (mouthClosedDrawables[mouthIndex] == 0);
		loadMouth();
	}

	@Override
	public void stepPartForward(int selectedPart)
	{
		// Part codes are 0 for face, 1 for eyes and 2 for mouth; any other value does nothing.
		if (selectedPart == 0)
		{
			nextFace();
		}
		else if (selectedPart == 1)
		{
			nextEyes();
		}
		else if (selectedPart == 2)
		{
			nextMouth();
		}
	}

	/**
	 * Example: from index 0, -- gives -1, which wraps to 32, and eyes33 is nonzero, so the loop
	 * stops there.
	 */
	private void previousEyes()
	{
		do
		{
			eyesIndex--;
			if (eyesIndex == -1)
			{
				eyesIndex = eyesDrawables.length - 1;
			}
		}
		while (eyesDrawables[eyesIndex] == 0);
		loadEyes();
	}

	private void previousFace()
	{
		do
		{
			faceIndex--;
			if (faceIndex == -1)
			{
				faceIndex = faceDrawables.length - 1;
			}
		}
		while (faceDrawables[faceIndex] == 0);
		loadFace();
	}

	private void previousMouth()
	{
		do
		{
			mouthIndex--;
			if (mouthIndex == -1)
			{
				mouthIndex = mouthClosedDrawables.length - 1;
			}
		}
		while (mouthClosedDrawables[mouthIndex] == 0);
		loadMouth();
	}

	@Override
	public void stepPartBackward(int selectedPart)
	{
		if (selectedPart == 0)
		{
			previousFace();
		}
		else if (selectedPart == 1)
		{
			previousEyes();
		}
		else if (selectedPart == 2)
		{
			previousMouth();
		}
	}

	@Override
	public synchronized void loadEyes()
	{
		// Both dimensions are multiplied by scale and truncated to int.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, eyesDrawables[eyesIndex]);
		eyesBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
		if (eyesOverlayDrawables[eyesIndex] != 0)
		{
			bitmap = BitmapFactory.decodeResource(resources, eyesOverlayDrawables[eyesIndex]);
			eyesOverlay = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale),
					true);
		}
		else
		{
			eyesOverlay = null;
		}
	}

	@Override
	public synchronized void loadFace()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(resources, faceDrawables[faceIndex]);
		// The face width is forced to baseSize while its height is scaled by scale. The body
		// bitmap is chosen by faceIndex.
		faceBitmap = Bitmap.createScaledBitmap(bitmap, baseSize,
				(int) (bitmap.getHeight() * scale), true);
		bitmap = BitmapFactory.decodeResource(resources, bodyDrawables[faceIndex]);
		bodyBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
		if (faceOverlayDrawables[faceIndex] != 0)
		{
			bitmap = BitmapFactory.decodeResource(resources, faceOverlayDrawables[faceIndex]);
			faceOverlay = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale),
					true);
		}
		else
		{
			faceOverlay = null;
		}
	}

	@Override
	public synchronized void loadMouth()
	{
		// The open and closed mouths are loaded together, so drawFrame can switch between them
		// each frame without decoding.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, mouthClosedDrawables[mouthIndex]);
		mouthClosedBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
		bitmap = BitmapFactory.decodeResource(resources, mouthOpenDrawables[mouthIndex]);
		mouthOpenBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
		// Clearing the field when there is no overlay stops a previous mouth's overlay from still
		// being drawn.
		if (mouthClosedOverlayDrawables[mouthIndex] != 0)
		{
			bitmap = BitmapFactory.decodeResource(resources,
					mouthClosedOverlayDrawables[mouthIndex]);
			mouthClosedOverlay = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
		}
		else
		{
			mouthClosedOverlay = null;
		}
		if (mouthOpenOverlayDrawables[mouthIndex] != 0)
		{
			bitmap = BitmapFactory.decodeResource(resources,
					mouthOpenOverlayDrawables[mouthIndex]);
			mouthOpenOverlay = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
		}
		else
		{
			mouthOpenOverlay = null;
		}
	}

	/**
	 * Eye heights as fractions of baseSize, indexed by eyesIndex; drawFrame uses them only to keep
	 * the eyes above the mouth.
	 */
	private static final float[] eyeHeights =
	{ 0.22f, 0.20f, 0.21f, 0.18f, 0.24f, 0.18f, 0.23f, 0.23f, 0.16f, 0.21f, 0.26f, 0.26f, 0.26f,
			0.24f, 0.21f, 0.20f, 0.21f, 0.23f, 0.25f, 0.24f, 0.16f, 0.18f, 0.19f, 0.21f, 0.18f,
			0.18f, 0.25f, 0.25f, 0.20f, 0.35f, 0.31f, 0.51f, 0.15f };

	private static final float[] eyeYRatios =
	{ 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f,
			0.44f, 0.43f, 0.43f, 0.43f, 0.43f, 0.43f, 0.43f, 0.47f, 0.47f, 0.47f, 0.43f, 0.44f,
			0.44f, 0.43f, 0.43f, 0.44f, 0.31f, 0.31f, 0.12f, 0.41f };

	/**
	 * Indexed by faceIndex, so it must cover every index of faceDrawables (both hold 22 entries).
	 */
	private static final int[] bodyDrawables =
	{ R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body,
			R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body,
			R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body,
			R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body, R.drawable.body,
			R.drawable.body, R.drawable.body };

	/**
	 * Zero marks an empty slot, which the stepping loops skip and isValidCombination rejects.
	 */
	private static final int[] eyesDrawables =
	{ R.drawable.eyes1, 0, R.drawable.eyes3, 0, R.drawable.eyes5, 0, R.drawable.eyes7, 0,
			R.drawable.eyes9, 0, R.drawable.eyes11, 0, R.drawable.eyes13, 0, R.drawable.eyes15, 0,
			R.drawable.eyes17, 0, R.drawable.eyes19, 0, R.drawable.eyes21, 0, R.drawable.eyes23, 0,
			R.drawable.eyes25, 0, R.drawable.eyes27, 0, R.drawable.eyes29, 0, R.drawable.eyes31, 0,
			R.drawable.eyes33 };

	private static final int eyesOverlayDrawables[] =
	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			R.drawable.eyes30b, 0, R.drawable.eyes33b };

	private static final int[] faceDrawables =
	{ R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face5,
			R.drawable.face5, R.drawable.face5, R.drawable.face5, R.drawable.face5,
			R.drawable.face10, R.drawable.face11, R.drawable.face1, R.drawable.face1,
			R.drawable.face14, R.drawable.face1, R.drawable.face1, R.drawable.face1,
			R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face1 };

	private static final int[] faceOverlayDrawables =
	{ 0, R.drawable.face2b, R.drawable.face3b, R.drawable.face4b, 0, R.drawable.face2b, R.drawable.face3b,
			R.drawable.face4b, R.drawable.face9b, 0, 0, R.drawable.face12b, R.drawable.face13b,
			R.drawable.face14b, R.drawable.face15b, R.drawable.face16b, R.drawable.face17b,
			R.drawable.face18b, R.drawable.face19b, R.drawable.face20b, R.drawable.face21b,
			R.drawable.face22b };

	/**
	 * All mouth tables share mouthIndex, and their zero slots line up with the zeros here.
	 */
	private static final int[] mouthClosedDrawables =
	{ R.drawable.mouth1, 0, R.drawable.mouth3, 0, R.drawable.mouth5, 0, R.drawable.mouth7, 0,
			R.drawable.mouth9, 0, R.drawable.mouth11, 0, R.drawable.mouth13, 0, R.drawable.mouth15,
			0, R.drawable.mouth17, 0, R.drawable.mouth19, 0, R.drawable.mouth21, 0,
			R.drawable.mouth23, 0, R.drawable.mouth25, 0, R.drawable.mouth27, 0,
			R.drawable.mouth29, 0 };

	private static final int[] mouthOpenDrawables =
	{ R.drawable.mouth1b, 0, R.drawable.mouth3b, 0, R.drawable.mouth5b, 0,
			R.drawable.mouth7b, 0, R.drawable.mouth9b, 0, R.drawable.mouth11b, 0,
			R.drawable.mouth13b, 0, R.drawable.mouth15b, 0, R.drawable.mouth17b, 0,
			R.drawable.mouth19b, 0, R.drawable.mouth21b, 0, R.drawable.mouth23b, 0,
			R.drawable.mouth25b, 0, R.drawable.mouth27b, 0, R.drawable.mouth29b, 0 };

	private static final int[] mouthClosedOverlayDrawables =
	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, R.drawable.mouth15c, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	private static final int[] mouthOpenOverlayDrawables =
	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, R.drawable.mouth15d, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	/**
	 * For each index the open ratio is lower than the closed one, e.g. 0.62 against 0.65 at index
	 * 0, so the open mouth sits higher.
	 */
	private static final float[] mouthOpenYRatios =
	{ 0.62f, 0.63f, 0.67f, 0.65f, 0.66f, 0.67f, 0.65f, 0.65f, 0.63f, 0.66f, 0.64f, 0.67f,
			0.63f, 0.63f, 0.63f, 0.63f, 0.69f, 0.70f, 0.70f, 0.67f, 0.68f, 0.65f, 0.65f,
			0.65f, 0.64f, 0.64f, 0.66f, 0.67f, 0.65f, 0.68f };

	private static final float[] mouthClosedYRatios =
	{ 0.65f, 0.67f, 0.70f, 0.68f, 0.69f, 0.71f, 0.68f, 0.66f, 0.65f, 0.67f, 0.67f, 0.70f,
			0.65f, 0.65f, 0.66f, 0.66f, 0.72f, 0.72f, 0.72f, 0.68f, 0.71f, 0.69f, 0.67f,
			0.67f, 0.66f, 0.66f, 0.69f, 0.70f, 0.67f, 0.70f };

	/**
	 * Each overlay field is null when the current part has no overlay, and drawFrame then skips
	 * it.
	 */
	private Bitmap faceOverlay;

	private Bitmap eyesOverlay;
	private Bitmap mouthClosedOverlay;
	private Bitmap mouthOpenOverlay;

	private Bitmap bodyBitmap;

}
