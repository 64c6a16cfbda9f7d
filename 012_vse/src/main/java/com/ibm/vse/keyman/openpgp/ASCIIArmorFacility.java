package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Describes an IO facility handling ASCII armoring.
 *
 * This facility operates either in encode mode (writing ASCII armored
 * data to a Writer) or in decode mode (reading ASCII armored data from
 * one or more Readers).
 *
 * In encode mode, writeNewMessage writes the armor header lines and
 * writeEndMessage writes the armor tail.
 *
 * @see  ASCIIArmorFacilityMode#DECODE
 * @see  ASCIIArmorFacilityMode#ENCODE
 *
 */
@SuppressWarnings("unused")
public class ASCIIArmorFacility 
extends IOFacility
{
    public static final String JAVA_SOURCE_ID = "@(#)85 1.10.2.7  src/com/ibm/encryptionfacility/openpgp/facility/radix64/ASCIIArmorFacility.java, OpenPGP, EFOpenPGP 12/8/06 06:13:06";

	private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.facility.radix64.ASCIIArmorFacility";
	
    /**
     * Defines the optimal internal block size needed for processing.
     */
    private static int OPTIMAL_SIZE = OpenPGPSystemEnvironment.
                                      getInstance().
                                      getSetting(OpenPGPSystemEnvironmentKey.OPTIMAL_ASCII_BLOCK_SIZE,
                                                 64 * 1024);               // default: 64 KB


    static 
    {
        // round up to a multiple of the 76 character line length
        OPTIMAL_SIZE = (OPTIMAL_SIZE + ASCIIArmorFacilityProcessor.LINE_LENGTH - 1) / ASCIIArmorFacilityProcessor.LINE_LENGTH*ASCIIArmorFacilityProcessor.LINE_LENGTH;

        // This check can fire only when assertions are enabled.
        if (OPTIMAL_SIZE % ASCIIArmorFacilityProcessor.LINE_LENGTH != 0)
            assert false : "arithmetic is wrong!";
    };
    
    /**
     * Defines the mode of this facility, which can either be decoding from
     * ASCII armoring, or encoding to ASCII armoring.
     */
    private ASCIIArmorFacilityMode _armorMode;
 
    /** The type of the armor (according to ASCIIArmorType) */
    private ASCIIArmorType _type;

    /** The writer where our ASCII armored data goes when we are encoding. */
    private Writer _output;

    /** The buffered readers where our ASCII armored data comes from when we are decoding. */
    private List<BufferedReader> _inputs;

    /** The current buffered reader where we read the data */
    private BufferedReader _currentInput;

    /** Handles the actual encoding/decoding of the data. */
    private ASCIIArmorFacilityProcessor _facilityProcessor;

    /** Holds the armored lines read from the input before they are decoded. */
    private CharBuffer _decodeTransferBuffer;

    /** Dataset facility which gets a new record at each line end; set by setJRIOFacility(). */
    private JRIOIOFacility _datasetFacility = null;
    
    /**
     * Lines read from the input which did not fit in the
     * _decodeTransferBuffer. They are put first into the buffer
     * on the next fill.
     */
    private StringBuilder _unusedLines;

    /**
     * Provides access to ASCII data without affecting the read
     * position.
     */
    private ByteBuffer _peekedBytes = null;

    /**
     * The amount of data currently peeked ahead by the
     * {@link #peek(byte[],int,int)} method.
     */
    private int _peekedDataAvailable = 0;

    /** Set once the end of the armored input has been reached. */
    private boolean _facilityExhausted = false;

    /** Finished reading input. */
    private boolean _finished = false;
    
    /** tells if we are currently producing data, i.e transferring data from the _facilityProcessor */
    private boolean _produce = true;
    
    /**
     * Decoded bytes left over once the facility processor has been ended.
     * They are handed out by later calls to {@link #read(ByteBuffer,int)} or
     * viewed by {@link #peek(byte[],int,int)}.
     */
    private ArrayList<ByteBuffer> _unusedFinalBytes = new ArrayList<ByteBuffer>();
    
    /** The line separator of the current platform */
    private final static String EOL = System.getProperty("line.separator");
    
    /** The keys for version, comment, message id, hash and charset in a header */
    public final static String VERSION_HEADER_KEY = "Version:";
    public final static String COMMENT_HEADER_KEY = "Comment:";
    public final static String MESSAGE_ID_HEADER_KEY = "MessageID:";
    public final static String HASH_HEADER_KEY = "Hash:";
    public final static String CHARSET_HEADER_KEY = "Charset:";

    /** The same headers and upper case for SUPPORTED_HEADER_KEYS */
    public final static String UPPER_VERSION_HEADER_KEY = VERSION_HEADER_KEY.toUpperCase();
    public final static String UPPER_COMMENT_HEADER_KEY = COMMENT_HEADER_KEY.toUpperCase();
    public final static String UPPER_MESSAGE_ID_HEADER_KEY = MESSAGE_ID_HEADER_KEY.toUpperCase();
    public final static String UPPER_HASH_HEADER_KEY = HASH_HEADER_KEY.toUpperCase();
    public final static String UPPER_CHARSET_HEADER_KEY = CHARSET_HEADER_KEY.toUpperCase();
    
    
    /** The supported header keys */
    public final static Set<String> SUPPORTED_HEADER_KEYS = new HashSet<String>();    

    /**
     * Keys are stored upper-cased with the colon, so lookups must upper-case the key text
     * including its colon.
     */
    static
    {
        SUPPORTED_HEADER_KEYS.add(UPPER_CHARSET_HEADER_KEY);
        SUPPORTED_HEADER_KEYS.add(UPPER_COMMENT_HEADER_KEY);
        SUPPORTED_HEADER_KEYS.add(UPPER_HASH_HEADER_KEY);
        SUPPORTED_HEADER_KEYS.add(UPPER_MESSAGE_ID_HEADER_KEY);
        SUPPORTED_HEADER_KEYS.add(UPPER_VERSION_HEADER_KEY);
    }
    
    /** The header used for the current message */
    private Map<String, String> _firstHeader;

    /** The header last read - either the same as what was read or a new map */
    private Map<String, String> _currentHeader;
    
    /* The message number in case of a multi-part message */
    int _messageCounter = 1;
    /* The total number messages in case of a multi-part message.
     * Use -1 if this number is unknown
     */
    int _totalNumberOfMessages;
    

    public void writeNewMessage() throws OpenPGPException
    {
        assert _armorMode == ASCIIArmorFacilityMode.ENCODE :
                 "Attempting to write when decoding!";

        
        try {
            StringBuilder buf = new StringBuilder(_type.getHeader());
            
            // If multipart, add the message counter
            if (_type.isMultipart()) {
                _totalNumberOfMessages = _type.getTotalNumberOfMessages();
                // When the total is unknown (-1), the pattern gets only the part number; otherwise
                // it gets the part number and the total. The counter is incremented afterward, so
                // writeEndMessage uses _messageCounter-1 to repeat this header's part number in
                // the tail.
                buf.append( _totalNumberOfMessages == -1 ?
                            MessageFormat.format(_type.getClosingPattern(),_messageCounter) :
                            MessageFormat.format(_type.getClosingPattern(),_messageCounter,_totalNumberOfMessages)
                          );
                // Update the message counter
                _messageCounter++;
            }
                        
            _output.write(buf.toString());
            // With a dataset facility, a line ends by starting a new record instead of writing
            // EOL. The flush comes first so the buffered text lands in the record being closed.
            if (_datasetFacility != null)
            {
               _output.flush();
               _datasetFacility.newRecord();
            }
            else
               _output.write(EOL);
 
            // We always add a Version key with the default string:
            final String version = "IBM Encryption Facility for z/VSE V1.2";
            
            buf = new StringBuilder(VERSION_HEADER_KEY);
            buf.append(" ");
            buf.append(version);
                        
            _output.write(buf.toString());
            if (_datasetFacility != null)
            {
               _output.flush();
               _datasetFacility.newRecord();
            }
            else
               _output.write(EOL);
            
            String comment =  OpenPGPSystemEnvironment.getInstance().
                              getSetting(OpenPGPSystemEnvironmentKey.ARMOR_COMMENT);
            
            // A Comment line is written only when a non-empty comment is configured.
            if (comment != null && comment.length()>0)
            {
                buf = new StringBuilder(COMMENT_HEADER_KEY);
                buf.append(" ");
                buf.append(comment);

                _output.write(buf.toString());
                
                if (_datasetFacility != null)
                {
                   _output.flush();
                   _datasetFacility.newRecord();
                }
                else
                   _output.write(EOL);
            }
        
            // This empty line ends the header block. The decoder stops reading header keys at the
            // first empty line, so it must come before any armored data.
            if (_datasetFacility != null)
            {
               _output.flush();
               _datasetFacility.newRecord();
            }
            else
               _output.write(EOL);
        }
        catch (IOException e) 
        {
            throw new OpenPGPException(e);
        }
    }


    public void writeEndMessage() throws OpenPGPException
    {
        assert _armorMode == ASCIIArmorFacilityMode.ENCODE :
                 "Attempting to write when decoding!";
        
        try
        {
            // wrapping up processor
            getResults(true);

            StringBuilder buf = new StringBuilder(_type.getTail());
            
            // If multipart, add the message counter
            if (_type.isMultipart()) {
                _totalNumberOfMessages = _type.getTotalNumberOfMessages();
                buf.append( _totalNumberOfMessages == -1 ?
                            MessageFormat.format(_type.getClosingPattern(),_messageCounter-1) :
                            MessageFormat.format(_type.getClosingPattern(),_messageCounter-1,_totalNumberOfMessages)
                          );
            }
            
            _output.write(buf.toString());
            
                            
            if (_datasetFacility != null)
            {
                _output.flush();
                _datasetFacility.newRecord();
            }
            else
            {
                // Without a dataset facility, the flush makes the tail reach the underlying
                // writer.
                _output.write(EOL);
                _output.flush();
            }

            // Restarting the processor and clearing the flags lets writeNewMessage begin another
            // message on the same writer.
            _facilityProcessor.startProcess(_optimalBlockSize,false);
            
            _finished = false;
            _facilityExhausted = false;
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new OpenPGPException(ex);
        }        
        catch (IOException ex)
        {
            throw new OpenPGPException(ex);
        }
    }
    
      
    /**
     * Constructor for encode mode. When decoding, the type of the armor
     * is taken from the header of the input instead.
     *
     * @param output  The Writer where the data is written.
     * @param type    The desired type of the ASCII armor
     */
    ASCIIArmorFacility(final Writer output,ASCIIArmorType type)
    throws OpenPGPException
    {
        super(OPTIMAL_SIZE,IOFacilityMode.WRITE_ONLY,false);
        _unusedLines = new StringBuilder();

        // This is where our data will be sent
        _output = (output instanceof BufferedWriter) ?
                   output :
                   new BufferedWriter(output);
        
        // Now set the mode (encode)
        _armorMode = ASCIIArmorFacilityMode.ENCODE;
        _type = type;
        // and finally the ASCIIArmorProcessor
        _facilityProcessor = new ASCIIArmorFacilityProcessor(true);

        // The processor must be started before the first write.
        _facilityProcessor.startProcess(_optimalBlockSize,false);
    }


    public static IOFacility generateFacility(Writer output,ASCIIArmorType type)
    throws OpenPGPException
    {
        return new ASCIIArmorFacility(output,type);
    }


    /**
     * Sets the dataset facility which is given a new record at
     * each line end of the armored output.
     * @param jriFacility the dataset facility
     */
    public void setJRIOFacility(JRIOIOFacility jriFacility)
    {
        _datasetFacility = jriFacility;
    }
    
    
    private static ASCIIArmorHeaderInfo startReadingArmorHelper(BufferedReader inReader
                                                                ,Map<String,String> header)
    throws IOException,OpenPGPException
    {
        // Leading blank lines are skipped. If the input holds nothing but blank lines, buf ends up
        // null, and the NullPointerException that follows is reported by startReadingArmor as an
        // invalid header.
        String buf = inReader.readLine();

        // Jump empty lines
        while (buf != null)
        {
            buf = buf.trim();
            if (buf.length() > 0 || buf.startsWith("-----"))
                break;
            else
                buf = inReader.readLine();
        }

        boolean isMultipartHeader = false;
        ASCIIArmorHeaderInfo info = new ASCIIArmorHeaderInfo();
        // Find ASCII armor type
        for (ASCIIArmorType t : ASCIIArmorType.values())
        {
            if (buf.startsWith(t.getHeader()))
            {
                info._type = t;
                if (t.isMultipart())
                {
                    isMultipartHeader = true;
                    // The part information is the text between "PART" and the last "-----", for
                    // example "PART 2/5".
                    String armorInfo = buf.substring(buf.indexOf("PART"),
                                                     buf.lastIndexOf("-----"));
                    StringTokenizer tok = new StringTokenizer(armorInfo);

                    if ( !tok.hasMoreTokens() ||
                         !tok.nextToken().equals("PART") ||
                         !tok.hasMoreTokens()
                       )
                       throw new OpenPGPException (MessageResources.getInstance().
                                                   getMessage(MessageResourceKey.ASCII_INVALID_HEADER,
                                                              buf.trim()));

                    // the number is on PART number/total-number (both numbers are strings!!!)
                    info._currentMessageNumber = Integer.parseInt(tok.nextToken("/").trim());
                    String s = tok.hasMoreTokens() ? tok.nextToken() : null;
                    if (s != null)
                        info._totalNumberOfMessages = Integer.parseInt(s);
                }
                break;
            }
        }

        if (info._type == null)
          throw new OpenPGPException (MessageResources.getInstance().
                                      getMessage(MessageResourceKey.ASCII_INVALID_HEADER,
                                                 buf.trim()));

        int colonIndex;

        // Now let's go through the header and see if it is valid
        while ( (buf = inReader.readLine().trim() ).length()>0 )
        {
            // First look if it is in the key: value format
            colonIndex = buf.indexOf(":")+1;
            String key = buf.substring(0,colonIndex).toUpperCase();
            String v = buf.substring(colonIndex).trim();
            
            if (key.endsWith(":") &&
                v.length()>0 &&
                SUPPORTED_HEADER_KEYS.contains(key)
               )
            {
                // A MessageID key is accepted only in a multi-part armor header.
                if (isMultipartHeader == false &&
                    key.equals(UPPER_MESSAGE_ID_HEADER_KEY))
                        throw new OpenPGPException (MessageResources.getInstance().
                                                    getMessage(MessageResourceKey.ASCII_INVALID_HEADER,
                                                    buf.trim()));
                else
                    header.put(key, v);
            }
            else
                throw new OpenPGPException (MessageResources.getInstance().
                                           getMessage(MessageResourceKey.ASCII_INVALID_HEADER,
                                                      buf.trim()));
        }
        

        return info;
    }

    
    /**
     * Server/user client can call this to move to the next header.
     * @throws OpenPGPException 
     */
    public void nextArmor() throws OpenPGPException
    {
        // Clearing the first header makes startReadingArmor treat the next armor as a new message
        // rather than as the next part of the current one.
        _firstHeader = null;
        _facilityExhausted = false;
        _finished = false;
        if (_mode == IOFacilityMode.READ_ONLY)
            _facilityProcessor.startDecodeProcess(_optimalBlockSize,false);
        else
            _facilityProcessor.startProcess(_optimalBlockSize,false);
        try
        {
            startReadingArmor();
        }
        catch (OpenPGPException ex)
        {
            // After a header fails to read, the facility is marked finished, so later reads take
            // no more data from the input.
            _facilityExhausted = true;
            _finished = true;
            throw ex;
        }
    }
    
    
    /**
     * Reads the armor header line and the header keys that follow it.
     * For the first header, the armor type, the part numbers and the
     * charset setting are taken from it. For a later part of a multi-part
     * message, the header is checked against the previous one.
     * 
     * @throws OpenPGPException
     */
    private void startReadingArmor() throws OpenPGPException
    {
      
      try
      {
        if (_firstHeader == null)
        {
            // This really means that the _currentHeader is null too
            _currentHeader = _firstHeader = new HashMap<String,String>(); 
            ASCIIArmorHeaderInfo info = startReadingArmorHelper(_currentInput,_firstHeader);

            _type = info._type;
            _totalNumberOfMessages = info._totalNumberOfMessages;
            _messageCounter = info._currentMessageNumber;
            _type.setTotalNumberOfMessages(_totalNumberOfMessages);

            // Set up our Charset Literal setting from the header
            String s;
            if ((s = _currentHeader.get(UPPER_CHARSET_HEADER_KEY))!=null)
            {
                // The header's charset changes a setting on the shared environment instance, not
                // just on this facility.
                OpenPGPSystemEnvironment.getInstance().
                setSetting(OpenPGPSystemEnvironmentKey.LITERAL_TEXT_CHARSET,
                           s );
            }
        }
        else // this means that this is a multipart message more than one one part
        {
            // With assertions enabled, this branch fails at once. The checks below run only when
            // assertions are disabled.
            assert false : "multi message armor support note available!";
            
            Map<String,String> newHeader = new HashMap<String,String>(); 
            ASCIIArmorHeaderInfo info = startReadingArmorHelper(_currentInput,newHeader);

            // Now check if it is the right chain
            if ( info._totalNumberOfMessages != _totalNumberOfMessages || 
                 info._currentMessageNumber != _messageCounter+1 ||
                 info._type != _type
               )
                throw new OpenPGPException (MessageResources.getInstance().
                                       getMessage(MessageResourceKey.ASCII_INVALID_HEADER) );

            String one = _currentHeader.get(UPPER_MESSAGE_ID_HEADER_KEY);
            String two = newHeader.get(UPPER_MESSAGE_ID_HEADER_KEY);
            // See if we can compare the message IDs
            if ((one == null || two == null) && one != two)
                throw new OpenPGPException("Missing message ID in header.");
            
            else if ( (one != two) || !one.equals(two))
                throw new OpenPGPException("Message IDs do not match header of a multi-part armor message.");

            one = _currentHeader.get(UPPER_CHARSET_HEADER_KEY);
            two = newHeader.get(UPPER_CHARSET_HEADER_KEY);

            // A charset mismatch between parts only prints a warning.
            if ( !((one==null || two == null) && one != two) &&
                 ((one != two) || !one.equals(two)) )
                System.out.println("Warning: ASCIIArmorFacility, ASCII_CHARSETS_MULTI");

            // Later parts are checked against the most recent header, not the first.
            _currentHeader = newHeader;

        }
        
      }
      catch (IOException ioe)
      {
          throw new OpenPGPException(ioe);
      }
      catch (NullPointerException npe)
      {
          throw new OpenPGPException (MessageResources.getInstance().
                                      getMessage(MessageResourceKey.ASCII_INVALID_HEADER,"null")); 
      }
      catch (OpenPGPException pgpe)
      {
          throw new OpenPGPException (pgpe); 
      }
    }

    /**
     * Constructor.  Decodes the ASCII armored data read from the Readers
     * passed in the constructor.
     * Note: we know if it is a single message or a multi-part message, thanks to the string "PART x/y"
     * in the beginning header.
     */
    ASCIIArmorFacility(List<Reader> input) throws OpenPGPException
    {
        super(OPTIMAL_SIZE,IOFacilityMode.READ_ONLY,false);
        _unusedLines = new StringBuilder();
        
        // We move from readers to buffered readers.
        _inputs = new ArrayList<BufferedReader>();
        for (Reader r : input)
          _inputs.add( (r instanceof BufferedReader) ?
                        (BufferedReader)r :
                        new BufferedReader(r)
                     );
        
        // Get the first input
        _currentInput = _inputs.remove(0);
        
        // Set the mode to decode
        _armorMode = ASCIIArmorFacilityMode.DECODE;
        _facilityProcessor = new ASCIIArmorFacilityProcessor(false);
        // Use the buffer from the Facility Processor:
        _decodeTransferBuffer = _facilityProcessor.startDecodeProcess(_optimalBlockSize,true);
        // Start reading the armor and find out the version
        startReadingArmor();
    }


    public static IOFacility generateFacility(List<Reader> input)
    throws OpenPGPException
    {
        return new ASCIIArmorFacility(input);
    }

    
    /**
     * Passes the data to the facility processor and returns the processed
     * buffers, preceded by any peeked bytes when reading. If output is true,
     * the buffers are written to the output, one line each.
     *
     * We always use processor here!! we never bypass it.
     */ 
    private List<ByteBuffer> addInput(ByteBuffer buf, int used,long maxLength, boolean output)
    throws OpenPGPException
    {
        List<ByteBuffer> result = null;

        if (used > 0)
        {
            int amount = 0;

            // maxLength -1 means no limit. Otherwise the processor is asked only for what peeked
            // bytes cannot supply: maxLength 10 with 2 peeked bytes asks for 8, and 2 or more
            // peeked bytes against maxLength 2 asks for 0.
            if (maxLength==-1)
              amount= -1;
            else
            {
              if (_peekedDataAvailable >= maxLength)
                 amount = 0;
              else
                 amount = (int)maxLength-_peekedDataAvailable;
            }
            
            result = _facilityProcessor.process(buf, used, amount);
        }


        // In read mode, peeked bytes are placed before the newly decoded buffers, so data comes
        // out in input order.
        if (_mode == IOFacilityMode.READ_ONLY)
           if ( _peekedDataAvailable > 0 )
           {
             result = usePeekedBytes(result,(int)Math.min(_peekedDataAvailable,maxLength));
             assert result != null : "There were peeked bytes, yet usePeekedBytes returned null!";
           }

        if (output==true)
        {
            if (result != null)
            {
                try {
                    // write these buffers to our output!
                    for (ByteBuffer b : result)
                    {
                        String s = null;
                        // Result buffers arrive with their position at the end of the data;
                        // flipping makes that data readable.
                        b.flip();

                        if (b.hasArray())
                          s = new String(b.array(),
                                b.arrayOffset()+
                                b.position(),
                                b.remaining(),
                                "ASCII");
                        else
                        {
                          byte[] buffer= new byte[b.remaining()];
                          b.get(buffer);

                          s = new String(buffer,"ASCII");
                        }


                        _output.write(s);
                        if (_datasetFacility != null)
                        {
                            // When the dataset facility's block size is 76, no record break is
                            // written after a buffer here.
                            if (_datasetFacility.getOptimalBlockSize()== 76)
                                continue;
                            // If not we will flush
                            _output.flush();
                            _datasetFacility.newRecord();
                        }
                        else
                            _output.write(EOL);
                    }
                }
                catch (IOException ex)
                {
                    throw new OpenPGPException(ex);
                }
            }
        }
        
        return result;
    }
    
    
    private List<ByteBuffer> addInput(CharBuffer buf, int used,long maxLength, boolean output)
    throws OpenPGPException
    {
        List<ByteBuffer> result = null;
        if (used > 0)
        {
            int amount = 0;
            
            if (maxLength==-1)
              amount= -1;
            else
            {
              if (_peekedDataAvailable >= maxLength)
                 amount = 0;
              else
                 amount = (int)maxLength-_peekedDataAvailable;
            }

            result = _facilityProcessor.process(buf, used, amount);
        }

        if (_mode == IOFacilityMode.READ_ONLY &&
            _peekedDataAvailable > 0)
        {
            result = usePeekedBytes(result,(int)Math.min(_peekedDataAvailable,maxLength));
            assert result != null : "There were peeked bytes, yet usePeekedBytes returned null!";
        }

        if (output==true)
        {
            if (result != null)
            {
                try {
                    // write these buffers to our output!
                    for (ByteBuffer b : result)
                    {
                        String s = null;
                        b.flip();

                        if (b.hasArray())
                          s = new String(b.array(),
                                b.arrayOffset()+
                                b.position(),
                                b.remaining(),
                                "ASCII");
                        else
                        {
                          byte[] buffer= new byte[b.remaining()];
                          b.get(buffer);

                          s = new String(buffer,"ASCII");
                        }


                        _output.write(s);
                        if (_datasetFacility != null)
                        {
                            // In this variant every buffer ends with a record break or EOL,
                            // whatever the dataset block size.
                            _output.flush();
                            _datasetFacility.newRecord();
                        }
                        else
                            _output.write(EOL);
                    }
                }
                catch (IOException ex)
                {
                    throw new OpenPGPException(ex);
                }
            }
        }
        
        return result;
    }


    /**
     * Ends the processing of the facility processor and marks the
     * facility as finished.
     * @param output  whether the remaining buffers are written to the output
     * @return the remaining buffers
     */ 
    private List<ByteBuffer> getResults(boolean output)
    throws OpenPGPException
    {
        List<ByteBuffer> result = _facilityProcessor.endProcess();

        if (_mode == IOFacilityMode.READ_ONLY &&
            _peekedDataAvailable > 0
           )
        {
            // Ending the processor hands out all the peeked bytes, so none remain afterward.
            result = usePeekedBytes(result,_peekedDataAvailable);
            assert result != null : "There were peeked bytes, yet usePeekedBytes returned null!";
            assert _peekedDataAvailable == 0 : "Should have used all the peeked data!";
        }

        if (output==true)
        {
            if (result != null)
            {
                try {
                    // write these buffers to our output!
                    for (ByteBuffer b : result)
                    {
                        String s = null;
                        b.flip();

                        if (b.hasArray())
                          s = new String(b.array(),
                                b.arrayOffset()+
                                b.position(),
                                b.remaining(),
                                "ASCII");
                        else
                        {
                          byte[] buffer= new byte[b.remaining()];
                          b.get(buffer);

                          s = new String(buffer,"ASCII");
                        }


                        _output.write(s);
                        if (_datasetFacility != null)
                        {
                            _output.flush();
                            _datasetFacility.newRecord();
                        }
                        else
                            _output.write(EOL);
                    }
                }
                catch (IOException ex)
                {
                    throw new OpenPGPException(ex);
                }
            }
        }

        // From now on, read serves data only from peeked bytes and _unusedFinalBytes.
        _finished = true;
        return result;
    }

    
    /**
     * Closes this facility, resources are released and the finishes any
     * necessary processing for completing an encryption or decryption.
     *
     * @throws OpenPGPException
     */
    public void done() throws OpenPGPException
    {
        try
        {
            if (_armorMode == ASCIIArmorFacilityMode.ENCODE)
            {
                // wrap up the last bits
                writeEndMessage();
                _output.flush();
                _output.close();
            }
            else
            {
                // In decode mode only the current reader is closed here.
                if (_currentInput != null)
                    _currentInput.close();
            }
        } catch (IOException ex) {
            throw new OpenPGPException(ex);
        }
    }


    public int getMaxSimulationSize()
    {
        // For the moment we always give data by pairs
        return 2;
    }
    

    public void close() throws OpenPGPException
    {
        this.done();
    }
    
    
    public void flush() throws IOException, OpenPGPException
    {
        assert _mode == IOFacilityMode.WRITE_ONLY :
                 "Attempting to write when in read only mode!";
        
        assert _armorMode == ASCIIArmorFacilityMode.ENCODE :
               "Attempting to flush when in decrypt only mode!";
 
        _output.flush();    
    }


    public void reset() throws OpenPGPException
    {
        // Tell the facility processor we have a new starting!
        _facilityProcessor.startProcess(_optimalBlockSize,false);
        _finished = false;
        _facilityExhausted = false;
        _facilityBytesRead = 0;
        if (_peekedBytes != null)
            _peekedBytes.clear();
        _peekedDataAvailable = 0;
        _unusedFinalBytes.clear();
    }
    
    
    /**
     * Returns the mode of this ASCII armor facility.  Refer to the 
     * documentation for ASCIIArmorFacilityMode for the functionality
     * provided by each mode.
     * 
     * @return The mode of this ASCII armor facility.
     * @see ASCIIArmorFacilityMode#DECODE
     * @see ASCIIArmorFacilityMode#ENCODE
     */
    public ASCIIArmorFacilityMode getASCIIArmorMode() 
    {
        return _armorMode;
    }


    /**
     * Sets the mode of this ASCII armor facility.  Refer to the 
     * documentation for ASCIIArmorFacilityMode for the functions
     * available for each mode.
     *
     * @param mode  The new mode of operation for this facility.
     * @see ASCIIArmorFacilityMode#DECODE
     * @see ASCIIArmorFacilityMode#ENCODE
     */
    public void setMode(ASCIIArmorFacilityMode mode) throws OpenPGPException
    {
        // Switching to the same mode is a no-op. Otherwise the reset comes first, so no state
        // carries over from the previous mode.
        if (mode == _armorMode)
            return;

        this.reset();

        _armorMode = mode;
        _mode= (_armorMode == ASCIIArmorFacilityMode.ENCODE) ?
               IOFacilityMode.WRITE_ONLY :
               IOFacilityMode.READ_ONLY; 
    }
    
    
    /**
     * Transfer up to {@code length} bytes of data from
     * the {@code _peekedBytes} structure to the beginning
     * of the given list.
     *
     * @param list    the list to add to, may be null
     * @param length  the maximum number of peeked bytes to transfer
     * @return the list with the peeked bytes in front
     */
    private List<ByteBuffer> usePeekedBytes(List<ByteBuffer> list,
                                             int length)
    {        
        List<ByteBuffer> result = list;

        if (_peekedDataAvailable > 0) {

            if (result == null)
                result = new ArrayList<ByteBuffer>(1);

            // When all the peeked data is taken, the buffer itself is handed over and replaced by
            // a fresh one of the simulation size. Its position is still at the end of the data, as
            // consumers expect before they flip it.
            if (length == _peekedDataAvailable) {

                // Index 0 places the peeked bytes before any buffers already in the list.
                result.add(0,_peekedBytes);
                _peekedBytes = ByteBuffer.allocateDirect(getMaxSimulationSize());
                _peekedDataAvailable = 0;

            } else {
                // Only part of the peeked data is used: copy it to a
                // heap buffer and keep the rest in _peekedBytes.
                _peekedBytes.flip();
                int temp = Math.min(length, _peekedDataAvailable);
                ByteBuffer buf = ByteBuffer.allocate(temp);
                ByteBufferHandling.bulkCopy(_peekedBytes, buf, temp);
                result.add(0,buf);
                _peekedDataAvailable -= temp;
                if (_peekedDataAvailable == 0)
                   _peekedBytes.clear();
                else
                   _peekedBytes.compact();
            }
        }
        return result;
    }
    
    
    public int peek(byte[] buffer,int offset,int amount)
    throws OpenPGPException,IOException
    {
        assert amount <= getMaxSimulationSize() :
                 "Attempting to simulate more than possible!"; 
        
        if (_finished == true &&
            _unusedFinalBytes.size() == 0 &&
            _peekedDataAvailable == 0)
           return -1;
        
        if (amount == 0)
            return 0;

        // The request is served from the peek buffer without consuming it. Rewind reads from the
        // start, then the position is put back at the end of the peeked data.
        if (amount <= _peekedDataAvailable)
        {
            _peekedBytes.rewind();
            _peekedBytes.get(buffer, offset, amount);
            _peekedBytes.position(_peekedDataAvailable);
            return amount;
        }

        if (_finished)
        {
            // Look at the remaining buffers in _unusedFinalBytes without removing them
            int temp = 0;
            
            ArrayList<ByteBuffer> list = new ArrayList<ByteBuffer>();

            // viewBuffers looks at the leftover buffers without removing them, so a later read
            // still returns these bytes.
            if (ByteBufferHandling.viewBuffers(_unusedFinalBytes,list, amount) > 0)
            { 
               for ( ByteBuffer b : list)
               {
                 b.flip();
                 int bufferLength = b.remaining();
                 b.get(buffer,offset+temp,bufferLength);
                 temp+=bufferLength;
               }
            }
            
            return temp;
        }        
      
        // read hands out any earlier peeked bytes first, so this buffer holds them followed by
        // fresh data. The whole buffer then becomes the peek buffer.
        ByteBuffer buf = ByteBuffer.allocateDirect(getMaxSimulationSize());
        
        _peekedDataAvailable=read(buf,buf.remaining());
        
        if (_peekedDataAvailable == -1)
        {
            // At the end of the input there is nothing to peek, so the peek count stays 0.
            _finished = true;
            _peekedDataAvailable=0;
            return -1;
        }
        else
        {
            // The duplicate keeps its position at the end of the data, the state that
            // usePeekedBytes and the branch above rely on.
            _peekedBytes = buf.duplicate();

            buf.flip();
            int transfered = Math.min(amount, _peekedDataAvailable);
            buf.get(buffer,offset,transfered);
            return transfered;
        }
    }
    
    
    /**
     * Fills the _decodeTransferBuffer with whole lines of the armored input,
     * starting with the lines left over from the previous fill.
     * @return the number of characters put into the buffer, or -1 if none
     * @throws IOException
     * @throws OpenPGPException
     */
    private int fillDecodeTransferBuffer()
    throws IOException,OpenPGPException
    {
        // Re-fill our transfer buffer with whole lines - no partial lines!
        int totalRead = 0;

        // Leftover lines must fit into the space remaining, or the put below would overflow.
        assert _decodeTransferBuffer.remaining() >= _unusedLines.length() : "why in fillDecodeTransferBuffer, when _decodeTransferBuffer is full?";

        // If we have some lines that were left over, lets make sure we 
        // add this data to our transfer buffer first.
        if (_unusedLines.length() > 0)
        {
            _decodeTransferBuffer.put(_unusedLines.toString());
            totalRead = _unusedLines.length();
            _unusedLines.delete(0,totalRead);
        }

        // Read lines until the buffer is full or the armor tail is reached;
        // a line that does not fit is kept in _unusedLines
        String temp;
        while (_decodeTransferBuffer.hasRemaining())
        {
          temp = _currentInput.readLine();

          // End of input before the armor tail is an error, not a normal end of data.
          if (temp == null)
              throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.ASCII_INVALID_EOF));
          temp = temp.trim();
          // Lines are trimmed first, so surrounding blanks do not count toward the 76-character
          // limit.
          if ( temp.length() > ASCIIArmorFacilityProcessor.LINE_LENGTH )
              throw new OpenPGPException(MessageResources.getInstance().
                                         getMessage(MessageResourceKey.ASCII_INVALID_FORMAT_LENGTH,
                                         temp.length()));
          // A tail line ends the current reader. If more readers are queued, the next one becomes
          // current and its armor header is read before reading goes on. After the last
          // reader, the input is marked exhausted.
          if (temp.startsWith(_type.getTail()))
          {                  
                  // check if I'm at the last reader
                  if (_inputs.size()>0)
                  {
                      _currentInput.close();
                      _currentInput = _inputs.remove(0);
                      startReadingArmor();
                      continue;
                  }
                  else
                  {
                      _facilityExhausted = true;
                      break; // the end
                  }
          }
          else
          {
            // look if there is enough place in the decode transfer
            if (temp.length() + EOL.length() <= _decodeTransferBuffer.remaining())
            {
               int remain = _decodeTransferBuffer.position();
               _decodeTransferBuffer.put(temp + EOL);
               totalRead+=_decodeTransferBuffer.position()-remain;

               if (_decodeTransferBuffer.remaining() > 0)
                         continue;                         
               else
                       break;
            } 
            else
            {
                    _unusedLines.append(temp);
                    _unusedLines.append(EOL);
                    break; // That's it!
            }
          }
        }

        // -1 means no characters were added during this fill.
        if (totalRead == 0)
            return -1; // the end
        else
            return totalRead;
    }
    

    /**
     * Decodes up to {@code amount} bytes of the armored input into
     * {@code dst}. Data previously peeked by {@link #peek(byte[], int, int)}
     * is returned first.
     *
     * @return the number of bytes decoded, or -1 at the end of the data
     */
    public int read(ByteBuffer dst, int amount) throws OpenPGPException
    {
        assert _mode == IOFacilityMode.READ_ONLY :
                  "Attempting to read when in write only mode!";
        
        assert _armorMode == ASCIIArmorFacilityMode.DECODE :
                  "Attempting to read when in encrypt mode!";
        
        if (amount == 0)
            return 0;

        // The end is reported only when the processor is finished and no leftover or peeked bytes
        // remain.
        if (_finished && (_unusedFinalBytes.size() == 0) && _peekedDataAvailable == 0)
            return -1;
        
        int totalBytesDecoded = 0;
        
        try
        {

          if (_finished == false)
          {
            int n = 0;
            List<ByteBuffer> buffers = null; 

            while (totalBytesDecoded < amount &&
                   _facilityExhausted==false && _finished == false)
            {
                    if (_produce) // if we should produce, we CAN reload the input AND add data to the processor
                    {
                      if (_decodeTransferBuffer.hasRemaining() == false)
                          _decodeTransferBuffer.clear();
                    }

                    n=0;
                    if (_produce == true)
                    {
                      int available = _decodeTransferBuffer.remaining();
                      _decodeTransferBuffer.limit(_decodeTransferBuffer.position() + available);

                      if (_facilityExhausted == false && 
                          (n = fillDecodeTransferBuffer() ) != -1
                         )
                      {
                              // Flipping switches the filled buffer to reading for the processor.
                              // n counts characters, not decoded bytes.
                              _decodeTransferBuffer.flip();
                              _facilityBytesRead+=n; // Input bytes
                      }
                      else
                      {
                              // With n set to 0, addInput skips the processor but still delivers
                              // peeked bytes.
                              _facilityExhausted = true;
                              n = 0;
                      }
                    }

                    // The processor is asked only for the bytes this call still needs.
                    buffers = addInput(_decodeTransferBuffer, n, amount-totalBytesDecoded,false);
                    _produce = true; // next time around we're allowed to reset the data
                    
                    // The buffer is cleared once the processor has taken everything in it, so the
                    // next fill starts empty.
                    if (_decodeTransferBuffer.hasRemaining() == false)
                          _decodeTransferBuffer.clear();

                    if (buffers!=null)
                    {
                      for (ByteBuffer b : buffers)
                      {
                        b.flip();
                        n = b.remaining();
                        ByteBufferHandling.bulkCopy(b,dst, n);
                        totalBytesDecoded+=n;
                      }
                    }
            }
          }
            
            // We either met the amount request, or we have no more buffer to decode
            // the first part we will let the decoder release their buffer, but
            // some of the data might now be in our _peekedBytes and in the 
            // _unusedFinalBytes list.
            if ((totalBytesDecoded >= amount) ||
                (_finished == false && _facilityExhausted == false)
               )
            {
                return totalBytesDecoded;
            }
            else
            if (_finished == false) // this means that _facilityExhausted is true
            {
                // It DOES not mean that _peekedDataAvailable > 0 at this point
                _unusedFinalBytes.addAll(getResults(false));
                assert _finished == true : "Should be finished now!";
            }
                        
            if (_peekedDataAvailable > 0)
            {
                List <ByteBuffer> list = usePeekedBytes(null,Math.min(_peekedDataAvailable, amount-totalBytesDecoded) );
                
                for (ByteBuffer b : list)
                {
                  b.flip();
                  int n = b.remaining();
                  ByteBufferHandling.bulkCopy(b, dst, n);
                  totalBytesDecoded+=n;
                }
            }
            
            if (totalBytesDecoded < amount)
                // We still did not meet the requirements
            {
                List <ByteBuffer> list = new ArrayList<ByteBuffer>();
                int temp = amount-totalBytesDecoded;
                // Unlike the peek path, retrieveBuffers removes the bytes it returns from
                // _unusedFinalBytes.
                if ( ByteBufferHandling.retrieveBuffers(_unusedFinalBytes,list,temp) > 0)
                {
                   for (ByteBuffer b : list)
                   {
                     b.flip();
                     int n = b.remaining();
                     ByteBufferHandling.bulkCopy(b, dst,n);
                     totalBytesDecoded+=n;
                   }  
                }
            }

            // -1 is returned only when nothing at all was delivered.
            if (totalBytesDecoded == 0)
                return -1;
            else
                return totalBytesDecoded;
        }
        catch(IOException e)
        {
            throw new OpenPGPException(e);
        }
    }
    
    /**
     * This is where we encode, so this is where we call the process method
     * of the ASCIIArmorFacilityProcessor.
     *
     * Everything goes directly to the Writer given in the constructor.
     */
    public void write(ByteBuffer buf, int used) throws OpenPGPException  
    {
        assert _mode == IOFacilityMode.WRITE_ONLY :
        "Attempting to write when in read only mode!";

        assert _armorMode == ASCIIArmorFacilityMode.ENCODE :
            "Attempting to write when in decrypt only mode!";

        // -1 means no limit. Encoded lines are written straight to the output as they are
        // produced.
        addInput(buf, used,-1,true);
    }


}
