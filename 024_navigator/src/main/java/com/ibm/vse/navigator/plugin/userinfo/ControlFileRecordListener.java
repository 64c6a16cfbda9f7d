package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.utilities.VSETableModel;

import java.util.Calendar;

/**
 * Turns each VSAM control file record into a UserData row in the table, merging in ICCF data from
 * the given parser.
 */
public class ControlFileRecordListener implements VSEResourceListener {
	private int errorCode;
	private VSETableModel dataList;
	private ParseICCF iccf;

	public ControlFileRecordListener(ParseICCF iccf, VSETableModel list) {
		this.iccf = iccf;
		this.dataList = list;
		this.errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void listStarted(VSEResourceEvent event) {
	}

	public void listEnded(VSEResourceEvent event) {
	}

	public void listAdded(VSEResourceEvent event) {
		// After the first failed record every later record is ignored, so the table holds only
		// rows parsed before the failure.
		if (this.errorCode > 0) {
			return;
		}

		VSEResource vse = event.getData();

		if (vse instanceof VSEVsamRecord) {
			VSEVsamRecord charData = (VSEVsamRecord) vse;
			try {
				//record layout:
				//uid:               get with getField( 1 )
				//useropt:           get with getField( 3 )
				//logon_procfield:   get with getField( 5 )
				//defcatname:        get with getField( 6 )
				//sect1:             get with getField( 7 )
				//sect2:             get with getField( 8 )
				//sect3:             get with getField( 9 )
				//sect4:             get with getField( 10 )
				//read write auth:   get with getField( 16 )
				//alter:             get with getField( 17 )
				//upd:               get with getField( 18 )
				//read:              get with getField( 19 )
				//conn:              get with getField( 20 )
				//tx64:              get with getField( 21 )
				//tx32:              get with getField( 22 )
				//specacc:           get with getField( 23 )
				//passw expiryear:   get with getField( 24 )
				//passw expiryday:   get with getField( 25 )
				//revoke expiryear:  get with getField( 26 )
				//revoke expiryday:  get with getField( 27 )

				//instantiate UserData for the userview
				UserData ud = new UserData();

				ud.userid = (String) charData.getField(1);
				ud.userid = ud.userid.trim();

				ud.useropt = (Byte) charData.getField(3);

				ud.logonpfield = (String) charData.getField(5);
				ud.logonpfield = ud.logonpfield.trim();

				ud.defcatname = (String) charData.getField(6);
				ud.defcatname = ud.defcatname.trim();

				ud.sec1 = (Byte) charData.getField(7);
				ud.sec2 = (Byte) charData.getField(8);
				ud.sec3 = (Byte) charData.getField(9);
				ud.sec4 = (Byte) charData.getField(10);

				ud.rwauth = (Integer) charData.getField(16);
				ud.alter = (Integer) charData.getField(17);
				ud.upd = (Integer) charData.getField(18);
				ud.rea = (Integer) charData.getField(19);
				ud.conn = (Integer) charData.getField(20);
				ud.tx64 = (Integer) charData.getField(21);
				ud.tx32 = (Integer) charData.getField(22);

				ud.specacc = (Byte) charData.getField(23);

				byte[] pwexpyear_c = (byte[]) charData.getField(24);
				byte[] pwexpday_c  = (byte[]) charData.getField(25);
				byte[] revexpyear_c = (byte[]) charData.getField(26);
				byte[] revexpday_c = (byte[]) charData.getField(27);

				// One Calendar serves both dates; YEAR and DAY_OF_YEAR are set again before each
				// read.
				Calendar cal = Calendar.getInstance();
				int _day = 0, _month = 0, _year = 0;

				//packed decimal day of year: hundreds, tens, ones nibbles
				_day = ((pwexpday_c[0] & 0xf0) >> 4) * 100;
				_day += (pwexpday_c[0] & 0x0f) * 10;
				// Example: bytes 0x12 0x3F give 1*100 + 2*10 + 3 = 123; the low nibble of the
				// second byte is not read.
				_day += (pwexpday_c[1] & 0xf0) >> 4;

				//packed decimal two-digit year
				_year = ((pwexpyear_c[0] & 0xf0) >> 4) * 10;
				_year += pwexpyear_c[0] & 0x0f;

				// Day and year both zero mean no date, and all three fields are set to 0.
				if (_day == 0 && _year == 0) {
					ud.pwexpday = 0;
					ud.pwexpmonth = 0;
					ud.pwexpyear = 0;
				} else {
					//calculate year - if year > 80, it's 19xx else 20xx
					if (_year > 80)
						_year += 1900;
					else
						_year += 2000;

					// Example: year 05 becomes 2005, and day 32 becomes 1 February, giving day 1
					// and month 2; year 95 becomes 1995. MONTH counts from 0, hence the plus one.
					cal.set(Calendar.YEAR, _year);
					cal.set(Calendar.DAY_OF_YEAR, _day);
					ud.pwexpday = cal.get(Calendar.DAY_OF_MONTH);
					ud.pwexpmonth = cal.get(Calendar.MONTH) + 1;
					ud.pwexpyear = cal.get(Calendar.YEAR);
				}

				//packed decimal day of year: hundreds, tens, ones nibbles
				_day = ((revexpday_c[0] & 0xf0) >> 4) * 100;
				_day += (revexpday_c[0] & 0x0f) * 10;
				_day += (revexpday_c[1] & 0xf0) >> 4;

				//packed decimal two-digit year
				_year = ((revexpyear_c[0] & 0xf0) >> 4) * 10;
				_year += revexpyear_c[0] & 0x0f;

				if (_day == 0 && _year == 0) {
					ud.revokeday = 0;
					ud.revokemonth = 0;
					ud.revokeyear = 0;
				} else {
					//calculate year - if year > 80, it's 19xx else 20xx
					if (_year > 80)
						_year += 1900;
					else
						_year += 2000;

					cal.set(Calendar.YEAR, _year);
					cal.set(Calendar.DAY_OF_YEAR, _day);
					ud.revokeday = cal.get(Calendar.DAY_OF_MONTH);
					ud.revokemonth = cal.get(Calendar.MONTH) + 1;
					ud.revokeyear = cal.get(Calendar.YEAR);
				}

				// ICCF fields are merged into the UserData before the compute steps run and the
				// row is added.
				iccf.getICCFstuff(ud);
				ud.computeUserType();
				ud.computeSecurityBits();
				ud.computeAFData();
				dataList.addRow(new ViewCFTableMembers(ud));
			} //end of try for parsing current userid
			catch (Exception e) {
				// Any exception above, including a bad cast or a null field, marks the listener
				// failed and asks for the listing to be cancelled.
				this.errorCode = 1;
				vse.setCancel(true);
			}
		}//end if(vseresource instanceof vsevsamrecord)
	}//end of listAdded

}
