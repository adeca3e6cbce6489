package com.alsaria.imageloader;

public final class R
{
	private R() {
	}

	public static final class string
	{
		/** 
		 * <p>Value: 2131558433</p>
		 */
		public final static int app_name = 2131558433;
		private string() {
		}
	}
}
