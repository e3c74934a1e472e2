/*
 * Builds the READ_CASH_REGISTER_EJ request, whose data is three tab-terminated fields chosen by
 * the setDocument flag. The constructor or the setters fill the flag, number and type, and
 * toIntList reads them only when called. Changes made through the setters after construction
 * therefore show up in the next conversion.
 */
package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : Read EJ from device. 
 * 
 * 
 */
public class ReadD35EJ extends AEcrCommand{
	//set a specific document
	private boolean setDocument = true; 
	//document number
	private int docNumber = 0;
	//document type
	private int docType = 0;

	//инициализация с избор на документ, номер и тип документ
	public ReadD35EJ(boolean setDocument, int docNumber, int docType){
		super(CommandsEnum.READ_CASH_REGISTER_EJ);
		this.setDocument = setDocument;
		this.docNumber = docNumber;
		this.docType = docType;
	}
	
	
	public boolean isSetDocument() {
		return setDocument;
	}


	public void setSetDocument(boolean setDocument) {
		this.setDocument = setDocument;
	}


	public int getDocNumber() {
		return docNumber;
	}


	public void setDocNumber(int docNumber) {
		this.docNumber = docNumber;
	}


	public int getDocType() {
		return docType;
	}


	public void setDocType(int docType) {
		this.docType = docType;
	}


	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		String str = "";
		
		// With the flag set, number 15 and type 2 give "0\t15\t2\t".
		if (this.setDocument){
			str = "0\t" + Integer.toString(this.docNumber) + "\t" + Integer.toString(this.docType) + "\t";
		}else{
			// Without the flag, the number and type are ignored, but the same three fields are
			// kept, left empty.
			str = "1\t\t\t";
		}
		result = Utils.getIntListFromString(str);
		return result;
	}
}
