package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "strUserName",
    "strUserPassword",
    "strIDCode"
})
@XmlRootElement(name = "GetTaxPayer")
public class GetTaxPayer {

    // This has the same fields and element order as GetBusinessUnitArr, and only the root element
    // name GetTaxPayer differs. The field names are the wire names, and a null field is omitted
    // from the request.
    protected String strUserName;
    protected String strUserPassword;
    protected String strIDCode;

    /**
     * Gets the value of the strUserName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStrUserName() {
        return strUserName;
    }

    /**
     * Sets the value of the strUserName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStrUserName(String value) {
        this.strUserName = value;
    }

    /**
     * Gets the value of the strUserPassword property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStrUserPassword() {
        return strUserPassword;
    }

    /**
     * Sets the value of the strUserPassword property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStrUserPassword(String value) {
        this.strUserPassword = value;
    }

    /**
     * Gets the value of the strIDCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStrIDCode() {
        return strIDCode;
    }

    /**
     * Sets the value of the strIDCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStrIDCode(String value) {
        this.strIDCode = value;
    }

}
