/*
 * Requests diagnostic information through the GET_DIAGNOSTIC_INFORMATION command code, with the
 * one-character payload "#" converted through Utils.getIntListFromString.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class GetSpecialDiagnosticInformationPF550 extends AEcrCommand {

	public GetSpecialDiagnosticInformationPF550() {
		super(CommandsEnum.GET_DIAGNOSTIC_INFORMATION);
	}
	
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("#");
	}

}
