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
    "strBarcode"
})
@XmlRootElement(name = "DecryptBarcode")
public class DecryptBarcode {

    // There is no @XmlElement, so the element name is the field name strBarcode in the package
    // namespace. Renaming the field changes the request XML.
    protected String strBarcode;

    /**
     * Gets the value of the strBarcode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStrBarcode() {
        return strBarcode;
    }

    /**
     * Sets the value of the strBarcode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStrBarcode(String value) {
        this.strBarcode = value;
    }

}
