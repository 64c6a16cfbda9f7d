package com.ibm.vse.navigator.webupdate;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;

/**
 * The class is responsible for handling of user config file for Web Update software
 *
 */
public class WebUpdateConfiguration {
	protected String wu_version;
	protected String wu_interval;
	protected String wu_date;
	protected String wu_build_date;
	protected String wu_mode;
	protected String wu_url;
	
	/**
	 * Version contains actual program version
	 * 
	 * @return string with actual version
	 */
	public String getWU_Version () {
		return wu_version;
	}
	private void setWU_Version (String version) {
		wu_version = version;
	}
	
	/**
	 * Interval times after these days should start program
	 * 
	 * @return string with interval variable
	 */
	public String getWU_Interval (){
		return wu_interval;
	}
	private void setWU_Interval (String interval) {
		wu_interval = interval;
	}
	
	/**
	 * Date is a date of the last Web Update check
	 * 
	 * @return string with date variable
	 */
	public String getWU_Date (){
		return wu_date;
	}
	public void setWU_Date(String date) {
		wu_date = date;
	}
	
	/**
	 * Build date is a date of the actual application version
	 * 
	 * @return string with Build date variable
	 */
	public String getWU_Build_date (){
		return wu_build_date;
	}
	public void setWU_Build_date(String buildDate) {
		wu_build_date = buildDate;
	}
	
	/**
	 * Mode of the web update function
	 * 
	 * @return string with mode of the Web Update variable
	 */
	public String getWU_Mode (){
		return wu_mode;
	}
	private void setWU_Mode (String mode) {
		wu_mode = mode;
	}
	
	/**
	 * URL is the source of the remote repository of software
	 * 
	 * @return string with URL variable
	 */
	public String getWU_Url (){
		return wu_url;
	}
	public void setWU_Url(String Url) {
		wu_url = Url;
	}
	
	/**
	 * The method is responsible to read from config file all parameters
	 */
	public void read() {
		Configuration logger = new Configuration("VSENavigator.cfg");

		setWU_Version(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_VERSION"));
		if(getWU_Version() == null) {
			String version = "VSE Navigator Function, z/VSE 5.2";
			version = version.replaceFirst("VSE Navigator Function, z/VSE ", "");
			logger.setValue("WEBUPDATE", "WU_VERSION", version);
			setWU_Version(version);
		}
		
		setWU_Interval(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_INTERVAL"));
		if(getWU_Interval() == null) {
			logger.setValue("WEBUPDATE", "WU_INTERVAL", "1 month");
			setWU_Interval("1 month");
		}
		
		setWU_Date(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_DATE"));
		if(getWU_Date() == null) {
			logger.setValue("WEBUPDATE", "WU_DATE", "00.00.0000");
			setWU_Date("00.00.0000");
		}
		
		setWU_Build_date(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_BUILD_DATE"));
		if(getWU_Build_date() == null) {
			logger.setValue("WEBUPDATE", "WU_BUILD_DATE", "11.06.2015");
			setWU_Build_date("11.06.2015");
		}
		
		setWU_Mode(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_MODE"));
		if(getWU_Mode() == null) {
			logger.setValue("WEBUPDATE", "WU_MODE", "AUTOUPDATE");
			setWU_Mode("AUTOUPDATE");
		}
		
		setWU_Url(VSENavigator.getCfg().getValue("WEBUPDATE", "WU_URL"));
		if(getWU_Url() == null) {
			logger.setValue("WEBUPDATE", "WU_URL", "ftp://updates.example/eserver/zseries/zos/vse/download/vsecon/");
			setWU_Url("ftp://updates.example/eserver/zseries/zos/vse/download/vsecon/");
		}
	}
	private void setWU(String version, String interval, String date, String buildDate, String mode, String url) {
		this.setWU_Version(version);
		this.setWU_Interval(interval);
		this.setWU_Date(date);
		this.setWU_Build_date(buildDate);
		this.setWU_Mode(mode);
		this.setWU_Url(url);
	}
	
	private void save_f() {
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_VERSION", wu_version);
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_INTERVAL", wu_interval);
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_DATE", wu_date);
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_BUILD_DATE", wu_build_date);
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_MODE", wu_mode);
		VSENavigator.getCfg().setValue("WEBUPDATE", "WU_URL", wu_url);
	}
	
	/**
	 * The method is responsible to save to config file all parameters
	 * 
	 * @param version    - version of the compiled program
	 * @param interval   - actual interval of the Web Update option
	 * @param date       - date of the last Web Update check
	 * @param buildDate  - actual date of Build application
	 * @param mode       - Web Update option actual mode
	 * @param url        - URL source for remote repository of software
	 */
	public void save(String version, String interval, String date, String buildDate, String mode, String url) {
		this.setWU(version, interval, date, buildDate, mode, url);
		this.save_f();
	}
}
