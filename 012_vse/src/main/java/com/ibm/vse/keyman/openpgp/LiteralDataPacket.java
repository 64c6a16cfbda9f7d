package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.AccumulatingFacilityProcessor;
import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LiteralDataPacket
	extends SignablePacket
	implements PartialDataComposable, LiteralMessage {

	
	private final String CLASSNAME = getClass().getName();
	private static final OpenPGPSystemEnvironment ENV = OpenPGPSystemEnvironment.getInstance();

	public static final String JAVA_SOURCE_ID = "@(#)16 1.60.1.24  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/LiteralDataPacket.java, OpenPGP, EFOpenPGP 1/4/07 18:51:55";

	/**	 
	 * _format			('b', 't' or 'u')
	 * _filename		File name of the data; if the file name is blank 
	 * 					(i.e., if _filename == 0), then the file name is not known. 
	 * _fileNameLength	Length of the content after this octet
	 * _fileLastModifiedDate The date the file content was last modifed.
	 * _literalData		Actual literal data
	 */
	private LiteralDataFormat _format; 		// read & write
	private Octet _filenameLength; 			// read & write
	private Text _filename;					// read & write
	private Time _fileLastModifiedDate;		// read & write
	private Octets _literalData;
	private IOFacility _dataSource;
	private String _translatedLiteralData=null;
	/** @see java.io.Serializable */
	private static final long serialVersionUID = 4194535860336223338L;

	private long _literalDataLength = 0L;
	private boolean _sendConfidential = false;	//when true, the "_CONSOLE" filename will be written.
	
	/*
	 * Serialized text has a newline represented by CRLF ("\r\n").
	 * This means that the translation to and from a deserialized LiteralDataPacket 
	 * depends on the Local character set and line separator.
	 */
	// - most portable format
	public final static String NEUTRAL_EOL = "\r\n"; 
	// - default local EOL
	public final static String SYSTEM_EOL = System.getProperty("line.separator"); 
	// - most portable format
	public final static Charset NEUTRAL_CHARSET = Charset.forName("UTF-8"); 
	// - default local charset
	public final static Charset SYSTEM_CHARSET = Charset.defaultCharset(); 
	
	public boolean getSendConfidential() {
		return this._sendConfidential;
	}
	
	public void setSendConfidential(boolean sc)  throws IOException {
		this._sendConfidential = sc;
		setDataLengthInHeader(_sendConfidential, _format);
	}
		
	private void setDataLengthInHeader(boolean confidential, LiteralDataFormat dataFormat) throws IOException {
		
		if (dataFormat != LiteralDataFormat.BINARY_DATA) {
			_literalDataLength = -1L;
		} else {	
			if (_dataSource instanceof AsynchronousFacility) {
				AsynchronousCapableFacility acf = ((AsynchronousFacility) _dataSource).getFacility();
				if (acf instanceof FileBackedIOFacility) {
					_literalDataLength =  ((FileBackedIOFacility) acf).length();
				} else {
					_literalDataLength = -1L; // length unknown
				}				
			} else if (_dataSource instanceof FileBackedIOFacility) {
				_literalDataLength = ((FileBackedIOFacility) _dataSource).length();
			} else {	
				_literalDataLength =-1L;  // length unknown
			}
		}	
		
		if (_literalDataLength == -1L) {
			_header.setDataLength(-1L);
		} else {
			if (confidential) {
				_header.setDataLength(
					2 
					+ "_CONSOLE".length()
					+ _fileLastModifiedDate.getSize() 
					+ _literalDataLength 
					);
			} else {
				_header.setDataLength(
					2 
					+ _filename.length() 
					+ _fileLastModifiedDate.getSize() 
					+ _literalDataLength 
					);
			}
		}
	}

	/**
	 * @return Returns the _dataSource.
	 */
	public IOFacility getDataSource() {
		return _dataSource;
	}
	/**
	 * @param source The _dataSource to set.
	 */
	public void setDataSource(IOFacility source) {
		this._dataSource = source;
	}
	
	/**
	 * @return Returns the _filename.
	 */
	public Text getFilename() {
		return _filename;
	}
	/**
	 * @param name The _filename to set.
	 */
	public void setFilename(Text name) {
		_filename = name;
	}
	/**
	 * @return Returns the _fileLastModifiedDate.
	 */
	public Time getLastModifiedDate() {
		return _fileLastModifiedDate;
	}
	/**
	 * @param date The _fileLastModifiedDate to set.
	 */
	public void setLastModifiedDate(Time date) {
		_fileLastModifiedDate = date;
	}
	/**
	 * @return Returns the _filenameLength.
	 */
	public Octet getFilenameLength() {
		return _filenameLength;
	}
	/**
	 * @param length the _filenameLength to set 
	 */
	public void setFilenameLength(Octet length) {
		_filenameLength = length;
	}
	/**
	 * @return Returns the _format.
	 */
	public LiteralDataFormat getFormat() {
		return _format;
	}
	/**
	 * @param f The _format to set.
	 */
	public void setFormat(LiteralDataFormat f) {
		_format = f;
	}
	/**
	 * @return Returns the _literalData.
	 * @throws IOException
	 * @throws OpenPGPException
	 */
	public Octets getLiteralData() throws IOException, OpenPGPException {
		//Note, the _literalData should only be set through the setLiteralData method or the lazy update below.
		if ( (_literalData == null) && (_dataSource != null)){			
			_dataSource.reset();
			_dataSource.setMode(IOFacilityMode.READ_ONLY);
			AccumulatingFacilityProcessor afp = new AccumulatingFacilityProcessor();
			_dataSource.produce(afp);
			_literalData = afp.getAccumulatedData();			
		}
		return _literalData;		
	}
	/**
	 * @return Returns the local data.
	 * @throws IOException
	 * @throws OpenPGPException
	 */
	public String getTranslatedLiteralData() throws IOException, OpenPGPException {
		Octets o = getLiteralData();
		
		Charset c;
		
		if (_format != LiteralDataFormat.BINARY_DATA) {
			if (_translatedLiteralData == null) {
				if (_format == LiteralDataFormat.UTF8_TEXT_DATA) {
					c = NEUTRAL_CHARSET;
				} else {
					c = SYSTEM_CHARSET;
				}
				_translatedLiteralData = new String(o.getValue(),c.name());
			}
			return _translatedLiteralData;
		} else {
			return null;
		}
	}
	
	
	/**
	 * @param o the _literalData to set. 
	 */
	public void setLiteralData(Octets o) {
		_literalData = o;
		_translatedLiteralData=null;
	}

	// -------------------- Constructors --------------------

	/**
	 * @param h the PacketHeader for this packet 
	 */
	public LiteralDataPacket(PacketHeader<PacketType> h){
		super(h);
		assert h.getPacketType() == PacketType.LITERAL 
			: "Invalid header sent to LiteralDataPacket constructor";
	}
	
	
	/**
	 * @param format
	 * @param filename
	 * @param lastModifedDate
	 * @param data could be text data, or UTF-8 encoded data when sending
	 */
	public LiteralDataPacket(
			LiteralDataFormat format, 
			Text filename, 
			Time lastModifedDate, 
			Octets data)  throws OpenPGPException {
		super(PacketType.getPacketHeaderFactory().generateHeader(
				PacketType.LITERAL,  
				2 // Literal data packet octet count and MOD (filenameLength) octet count. 
				+ filename.getSize() 
				+ lastModifedDate.getSize() 
				+ data.getSize()
			)
		);
		
		assert filename.getSize() < 0xFFL
			: "Filename passed to LiteralDataPacket constructor is invalid. It has a length of " 
				+ filename.getSize();

		_filename = filename;		
		_fileLastModifiedDate = lastModifedDate;
		_format = format;
		_filenameLength = new Octet((byte)(filename.getSize() & 0xFFL));
		_literalData = data;
	}

	/**
	 * @param format
	 * @param filename
	 * @param lastModifedDate
	 * @param size length of the data to read
	 */
	public LiteralDataPacket(
			LiteralDataFormat format, 
			Text filename, 
			Time lastModifedDate, 
			int size)  throws OpenPGPException {
		this(format,filename,lastModifedDate,new Octets(size));
	}

	/**
	 * @param format
	 * @param filename name of the file that is used as content
	 * @param lastModifedDate last modified date of the content
	 * @param fm the source of the content
	 * @throws OpenPGPException
	 * @throws IOException
	 */
	public LiteralDataPacket(
			LiteralDataFormat format, 
			Text filename, 
			Time lastModifedDate, 
			IOFacility fm)  throws OpenPGPException, IOException {

		super(PacketType.getPacketHeaderFactory().generateHeader(PacketType.LITERAL, -1L));

		assert filename.getSize() < 0xFFL
			: "Filename passed to LiteralDataPacket constructor is invalid. It has a length of " 
				+ filename.getSize();

		_filename = filename;		
		_fileLastModifiedDate = lastModifedDate;
		_format = format;
		_filenameLength = new Octet((byte)(filename.getSize() & 0xFFL));
		_dataSource = fm;
		setDataLengthInHeader(ENV.containsKey(OpenPGPSystemEnvironmentKey.CONFIDENTIAL), format);
	}

	private static Time getLastModified(Text filename) {
		//don't read the date from a URI...
		if (filename.getValue().startsWith("//")) {
			return new Time(0);
		}
		else {
			return new Time(new File(filename.getValue()).lastModified());
		}
	}
	
	/**
	 * @param format
	 * @param filename
	 * @throws OpenPGPException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws OpenPGPException
	 */
	public LiteralDataPacket(
			LiteralDataFormat format, 
			Text filename)  throws OpenPGPException, FileNotFoundException, IOException, OpenPGPException {
		this(format, filename, getLastModified(filename));
	}

	/**
	 * @param format
	 * @param filename
	 * @param lastModifedDate
	 * @throws OpenPGPException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws OpenPGPException
	 */
	public LiteralDataPacket(
			LiteralDataFormat format, 
			Text filename, 
			Time lastModifedDate)  throws OpenPGPException, FileNotFoundException, IOException, OpenPGPException {

		super(PacketType.getPacketHeaderFactory().generateHeader(PacketType.LITERAL, -1L));

		assert filename.getSize() < 0xFFL
			: "Filename passed to LiteralDataPacket constructor is invalid. It has a length of " 
				+ filename.getSize();

		_filename = filename;		
		_fileLastModifiedDate = lastModifedDate;
		_format = format;
		_filenameLength = new Octet((byte)(filename.getSize() & 0xFFL));
		_dataSource = FileBackedIOFactory.getInstance().generateFileBackedIOForReadNoArmor(filename.getValue());
		setDataLengthInHeader(ENV.containsKey(OpenPGPSystemEnvironmentKey.CONFIDENTIAL), format);				
	}

	/**
	 * set the data list based on the attributes
	 * TO BE CALLED beofre serialization and before retrieving data
	 *
	 */
	public void setDataList(){
		assert _format != null && _filename != null && _filenameLength != null
			&& _fileLastModifiedDate != null
			&& (_literalData != null || _dataSource != null)
			: "Attempting to set data list with this object in an invalid state.";
		
		_data.clear();			
		_data.add(_format.getOctetValue());
		if (!_sendConfidential && !ENV.containsKey(OpenPGPSystemEnvironmentKey.CONFIDENTIAL) ) {
			_data.add(_filenameLength);
			_data.add(_filename);
		} else {
			//set the filename length to the length of the string, "_CONSOLE".
			_data.add(new Octet((byte)"_CONSOLE".length()));
			//set the filename to the constant string, "_CONSOLE"
			_data.add(new Text("_CONSOLE"));
		}
		_data.add(_fileLastModifiedDate);
	}

	// -------------------- Methods required by interfaces
	
	/**@{***************************************************************
	 *                   Helper methods
	 *******************************************************************/	

	/* -------------------- equals -------------------- */

	public boolean equals(Object aLiteralDataPacket) {
		if (!(aLiteralDataPacket instanceof LiteralDataPacket)) {
			return false;
		}
		LiteralDataPacket po = (LiteralDataPacket) aLiteralDataPacket;
		try 
		{
		return _format == po._format 
			   && _filename.equals(po._filename) 
		       && _filenameLength.equals(po._filenameLength) 
		       && _header.equals(po._header)
          	   && _fileLastModifiedDate.equals(po._fileLastModifiedDate)
          	   && (_format == LiteralDataFormat.BINARY_DATA ?
          		   		getLiteralData().equals(po.getLiteralData())
          		   :	getTranslatedLiteralData().equals(po.getTranslatedLiteralData())
          	   )
		       ;

		}
		catch (Exception e) { return false; }
	}

	// -------------------- Serialization methods --------------------

	protected void serializeHelper(IOFacility facility) 
	throws OpenPGPException, IOException  {
		serializeHelperPrivate(facility,facility);		
	}
	
	protected void deserializeHelper(IOFacility facility)
	throws IOException, OpenPGPException, OpenPGPException {
		
		deserializeHelperPrivate(facility,facility);
		
	}

	/**
	 * Write the packet to the IOFacility.
	 * 
	 * @param target -- the target facility
	 * @param contextSync Facility the encapsulating Facility (context) for any sync info - that is, any item that needs to handed up to manage
	 * async operations
	 */
	public void serializeHelper(IOFacility target, ContextBasedFacility contextSync)
	throws IOException, OpenPGPException {
		serializeHelperPrivate(target, contextSync);
	}
	public void deserializeHelper(IOFacility source, ContextBasedFacility contextSync) 
	throws OpenPGPException, IOException, OpenPGPException {
		deserializeHelperPrivate(source, contextSync);
	}


	public void updateContext(ContextBasedFacility target, boolean ignoreTextNormalization) throws IOException, OpenPGPException {
		if (_format == LiteralDataFormat.BINARY_DATA || _dataSource == null) {
			if (_literalData == null) {
				//then use the _dataSource, if possible
				_dataSource.reset();
				_dataSource.setMode(IOFacilityMode.READ_ONLY);
				
				target.consume(_dataSource,null,-1L);
			}
			else {
				Octets source = _literalData;
				source.serialize(new FacilityToIOFacilityAdapter(target.getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY,target));
			}
		} 
		else if (ignoreTextNormalization) {
			_dataSource.reset();
			_dataSource.setMode(IOFacilityMode.READ_ONLY);
			String charsetString = ENV.getSetting(OpenPGPSystemEnvironmentKey.LITERAL_TEXT_CHARSET);
			Charset inCh = NEUTRAL_CHARSET;
			if (charsetString != null && charsetString.trim().length() > 0) {
				if (charsetString.equals("_LOCAL")) {
					inCh = SYSTEM_CHARSET;
				} else {
					inCh = Charset.forName(charsetString);
				}					
			}
			target.consume(_dataSource, new LiteralDataProcessor(NEUTRAL_EOL, inCh, NEUTRAL_EOL, NEUTRAL_CHARSET),-1L);
		} else {
			/*
			 * Input file is current character set and has EOL that is the default
			 */
			_dataSource.reset();
			_dataSource.setMode(IOFacilityMode.READ_ONLY);
			
			//if system is UTF-8, and system EOL is neutral EOL, no conversion is needed; 
			// otherwise, send the translating processor along with the source.
			
			if (NEUTRAL_EOL.equals(SYSTEM_EOL) && SYSTEM_CHARSET.equals(NEUTRAL_CHARSET)) {
				target.consume(_dataSource,null,-1L);
			} else {
				target.consume(_dataSource, new LiteralDataProcessor(SYSTEM_EOL, SYSTEM_CHARSET, NEUTRAL_EOL, NEUTRAL_CHARSET),-1L);
			}
		}
	}

	public long getHashDataSize() {
		return this._literalDataLength;
	}

	
	private void serializeHelperPrivate(IOFacility target, Facility contextSync)
	throws IOException, OpenPGPException {
		setDataList();
		for (DataElement datum : _data) {
			datum.serialize(target);
		}

		if (_dataSource != null) {
			_dataSource.reset();
		}
		IOFacility source;
		
		if (contextSync instanceof IOFacility) {
			source = (IOFacility)contextSync;
		} else {
			source = new FacilityToIOFacilityAdapter(contextSync.getOptimalBlockSize(),IOFacilityMode.WRITE_ONLY,contextSync);
		}
		String charsetString=null;

		if (_format != LiteralDataFormat.BINARY_DATA) {
			assert ENV.containsKey(OpenPGPSystemEnvironmentKey.LITERAL_TEXT_CHARSET) 
					: "The passed in _format says text, but OpenPGPSystemEnvironment doesn't have -t specified!";
			charsetString = ENV.getSetting( OpenPGPSystemEnvironmentKey.LITERAL_TEXT_CHARSET);
			if (charsetString == null) {
				//then use the default value, UTF-8, with test data
				_format = LiteralDataFormat.UTF8_TEXT_DATA;
			}
		}

		
		// The JRIOIOFacility only reads a line at a time, but won't support the terminator.  
		// Let the serialization processor put it on.
		if (_format != LiteralDataFormat.BINARY_DATA) {
			if ((_dataSource instanceof JRIOIOFacility)) {
				((JRIOIOFacility)_dataSource).setTextMode(true);
			} else if (
					(_dataSource instanceof AsynchronousFacility)
					&& (((AsynchronousFacility)_dataSource).getFacility() instanceof JRIOIOFacility)
			) {
				((JRIOIOFacility) ((AsynchronousFacility)_dataSource).getFacility()).setTextMode(true);
			}
		}
		
		if (_dataSource == null && _literalData != null) {
			_literalData.serialize(source);
			return;
		}
		switch (_format) {
		case TEXT_DATA:
			Charset test_charset;
			if (charsetString.equals("_LOCAL")) {
				test_charset = SYSTEM_CHARSET;
			} else {
				test_charset = Charset.forName(charsetString);
			}
			if (test_charset.equals(SYSTEM_CHARSET) && NEUTRAL_EOL.equals(SYSTEM_EOL) ) {				
				_dataSource.produce(source,null);				
			} else {
				_dataSource.produce(source,new LiteralDataProcessor(SYSTEM_EOL, SYSTEM_CHARSET, NEUTRAL_EOL, test_charset));				
			}
			break;
		case UTF8_TEXT_DATA:			
			
			if (NEUTRAL_CHARSET.equals(SYSTEM_CHARSET) && NEUTRAL_EOL.equals(SYSTEM_EOL) ) {				
				_dataSource.produce(source,null);
			} else {
				_dataSource.produce(source,new LiteralDataProcessor(SYSTEM_EOL, SYSTEM_CHARSET, NEUTRAL_EOL, NEUTRAL_CHARSET));
			}
			break;
			
		case BINARY_DATA:
			//This module doesn't do any more sequence management than what is supplied with the pipe facility, so it doesn't repair or
			//manage any broken streams, particularly in a CBF
			if (_literalData != null) {
				_literalData.serialize(source);
			}
			else {
				_dataSource.produce(source,null);
			}
			break;
		}
	}


	
	private void deserializeHelperPrivate(IOFacility source, Facility contextSync)
	throws OpenPGPException, IOException, OpenPGPException {
		int runningLength = 2;
		
		byte[] fileInfo = new byte[2];
		source.read(fileInfo);
		_format = LiteralDataFormat.BYTE_ID_MAP.get(fileInfo[0]); // Read _format
		if( _filenameLength == null )
			_filenameLength = new Octet(fileInfo[1]);
		else
			_filenameLength.setValue(fileInfo[1]);
		
		_filename = new Text(0xFF & (int)_filenameLength.getValue());
		
		_filename.deserialize(source);
		runningLength += _filename.getSize();
		
		if( _fileLastModifiedDate == null )
			_fileLastModifiedDate = new Time();
		
		_fileLastModifiedDate.deserialize(source);
		runningLength += _fileLastModifiedDate.getSize();

		try {
			if (OpenPGPSystemEnvironment.getInstance().getVerifyingSignature()){
				_dataSource = new IOFacility(1024*64,IOFacilityMode.WRITE_ONLY,false){
					public int read(ByteBuffer aBuffer, int aLengthToRead) throws OpenPGPException, IOException, BufferOverflowException {
						return 0;
					}
					public void write(ByteBuffer aBuffer, int aLengthToWrite) throws IOException, BufferUnderflowException,OpenPGPException {
						aBuffer.position(aBuffer.position()+aLengthToWrite);
					}
					public void flush() throws IOException, OpenPGPException {
					}
					public int peek(byte[] aData, int anIndex, int aLengthToRead) throws IOException, OpenPGPException {
						return 0;
					}
					public void reset() throws OpenPGPException {
					}
					public void close() throws OpenPGPException {
					}
				};
			}
			else {
			
				if (this._filename.equals("_CONSOLE")
						|| ENV.containsKey(OpenPGPSystemEnvironmentKey.CONFIDENTIAL) ) {
	
					MessageResourceKey mrk = (_format == LiteralDataFormat.BINARY_DATA ?
							MessageResourceKey.CONFIRM_CONFIDENTIAL_BINARY
							:
							MessageResourceKey.CONFIRM_CONFIDENTIAL);
					System.out.println("Warning: LiteralDataPacket, would need user confirmation to display secret message.");
					_dataSource = new ConsoleIOFacility(80, IOFacilityMode.WRITE_ONLY);
	
				} else {
					
					if (_dataSource != null) {
						_dataSource.close();
					}
					
					String outputFile = ENV.getSetting( OpenPGPSystemEnvironmentKey.OUTPUT_FILE);
					if (ENV.containsKey(OpenPGPSystemEnvironmentKey.USE_EMBEDDED_FILENAME)) {
						assert outputFile == null : "Contradicting options: use embedded and -o.  Should take care of this in the main method.";
						String embeddedFilename = _filename.getValue();
						if (embeddedFilename.startsWith("//")){
							_dataSource = FileBackedIOFactory.getInstance().generateFileBackedIO(
								new File(ENV.getSetting( OpenPGPSystemEnvironmentKey.DEFAULT_OUTPUT_DIRECTORY,"")
									+ new File(embeddedFilename).getName()),
								IOFacilityMode.WRITE_ONLY);
						}
						else{
							File fileToOpen = new File(
								ENV.getSetting( OpenPGPSystemEnvironmentKey.DEFAULT_OUTPUT_DIRECTORY,"")
									+ new File(embeddedFilename).getName()
							);
						
							if (fileToOpen.exists()) {
								System.out.println("Warning: LiteralDataPacket, would need user confirmation to overwrite existing file.");
							}
						
							_dataSource = FileBackedIOFactory.getInstance().generateFileBackedIO(fileToOpen, IOFacilityMode.WRITE_ONLY);
						}
					} else {
						if (outputFile == null) {
							throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.PROCESSING_OUTPUT_MISSING));
						} else {
							if (outputFile.startsWith("//")) {
								_dataSource = FileBackedIOFactory.getInstance().generateFileBackedIO(outputFile, IOFacilityMode.WRITE_ONLY);							
							} else {
								File fileToOpen = new File(outputFile);
								if (fileToOpen.exists()) {
									System.out.println("Warning: LiteralDataPacket, would need user confirmation to overwrite existing file.");
								}
								_dataSource = FileBackedIOFactory.getInstance().generateFileBackedIO(fileToOpen, IOFacilityMode.WRITE_ONLY);
							}
						}
					}
	
					assert _dataSource != null : "_dataSource should not be null!";
				}
	
			} //OK, data source should be set
						
			boolean forcedTextMode=false;	
			if (_format != LiteralDataFormat.BINARY_DATA) {
				if ((_dataSource instanceof JRIOIOFacility)) {
					((JRIOIOFacility)_dataSource).setTextMode(true);
					forcedTextMode=true;
				} else if (
						(_dataSource instanceof AsynchronousFacility)
						&& (((AsynchronousFacility)_dataSource).getFacility() instanceof JRIOIOFacility)
				) {
					((JRIOIOFacility) ((AsynchronousFacility)_dataSource).getFacility()).setTextMode(true);
					forcedTextMode=true;
				}
			}			
				
	
			
			try {
				if (_format == LiteralDataFormat.BINARY_DATA) {
					//if the source is encrypted, the length will be set to the input size, to mask the overhead.
					if ( source instanceof PartialDataIOFacility ) {
						runningLength += contextSync.produce(_dataSource,null);						
					} else {
						runningLength += contextSync.produce(_dataSource,null,
								_header.getDataLength()-runningLength
						);
					}
				} else {
					//The processor need to proceed like this when being called by another contextSync facility
					Charset _charset = Charset.forName("UTF-8");
					String _eol = "\r\n";

					String charsetString = ENV.getSetting( OpenPGPSystemEnvironmentKey.LITERAL_TEXT_CHARSET);
					if (charsetString != null && charsetString.trim().length() > 0) {
						if (charsetString.equals("_LOCAL")) {
							_charset = SYSTEM_CHARSET;
						} else {
							_charset = Charset.forName(charsetString);
						}					
					}

					
					//if the source is encrypted, the length will be set to the input size, to mask the overhead.
					if ( source instanceof PartialDataIOFacility ) {							
						if (_charset.equals(SYSTEM_CHARSET) && _eol.equals(SYSTEM_EOL) ) {
							runningLength += contextSync.produce(_dataSource,null);
						} else {
						runningLength += contextSync.produce(
								_dataSource,
								new LiteralDataProcessor(_eol,_charset,(forcedTextMode? null : SYSTEM_EOL), SYSTEM_CHARSET)
						);
						}
					} else {
						if (_charset.equals(SYSTEM_CHARSET) && _eol.equals(SYSTEM_EOL) ) {
						runningLength += contextSync.produce( _dataSource,
																		null,
																		_header.getDataLength()-runningLength
							);		
						} else {
							runningLength += contextSync.produce( _dataSource,
									new LiteralDataProcessor(_eol,			//original EOL
															 _charset,		//original Charset
															 (forcedTextMode? null : SYSTEM_EOL),			//new EOL
															 SYSTEM_CHARSET	//new Charset
										),
										_header.getDataLength()-runningLength
							);					
						}
					}
				}
			} finally {
				//Prevent reusing the ConsoleIOFacility.  
				if (_dataSource instanceof ConsoleIOFacility) {
					_dataSource = null;
				} else {
					_dataSource.reset();
				}
			}
			
			// With partial decryption, don't make this assertion.
			assert
			(source instanceof PartialDataIOFacility
					|| runningLength == _header.getDataLength())
					: 	"Running length should equal data length! "
				+	"runningLength="
				+	runningLength
				+	" _header.getDataLength()="
				+	_header.getDataLength()
			;

		} catch(OpenPGPException e) {
			throw new OpenPGPException(e);
		}
	}

	class LiteralDataProcessor implements FacilityProcessor {
		String _origianlEOLString;
		String _updatedEOLString;
		char[] _originalEOL=NEUTRAL_EOL.toCharArray();
		Charset _orginalCharset=NEUTRAL_CHARSET;
		Charset _updatedCharset=SYSTEM_CHARSET;
		byte[] _updatedEOL;
		
		public LiteralDataProcessor(
				String originalEOLString, Charset originalCharset, 
				String updatedEOLString, Charset updatedCharset) throws UnsupportedEncodingException {						
			
			this._origianlEOLString = originalEOLString;
			this._updatedEOLString = updatedEOLString;
			this._originalEOL = originalEOLString.toCharArray();
			this._orginalCharset=originalCharset;
			this._updatedCharset=updatedCharset;
			if (updatedEOLString != null) {
				_updatedEOL = updatedEOLString.getBytes(_updatedCharset.name());
			}
		
		}

		public ByteBuffer startProcess(int sizeOfInputData, boolean allocateNewBuffer) throws OpenPGPException {
			
			return ( (allocateNewBuffer) ? ByteBuffer.allocate(Math.min(sizeOfInputData, 5120)) : null);
		}

		public List<ByteBuffer> endProcess(ByteBuffer input, int curlen, long sizeOfData) throws OpenPGPException {		
			return process(input,curlen,sizeOfData);
		}
		public List<ByteBuffer> endProcess(ByteBuffer input, int curlen) throws OpenPGPException {
			return process(input,curlen);
		}
		public List<ByteBuffer> endProcess() throws OpenPGPException {
			return null;
		}
		public List<ByteBuffer> process(ByteBuffer input, int limit, long sizeOfData) throws OpenPGPException {
			return process(input,limit);
		}
		public List<ByteBuffer> process(ByteBuffer input, int numBytesToProcess) throws OpenPGPException {
			assert !(_orginalCharset.equals(_updatedCharset) && _origianlEOLString.equals(_updatedEOLString))
				: "Bad performance here!  If no EOL or Charset changed needed, why even use this flow!";
			
			assert (_format != LiteralDataFormat.BINARY_DATA)
				: "Attempting to translate binary data!";
			ArrayList<ByteBuffer> outputByteBuffers = new ArrayList<ByteBuffer>();
			int origLimit = input.limit();
	
			input.limit(input.position()+numBytesToProcess);
			
			CharBuffer in = _orginalCharset.decode(input);
	
			int numBytesRemainingToProcess = in.remaining();
			Scanner scanner = new Scanner(in);
			ByteBuffer out;
			byte[] outBytes;
			try {
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine();
					outBytes = line.getBytes(_updatedCharset.name());
					out = ByteBuffer.wrap(outBytes);
					out.position(outBytes.length);
					outputByteBuffers.add(out);
					if (scanner.hasNextLine() && _updatedEOL != null) {
						out = ByteBuffer.wrap(_updatedEOL);
						out.position(_updatedEOL.length);
						outputByteBuffers.add(out);
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new OpenPGPException(e);
			}
			assert (!in.hasRemaining()) : " should always consume all input";
	
			//For big-to-little, eg, 0x0D,0x0A to 0x0D, there is no util on Scanner to consume the last \n
			if (numBytesRemainingToProcess > _originalEOL.length) {
				//check for NL
				in.position(in.position()-_originalEOL.length);
				char[] eol = new char[_originalEOL.length];
				in.get(eol);
				if (ArrayHandling.areEqual(eol,_originalEOL) || (eol[eol.length-1]) == '\n') {
					if (_updatedEOL != null) {
						out = ByteBuffer.wrap(_updatedEOL);
						out.position(_updatedEOL.length);
						outputByteBuffers.add(out);
					}					
				}
			}
	
	
			input.limit(origLimit);
	
			return outputByteBuffers;
		}
	}

}
