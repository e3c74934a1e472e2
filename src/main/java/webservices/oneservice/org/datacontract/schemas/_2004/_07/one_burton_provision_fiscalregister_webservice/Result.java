/*
 * Maps the service's Result enumeration. Each constant holds its XML text, value() returns that
 * text, and fromValue returns the constant whose text equals the given string exactly.
 */
package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Result: the outcome of a request.
 */
@XmlType(name = "Result")
@XmlEnum
public enum Result {

    @XmlEnumValue("Success")
    SUCCESS("Success"),
    @XmlEnumValue("Failure")
    FAILURE("Failure");
    private final String value;

    Result(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static Result fromValue(String v) {
        for (Result c: Result.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any other string, a different letter case or null included, throws
        // IllegalArgumentException instead of returning null.
        throw new IllegalArgumentException(v);
    }

}
