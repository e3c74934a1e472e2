/*
 * Builds a SET_AND_READ_ITEMS delete request. The constructor used sets deleteType: no arguments
 * for all items, a String for one code, or two ints for a range. toIntList always starts with "D"
 * and then adds the selector in the layout chosen by Constants.deviceType: comma-separated for
 * PRINTER, tab-framed for CASH_REGISTER.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class DeleteArticles extends AEcrCommand
{
	private int deleteType = 0; //0 - all, 1 - by plu, 2 - by range
	/**
	 * Kept as a String and sent unchanged, without numeric validation.
	 */
	private String plu = "";
	private int fromPlu = 0;
	private int toPlu = 0;

	public DeleteArticles()
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
		deleteType = 0;
	}

	public DeleteArticles(String plu)
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
		this.plu = plu;
		deleteType = 1;
	}

	public DeleteArticles(int fromPlu, int toPlu)
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
		this.fromPlu = fromPlu;
		this.toPlu = toPlu;
		deleteType = 2;
	}

	@Override
	public List<Integer> toIntList()
	{
		String separator = ",";
		List<Integer> result = Utils.getIntListFromString("D");
		List<Integer> list = null;

		if (Constants.deviceType == DeviceTypeEnum.PRINTER)
		{
			// The printer forms are "DA" for all, "D" plus the code for one item, and "D5,10" for
			// the range 5 to 10.
			if (deleteType == 0)
				list = Utils.getIntListFromString("A");
			else if (deleteType == 1)
				list = Utils.getIntListFromString(plu);
			else if (deleteType == 2)
				list = Utils.getIntListFromString(Integer.toString(fromPlu) + separator + Integer.toString(toPlu));
		}
		else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
		{
			separator = "\t";

			// The cash-register forms put a tab before each field and after the last. All is "D",
			// tab, "A", tab, tab. A single code is sent as a range from that code to itself, e.g.
			// "7" gives "D", tab, "7", tab, "7", tab.
			if (deleteType == 0)
				list = Utils.getIntListFromString(separator + "A" + separator + separator);
			else if (deleteType == 1)
				list = Utils.getIntListFromString(separator + plu + separator + plu + separator);
			else if (deleteType == 2)
				list = Utils.getIntListFromString(
						separator + Integer.toString(fromPlu) + separator + Integer.toString(toPlu) + separator);
		}

		result.addAll(list);

		return result;
	}

}
