package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : "I" - с тази команда проверяваме дали ЕЖ е активиран
 * 
 * 
 */
public class EJInformation extends AEcrCommand{

	public EJInformation(){
		super(CommandsEnum.EJ_USE);
	}
	/**
	 * Only the letter "I" is sent; the EJ_USE code is shared by the other EJ commands.
	 */
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("I");
	}
}
