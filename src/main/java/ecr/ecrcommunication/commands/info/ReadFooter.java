package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : "IH<FooterLine>" - четене на ред от футъра
 * 
 * 
 */
public class ReadFooter extends AEcrCommand{
	private int line = 0;
	
	public ReadFooter(int line){
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.line = line;
	}

	/**
	 * Data is "IH" plus the line number, e.g. line 2 gives "IH2"; it reuses the header/footer
	 * command code.
	 */
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("IH" + Integer.toString(this.line));
	}
}
