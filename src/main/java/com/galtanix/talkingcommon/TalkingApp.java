package com.galtanix.talkingcommon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

/**
 * The about dialog, and the look files: face, eyes and mouth indexes as text.
 */
public class TalkingApp
{
	private static String folder;
	private static String prefix;
	private static String pattern;

	public static void setFileSettings(String folder, String prefix, String pattern)
	{
		TalkingApp.folder = folder;
		TalkingApp.prefix = prefix;
		TalkingApp.pattern = pattern;
	}

	public static Dialog buildAboutDialog(Context context, int nameId, int iconId,
			String proPackage)
	{
		return new AlertDialog.Builder(context).setTitle(nameId).setIcon(iconId)
				.setMessage(R.string.about_text)
				.setPositiveButton(R.string.get_pro, (dialog, which) -> context.startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + proPackage))))
				.setNegativeButton(R.string.close, null).create();
	}

	private static File lookFolder(Context context)
	{
		File dir = new File(context.getExternalFilesDir(null), folder);
		dir.mkdirs();
		return dir;
	}

	/** Saves the look under the first free name, and returns it. */
	public static String saveLook(Context context, CharacterDrawable drawable) throws IOException
	{
		File dir = lookFolder(context), file;
		int number = 1;
		do
		{
			file = new File(dir, String.format(Locale.US, "%s%04d.thm", prefix, number++));
		}
		while (file.exists());
		try (FileWriter writer = new FileWriter(file))
		{
			writer.write(drawable.faceIndex + " " + drawable.eyesIndex + " " + drawable.mouthIndex);
		}
		return file.getName();
	}

	public static String[] listLooks(Context context)
	{
		String[] names = lookFolder(context).list((dir, name) -> name.matches(pattern));
		Arrays.sort(names);
		return names;
	}

	/** Applies the saved look, unless it can't be read or the drawable refuses it. */
	public static boolean openLook(Context context, CharacterDrawable drawable, String name)
	{
		int face, eyes, mouth;
		try (Scanner scanner = new Scanner(new File(lookFolder(context), name)))
		{
			face = scanner.nextInt();
			eyes = scanner.nextInt();
			mouth = scanner.nextInt();
			// An index out of a table's range makes isValidCombination throw
			if (!drawable.isValidCombination(face, eyes, mouth))
				return false;
		}
		catch (IOException | RuntimeException e)
		{
			return false;
		}
		drawable.setCombination(face, eyes, mouth);
		return true;
	}
}
