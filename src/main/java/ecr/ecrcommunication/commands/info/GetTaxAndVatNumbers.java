/*
 * Builds the request for the tax and registration numbers, which sends only its CommandsEnum code;
 * toIntList returns null instead of a data list.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Команда : получаване на данъчния и регистрационния номер
 * 
 * 
 */
public class GetTaxAndVatNumbers extends AEcrCommand{
	
	public GetTaxAndVatNumbers(){
		super(CommandsEnum.GET_TAX_REGISTRATION_NUMBER);
	}

	@Override
	public List<Integer> toIntList() {
	    return null;
	}
}
