/*
 * Builds a SET_AND_READ_ITEMS read request for one item code as "R", a tab, the code and a tab,
 * e.g. 42 gives "R\t42\t". The layout is the same for every device type.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class ReadArticle extends AEcrCommand
{
	private int plu = 0;

	public ReadArticle(int plu)
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
		this.plu = plu;
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = Utils.getIntListFromString("R\t" + Integer.toString(plu) + "\t");

		return result;
	}

}
