package com.ibm.vse.vtape.tools;

/**
 * The WildcardMatcher class tests a string to determine if it matches
 * a wildcard expression.
 */

public class WildcardMatcher
{
	/**
	 * Test name string against pattern. If the pattern is '*', or
	 * '*.*' and the name contains a '.', then the name is immediately accepted.
	 *
	 * @param name String to test against pattern.
	 * @param pattern Wildcard pattern to test string against.
	 *
	 * @return True if name matches pattern or false otherwise.
	 */

	public static boolean matchString(String name, String pattern)
	{
		if (pattern.equals("*"))
		{
			return true;
		}

		// A name without a dot falls through and fails, because the '.' in the pattern must match
		// a literal dot.
		if (pattern.equals("*.*"))
		{
			if (name.indexOf('.') > -1)
			{
				return true;
			}
		}

		return matchStringRecursive(name, 0, pattern, 0);
	}

	/**
	 * Test name string against pattern.
	 *
	 * @param name String to test against pattern.
	 * @param nameIndex Starting point in name.
	 * @param pattern Wildcard pattern to test string against.
	 * @param patternIndex Starting point in pattern.
	 *
	 * @return True if name matches pattern or false otherwise.
	 */

	private static boolean matchStringRecursive(String name, int nameIndex, String pattern, int patternIndex)
	{
		// An exhausted name matches only if the rest of the pattern is all '*', so an empty
		// pattern remainder also matches.
		if (name.length() <= nameIndex)
 		{
			// End of name.
			// Determine if this matches end of pattern.
			// If only wildcards in pattern from patternIndex then
			// it is a match.

			for (int k = patternIndex; k < pattern.length(); k++)
			{
				if (pattern.charAt(k) != '*')
				{
					return false;
				}
			}

			return true;
 		}

		if (pattern.length() <= patternIndex)
		{
 			// Reached end of pattern string before
			// consuming all of name string.

			return false;
		}

		switch(pattern.charAt(patternIndex))
		{
			// '*' first consumes one name character and stays on the '*', then tries matching
			// nothing; for "*b" against "ab", the '*' takes "a" and 'b' matches 'b'.
			case '*':
				if (matchStringRecursive(name, nameIndex + 1, pattern, patternIndex))
				{
					return true;
				}

				return matchStringRecursive(name, nameIndex, pattern, patternIndex + 1);

			// '?' matches exactly one character; the check above ensures one remains.
			case '?':
				return matchStringRecursive(name, nameIndex + 1, pattern, patternIndex + 1);

			default:

			  // The comparison is exact and case-sensitive.
			  if (pattern.charAt(patternIndex) != name.charAt(nameIndex))
			  {
				  return false;
			  }

			  return matchStringRecursive(name, nameIndex + 1, pattern, patternIndex + 1);
		}
	}
}
