/*
 * Encodes one sale line sent under REGISTER_SALE: description, VAT group, price, quantity, a
 * Macedonian-goods flag and an optional discount or surcharge. toIntList first runs the
 * validators, which throw on bad input and also fill printerDescription. It then builds a payload
 * whose layout depends on the global Constants.deviceType. A validation failure is logged and
 * yields null, and so does a device type other than PRINTER or CASH_REGISTER.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.PriceCorrectionTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;
import ecr.utils.CyrillicConverter;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReceiptItem extends AEcrCommand {

    private String description = "";
    private VatGroupEnum vatGroup = VatGroupEnum.VAT_GROUP_A;
    private double price = 0;
    private double quantity = 1;
    /**
     * Printers get an '@' before the VAT group value; cash registers get field value 1 instead of
     * 0.
     */
    private boolean macedonianItem = false;
    /**
     * NONE, the default, sends no correction. Among the constructors shown, only the
     * seven-argument one sets a different kind, and no setter exists.
     */
    private PriceCorrectionTypeEnum priceCorrectionTypeEnum = PriceCorrectionTypeEnum.NONE;
    /**
     * Printers send discounts as an absolute value, so -10 and 10 both give a minus sign followed
     * by 10. Cash registers send the value unchanged, and a zero value there means no correction
     * at all.
     */
    private double priceCorrectionValue = 0;
    /**
     * ValidateDescription fills this on every toIntList call, so it only holds the current text
     * after validation. Cash registers ignore it and use description.
     */
    private String printerDescription = "";
    
    public ReceiptItem() {
        super(CommandsEnum.REGISTER_SALE);
    }

    public ReceiptItem(String description, VatGroupEnum vatGroup, double price, double quantity, boolean macedonianItem) {
        super(CommandsEnum.REGISTER_SALE);
        this.description = description;
        this.vatGroup = vatGroup;
        this.price = price;
        this.quantity = quantity;
        this.macedonianItem = macedonianItem;
    }

    public ReceiptItem(String description, VatGroupEnum vatGroup, double price, double quantity, boolean macedonianItem, PriceCorrectionTypeEnum priceCorrectionTypeEnum, double priceCorrectionValue) {
        super(CommandsEnum.REGISTER_SALE);
        this.description = description;
        this.vatGroup = vatGroup;
        this.price = price;
        this.quantity = quantity;
        this.macedonianItem = macedonianItem;
        this.priceCorrectionTypeEnum = priceCorrectionTypeEnum;
        this.priceCorrectionValue = priceCorrectionValue;
    }

    /**
     * For printers, a description longer than 20 characters is rewritten in a sent copy. It
     * becomes the first 19 characters, a newline, then the rest, cut to 19 only if the rest
     * exceeds 20. For example, 45 characters give 19 + newline + 19, and 39 give 19 + newline +
     * 20.
     */
    private boolean ValidateDescription() throws Exception {
        if (description == null) {
            throw new Exception("Description field must not be NULL");
        } else {
            printerDescription = description;
            if (Constants.deviceType == DeviceTypeEnum.PRINTER && description.length() > 20) {
                String dummy = description.substring(0, 19);
                dummy += '\n';

                String x = description.substring(19);

                // The printer description is split into at most two lines
                if (x.length() > 20) {
                    x = x.substring(0, 19);
                }
                dummy += x;

                printerDescription = dummy;
            }
        }
        return true;
    }

    private boolean ValidatePrice() throws Exception {
        // Zero passes; only a negative price throws.
        if (price < 0) {
            throw new Exception("Price must be greater then 0");
        }
        return true;
    }

    private boolean ValidateQuantity() throws Exception {
        // Zero passes as well, so a zero quantity reaches the device.
        if (quantity < 0) {
            throw new Exception("Quantity must be greater then 0");
        }
        return true;
    }

    private boolean ValidateVatGroup() throws Exception {
        if (vatGroup == null) {
            throw new Exception("Vat Group was not assigned");
        }
        return true;
    }
    
    /**
     * Each validator returns true or throws, so the caller's if never sees false.
     * ValidateDescription must stay in this chain because the printer branch of toIntList reads
     * the printerDescription it sets.
     */
    private boolean ValidateItem() throws Exception {
        ValidateDescription();
        ValidatePrice();
        ValidateQuantity();
        ValidateVatGroup();
        return true;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VatGroupEnum getVatGroup() {
        return vatGroup;
    }

    public void setVatGroup(VatGroupEnum vatGroup) {
        this.vatGroup = vatGroup;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean isMacedonianItem() {
        return macedonianItem;
    }

    public void setMacedonianItem(boolean macedonianItem) {
        this.macedonianItem = macedonianItem;
    }

    @Override
    public List<Integer> toIntList() {
        
        List<Integer> result = null;

        try {

            if (ValidateItem()) {
                // New formats are built on each call, two decimals for money and three for
                // quantity. For example, price 5 gets two zero decimals and quantity 1 gets three
                // before Utils.replaceAllDecimalSeparators sees them.
                DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
                DecimalFormat quantityDecimalFormat = new DecimalFormat("0.000");

                if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
                    result = new ArrayList<>();

                    String dummy = description;
                    
                    // The printer payload starts with the possibly split description, and the
                    // tab-led item fields are appended after it.
                    result = Utils.getIntListFromString(printerDescription);

                    dummy = "\t";
                    if (macedonianItem) {
                        dummy += '@';
                    }
                    
                    // After the tab come an optional '@', the VAT group value, the price, '*' and
                    // the quantity. For example, a Macedonian item at price 2 and quantity 3 gives
                    // tab, '@', group value, 2 with two decimals, '*', 3 with three.
                    dummy += vatGroup.getValue();
                    dummy += Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(price));
                    dummy += "*";
                    dummy += Utils.replaceAllDecimalSeparators(quantityDecimalFormat.format(quantity));
                    
                    // The separator tells value corrections from percent ones: ';' for
                    // DISCOUNT_VALUE and SURCHARGE_VALUE, ',' for the percent kinds.
                    if (priceCorrectionTypeEnum != PriceCorrectionTypeEnum.NONE) {
                        if ((priceCorrectionTypeEnum == PriceCorrectionTypeEnum.DISCOUNT_VALUE)
                                || (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.SURCHARGE_VALUE)) {
                            dummy += ";";
                        } else {
                            dummy += ",";
                        }
                        
                        // Surcharges get '+' and the value as given; discounts get '-' and the
                        // absolute value. For example, DISCOUNT_PERCENT with 10 appends ',', then
                        // '-', then 10 in two-decimal form.
                        if ((priceCorrectionTypeEnum == PriceCorrectionTypeEnum.SURCHARGE_PERCENT)
                                || (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.SURCHARGE_VALUE)) {
                            dummy += "+";
                            dummy += Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(priceCorrectionValue));
                        } else {
                            dummy += "-";
                            dummy += Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(Math.abs(priceCorrectionValue)));
                        }
                    }
                    
                    List<Integer> converted = Utils.getIntListFromString(dummy);
                    result.addAll(converted);

                } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {

                    // Cash registers take VAT as a digit: B is 2, V is 3 and G is 4, while A or
                    // any other group stays 1.
                    String vat = "1";
                    if (vatGroup == VatGroupEnum.VAT_GROUP_B) {
                        vat = "2";
                    } else if (vatGroup == VatGroupEnum.VAT_GROUP_V) {
                        vat = "3";
                    } else if (vatGroup == VatGroupEnum.VAT_GROUP_G) {
                        vat = "4";
                    }

                    String fMacedonian = "0";
                    if (macedonianItem) {
                        fMacedonian = "1";
                    }

                    String str = "";

                    String sQuantity = Utils.replaceAllDecimalSeparators(quantityDecimalFormat.format(quantity));
                    
                    boolean hasDiscount = false;
                    int discountType = 0;
                    // A correction counts only if its kind is not NONE and its value is nonzero,
                    // so a zero value sends the no-correction layout.
                    if ((priceCorrectionTypeEnum != PriceCorrectionTypeEnum.NONE) && (priceCorrectionValue != 0)) {
                        hasDiscount = true;

                        // Correction codes are 1 for surcharge percent, 2 for discount percent, 3
                        // for surcharge value and 4 for discount value.
                        if (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.DISCOUNT_PERCENT) {
                            discountType = 2;
                        } else if (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.SURCHARGE_PERCENT) {
                            discountType = 1;
                        } else if (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.DISCOUNT_VALUE) {
                            discountType = 4;
                        } else if (priceCorrectionTypeEnum == PriceCorrectionTypeEnum.SURCHARGE_VALUE) {
                            discountType = 3;
                        }
                    }

                    if (hasDiscount) {
                        // Seven tab-terminated fields: the description uppercased and passed
                        // through CyrillicConverter.translateToCyrillic, then the VAT digit,
                        // price, quantity, Macedonian flag, correction code and the correction
                        // value with its sign. The full description is used, without the printer
                        // split.
                        str = CyrillicConverter.translateToCyrillic(description.toUpperCase()) + "\t"
                                + vat + "\t"
                                + Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(price)) + "\t"
                                + sQuantity + "\t"
                                + fMacedonian + "\t"
                                + discountType + "\t" + Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(priceCorrectionValue)) + "\t";
                    } else {
                        // The first five fields are the same, followed by two empty fields, so the
                        // string ends with three tabs. For example, group B and not Macedonian
                        // gives description, 2, price, quantity, 0, then three tabs.
                        str = CyrillicConverter.translateToCyrillic(description.toUpperCase()) + "\t"
                                + vat + "\t"
                                + Utils.replaceAllDecimalSeparators(priceDecimalFormat.format(price)) + "\t"
                                + sQuantity + "\t"
                                + fMacedonian + "\t"
                                + "\t" + "\t";
                    }
                    result = Utils.getIntListFromString(str);
                }
            }
        } catch (Exception e) {
            // Validation errors are logged here and not rethrown, so the caller receives null
            // instead of an exception.
            Constants.APPLICATION_LOGGER.error("ReceiptItem.toIntList()", e);
        }
        return result;
        
    }

}
