package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : "N" През този метод четем следващите данни от ЕЖ. 
 * Преди това е необходимо да се стартира командата "R"
 * 
 */
public class EJReadNextLine extends AEcrCommand{

	public EJReadNextLine(){
		super(CommandsEnum.EJ_USE);
	}
	/**
	 * Data is only "N"; per the class comment, an "R" command must run first.
	 */
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("N");
	}
}
