/*
 * Builds the fiscal-entry block information request. The constructor stores a start entry id, an
 * optional type and an optional end id. toIntList joins them into one comma-separated string,
 * which Utils turns into the integer list.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.FiscalEntryInformationTypeEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Command: Получаване на информация за фискалните записи
 * 
 */
public class FiscalEntryInformation extends AEcrCommand
{
    private String startFiscalEntryId;

    private FiscalEntryInformationTypeEnum option;

    private String endFiscalEntryId;

    public FiscalEntryInformation(String startFiscalEntryId,
	    FiscalEntryInformationTypeEnum option, String endFiscalEntryId)
    {
	super(CommandsEnum.GET_FISCAL_ENTRY_BLOCK_INFO);
	this.startFiscalEntryId = startFiscalEntryId;
	this.option = option;
	this.endFiscalEntryId = endFiscalEntryId;
    }

    @Override
    public List<Integer> toIntList()
    {
	// The start id always opens the text and null parts are skipped. For example, start "10", no
	// option and end "20" give "10,20", so the end id's position depends on whether an option was
	// given.
	String command = this.startFiscalEntryId;

	if (this.option != null)
	{
	    command += "," + this.option.getValue();
	}
	if (this.endFiscalEntryId != null)
	{
	    command += "," + this.endFiscalEntryId;
	}
	List<Integer> result = Utils.getIntListFromString(command);
	return result;
    }
}
