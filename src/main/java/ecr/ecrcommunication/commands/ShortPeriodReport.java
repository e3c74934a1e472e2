/*
 * Builds the SHORT_FM_REPORT_DATE payload from two dates, each formatted as ddMMyy by
 * Globals.GetDate and joined by a comma. The layout is the same for every device type.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.util.Date;
import java.util.List;

public class ShortPeriodReport extends AEcrCommand
{
	private Date startDate = null;
	private Date endDate = null;

	public ShortPeriodReport(Date startDate, Date endDate)
	{
		super(CommandsEnum.SHORT_FM_REPORT_DATE);
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = Utils.getIntListFromString(Globals.GetDate(startDate, "ddMMyy") + "," + Globals.GetDate(endDate, "ddMMyy"));
		return result;
	}

}
