/*
 * Builds a date-range EJ read request under the READ_SETTINGS_PRINTER code. Two dates and a
 * document type are held in fields that the setters may change. toIntList joins them into one
 * tab-separated string, which Utils converts to integers.
 */
package ecr.ecrcommunication.commands.readEJ;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Команда : Read EJ by date from device.
 * 
 * 
 */
public class ReadD35EJSetDate extends AEcrCommand{
	//дата от
	private Date fromDate = null;
	//дата до
	private Date toDate = null;
	//document type
	private int docType = 0;

	//инициализация с дата от, дата до и тип документ
	public ReadD35EJSetDate(Date fromDate, Date toDate, int docType){
		super(CommandsEnum.READ_SETTINGS_PRINTER);
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.docType = docType;
	}
	
	
	public Date getFromDate() {
		return fromDate;
	}


	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}


	public Date getToDate() {
		return toDate;
	}


	public void setToDate(Date toDate) {
		this.toDate = toDate;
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
		//format date
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
		// Both dates must be set before this call, because SimpleDateFormat.format throws on null.
		// Each date is written as two-digit day, month and year plus 24-hour time in the default
		// time zone, and every field, including the type, ends with a tab.
		str = sdf.format(fromDate) + "\t" + sdf.format(toDate) + "\t" + Integer.toString(this.docType) + "\t";
		result = Utils.getIntListFromString(str);
		return result;
	}
}
