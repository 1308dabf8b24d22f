package com.galtanix.talkingcommon.dsp;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.util.Arrays;

/**
 * Plays each phrase that the mic hears back at the pitch. Quiet reads end a phrase.
 */
public class AudioThread extends Thread
{
	private static final int RATE = 16000;
	/** Samples a read, 50 ms. */
	private static final int BLOCK = 800;
	/** The mean absolute sample above which a block is loud. */
	private static final int LOUD = 1000;

	private final int audioSource;
	private final int quietReads;
	private volatile float pitch = 1f;
	private volatile boolean mouthOpen;

	public AudioThread(Context context, int audioSource, int quietReads)
	{
		this.audioSource = audioSource;
		this.quietReads = quietReads;
	}

	public void setPitch(float pitch)
	{
		this.pitch = pitch;
	}

	public boolean isMouthOpen()
	{
		return mouthOpen;
	}

	@Override
	public void run()
	{
		// Eight blocks of 16-bit samples, well above the devices' minimum buffers
		AudioRecord record = new AudioRecord(audioSource, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, BLOCK * 16);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, BLOCK * 16, AudioTrack.MODE_STREAM);
		short[] phrase = new short[RATE];
		// length counts the samples kept, end those up to the last loud block
		int length = 0, end = 0, quiet = 0;
		try
		{
			record.startRecording();
			track.play();
			while (!isInterrupted())
			{
				if (phrase.length < length + BLOCK)
					phrase = Arrays.copyOf(phrase, phrase.length * 2);
				int read = record.read(phrase, length, BLOCK);
				if (read <= 0)
					continue;
				if (loud(phrase, length, read))
				{
					length += read;
					end = length;
					quiet = 0;
				}
				else if (end > 0)
				{
					length += read;
					if (++quiet >= quietReads)
					{
						play(track, phrase, end);
						length = end = quiet = 0;
					}
				}
			}
		}
		finally
		{
			record.release();
			track.release();
		}
	}

	/** Plays the samples resampled by the pitch, the mouth open on each loud block. */
	private void play(AudioTrack track, short[] samples, int count)
	{
		float step = pitch;
		short[] out = new short[(int) (count / step)];
		for (int i = 0; i < out.length; i++)
			out[i] = samples[(int) (i * step)];
		byte[] bytes = new byte[BLOCK * 2];
		for (int start = 0; start < out.length; start += BLOCK)
		{
			int n = Math.min(BLOCK, out.length - start);
			for (int i = 0; i < n; i++)
			{
				bytes[2 * i] = (byte) out[start + i];
				bytes[2 * i + 1] = (byte) (out[start + i] >> 8);
			}
			mouthOpen = loud(out, start, n);
			track.write(bytes, 0, n * 2);
		}
		mouthOpen = false;
	}

	private static boolean loud(short[] samples, int start, int count)
	{
		long sum = 0;
		for (int i = start; i < start + count; i++)
			sum += Math.abs(samples[i]);
		return sum > (long) LOUD * count;
	}
}
