/*
 * Builds the diagnostic request for the cash register. It shares GET_DIAGNOSTIC_INFORMATION with
 * the printer variant and differs only in its data, the text "#\t" converted by Utils.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : диагностична информация от касовия апарат
 * 
 * 
 */
public class GetDiagnosticInformationCashRegister extends AEcrCommand{
	
	public GetDiagnosticInformationCashRegister(){
		super(CommandsEnum.GET_DIAGNOSTIC_INFORMATION);
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("#\t");
	}
}
