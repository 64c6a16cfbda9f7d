package com.ibm.vse.keyman.openpgp;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Formats each log record as a line of text with the date, sequence number, thread ID,
 * level, user name, source class, source method and the log message.
 */
public class OpenPGPFormatter extends SimpleFormatter
{
   public static final String JAVA_SOURCE_ID =
      "@(#)67 1.5.1.1  src/com/ibm/encryptionfacility/openpgp/log/OpenPGPFormatter.java, OpenPGP, EFOpenPGP 7/10/06 11:44:34";

   /* 0 - Date as a string
    * 1 - Sequence number
    * 2 - ThreadID
    * 3 - Level
    * 4 - User Name
    * 5 - Source Class
    * 6 - Source Method
    * 7 - Log Message
    */
   private static final String FORMATTER_STRING =
      "{0} : " + "Seq#:{1} " + "ThreadID:{2} " + "Level:{3} " + "User:{4} : " +
      "{5} {6} {7}\n";
   private static final String USER_NAME = System.getProperty("user.name");

   public String format(LogRecord logRecord)
   {
      Date recordDate = new Date();
      recordDate.setTime(logRecord.getMillis());
      return MessageFormat.format(FORMATTER_STRING, new Object[] {recordDate.toString(),
         Long.valueOf(logRecord.getSequenceNumber()),
         Integer.valueOf(logRecord.getThreadID()),
         logRecord.getLevel(),
         USER_NAME,
         logRecord.getSourceClassName(),
         logRecord.getSourceMethodName(),
         formatMessage(logRecord)});
   }
}
