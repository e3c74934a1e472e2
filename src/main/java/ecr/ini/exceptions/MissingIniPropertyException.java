/*
 * Checked exception raised by IniFile.get when a section and option pair is missing. Its message
 * names both.
 */
package ecr.ini.exceptions;

public class MissingIniPropertyException extends Exception
{
	private static final long serialVersionUID = -4690353413406242905L;

	public MissingIniPropertyException(String sectionName, String optionName)
	{
		super("Недостига параметар во ini, група - \"" + sectionName + "\", подесување - \"" + optionName + "\"");
	}
}
