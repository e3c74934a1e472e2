package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReportTypeID.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ReportTypeID">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ZReport"/>
 *     &lt;enumeration value="XReport"/>
 *     &lt;enumeration value="PeriodicalReport"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ReportTypeID")
@XmlEnum
public enum ReportTypeID {

    /**
     * This enum holds only the report values of DocTypeID. DocTypeID.SALE_RECEIPT.value() given to
     * fromValue() here throws IllegalArgumentException. JAXB uses the annotation strings and
     * fromValue() uses the constructor argument, so each pair must match.
     */
    @XmlEnumValue("ZReport")
    Z_REPORT("ZReport"),
    @XmlEnumValue("XReport")
    X_REPORT("XReport"),
    @XmlEnumValue("PeriodicalReport")
    PERIODICAL_REPORT("PeriodicalReport");
    private final String value;

    ReportTypeID(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ReportTypeID fromValue(String v) {
        for (ReportTypeID c: ReportTypeID.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
