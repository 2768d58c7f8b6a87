package com.zalvonex.files;

/**
 * Declare the AM manifest values for Java
 */
public final class Manifest
{

	////////////////////////////////////////////////////////////////////////////

	/**
	 * Permissions
	 */
	public static final class permission
	{
		/**
		 * Mirrors the permission name in the manifest; keep both identical.
		 */
		public static final String C2D_MESSAGE = "com.zalvonex.files.adfree.permission.C2D_MESSAGE";
	}
}
