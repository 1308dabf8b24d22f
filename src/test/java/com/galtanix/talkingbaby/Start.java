/*
 * Opens the baby activity under Robolectric and lets the main looper run three seconds of
 * simulated time so delayed work can happen. It then draws the whole window into a bitmap saved as
 * target/screen.png and prints the title, whether the activity is finishing, and the ad layout's
 * first child.
 */
package com.galtanix.talkingbaby;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start: mvn test -Dtest=Start (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		ActivityController<TalkingBabyActivity> controller = Robolectric.buildActivity(TalkingBabyActivity.class).setup();
		TalkingBabyActivity activity = controller.get();
		// Advances the looper's clock, running posted delayed tasks such as the view's redraws and
		// the banner added after start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View screen = activity.getWindow().getDecorView();
		// setup has laid out the window, so the decor view already has its size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The first child is null if no banner has been added yet.
		System.out.println("Title: " + activity.getTitle() + "; finishing: " + activity.isFinishing()
				+ "; ad_layout holds " + ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildAt(0));
		// Destroying interrupts the audio thread started with the activity.
		controller.destroy();
	}
}
