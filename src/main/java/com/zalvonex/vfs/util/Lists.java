/*
 * Turns lists of strings or integers into single strings and back again. Integers are joined with
 * ";", and marshalled locations with a longer literal separator. Each create method splits on the
 * regex form of its separator. A round trip returns the same items only if no item contains its
 * separator.
 */
package com.zalvonex.vfs.util;

import java.util.ArrayList;
import java.util.List;

public final class Lists
{
  private Lists()
  {
  }

  private static final String INTEGER_SEPARATOR = ";";
  private static final String FILE_SEPARATOR = "zen???field";
  private static final String INTEGER_SEPARATOR_PATTERN = INTEGER_SEPARATOR;
  /**
   * String.split takes a regular expression, so each ? here is escaped to match literally; the
   * integer separator needs no escaping.
   */
  private static final String FILE_SEPARATOR_PATTERN = "zen\\?\\?\\?field";

  public static String flattenMarshalledLocations(List<String> marshalledLocations)
  {
    return null == marshalledLocations ? null : flatten(marshalledLocations, FILE_SEPARATOR);
  }

  public static String flattenIntegers(List<Integer> integers)
  {
    return null == integers ? null : flatten(integers, INTEGER_SEPARATOR);
  }

  /**
   * Appends the string form of each item with the separator only between items: [1, 2, 3] with ";"
   * gives "1;2;3", and an empty list gives "".
   */
  private static String flatten(List<?> list, String separator)
  {
    final StringBuilder result = new StringBuilder();
    for (int i = 0, size = list.size(); i < size; i++)
    {
      final Object item = list.get(i);
      result.append(item);
      if (i < size - 1)
      {
        result.append(separator);
      }
    }
    return result.toString();
  }

  /**
   * Null gives null and "" an empty list. split drops trailing empty segments.
   */
  public static List<String> createMarshalledLocations(String flattenedMarshalledLocations)
  {
    final List<String> result;
    if (null == flattenedMarshalledLocations) {
      result = null;
    } else {
      result = new ArrayList<String>();
      // The isEmpty check turns "" into an empty list, so flattening an empty list and reading it
      // back gives an empty list again rather than one empty segment.
      final String[] split = flattenedMarshalledLocations.isEmpty() ? new String[0]
          : flattenedMarshalledLocations.split(FILE_SEPARATOR_PATTERN);
      for (String segment : split)
      {
        if (null == segment)
        {
          throw new IllegalStateException(
              "An item was null, string: '" + flattenedMarshalledLocations + "'");
        }
        result.add(segment);
      }
    }
    return result;
  }

  /**
   * Null gives null and "" an empty list. An empty or non-numeric segment throws
   * NumberFormatException.
   */
  public static List<Integer> createIntegers(String flattenedIntegers)
  {
    final List<Integer> result;
    if (null == flattenedIntegers) {
      result = null;
    } else {
      result = new ArrayList<Integer>();
      final String[] split = flattenedIntegers.isEmpty() ? new String[0]
          : flattenedIntegers.split(INTEGER_SEPARATOR_PATTERN);
      for (String segment : split)
      {
        // parseInt does not trim, so a segment with spaces, as " 2" in "1; 2", throws
        // NumberFormatException.
        result.add(Integer.parseInt(segment));
      }
    }
    return result;
  }
}
