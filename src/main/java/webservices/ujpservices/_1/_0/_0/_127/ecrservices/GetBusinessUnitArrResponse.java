package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getBusinessUnitArrResult"
})
@XmlRootElement(name = "GetBusinessUnitArrResponse")
public class GetBusinessUnitArrResponse {

    // There is no namespace attribute, so this result element is qualified with the package
    // namespace, unlike GetTaxPayerResult and DecryptBarcodeResult. The getter returns null if the
    // element is absent.
    @XmlElement(name = "GetBusinessUnitArrResult")
    protected ArrayOfBusinessUnitResponse getBusinessUnitArrResult;

    /**
     * Gets the value of the getBusinessUnitArrResult property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfBusinessUnitResponse }
     *
     */
    public ArrayOfBusinessUnitResponse getGetBusinessUnitArrResult() {
        return getBusinessUnitArrResult;
    }

    /**
     * Sets the value of the getBusinessUnitArrResult property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfBusinessUnitResponse }
     *
     */
    public void setGetBusinessUnitArrResult(ArrayOfBusinessUnitResponse value) {
        this.getBusinessUnitArrResult = value;
    }

}
