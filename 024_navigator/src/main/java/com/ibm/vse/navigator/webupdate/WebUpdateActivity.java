package com.ibm.vse.navigator.webupdate;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The class is responsible for checking updates through WebUpdate function
 *
 */
public class WebUpdateActivity extends Thread{
	private WebUpdateConfiguration WebUpdateConfig;
	private final WebUpdateUserInterface WebUpdateInterface = new WebUpdateUserInterface();
	private final WebUpdateInstallation WebUpdateInstall = new WebUpdateInstallation();
	private String NewVersionOfNavigator = new String("");
	private String NameOfSetupPackage = new String("");
	private String DateOfNewVersion = new String("");
	private String NewCatalogName = new String("");
	private final String Url = new String("ftp://updates.example/eserver/zseries/zos/vse/download/vsecon/");
	private int wuModeCache;
	private int wuDateOfWebUpdateCache;
	private int wuVersionCache;
	private int wuIntervalCache;
	private int wuMessageCache = -1;
	
	/**
	 * Activity of the Web Update option constructor
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 */
	public WebUpdateActivity(WebUpdateConfiguration WebUpdateConfig) {
		this.WebUpdateConfig = WebUpdateConfig;	
	}
	
	/**
	 * The method prepares an easy mode for Web Update programs
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 * 
	 * @return -1 (UPDATE* option), 0 (NOUPDATE option), 1 (UPDATE option), 2 (AUTOUPDATE option), 3 (unknown option)
	 */
	private int SetWUModeCache(WebUpdateConfiguration WebUpdateConfig) {
		if(0 == WebUpdateConfig.getWU_Mode().compareToIgnoreCase("NOUPDATE")){
			return 0; }
		else if(0 == WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE")){
			return 1;
		}
		else if(0 == WebUpdateConfig.getWU_Mode().compareToIgnoreCase("AUTOUPDATE")){
			return 2; 
		}else if(0 == WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE*")){
			return -1;
		}
		return 3;
	}
	
	/**
	 * The method prepares an easy mode for Web Update programs
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 * 
	 * @return the number of days (-n months, 7 days, 1 day...), 0 for an unknown interval
	 */
	private int SetWUIntervalCache(WebUpdateConfiguration WebUpdateConfig) {
		if(0 == WebUpdateConfig.getWU_Interval().compareToIgnoreCase("1 day"))
			return 1;
		else if(0 == WebUpdateConfig.getWU_Interval().compareToIgnoreCase("7 days"))
			return 7;
		else if(0 == WebUpdateConfig.getWU_Interval().compareToIgnoreCase("1 month"))
			return -1;
		else if(0 == WebUpdateConfig.getWU_Interval().compareToIgnoreCase("6 months"))
			return -6;
		return 0;
	}
	
	/**
	 * The method checks whether the string holds a valid date in the dd.MM.yyyy format
	 * 
	 * @param date - input date string
	 * 
	 * @return true when the date is valid, else false
	 */
	private boolean isDateFormatCorrect(String date) {
		Calendar calendar = new GregorianCalendar();
		int day = 0;
		int month = 0;
		int year = 0;
		calendar.setLenient(false);
		calendar.clear();
		try {
            day = Integer.parseInt(date.substring(0,2));
            month = Integer.parseInt(date.substring(3,5));
            year = Integer.parseInt(date.substring(6,10));
	        calendar.set(year, month-1, day);
		    calendar.getTime();
		    return true;
    	}catch(NumberFormatException nfe) {
    	    return false;
    	} catch (IllegalArgumentException iae) {
    		return false;
    	}
	}
	
	private Date ReformattingStringToDate (String d){
		Date formattedDate = new Date();
	    final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	    try {
	          formattedDate = sdf.parse(d);
	    } catch (ParseException e) {
	          System.out.println("Exception: "+e);
	    } 
	    return formattedDate;
	}
	
	private String ReformattingDateToString (){
		Date currentDate = new Date();
		final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		return sdf.format(currentDate);
	}
	
	/**
	 * The method checks interval and date of the current time to setup in temporary cache
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 */
	private int SetWUDateOfWebUpdateCache(WebUpdateConfiguration WebUpdateConfig) {
		wuIntervalCache = SetWUIntervalCache(WebUpdateConfig);
	    Date lastDate = new Date();
	    Date CurrentDate = new Date();
	    lastDate = ReformattingStringToDate(WebUpdateConfig.getWU_Date());
	    if(wuIntervalCache > 0 ){
	    	Calendar cal = GregorianCalendar.getInstance(); 
	  	    cal.setTime(lastDate); 
	  	    cal.add(Calendar.DAY_OF_MONTH,wuIntervalCache); 
	  	    lastDate = cal.getTime(); 
		}
	    if(wuIntervalCache < 0 ){
	    	Calendar cal = GregorianCalendar.getInstance(); 
	  	    cal.setTime(lastDate); 
	  	    cal.add(Calendar.MONTH,-wuIntervalCache); 
	  	    lastDate = cal.getTime(); 
	    }
	    return CurrentDate.compareTo(lastDate);
	}
	
