package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import webservices.ujpservices.generated.BarcodeResponse;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "decryptBarcodeResult"
})
@XmlRootElement(name = "DecryptBarcodeResponse")
public class DecryptBarcodeResponse {

    // namespace = "" overrides the package's qualified default, so the result element is matched
    // without a namespace. This must agree with @WebResult on ECRInfoServiceSoap.decryptBarcode,
    // or the element is not matched and the field stays null.
    @XmlElement(name = "DecryptBarcodeResult", namespace = "")
    protected BarcodeResponse decryptBarcodeResult;

    /**
     * Gets the value of the decryptBarcodeResult property.
     *
     * @return
     *     possible object is
     *     {@link BarcodeResponse }
     *
     */
    public BarcodeResponse getDecryptBarcodeResult() {
        return decryptBarcodeResult;
    }

    /**
     * Sets the value of the decryptBarcodeResult property.
     *
     * @param value
     *     allowed object is
     *     {@link BarcodeResponse }
     *
     */
    public void setDecryptBarcodeResult(BarcodeResponse value) {
        this.decryptBarcodeResult = value;
    }

}
