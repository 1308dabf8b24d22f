// Stand-in for the ad service's banner size: BANNER is the 320 x 50 dp banner.
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();

	final int width = 320;
	final int height = 50;
}
