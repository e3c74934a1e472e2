package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EJDocumentTypesEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Команда : "P" - Печат на записи от ЕЖ
 * 
 * 
 */
public class EJPrint extends AEcrCommand{
	//вид документ
	private int document1 = -1;
	//номер
	private int document2 = -1;
	//зет номер
	private int zNumber = -1;
	//вид документи
	private EJDocumentTypesEnum documentTypesEnum = EJDocumentTypesEnum.UNKNOWN;
	//дата от
	private Date fromDate = null;
	//дата до
	private Date toDate = null;

	//инициализация с номер и тип документ
	public EJPrint(int document1, int document2){
		super(CommandsEnum.EJ_USE);
		this.document1 = document1;
		this.document2 = document2;
	}
	
	//инициализация с номер, тип документ и зет номер
	public EJPrint(int document1, int document2, int zNumber){
		super(CommandsEnum.EJ_USE);
		this.document1 = document1;
		this.document2 = document2;
		this.zNumber = zNumber;
	}

	//инициализация с вид документи, дата от и дата до
	public EJPrint(EJDocumentTypesEnum documentTypesEnum, Date fromDate, Date toDate){
		super(CommandsEnum.EJ_USE);
		this.documentTypesEnum = documentTypesEnum;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	
	
	/**
	 * Builds exactly one form, by priority: a Z number wins, then the document pair, then type
	 * with both dates. Values below zero count as unset.
	 */
	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		String str = "P,";
		if (this.zNumber>-1){
			if (this.document1>-1 && this.document2>-1){
				// e.g. Z 5 with documents 1 and 2 gives "P,*5,1,2". A Z number with only one
				// document set drops both documents.
				str += "*" + Integer.toString(this.zNumber) +"," + Integer.toString(this.document1) + "," +  Integer.toString(this.document2); 
			}else{
				str += "*" + Integer.toString(this.zNumber);
			}
		}else if (this.document1>-1 && this.document2>-1){
			str += Integer.toString(this.document1) + "," +  Integer.toString(this.document2);
		}else if (this.documentTypesEnum != EJDocumentTypesEnum.UNKNOWN && 
				this.fromDate != null && this.toDate != null){
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
			// The type value sits directly before the first ddMMyy date, with no comma between
			// them.
			str += this.documentTypesEnum.getValue() + "" + 
					sdf.format(fromDate) + "," +
					sdf.format(toDate);
		}
		
		
		// If no form matched, the data is only "P,".
		result = Utils.getIntListFromString(str);
		return result;
	}
}