	/**
	 * The method checks and prepares config values
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 */
	public void CheckConfigValue(WebUpdateConfiguration WebUpdateConfig) {
		if(3 == SetWUModeCache(WebUpdateConfig))
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(), WebUpdateConfig.getWU_Build_date(), "AUTOUPDATE",  WebUpdateConfig.getWU_Url());
		if(0 == SetWUIntervalCache(WebUpdateConfig))
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), "1 month", WebUpdateConfig.getWU_Date(), WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(),  WebUpdateConfig.getWU_Url());
		if(WebUpdateConfig.getWU_Date().length() != 10)
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), "00.00.0000", WebUpdateConfig.getWU_Build_date(),WebUpdateConfig.getWU_Mode(), WebUpdateConfig.getWU_Url());
		if(false == isDateFormatCorrect(WebUpdateConfig.getWU_Date()))
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), ReformattingDateToString(), WebUpdateConfig.getWU_Build_date(),WebUpdateConfig.getWU_Mode(), WebUpdateConfig.getWU_Url());
		if(WebUpdateConfig.getWU_Build_date().length() != 10)
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(), "00.00.0000", WebUpdateConfig.getWU_Mode(), WebUpdateConfig.getWU_Url());
		if(false == isDateFormatCorrect(WebUpdateConfig.getWU_Build_date()))
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(), "11.06.2015", WebUpdateConfig.getWU_Mode(), WebUpdateConfig.getWU_Url());
		if(0 == WebUpdateConfig.getWU_Url().compareToIgnoreCase(""))
			WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(), WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(), Url);
	}
	
	/**
	 * The method searches the newest version of VSENavigator in the downloaded vsenavi.xml file
	 * @return true when a date in the form dd.mm.yyyy was found for it
	 */
	private boolean SearchNewVersionOfNavigator() {
		try {
			File DOMbufferFile = new File("vsenavi.xml");
			if(!DOMbufferFile.exists())
				return false;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// the file comes from a remote server, so external entities are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(DOMbufferFile);
			doc.getDocumentElement().normalize();
			NodeList listOfVersion = doc.getElementsByTagName("version");
			int totalOfVersion = listOfVersion.getLength();
			String Compare = "01.01.2002";
			Date LastVersionDate = new Date();
			Date ConfigVersionDate = new Date();
			LastVersionDate = ReformattingStringToDate(Compare);//Date format - dd.mm.yyyy
			for(int s=0; s<listOfVersion.getLength() ; s++){
				Node firstPersonNode = listOfVersion.item(s);
				if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE){
					Element firstPersonElement = (Element)firstPersonNode;
					NodeList dateList = firstPersonElement.getElementsByTagName("date");
					Element dateElement = (Element)dateList.item(0);
					NodeList textDateList = dateElement.getChildNodes();
					NodeList nameList = firstPersonElement.getElementsByTagName("name");
					Element nameElement = (Element)nameList.item(0);
					NodeList textNameList = nameElement.getChildNodes();
					NodeList valueList = firstPersonElement.getElementsByTagName("value");
					Element valueElement = (Element)valueList.item(0);
					NodeList textValueList = valueElement.getChildNodes();
					NodeList setupList = firstPersonElement.getElementsByTagName("setup");
					Element setupElement = (Element)setupList.item(0);
					NodeList textSetupList = setupElement.getChildNodes();
					String VersionDate = textDateList.item(0).getNodeValue().trim();
					LastVersionDate = ReformattingStringToDate(Compare);
					ConfigVersionDate = ReformattingStringToDate(VersionDate);
					if(ConfigVersionDate.compareTo(LastVersionDate)==1){
						//newest version: version and date
						Compare = VersionDate;
						NewVersionOfNavigator = textValueList.item(0).getNodeValue().trim();
						NewCatalogName = textNameList.item(0).getNodeValue().trim();
						DateOfNewVersion = textDateList.item(0).getNodeValue().trim();
						NameOfSetupPackage = textSetupList.item(0).getNodeValue().trim();
					}
				}
			}
		}catch (SAXParseException err) {
			DateOfNewVersion = "";
			System.out.println ("** Parsing error" + ", line " + err.getLineNumber () + ", uri " + err.getSystemId ());
			System.out.println(" " + err.getMessage ());
		}catch (SAXException e) {
			DateOfNewVersion = "";
			Exception x = e.getException ();
			((x == null) ? e : x).printStackTrace ();
		}catch (Throwable t) {
			DateOfNewVersion = "";
			t.printStackTrace ();
		}
		return DateOfNewVersion.length() == 10 && isDateFormatCorrect(DateOfNewVersion);
	}
	
	/**
	 * The method prepares GUI with options and sets new data
	 * 
	 * @param message - input parameter setting type of the GUI (message)
	 * @param date - input current date of the software
	 * @param config - input reference to the Web Update configuration
	 * @param WebUpdateInterface - input interface between GUI and main WebUpdate program
	 */
	private void WebUpdateSettings(int message, String date, WebUpdateConfiguration config, WebUpdateUserInterface WebUpdateInterface) {
		if(message == 1){
			int value = WebUpdateInterface.WebUpdateSettings();

			String activatorProductVersion = "VSE Navigator Function, z/VSE 5.2" ;
			activatorProductVersion = activatorProductVersion.replaceFirst("VSE Navigator Function, z/VSE ", "");
			if(value == 0)
				config.save(activatorProductVersion, "1 month", date, config.getWU_Build_date(), "NOUPDATE", config.getWU_Url());
			if(value == 1)
				config.save(activatorProductVersion, "1 day", date, config.getWU_Build_date(), "AUTOUPDATE", config.getWU_Url());
			if(value == 2)
				config.save(activatorProductVersion, "7 days", date, config.getWU_Build_date(), "AUTOUPDATE", config.getWU_Url());
			if(value == 3)
				config.save(activatorProductVersion, "1 month", date, config.getWU_Build_date(), "AUTOUPDATE", config.getWU_Url());
			if(value == 4)
				config.save(activatorProductVersion, "6 months", date, config.getWU_Build_date(), "AUTOUPDATE", config.getWU_Url());
		}
	}
	
	/**
	 * The method runs the threads to find new version of software
	 * 
	 */
	public void run() { 
		WebUpdate(this.WebUpdateConfig);
		WebUpdateInstall.Deletef("vsenavi.xml");
	}
	
	/**
	 * The method checks and setups the data to install it when new version of software appears
	 * 
	 * @param WebUpdateConfig - input reference to the Web Update configuration
	 * 
	 * @return always 0
	 */
	public int WebUpdate(WebUpdateConfiguration WebUpdateConfig) {
		WebUpdateConfiguration cache = new WebUpdateConfiguration();
		cache.read();
		CheckConfigValue(cache);
		wuModeCache = SetWUModeCache(cache); 
		wuDateOfWebUpdateCache = SetWUDateOfWebUpdateCache(cache);
		wuVersionCache = "11.06.2015".compareToIgnoreCase(cache.getWU_Build_date());
		
		/**
		 * NOUPDATE and the built-in version
		 * doing nothing
		 */
		if(wuModeCache == 0 && wuVersionCache == 0){
		}
		
		/**
		 * NOUPDATE and another version
		 * reset the saved version; when the found version matches the saved build date,
		 * show message on screen and install it on release
		 */
		else if(wuModeCache == 0 && wuVersionCache != 0){
			if(!WebUpdateInstall.Downloadf("vsenavi.xml", cache.getWU_Url()))
				return 0;
			if(!SearchNewVersionOfNavigator())
				return 0;
			int f = ReformattingStringToDate(DateOfNewVersion).compareTo(ReformattingStringToDate(cache.getWU_Build_date()));
			if(f==0){
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), cache.getWU_Date(), "11.06.2015", "NOUPDATE", cache.getWU_Url());
				wuMessageCache = WebUpdateInterface.WebUpdateErrorMessage(NewVersionOfNavigator);
				if(wuMessageCache == 0){
					cache.save(NewVersionOfNavigator, cache.getWU_Interval(), ReformattingDateToString(), DateOfNewVersion, "NOUPDATE", cache.getWU_Url());
					WebUpdateInstall.Install(NewCatalogName, NameOfSetupPackage, cache.getWU_Url());
				}
				WebUpdateSettings(wuMessageCache, ReformattingDateToString(), cache, WebUpdateInterface);
			}else{
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), cache.getWU_Date(), "11.06.2015", "NOUPDATE", cache.getWU_Url());
				return 0;
			}
		}
		
		/**
		 * UPDATE/UPDATE* and the built-in version
		 * show message on screen when a newer version is found
		 */
		else if((wuModeCache == 1 || wuModeCache == -1) && wuVersionCache == 0){
			if(wuModeCache == -1)
				cache.save(cache.getWU_Version(), cache.getWU_Interval(), cache.getWU_Date(), cache.getWU_Build_date(), "AUTOUPDATE", cache.getWU_Url());
			if(wuModeCache == 1)
				cache.save(cache.getWU_Version(), cache.getWU_Interval(), cache.getWU_Date(), cache.getWU_Build_date() ,"NOUPDATE", cache.getWU_Url());
			if(!WebUpdateInstall.Downloadf("vsenavi.xml", cache.getWU_Url()))
				return 0;
			if(!SearchNewVersionOfNavigator())
				return 0;
			int f = ReformattingStringToDate(DateOfNewVersion).compareTo(ReformattingStringToDate(cache.getWU_Build_date()));
			if(f==0)
				return 0;
			else if(f>0){
				wuMessageCache = WebUpdateInterface.WebUpdateMessage(NewVersionOfNavigator);
				if(wuMessageCache == 0){
					cache.save(NewVersionOfNavigator, cache.getWU_Interval(), ReformattingDateToString(), DateOfNewVersion, cache.getWU_Mode(), cache.getWU_Url());
					WebUpdateInstall.Install(NewCatalogName, NameOfSetupPackage, cache.getWU_Url());
				}
				WebUpdateSettings(wuMessageCache, ReformattingDateToString(), cache, WebUpdateInterface);
			}
			else
				return 0;
		}
		
		/**
		 * UPDATE/UPDATE* and another version
		 * reset the saved version and switch the mode back
		 */
		else if((wuModeCache == 1 || wuModeCache == -1) && wuVersionCache != 0){
			if(wuModeCache == -1)
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), cache.getWU_Date(), "11.06.2015", "AUTOUPDATE", cache.getWU_Url());
			if(wuModeCache == 1)
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), cache.getWU_Date(), "11.06.2015" ,"NOUPDATE", cache.getWU_Url());
		}
		
		/**
		 * AUTOUPDATE and the built-in version
		 * but periodically
		 * doing nothing
		 */
		else if(wuModeCache == 2 && wuDateOfWebUpdateCache < 0 && wuVersionCache == 0){
			//the interval since the last check has not elapsed yet
		}
		
		else if(wuModeCache == 2 && wuDateOfWebUpdateCache >= 0 && wuVersionCache == 0){
			cache.save(cache.getWU_Version(), cache.getWU_Interval(), ReformattingDateToString(), cache.getWU_Build_date(), cache.getWU_Mode(), cache.getWU_Url());
			if(!WebUpdateInstall.Downloadf("vsenavi.xml", cache.getWU_Url()))
				return 0;
			if(!SearchNewVersionOfNavigator())
				return 0;
			int f = ReformattingStringToDate(DateOfNewVersion).compareTo(ReformattingStringToDate(cache.getWU_Build_date()));
			if(f<=0)
				return 0;
			else if(f>0){
				wuMessageCache = WebUpdateInterface.WebUpdateMessage(NewVersionOfNavigator);
				if(wuMessageCache == 0){
					cache.save(NewVersionOfNavigator, cache.getWU_Interval(),  ReformattingDateToString(), DateOfNewVersion, cache.getWU_Mode(), cache.getWU_Url());
					WebUpdateInstall.Install(NewCatalogName, NameOfSetupPackage, cache.getWU_Url());
				}
				WebUpdateSettings(wuMessageCache, ReformattingDateToString(), cache, WebUpdateInterface);
			}
		}
		
		else if(wuModeCache == 2 && wuVersionCache != 0){
			if(!WebUpdateInstall.Downloadf("vsenavi.xml", cache.getWU_Url()))
				return 0;
			if(!SearchNewVersionOfNavigator())
				return 0;
			int f = ReformattingStringToDate(DateOfNewVersion).compareTo(ReformattingStringToDate(cache.getWU_Build_date()));
			if(f==0){
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), ReformattingDateToString(), "11.06.2015", cache.getWU_Mode(), cache.getWU_Url());
				wuMessageCache = WebUpdateInterface.WebUpdateErrorMessage(NewVersionOfNavigator);
				if(wuMessageCache == 0){
					cache.save(NewVersionOfNavigator, cache.getWU_Interval(), ReformattingDateToString(), DateOfNewVersion, "AUTOUPDATE", cache.getWU_Url());
					WebUpdateInstall.Install(NewCatalogName, NameOfSetupPackage, cache.getWU_Url());
				}
				WebUpdateSettings(wuMessageCache, ReformattingDateToString(), cache, WebUpdateInterface);
			}else{
				cache.save("VSE Navigator Function, z/VSE 5.2".replaceFirst("VSE Navigator Function, z/VSE ", ""), cache.getWU_Interval(), cache.getWU_Date(), "11.06.2015", "AUTOUPDATE", cache.getWU_Url());
				return 0;
			}
		}
		return 0;
	}

}
