/*
 * Sets up the baby variant of the talking activity. A static block registers file settings once,
 * when the class loads. onCreate then starts an audio thread and attaches it and a BabyRenderer to
 * the inherited view. Last, it schedules a banner ad to load two seconds later. The lifecycle
 * overrides pass pause, resume and destroy on to the ad view.
 */
package com.galtanix.talkingbaby;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galtanix.commons.hash.HashUtils;
import com.galtanix.commons.util.DelayedTask;
import com.galtanix.talkingcommon.TalkingActivity;
import com.galtanix.talkingcommon.TalkingApp;
import com.galtanix.talkingcommon.dsp.AudioThread;

public class TalkingBabyActivity extends TalkingActivity
{
	static
	{
		TalkingApp.setFileSettings("/TalkingBaby", "baby", "^baby\\d{4}\\.thm$");
	}

	@Override
	protected Dialog createAboutDialog()
	{
		return TalkingApp.buildAboutDialog(this, R.string.app_name, R.drawable.ic_launcher, "com.galtanix.talkingbabypro");
	}

	@Override
	protected String getAppName()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String md5 = HashUtils.md5(getString(R.string.app_name));

		// Close the activity if the app name does not match the expected hash
		if (!md5.equals("58a920d0212234b35786dce144f62138"))
		{
			finish();
		}

		// The thread gets its pitch and is started before being handed to the view.
		audioThread = new AudioThread(this, audioSource, 20);
		audioThread.setPitch(pitchSettings.getPitch());
		audioThread.start();
		babyView.setAudioThread(audioThread);

		babyView.setDrawable(new BabyRenderer(this));

		pitchImage.setImageResource(R.drawable.ic_pitch);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		final AdRequest adRequest = new AdRequest.Builder().build();

		// Adding the ad view to the layout and loading the ad both run in the delayed task, not
		// directly in onCreate.
		Runnable bannerLoader = new Runnable()
		{

			@Override
			public void run()
			{
				LinearLayout adLayout = findViewById(R.id.ad_layout);
				adLayout.addView(adView);
				adView.loadAd(adRequest);
			}

		};

		DelayedTask.schedule(this, 2000L, bannerLoader);
	}

	@Override
	protected void onDestroy()
	{
		// adView is null if onCreate never reached its assignment.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	private AdView adView;
}
