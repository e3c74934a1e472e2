/*
 * Builds the GET_FISCAL_ENTRY_PERIOD_INFO payload: a start date as ddMMyy, then an optional option
 * value and an optional end date. Each part is comma-separated. The two optional parts are
 * appended only when they are non-null, so their position depends on which are present.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.FiscalEntryInformationTypeEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FiscalEntryInformationForPeriod extends AEcrCommand
{
	private Date date;
	private FiscalEntryInformationTypeEnum option;
	private Date toDate;

	public FiscalEntryInformationForPeriod(Date date, FiscalEntryInformationTypeEnum option, Date toDate)
	{
		super(CommandsEnum.GET_FISCAL_ENTRY_PERIOD_INFO);
		this.date = date;
		this.option = option;
		this.toDate = toDate;
	}

	@Override
	public List<Integer> toIntList()
	{
		// The dates are formatted in the JVM's default time zone. Only date is formatted without a
		// null check.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
		String command = sdf.format(date);

		if (option != null)
			command += "," + option.getValue();

		// If option is null but toDate is set, the end date lands in the second position, giving
		// "ddMMyy,ddMMyy" rather than three fields.
		if (toDate != null)
			command += "," + sdf.format(toDate);

		List<Integer> result = Utils.getIntListFromString(command);
		return result;
	}

}
