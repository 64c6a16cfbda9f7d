/*
 * Static helpers for the text-mode and graphical front ends. They read one line from the console,
 * load a classpath text resource as trimmed lines, and optionally word-wrap long lines through
 * formatText(). ensureValidPath() normalizes a user-typed path to the platform separator. The only
 * shared state is the console reader, which is created on first use and kept for later calls.
 */
package com.ibm.vse.installer.frontend;

import com.ibm.vse.installer.frontend.graphical.panels.InstallLicensePanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.BreakIterator;

public class MiscToolkit
{
    /**
     * Shared across calls so that input already buffered beyond the first line is not lost when
     * the next line is read.
     */
    private static BufferedReader consoleReader;

    public MiscToolkit()
    {

    }

    /**
     * Returns the next line, or null at end of input or after an IOException, whose stack trace is
     * printed.
     */
    public static String readFromConsole()
    {
        if (consoleReader == null)
        {
            consoleReader = new BufferedReader(new InputStreamReader(System.in));
        }
        BufferedReader buffer = consoleReader;
        String in = null;
        try
        {
            in = buffer.readLine();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return in;
    }

    public static String readTextFile(String licenseFile)
    {
        StringBuffer content = new StringBuffer();
        InputStream input;

        String tmp;
        BufferedReader rdr = null;

        try
        {
            // A name without a leading "/" is resolved against the package of InstallLicensePanel,
            // a name with one against the classpath root. A missing resource yields null input,
            // and the method then returns null.
            input = InstallLicensePanel.class.getResourceAsStream(licenseFile);

            String lineSeparator = System.getProperty("line.separator");

            if (input != null)
            {
                rdr = new BufferedReader(new InputStreamReader(input));

                while ((tmp = rdr.readLine()) != null)
                {
                    // Each line is trimmed, and a blank line is kept as an empty line so paragraph
                    // breaks survive. The platform line separator ends every line.
                    tmp = tmp.trim();
                    if (tmp.length() == 0)
                    {
                        content.append(lineSeparator);
                    }
                    else
                    {
                        content.append(tmp).append(lineSeparator);
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            System.err.println("Error: File not found: " + licenseFile);
        }
        catch (IOException e)
        {
            System.err.println("Error reading file " + licenseFile + ": " + e.getMessage());
        }

        // The reader is closed after both the normal and the error paths, and a failure to close
        // is ignored.
        if (rdr != null)
        {
            try
            {
                rdr.close();
            }
            catch (Exception ex)
            {
            }
        }

        // Null tells callers the resource was missing or had no lines; any blank line already
        // makes the content non-empty.
        if (content.length() == 0)
        {
            return null;
        }

        return content.toString();
    }


    public static String readTextFileAndWrap(String licenseFile, int maxLineLength)
    {
        StringBuffer content = new StringBuffer();
        InputStream input;

        String tmp;
        BufferedReader rdr = null;

        try
        {
            input = InstallLicensePanel.class.getResourceAsStream(licenseFile);

            String lineSeparator = System.getProperty("line.separator");

            if (input != null)
            {
                rdr = new BufferedReader(new InputStreamReader(input));

                while ((tmp = rdr.readLine()) != null)
                {
                    tmp = tmp.trim();
                    if (tmp.length() == 0)
                    {
                        content.append(lineSeparator);
                    }
                    else if (tmp.length() > maxLineLength)
                    {
                        // formatText() already ends its output with "\n", so a wrapped line is
                        // followed by one extra line break from the appended separator.
                        content.append(formatText(tmp, maxLineLength)).append(
                                lineSeparator);
                    }
                    else
                    {
                        content.append(tmp).append(lineSeparator);
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            System.err.println("Error: File not found: " + licenseFile);
        }
        catch (IOException e)
        {
            System.err.println("Error reading file " + licenseFile + ": " + e.getMessage());
        }

        if (rdr != null)
        {
            try
            {
                rdr.close();
            }
            catch (Exception ex)
            {
            }
        }

        if (content.length() == 0)
        {
            return null;
        }

        return content.toString();
    }


    /**
     * Cuts text into lines no longer than maxLineLen, breaking at the last word boundary before
     * that column and making a hard cut when no boundary lies after position 0. Each piece is
     * trimmed and ends with "\n". For example, "aaa bbb ccc" with a limit of 5 gives
     * "aaa\nbbb\nccc\n".
     */
    public static String formatText(final String text, final int maxLineLen)
    {
        BreakIterator bi = BreakIterator.getWordInstance();
        StringBuffer sb = new StringBuffer();
        String str = text.toString();
        while (str.length() > maxLineLen)
        {
            bi.setText(str);
            // The offset is always inside str here, because the loop runs only while str is longer
            // than maxLineLen.
            int endPos = bi.preceding(maxLineLen);
            if (endPos <= 0)
            {
                endPos = maxLineLen;
            }
            sb.append(str.substring(0, endPos).trim()).append("\n");
            str = str.substring(endPos);
        }

        if (str.length() > 0)
        {
            sb.append(str.trim()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Trims the input, collapses doubled backslashes and slashes, drops trailing separators and
     * converts every separator to the platform one. On Unix, " C:\dir\\sub\ " becomes
     * "C:/dir/sub". Input made only of separators becomes an empty string.
     */
    public static String ensureValidPath(String inp)
    {
        inp = inp.trim();
        // first remove duplicate separators
        while (inp.indexOf("\\\\") >= 0)
        {
            // One pass turns three backslashes into two, so the loop repeats until no pair is
            // left. The same holds for the slash loop below.
            inp = inp.replaceAll("\\\\\\\\", "\\\\");
        }
        while (inp.indexOf("//") >= 0)
        {
            inp = inp.replaceAll("//", "/");
        }
        while (inp.endsWith("\\") || inp.endsWith("/"))
        {
            inp = inp.substring(0, inp.length() - 1);
        }

        // Both the regex and the replacement of replaceAll() treat a backslash as an escape, so
        // this four-character literal stands for one backslash in both places.
        String sep = "\\\\";
        if (File.separatorChar == '/')
        {
            inp = inp.replaceAll(sep, "/");
        }
        else
        {
            inp = inp.replaceAll("/", sep);
        }

        return inp.trim();
    }

}
