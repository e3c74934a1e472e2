/*
 * Builds the printer diagnostic request. It uses the same GET_DIAGNOSTIC_INFORMATION code as the
 * cash-register variant and differs only in its data, the text "1" converted by Utils.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : диагностична информация от принтера
 * 
 * 
 */
public class GetDiagnosticInformationPrinter extends AEcrCommand{
	
	public GetDiagnosticInformationPrinter(){
		super(CommandsEnum.GET_DIAGNOSTIC_INFORMATION);
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("1");
	}
}
