/*
 * Writes the records of a redirected VSAM cluster as rows of an HTML table. open must run first:
 * it builds a STRING and an INTEGER converter and creates the output file with the page header,
 * and both request and close use these. Each INSERT request is decoded from fixed byte offsets
 * into ten columns and written as one row, with the text columns passed through escapeHtml. close
 * writes the closing tags and closes the file.
 */
package com.ibm.vse.htmlhandler;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class HtmlHandler implements VSAMRequestHandler
{
  VSAMFileInfo finfo = null;
  Converter stringConverter = null;
  Converter numberConverter = null;
  BufferedWriter htmloutput = null;
  int record_counter = 0;
  /**
   * A relative name, so the file is created in the process's current working directory.
   */
  String htmlfilename = "output.html";

  /**
   * Left empty; all setup happens in open.
   */
  public void initialize(CodepageTranslator translator)
  {
  }

  public void cleanup()
  {
  }

  public void open(VSAMFileInfo fileInfo, String options) throws VSAMRequestException
  {
    finfo = fileInfo;
    /* The converter factory has to be initialized to use any converters */
    if (!ConverterFactory.isInitialized())
      System.out.println("Error: The converters are not initialized!");

    try
    {
      stringConverter = ConverterFactory.getConverterInstance("STRING", null);
      numberConverter = ConverterFactory.getConverterInstance("INTEGER", null);
    }
    catch (Exception ex)
    {
      // If a lookup throws, any converter field not yet assigned stays null and the error is only
      // printed.
      System.out.println("Error initializing the needed Converters: " + ex.toString());
    }

    try
    {
      // Overwrites the file on each open. If creation fails, htmloutput stays null: the writes in
      // request then print an error, and so does close.
      htmloutput = new BufferedWriter(new FileWriter(htmlfilename));
      htmloutput.write("<html><head><title>Redirector sample</title></head><body>");
      htmloutput.write("<h2>Output from redirected VSAM VSAM.CONN.SAMPLE.DATA cluster:</h2>");
      htmloutput.write("<table><tr><th>Article number</th><th>Manufacturer</th><th>Type</th><th>Model</th><th>Hp</th><th>Displacement</th><th>Cylinders</th><th>Colour</th><th>Features</th><th>Price</th></tr>");
    }
    catch (Exception ex)
    {
      System.out.println("Error creating output file!" + ex);
    }
    System.out.println("Now receiving records:");
  }

  public void close() throws VSAMRequestException
  {
    // The count includes every request received, not only INSERTs, since request increments it on
    // each call.
    System.out.println("\nReady, " + record_counter + " records received.");
    try
    {
      // The "created" message is printed only when the final write and close succeed.
      htmloutput.write("</table></body></html>");
      htmloutput.close();
      System.out.println("HTML file created: '" + htmlfilename + "'");
    }
    catch (Exception ex)
    {
      System.out.println("Error writing the HTML file: " + ex);
    }
  }

  public void request(VSAMRequestInfo requestInfo) throws VSAMRequestException
  {
    String articleno = "0";
    String manufacturer = "";
    String type = "";
    String model = "";
    String hp = "0";
    String displacement = "0";
    String cylinders = "0";
    String colour = "";
    String features = "";
    String price = "0";
    String sout = null;
    // Other request kinds write no row but are still counted and shown as a dot.
    if (requestInfo.isINSERT())
    { // A VSAM INSERT request

      // The record layout is fixed at 114 bytes: a 4-byte article number, three 20-byte texts from
      // offset 4, three 2-byte numbers at 64, 66 and 68, two 20-byte texts at 70 and 90, and a
      // 4-byte price at 110, ending at byte 113.
      articleno = numberConverter.convertFromBytes(requestInfo.getData(), 0, 4, null).toString();
      manufacturer = stringConverter.convertFromBytes(requestInfo.getData(), 4, 20, null).toString();
      type = stringConverter.convertFromBytes(requestInfo.getData(), 24, 20, null).toString();
      model = stringConverter.convertFromBytes(requestInfo.getData(), 44, 20, null).toString();
      hp = numberConverter.convertFromBytes(requestInfo.getData(), 64, 2, null).toString();
      displacement = numberConverter.convertFromBytes(requestInfo.getData(), 66, 2, null).toString();
      cylinders = numberConverter.convertFromBytes(requestInfo.getData(), 68, 2, null).toString();
      colour = stringConverter.convertFromBytes(requestInfo.getData(), 70, 20, null).toString();
      features = stringConverter.convertFromBytes(requestInfo.getData(), 90, 20, null).toString();
      price = numberConverter.convertFromBytes(requestInfo.getData(), 110, 4, null).toString();
      // Only the text columns are escaped; the numeric columns are the toString of the INTEGER
      // converter's results.
      sout = "<tr><td>" + articleno + "</td><td>" + escapeHtml(manufacturer) +
             "</td><td>" + escapeHtml(type) + "</td><td>" + escapeHtml(model) +
             "</td><td>" + hp + "</td><td>" + displacement +
             "</td><td>" + cylinders + "</td><td>" + escapeHtml(colour) +
             "</td><td>" + escapeHtml(features) + "</td><td>" + price + "</td></tr>";
      try
      {
        htmloutput.write(sout);
        htmloutput.newLine();
      }
      catch (Exception ex)
      {
        System.out.println("Exception while writing a line into the HTML file:" + ex);
      }
    }
    System.out.print(".");
    record_counter++;
  }

  /**
   * Nothing is done when the redirected request finishes; the file is completed in close.
   */
  public void finished(VSAMFinishedInfo fininfo) throws VSAMRequestException
  {
  }

  /* Escapes record text so it is written as plain text into the HTML table */
  private static String escapeHtml(String s)
  {
    // A null input is returned as null rather than as an empty string.
    if (s == null)
      return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Each listed character becomes its entity, so "R&D <V8>" turns into "R&amp;D &lt;V8&gt;";
      // all other characters are copied unchanged.
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
