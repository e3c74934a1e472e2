/*
 * Static helpers for code that handles device messages as lists of cp1251 byte values and keeps
 * its settings in Constants. They convert text to and from integer lists in 0..255, pad fields to
 * fixed widths, split messages into data and status by position, and render bytes as hex. The ini
 * readers write database and printer settings into Constants, taking the file from the first
 * command-line argument or else from the working directory. The remaining helpers parse
 * day-month-year strings, do calendar-day arithmetic, walk exception cause chains and read a build
 * number from the jar manifest.
 */
package ecr.utils;

import ecr.Main;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.ini.IniFile;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Utils {

	/**
	 * Each signed byte is masked with 0xFF, so every value lands in 0..255 and byte -1 becomes
	 * 255; if the charset is unavailable the trace is printed and an empty list is returned.
	 */
	public static List<Integer> getIntListFromString(String text) {
		List<Integer> result = new ArrayList<Integer>();
		try {
			byte[] bytesInCp1251 = text.getBytes("cp1251");
			for (byte b : bytesInCp1251) {
				result.add(b & 0x00FF);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get string from integer list encoded with cp1251 (Cyrilic)
	 */
	public static String getStringFromIntList(List<Integer> list) {
		// byteValue keeps only the low 8 bits of each Integer, so 255 and -1 yield the same byte;
		// a failed decode leaves the empty string.
		String result = "";
		byte[] array = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i).byteValue();
		}
		try {
			result = new String(array, "cp1251");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Forces exactly 8 characters: longer input keeps its first 8 and shorter input is left-padded
	 * with zeros, so "1A2B" gives "00001A2B" and "123456789" gives "12345678".
	 */
	public static String formatText(String chksum) {
		String result = "00000000";
		if (chksum.length() != 8) {
			if (chksum.length() > 8) {
				result = chksum.substring(0, 8);
			} else {
				result = generateZeros(8 - chksum.length()) + chksum;
			}
		} else {
			result = chksum;
		}
		return result;
	}

	/**
	 * Zero or a negative n yields the empty string, which formatToPlaces and formatStringLength
	 * rely on when the input already fills the width.
	 */
	public static String generateZeros(int n) {
		String s = "";
		for (int i = 0; i < n; i++) {
			s = s + "0";
		}
		return s;
	}

	public static String generateEmptySpaces(int n) {
		String s = "";
		for (int i = 0; i < n; i++) {
			s = s + " ";
		}
		return s;
	}

	/**
	 * Returns null for messages shorter than 17; the fixed 17 positions are 4 leading bytes, one
	 * byte after the data, 6 status bytes and 6 trailing bytes. A 20-byte message gives a data
	 * length of 3, taken from indices 4 to 6.
	 */
	public static List<Integer> getDataFromMessage(List<Integer> message) {
		List<Integer> result = null;
		// message length should be minimum 17 bytes
		if (message.size() >= 17) {
			result = new ArrayList<Integer>();
			// data should except status bytes - 6 bytes from the end
			int dataLength = message.size() - 17;
			// data should start from 5th byte
			for (int i = 0; i < dataLength; i++) {
				result.add(message.get(i + 4));
			}
		}
		return result;
	}

	/**
	 * For the same 20-byte message the status is read from indices 8 to 13, leaving index 7
	 * between data and status and indices 14 to 19 after it.
	 */
	public static List<Integer> getStatusFromMessage(List<Integer> message) {
		List<Integer> result = null;
		// message length should be minimum 17 bytes
		if (message.size() >= 17) {
			result = new ArrayList<Integer>();
			int dataLength = message.size() - 17;
			// status is 6 bytes, starting one byte after the byte that follows the data
			for (int i = 0; i < 6; i++) {
				result.add(message.get(i + dataLength + 5));
			}
		}
		return result;
	}

	/**
	 * Left-pads with zeros, and a longer number keeps its leading digits: 7 with 3 places gives
	 * "007", 12345 with 3 places gives "123".
	 */
	public static String formatToPlaces(int value, int places) {
		String str = Integer.toString(value);
		if (str.length() > places) {
			str = str.substring(0, places);
		}
		return generateZeros(places - str.length()) + str;
	}

	/**
	 * Pads on the right with spaces or cuts to exactly places characters, so "AB" with 4 gives
	 * "AB" followed by two spaces.
	 */
	public static String formatStringLength(String str, int places) {
		if (str.length() > places) {
			str = str.substring(0, places);
		}
		return str + generateEmptySpaces(places - str.length());
	}

	/**
	 * The modified symbols are used only for comparison, and they equal the locale's untouched
	 * symbols only when that locale already has '.' and ','; otherwise only the FORMAT category is
	 * switched, leaving display settings as they were.
	 */
	public static void setDecimalSymbols() {
		Locale locale = Locale.getDefault();
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		// Java keeps no default symbols of its own, so a locale whose separators differ formats
		// numbers as English does, which has these two.
		if (!symbols.equals(new DecimalFormatSymbols(locale))) {
			Locale.setDefault(Locale.Category.FORMAT, Locale.ENGLISH);
		}
	}

	// transform integer list to hex values in string
	public static String toByteArrayString(List<Integer> list) {
		String s = "";
		String b = "";
		for (int i = 0; i < list.size(); i++) {
			// Masking and padding give two uppercase hex digits per entry, so [10, 255] becomes
			// "0A FF"; trim then drops the space added before the first entry.
			b = Integer.toHexString(list.get(i) & 0x00FF).toUpperCase();
			if (b.length() == 1) {
				b = "0" + b;
			}
			s = s + " " + b;
		}
		s = s.trim();
		return s;
	}

	// transform bytes to hex values in string
	public static String toByteArrayString(byte[] bytes) {
		String s = "";
		String b = "";
		for (int i = 0; i < bytes.length; i++) {
			// The 0xFF mask turns negative bytes into 0..255, so (byte) -1 prints as "FF".
			b = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
			if (b.length() == 1) {
				b = "0" + b;
			}
			s = s + " " + b;
		}
		s = s.trim();
		return s;
	}

	/**
	 * Expects day, month and year joined by hyphens, and the year is cut to its first 4 characters
	 * so text after it is ignored. Returns null unless there are exactly 3 parts, and a
	 * non-numeric part throws NumberFormatException. The time of day stays that of the current
	 * clock, and month-1 is needed because Calendar months start at 0.
	 */
	public static Date printerStringToDate(String s) {
		Date result = null;
		String[] str = s.split("-");
		if (str != null && str.length == 3) {
			String godina = str[2];
			if (godina.length() > 4) {
				godina = godina.substring(0, 4);
			}
			int day = Integer.parseInt(str[0]);
			int month = Integer.parseInt(str[1]);
			int year = Integer.parseInt(godina);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, day);
			c.set(Calendar.MONTH, month-1);
			c.set(Calendar.YEAR, year);
			result = c.getTime();
		} 
		return result;
	}

	/**
	 * Expects "dd-MM-yyyy HH:mm:ss" with a single space; the all-zero date and any other shape
	 * give null. Milliseconds come from the current clock, and the lenient Calendar rolls
	 * out-of-range values over, so month 13 becomes January of the following year.
	 */
	public static Date printerStringToDateTime(String s) {
		Date result = null;
		String[] str = s.split(" ");
		if (str != null && str.length == 2) {
			if(str[0].equals("00-00-0000")){
				return result;
			}
			String[] str1 = str[0].split("-");
			String[] str2 = str[1].split(":");

			if (str1 != null && str2 != null) {
				if (str1.length == 3 && str2.length == 3) {
					int day = Integer.parseInt(str1[0]);
					int month = Integer.parseInt(str1[1]);
					int year = Integer.parseInt(str1[2]);
					int hour = Integer.parseInt(str2[0]);
					int minutes = Integer.parseInt(str2[1]);
					int seconds = Integer.parseInt(str2[2]);
					Calendar c = Calendar.getInstance();
					c.set(Calendar.DATE, day);
					c.set(Calendar.MONTH, month-1);
					c.set(Calendar.YEAR, year);
					c.set(Calendar.HOUR_OF_DAY, hour);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, seconds);
					result = c.getTime();
				}
			}
		}
		return result;
	}
	
	//returned random number between min and max inclusive
	public static int randInt(int min, int max){
		// Usually this should be a field rather than a method variable so
        // that it is not re-seeded every call.
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;
        // With min 1 and max 6 the bound is 6, so nextInt gives 0..5 and the shift gives 1..6;
        // when max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return randomNum;
	}
	
	/**
	 * A missing file is logged and thrown before any constant changes. The five DATABASE keys are
	 * read with get, while each DATABASE_COLLAB key passes the constant's current value as the
	 * third argument of getOptional.
	 */
	public static void readFromIni(String iniFilename) throws Exception {
		/* extract the fields of interest and populate the global constants */
		File file = new File(iniFilename);
		if(!file.exists()){
			Constants.APPLICATION_LOGGER.error("Датотеката " + iniFilename + " не постои");
			throw new Exception("Датотеката " + iniFilename + " не постои");
		}
		IniFile ini = new IniFile(file);
		Constants.DB_IP_ADDRESS = ini.get("DATABASE", "ip_address");
		Constants.DB_PORT = ini.get("DATABASE", "port");
		Constants.DB_NAME = ini.get("DATABASE", "database_name");
		Constants.DB_USERNAME = ini.get("DATABASE", "username");
		Constants.DB_PASSWORD = ini.get("DATABASE", "password");
		
		//optional database settings
		Constants.DB_IP_ADDRESS_COLLAB = ini.getOptional("DATABASE_COLLAB", "ip_address", Constants.DB_IP_ADDRESS_COLLAB);
		Constants.DB_PORT_COLLAB = ini.getOptional("DATABASE_COLLAB", "port", Constants.DB_PORT_COLLAB);
		Constants.DB_NAME_COLLAB = ini.getOptional("DATABASE_COLLAB", "database_name", Constants.DB_NAME_COLLAB);
		Constants.DB_USERNAME_COLLAB = ini.getOptional("DATABASE_COLLAB", "username", Constants.DB_USERNAME_COLLAB);
		Constants.DB_PASSWORD_COLLAB = ini.getOptional("DATABASE_COLLAB", "password", Constants.DB_PASSWORD_COLLAB);
	}
	
	/**
	 * A non-null first argument replaces the whole path, not just the file name.
	 */
	public static void readIniFile(String[] args) throws Exception {
		String iniFilename = System.getProperty("user.dir") + File.separator + "ecr.ini";

		//file specified with command line
		if (args != null && args.length > 0 && args[0] != null) {
			iniFilename = args[0];
		}

		readFromIni(iniFilename);
	}
	
	/**
	 * Uses the same rule with synetprint.ini; both readers look at args[0], so one argument picks
	 * the file for whichever reader runs.
	 */
	public static void readSocketServerIniFile(String[] args) throws Exception {
		String iniFilename = System.getProperty("user.dir") + File.separator + "synetprint.ini";

		//file specified with command line
		if (args != null && args.length > 0 && args[0] != null) {
			iniFilename = args[0];
		}

		readFromSocketServerIni(iniFilename);
	}
	
	/**
	 * service_port must parse as an int and port_name is read with get, while baudrate goes
	 * through getIntOptional with the current PRINTER_BAUD as its third argument.
	 */
	public static void readFromSocketServerIni(String iniFilename) throws Exception {
		/* extract the fields of interest and populate the global constants */
		File file = new File(iniFilename);
		if(!file.exists()){
			Constants.APPLICATION_LOGGER.error("Датотеката " + iniFilename + " не постои");
			throw new Exception("Датотеката " + iniFilename + " не постои");
		}
		IniFile ini = new IniFile(file);
		Constants.SOCKET_NETPRINT_PORT = ini.getInt("FISCAL_PRINTER", "service_port");
		Constants.PRINTER_COM = ini.get("FISCAL_PRINTER", "port_name");
		Constants.PRINTER_BAUD = ini.getIntOptional("FISCAL_PRINTER", "baudrate", Constants.PRINTER_BAUD);
	}
	
	/**
	 * Outside a jar the Main.class resource URL does not start with "jar" and Version.PATCH is
	 * returned. Inside one, the URL is cut after its last "!", so one ending in
	 * app.jar!/ecr/Main.class becomes one ending in app.jar!/META-INF/MANIFEST.MF. A missing or
	 * non-numeric Implementation-Build value makes parseInt throw NumberFormatException.
	 */
	public static int getSvnVersion() throws Exception {
		Class<?> clazz = Main.class;
		String className = clazz.getSimpleName() + ".class";
		String classPath = clazz.getResource(className).toString();
		if (!classPath.startsWith("jar")) {
			return Version.PATCH;
		}
		String manifestPath = classPath.substring(0, classPath.lastIndexOf("!") + 1) + "/META-INF/MANIFEST.MF";
		Manifest manifest;
		try (InputStream manifestStream = new URL(manifestPath).openStream()) {
			manifest = new Manifest(manifestStream);
		}
		Attributes attr = manifest.getMainAttributes();
		String strSvnVersion = attr.getValue("Implementation-Build");
		int svnVersion = Integer.parseInt(strSvnVersion);
		return svnVersion;
	}
	
	/**
	 * Follows getCause until it returns null and gives back the deepest throwable, or e itself
	 * when it has no cause.
	 */
	public static Throwable getLastThrowable (Throwable e) {
    	Throwable result = e;
    	Throwable nestedException = e.getCause();
    	while(nestedException != null){
    		result = nestedException;
    		nestedException = result.getCause();
    	}
    	return result;
	}
	
	//loads an image from the bundled resources and scales it to the given size
	public static Image getImage (String filePath, int width, int height) {
		BufferedImage img = null;
		Image image = null;
		try {
			Class<?> clazz = Main.class;
			
			// The leading slash resolves the path from the classpath root rather than from Main's
			// package.
			URL imgURL = clazz.getResource("/resources/images/" + filePath);
			
			img = ImageIO.read(imgURL);
		    Image dimg = img
		    	    .getScaledInstance(width, height, Image.SCALE_SMOOTH);
		    image = dimg;
		} catch (Exception e) {
			// A missing resource makes ImageIO.read fail on a null URL; that and any read error
			// are logged, and null is returned to the caller, such as setSystemTray.
			Constants.APPLICATION_LOGGER.error("getImageIcon " + filePath + " " + width + " " +  height, e);
		}
		return image;
	}
	
	/**
	 * Big-endian, most significant byte first: 0x01020304 gives {1, 2, 3, 4} and 256 gives {0, 0,
	 * 1, 0}.
	 */
	public static byte[] intToByteArray(int value) {
	      byte[] ret = new byte[4];
	      ret[0] = (byte) (value >>> 24);
	      ret[1] = (byte) (value >>> 16);
	      ret[2] = (byte) (value >>> 8);
	      ret[3] = (byte) value;

	      return ret;
	    }
	
	/**
	 * Null becomes the empty string; anything else is trimmed.
	 */
	public static String safeCastString(String str) {
		String result = "";
		if (str != null) {
			result = str.trim();
		}
		return result;
	}
	
	/**
	 * Two nulls count as equal and a single null as unequal; otherwise obj1.equals decides.
	 */
	public static boolean equalsSafe(Object obj1, Object obj2) {
		//to prevent nullpointers
		if(obj1 != null && obj2 == null){
			return false;
		}else if(obj1 == null && obj2 != null){
			return false;
		}else if(obj1 == null && obj2 == null){
			return true;
		}else{
			return obj1.equals(obj2);
		}
	}
	
	/**
	 * verifies whether exception expectedExceptionClassClazz is equal or a cause to the main exception
	 */
	public static boolean isCause(Class<? extends Throwable> expectedExceptionClassClazz, Throwable exc) {
	    // isInstance(null) is false, so the recursion ends with false once the cause chain runs
	    // out, and it returns true as soon as exc or any cause matches, subclasses included.
	    return expectedExceptionClassClazz.isInstance(exc)|| (exc != null && isCause(expectedExceptionClassClazz, exc.getCause()));
	}
	
	/**
	 * An unknown prefix value or a firmware string that doesn't match exactly gives false.
	 */
	public static boolean isAllowedFirmware (DeviceTypePrefixEnum prefix, String firmware) {
		List<String> allowedFirmwaresForDevice = Constants.ALLOWED_FIRMWARES.get(prefix.getValue());
		if (allowedFirmwaresForDevice != null && allowedFirmwaresForDevice.contains(firmware)) {
			return true;
		}
		return false;
	}
	
	public static Date getTodaysDatePlusYears (int years) {
		return getDatePlusYears(new Date(), years);
	}
	
	/**
	 * A negative years value moves the date back, and the time of day is kept.
	 */
	public static Date getDatePlusYears (Date date, int years) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) + years);
		return c.getTime();
	}
	
	/**
	 * add carries into month and year, so adding 1 to the last day of a year gives the first day
	 * of the next.
	 */
	public static Date getDatePlusDays (Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_YEAR, days);
		return c.getTime();
	}
	
	/**
	 * generates an 11 chars long sim number from the last 8 chars, prefixed with 389
	 * @param simNumber - the sim number acquired from device
	 */
	public static String generateValidSimNumber(String simNumber) {
		String tmpSimNumber = simNumber;
		// Input shorter than 8 characters is returned unchanged, unlike the method further down,
		// which returns null; "ABCDEFGHIJ" gives "389CDEFGHIJ".
		if (simNumber.length() >= 8) {
			tmpSimNumber = "389" + simNumber.substring(simNumber.length() - 8, simNumber.length()); 
		}
		return tmpSimNumber;
	}
	
	public static String replaceAllDecimalSeparators(String input) {
		// The comma has no special meaning in the regex, so every comma becomes a dot: "1,234,5"
		// gives "1.234.5".
		return input.replaceAll(",", ".");
	}
	
	public static long getDaysFromToday(final Date to) {
		// Positive when to falls on a later day than today, zero for any time today.
		return getDaysDifference(to, new Date());
	}
	
	/**
	 * returns days between two dates
	 */
	public static long getDaysDifference(final Date firstDate, final Date secondDate) {
		// Both dates are truncated to midnight in the default time zone, so only calendar days
		// count, and the result is first minus second. Rounding absorbs daylight-saving days: a
		// 23-hour day is 82,800,000 ms, which divides to 0.958 and rounds to 1.
		Calendar firstCalendar = Calendar.getInstance();
		firstCalendar.setTime(firstDate);
		//truncate the time to the start of the day
		firstCalendar.set(Calendar.HOUR_OF_DAY, 0); 
		firstCalendar.set(Calendar.MINUTE, 0);
		firstCalendar.set(Calendar.SECOND, 0);
		firstCalendar.set(Calendar.MILLISECOND, 0);
		
		Calendar secondCalendar = Calendar.getInstance();
		secondCalendar.setTime(secondDate);
		secondCalendar.set(Calendar.HOUR_OF_DAY, 0); 
		secondCalendar.set(Calendar.MINUTE, 0);
		secondCalendar.set(Calendar.SECOND, 0);
		secondCalendar.set(Calendar.MILLISECOND, 0);
		
		long firstDateTime = firstCalendar.getTime().getTime();   
		long secondDateTime = secondCalendar.getTime().getTime();
		
		return Math.round((firstDateTime - secondDateTime) / 86400000.0); //24 * 3600 *1000
	}
	
	public static boolean isDebugging() {
		
		// Both conditions are needed: a .debug file in the working directory and a JVM argument
		// containing -Xdebug or jdwp, such as -agentlib:jdwp=..., so the file alone returns false.
		File file = new File(System.getProperty("user.dir") + File.separator + ".debug");
		if (!file.exists()) {
			return false;
		}
		
		List<String> arguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		Pattern myPattern = Pattern.compile("-Xdebug|jdwp");
		for (String arg : arguments) {
			if(myPattern.matcher(arg).find()){
				return true;
			}
		}
		return false;
	}
	
	public static String createCompleteStringFromThrowable(Throwable e) {
		
		// The first line is for e, then one line per cause numbered from 1. counter reaches
		// maxLine right after the ninth cause, so at most 9 inner lines appear.
		final int maxLine = 10;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("main exception " + createStringFromThrowable(e) + System.lineSeparator());
		
		Throwable thr = e;
		int counter = 1;
		while ( (thr = thr.getCause()) != null) {
			
			sb.append("inner exception " + Integer.toString(counter) + " " + createStringFromThrowable(thr) + System.lineSeparator());
			
			counter++;
			
			if (counter == maxLine) {
				break;
			}
		}
		
		return sb.toString();
    }
	
	/**
	 * Puts the class name, the message (printed as "null" when absent) and every stack frame on
	 * one line, with frames separated by spaces.
	 */
	private static String createStringFromThrowable (Throwable e) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("class: " + e.getClass().getName() + ", message: " + e.getMessage() + " - stack: ");
		if (e.getStackTrace() != null) {
			for (StackTraceElement str : e.getStackTrace()) {
		    	sb.append(str.toString() + " ");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Compares year, month and day of month in the default time zone, so two times on the same day
	 * are equal; two nulls are also equal.
	 */
	public static boolean equalDatesSafe(Date obj1, Date obj2) {
		//to prevent nullpointers
		if(obj1 != null && obj2 == null){
			return false;
		}else if(obj1 == null && obj2 != null){
			return false;
		}else if(obj1 == null && obj2 == null){
			return true;
		}else{
			Calendar c1 = Calendar.getInstance();
			c1.setTime(obj1);
			
			Calendar c2 = Calendar.getInstance();
			c2.setTime(obj2);
			return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DATE) == c2.get(Calendar.DATE));
		}
	}
	
	/**
	 * Null or fewer than 8 characters gives null; otherwise "389" plus the last 8 characters makes
	 * 11.
	 */
	public static String fixSimNumber(String simNumber) {
		
		if (simNumber == null) {
			return null;
		}
		
		if (simNumber.length() < 8) {
			return null;
		}
		
		String returnSimNumber = "389" + simNumber.substring(simNumber.length() - 8, simNumber.length());
		return returnSimNumber;
	}
	
	/**
	 * A null date becomes the empty string, so callers can concatenate the result without a check.
	 */
	public static String safeToString(Date date, SimpleDateFormat sdf) {
		if (date == null) {
			return "";
		}
		return sdf.format(date);
	}
	
	/**
	 * Only null and "" count as empty; a string of spaces does not.
	 */
	public static boolean safeStringIsEmpty(String s) {
		if (s == null) {
			return true;
		}
		return s.length() == 0;
	}
	
}
