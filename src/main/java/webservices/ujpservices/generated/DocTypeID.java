package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocTypeID.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DocTypeID">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SaleReceipt"/>
 *     &lt;enumeration value="RefundReceipt"/>
 *     &lt;enumeration value="ZReport"/>
 *     &lt;enumeration value="XReport"/>
 *     &lt;enumeration value="PeriodicalReport"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DocTypeID")
@XmlEnum
public enum DocTypeID {

    @XmlEnumValue("SaleReceipt")
    SALE_RECEIPT("SaleReceipt"),
    @XmlEnumValue("RefundReceipt")
    REFUND_RECEIPT("RefundReceipt"),
    @XmlEnumValue("ZReport")
    Z_REPORT("ZReport"),
    @XmlEnumValue("XReport")
    X_REPORT("XReport"),
    @XmlEnumValue("PeriodicalReport")
    PERIODICAL_REPORT("PeriodicalReport");
    private final String value;

    DocTypeID(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. An unknown string throws IllegalArgumentException
     * with that string as its message. Null matches nothing and throws as well.
     */
    public static DocTypeID fromValue(String v) {
        for (DocTypeID c: DocTypeID.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
