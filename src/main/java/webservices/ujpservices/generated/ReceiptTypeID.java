package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReceiptTypeID.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ReceiptTypeID">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SaleReceipt"/>
 *     &lt;enumeration value="RefundReceipt"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ReceiptTypeID")
@XmlEnum
public enum ReceiptTypeID {

    /**
     * These are the same two strings as the first two DocTypeID constants.
     * DocTypeID.SALE_RECEIPT.value() passed to fromValue() here gives SALE_RECEIPT, but a report
     * string throws. Keep the annotation strings equal to the constructor arguments.
     */
    @XmlEnumValue("SaleReceipt")
    SALE_RECEIPT("SaleReceipt"),
    @XmlEnumValue("RefundReceipt")
    REFUND_RECEIPT("RefundReceipt");
    private final String value;

    ReceiptTypeID(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ReceiptTypeID fromValue(String v) {
        for (ReceiptTypeID c: ReceiptTypeID.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
