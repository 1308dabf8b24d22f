/*
 * Drives TalkingBabyActivity under Robolectric with a fake mic behind ShadowAudioRecord and a
 * listener on ShadowAudioTrack that counts the bytes played. Screen checks draw the baby view into
 * a bitmap and compare one pixel on its centre column, at a fraction of its size, with the centre
 * pixel of a drawable resource. The audio tests run in real time: the activity's audio thread
 * reads and plays on its own while the test sleeps until the played count reaches its target.
 */
package com.galtanix.talkingcommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtanix.talkingbaby.BabyRenderer;
import com.galtanix.talkingbaby.TalkingBabyActivity;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/**
 * Heights on the baby are fractions of its size: face1 at 0.125 (where a face overlay would
 * be), eyes1 0.54, mouth1 0.69 closed and 0.71 open, body 0.95.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkingBabyTest
{
	/**
	 * Half a second at 16 kHz: ten reads of 800 samples.
	 */
	private static final int PHRASE = 8000;

	/** A mic that hums loud for the samples it has left, then is quiet, at a 16 kHz pace. */
	private static class Mic implements ShadowAudioRecord.AudioRecordSource
	{
		/**
		 * Samples left to hum. The read and sayAndHear both lock the mic to touch it.
		 */
		int loud;

		@Override
		public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking)
		{
			for (int i = 0; i < size; i++)
				data[offset + i] = (short) (loud-- > 0 ? 8000 : 0);
			// 62500 ns is 1/16000 s per sample, so an 800-sample read takes 50 ms like a real mic.
			LockSupport.parkNanos(size * 62500L);
			return size;
		}
	}

	private final Mic mic = new Mic();
	// Written by the audio thread alone
	private volatile int played, mouthWhilePlaying;
	private ActivityController<TalkingBabyActivity> controller;
	private TalkingBabyActivity activity;

	@Before
	public void setUp()
	{
		ShadowAudioRecord.setSource(mic);
		ShadowAudioTrack.addAudioDataListener((track, data, format) ->
		{
			// On the first write of a phrase, play has already set the mouth open, so drawing now
			// shows the open mouth at 0.71.
			if (played == 0)
				mouthWhilePlaying = pixel(0.71f);
			played += data.length;
		});
		open();
	}

	@After
	public void tearDown()
	{
		// Interrupts the audio thread so it stops reading the shared mic before the next test.
		controller.destroy();
	}

	private void open()
	{
		controller = Robolectric.buildActivity(TalkingBabyActivity.class).setup();
		activity = controller.get();
	}

	private int pixel(float y)
	{
		CharacterView view = activity.babyView;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The character fills a square as wide as the view's smaller side.
		int size = Math.min(view.getWidth(), view.getHeight());
		return bitmap.getPixel(size / 2, (int) (y * size));
	}

	private int colour(int drawable)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawable);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private void click(int id)
	{
		activity.findViewById(id).performClick();
	}

	private void sayAndHear(int total) throws InterruptedException
	{
		synchronized (mic)
		{
			mic.loud = PHRASE;
		}
		// Waits up to ten seconds in 100 ms steps. The assert also fails if more bytes were played
		// than expected.
		for (int i = 0; i < 100 && played < total; i++)
			Thread.sleep(100);
		assertEquals(total, played);
	}

	@Test
	public void startShowsTheBabyThenTheBanner()
	{
		assertFalse(activity.isFinishing());
		assertEquals("Talking Baby", activity.getTitle());
		assertEquals(colour(R.drawable.face1), pixel(0.125f));
		assertEquals(colour(R.drawable.eyes1), pixel(0.54f));
		assertEquals(colour(R.drawable.mouth1), pixel(0.69f));
		assertEquals(colour(R.drawable.body), pixel(0.95f));
		ViewGroup ads = activity.findViewById(R.id.ad_layout);
		assertEquals(0, ads.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void eachPhraseComesBackAtThePitchWithTheMouthOpen() throws Exception
	{
		// The saved pitch is 1.5 until one is picked
		int reply = 2 * (int) (PHRASE / 1.5f);
		// The phrase's 8000 samples become (int)(8000 / 1.5) = 5333 samples, or 10666 bytes.
		sayAndHear(reply);
		assertEquals(colour(R.drawable.mouth1b), mouthWhilePlaying);
		// played keeps counting, so a second phrase doubles it.
		sayAndHear(2 * reply);
		// Trailing quiet reads before any loud block are dropped, so nothing more should play.
		Thread.sleep(1500);
		assertEquals(2 * reply, played);
	}

	@Test
	public void aPickedPitchIsUsedAtOnceAndAfterARestart() throws Exception
	{
		click(R.id.pitch_image);
		// Item 3 is pitch 2: 8000 samples become 4000 samples, which is 8000 bytes, or PHRASE.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		sayAndHear(PHRASE);
		// The count carries over; the new activity must restore pitch 2 from the preferences for
		// this second phrase to add another 8000 bytes.
		controller.destroy();
		open();
		sayAndHear(2 * PHRASE);
	}

	@Test
	public void dressUpStepsTheSelectedPart()
	{
		// Selects the eyes; the next two clicks on previous wrap back past the first eyes to
		// eyes33, which is checked higher, at 0.48.
		click(R.id.part_button);
		assertEquals("Eyes", ((TextView) activity.findViewById(R.id.part_button)).getText());
		click(R.id.next_button);
		assertEquals(colour(R.drawable.eyes3), pixel(0.54f));
		click(R.id.previous_button);
		click(R.id.previous_button);
		assertEquals(colour(R.drawable.eyes33), pixel(0.48f));
		click(R.id.next_button);
		assertEquals(colour(R.drawable.eyes1), pixel(0.54f));
		// A second click selects the mouth, and a third wraps round to the face.
		click(R.id.part_button);
		click(R.id.next_button);
		assertEquals(colour(R.drawable.mouth3), pixel(0.74f));
		click(R.id.part_button);
		click(R.id.previous_button);
		assertEquals(colour(R.drawable.face22b), pixel(0.125f));
	}

	@Test
	public void eyesMoveAboveTheMouth()
	{
		BabyRenderer renderer = new BabyRenderer(activity);
		renderer.setSize(400, 400);
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// Eyes 0 move up to 160 above an open mouth, to 172 above a closed one
		renderer.draw(new Canvas(bitmap), true);
		// At size 400, row 170 lies below the top of the eyes over an open mouth, but above it
		// over a closed one, where the face shows.
		assertEquals(colour(R.drawable.eyes1), bitmap.getPixel(200, 170));
		renderer.draw(new Canvas(bitmap), false);
		assertEquals(colour(R.drawable.face1), bitmap.getPixel(200, 170));
	}

	@Test
	public void looksAreSavedListedOpenedAndRefused() throws Exception
	{
		// Each save steps the eyes once more, and takes the first free number, 0001 and then 0002.
		for (int look = 1; look <= 2; look++)
		{
			click(R.id.part_button);
			click(R.id.next_button);
			shadowOf(activity).clickMenuItem(R.string.save_look);
			assertEquals("Saved as baby000" + look + ".thm", ShadowToast.getTextOfLatestToast());
		}
		// baby1.thm doesn't match the look pattern, so it is left out of the list. baby0003.thm
		// can be read, but the drawable refuses it.
		for (String name : new String[] { "baby1.thm", "baby0003.thm" })
			Files.writeString(new File(activity.getExternalFilesDir(null), "TalkingBaby/" + name).toPath(), "0 1 0");
		shadowOf(activity).clickMenuItem(R.string.open_look);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new String[] { "baby0001.thm", "baby0002.thm", "baby0003.thm" }, dialog.getItems());
		// baby0001 holds the look with the eyes stepped once and the first mouth.
		dialog.clickOnItem(0);
		assertEquals(colour(R.drawable.mouth1), pixel(0.69f));
		dialog.clickOnItem(2);
		assertEquals("baby0003.thm can't be opened", ShadowToast.getTextOfLatestToast());
		// A refused look leaves the drawable as it was, with the eyes from baby0001.
		assertEquals(colour(R.drawable.eyes3), pixel(0.54f));
	}

	@Test
	public void aboutOffersTheProVersion()
	{
		shadowOf(activity).clickMenuItem(R.string.about);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Talking Baby", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button click runs through the main looper, so the started intent is
		// recorded only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.galtanix.talkingbabypro", intent.getDataString());
	}
}
