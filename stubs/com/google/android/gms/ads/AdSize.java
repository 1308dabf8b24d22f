// Stand-in for the ad service's banner size: g is the 320 x 50 dp banner.
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize g = new AdSize();

	final int width = 320;
	final int height = 50;
}
