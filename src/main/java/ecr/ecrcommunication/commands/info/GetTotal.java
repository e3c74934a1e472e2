/*
 * Builds the calculate-total request from a payment method and an amount, set by the constructor
 * or the setters. toIntList reads both fields at call time and always starts the data with the
 * integer 9. It appends the method and the formatted amount only when both are usable.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Команда : изчисляване на общата сума, данни: 9, <Payment method>, <Amount>
 * 
 * 
 */
public class GetTotal extends AEcrCommand{
	
	private PaymentMethodEnum paymentMethodInUse = PaymentMethodEnum.CASH;
	private double value = 0;

	
	public GetTotal(PaymentMethodEnum payWith, double value){
		super(CommandsEnum.CALCULATE_TOTAL);
		this.paymentMethodInUse = payWith;
		this.value = value;
	}


	public PaymentMethodEnum getPaymentMethodInUse() {
		return paymentMethodInUse;
	}
	public void setPaymentMethodInUse(PaymentMethodEnum paymentMethodInUse) {
		this.paymentMethodInUse = paymentMethodInUse;
	}

	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}


	@Override
	public List<Integer> toIntList() {
		List<Integer> result = new ArrayList<Integer>();
		
		// Always writes two decimals, so 12.5 becomes "12.50". DecimalFormat uses the default
		// locale's separator, so the text passes through Utils.replaceAllDecimalSeparators before
		// it is converted.
		DecimalFormat df = new DecimalFormat("0.00");
		result.add(9);
		// A null method or an amount of zero or less sends only the 9. Otherwise the method value
		// goes in as one cast integer, and the amount text is converted through Utils.
		if (this.paymentMethodInUse!=null && this.value>0){
			result.add((int) this.paymentMethodInUse.GetValue());
			String val = Utils.replaceAllDecimalSeparators(df.format(this.value));
			result.addAll(Utils.getIntListFromString(val));
		}
		return result;
	}



}
