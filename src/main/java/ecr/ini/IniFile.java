/*
 * Wraps an ini4j Ini loaded from a file and reads string, integer, double and boolean options by
 * section and option name. get throws MissingIniPropertyException when the pair is absent. The
 * typed getters build on get, and each Optional variant swaps that exception for a caller-supplied
 * default.
 */
package ecr.ini;

import ecr.ini.exceptions.MissingIniPropertyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.ini4j.Config;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

public class IniFile
{
	private Ini ini = null;

	/**
	 * The Ini constructor parses the file first. The UTF-8 Config is attached afterwards, and a
	 * failure while setting its charset is swallowed, so the Config is still attached.
	 */
	public IniFile(File file) throws InvalidFileFormatException, IOException
	{
		ini = new Ini(file);

		Config config = new Config();
		try
		{
			config.setFileEncoding(Charset.forName("UTF-8"));
		}
		catch (Exception ee)
		{

		}

		ini.setConfig(config);
	}

	/**
	 * ini4j returns null for an absent section or option. That null is turned into the exception,
	 * so a returned value is never null.
	 */
	public String get(String sectionName, String optionName) throws MissingIniPropertyException
	{
		String result = ini.get(sectionName, optionName);
		if (result == null)
			throw new MissingIniPropertyException(sectionName, optionName);

		return result;
	}

	/**
	 * Uses the same lookup but never throws. A missing value yields defaultValue, which may itself
	 * be null.
	 */
	public String getOptional(String sectionName, String optionName, String defaultValue)
	{
		String result = ini.get(sectionName, optionName);
		if (result == null)
			result = defaultValue;

		return result;
	}

	/**
	 * A present but non-numeric value such as "12a" returns null instead of throwing. Only a
	 * missing option throws.
	 */
	public Integer getInt(String sectionName, String optionName) throws MissingIniPropertyException
	{
		String strResult = get(sectionName, optionName);

		Integer result = null;
		try
		{
			result = Integer.parseInt(strResult);
		}
		catch (NumberFormatException nfe)
		{
			// ignore this shit
		}

		return result;
	}

	public Double getDouble(String sectionName, String optionName) throws MissingIniPropertyException
	{
		String strResult = get(sectionName, optionName);

		Double result = null;
		try
		{
			result = Double.parseDouble(strResult);
		}
		catch (NumberFormatException nfe)
		{
			// ignore this shit
		}

		return result;
	}

	/**
	 * Gives true only for the exact text "1". Values such as "true", "yes" or " 1" all give false.
	 */
	public Boolean getBoolean(String sectionName, String optionName) throws MissingIniPropertyException
	{
		String strResult = get(sectionName, optionName);

		Boolean result = null;
		try
		{
			result = strResult.equals("1");
		}
		catch (NumberFormatException nfe)
		{
			// ignore this shit
		}

		return result;
	}

	/**
	 * The default applies only when the option is missing. A present non-numeric value still comes
	 * back as null from getInt.
	 */
	public Integer getIntOptional(String sectionName, String optionName, Integer defaultValue)
	{
		try
		{
			Integer result = getInt(sectionName, optionName);
			return result;
		}
		catch (MissingIniPropertyException e)
		{
			return defaultValue;
		}
	}

	public Double getDoubleOptional(String sectionName, String optionName, Double defaultValue)
	{
		try
		{
			Double result = getDouble(sectionName, optionName);
			return result;
		}
		catch (MissingIniPropertyException e)
		{
			return defaultValue;
		}
	}

	/**
	 * A present value that is not exactly "1" returns false, not the default.
	 */
	public Boolean getBooleanOptional(String sectionName, String optionName, Boolean defaultValue)
	{
		try
		{
			Boolean result = getBoolean(sectionName, optionName);
			return result;
		}
		catch (MissingIniPropertyException e)
		{
			return defaultValue;
		}
	}
}
