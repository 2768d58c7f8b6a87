/*
 * Defines the integer codes for the file categories a search can be limited to. isValid accepts
 * exactly these six values, and check throws for any other value. SearchDialog uses the file-type
 * spinner position directly as a code.
 */
package com.zalvonex.files.search;

public final class SearchTypes
{
	public static final int EVERYTHING = 0;
	public static final int IMAGES = 1;
	public static final int DOCUMENTS = 2;
	public static final int VIDEOS = 3;
	public static final int AUDIOS = 4;
	public static final int ARCHIVES = 5;

	private SearchTypes()
	{
	
	}
	
	public static boolean isValid(int searchType)
	{
		return searchType == EVERYTHING
				|| searchType == IMAGES
				|| searchType == DOCUMENTS
				|| searchType == VIDEOS
				|| searchType == AUDIOS
				|| searchType == ARCHIVES;
	}
	
	/**
	 * Throws IllegalArgumentException naming the bad value, for example "Invalid search type: 9".
	 */
	public static void check(int searchType)
	{
		if (!isValid(searchType))
		{
			throw new IllegalArgumentException("Invalid search type: " + searchType);
		}
	}
}
