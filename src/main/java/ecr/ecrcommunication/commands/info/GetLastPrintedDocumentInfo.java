/*
 * Builds the request for information on the last printed document: GET_LAST_PRINTED_DOCUMENT_INFO,
 * with data that Utils converts from an empty string instead of returning null.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : получаване информация за последно отпечатания документ
 * 
 * 
 */
public class GetLastPrintedDocumentInfo extends AEcrCommand{
	public GetLastPrintedDocumentInfo(){
		super(CommandsEnum.GET_LAST_PRINTED_DOCUMENT_INFO);
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("");
	}
}
