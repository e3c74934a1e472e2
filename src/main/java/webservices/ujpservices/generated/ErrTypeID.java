package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ErrTypeID.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ErrTypeID">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NoError"/>
 *     &lt;enumeration value="GeneralError"/>
 *     &lt;enumeration value="DbError"/>
 *     &lt;enumeration value="SignDecryptionError"/>
 *     &lt;enumeration value="SignHashError"/>
 *     &lt;enumeration value="SignValueError"/>
 *     &lt;enumeration value="DataValueError"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ErrTypeID")
@XmlEnum
public enum ErrTypeID {

    @XmlEnumValue("NoError")
    NO_ERROR("NoError"),
    @XmlEnumValue("GeneralError")
    GENERAL_ERROR("GeneralError"),
    @XmlEnumValue("DbError")
    DB_ERROR("DbError"),
    @XmlEnumValue("SignDecryptionError")
    SIGN_DECRYPTION_ERROR("SignDecryptionError"),
    @XmlEnumValue("SignHashError")
    SIGN_HASH_ERROR("SignHashError"),
    @XmlEnumValue("SignValueError")
    SIGN_VALUE_ERROR("SignValueError"),
    @XmlEnumValue("DataValueError")
    DATA_VALUE_ERROR("DataValueError");
    private final String value;

    ErrTypeID(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is a linear, case-sensitive lookup. For example, "noerror" does not match "NoError" and
     * throws IllegalArgumentException with that string as its message. Null also matches nothing
     * and throws.
     */
    public static ErrTypeID fromValue(String v) {
        for (ErrTypeID c: ErrTypeID.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
