package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EJDocumentTypesEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Команда : "R" - След като сме активирали ЕЖ, 
 * чрез тази команда започваме четене от ЕЖ
 * 
 * 
 */
public class EJReadFirstLine  extends AEcrCommand{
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

	//инициализация с тип документ
	public EJReadFirstLine(int document1){
		super(CommandsEnum.EJ_USE);
		this.document1 = document1;
	}

	//инициализация с номер и тип документ
	public EJReadFirstLine(int document1, int document2){
		super(CommandsEnum.EJ_USE);
		this.document1 = document1;
		this.document2 = document2;
	}
	
	//инициализация с номер, тип документ и зет номер
	public EJReadFirstLine(int document1, int document2, int zNumber){
		super(CommandsEnum.EJ_USE);
		this.document1 = document1;
		this.document2 = document2;
		this.zNumber = zNumber;
	}

	//инициализация с вид документи, дата от и дата до
	public EJReadFirstLine(EJDocumentTypesEnum documentTypesEnum, Date fromDate, Date toDate){
		super(CommandsEnum.EJ_USE);
		this.documentTypesEnum = documentTypesEnum;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	
	/**
	 * Priority: Z number, then document pair, then single document, then type with both dates.
	 * Values below zero count as unset, and a document2 without document1 is ignored.
	 */
	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		String str = "R,";
		if (this.zNumber>-1){
			if (this.document1>-1 && this.document2>-1){
				str += "*" + Integer.toString(this.zNumber) +"," + Integer.toString(this.document1) + "," +  Integer.toString(this.document2); 
			}else if (this.document1>-1){
				// e.g. Z 7 with only document 3 gives "R,*7,3".
				str += "*" + Integer.toString(this.zNumber) +"," +  Integer.toString(this.document1);
			}else{ 
				str += "*" + Integer.toString(this.zNumber) ; 
			}
		}else if (this.document1>-1 && this.document2>-1){
			str += Integer.toString(this.document1) + "," +  Integer.toString(this.document2);
		}else if (this.document1>-1){
			str += Integer.toString(this.document1);
		}else if (this.documentTypesEnum != EJDocumentTypesEnum.UNKNOWN && 
				this.fromDate != null && this.toDate != null){
			// Dates carry the time to the second here, unlike the ddMMyy form in EJPrint. A comma
			// also follows the type.
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");

			str += this.documentTypesEnum.getValue() + "," + 
					sdf.format(fromDate) + "," +
					sdf.format(toDate);
		}
		
		
		// With nothing set, the data is only "R,".
		result = Utils.getIntListFromString(str);
		return result;
	}
}
