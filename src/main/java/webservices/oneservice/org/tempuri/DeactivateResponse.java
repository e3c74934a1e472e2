package webservices.oneservice.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deactivateResult"
})
@XmlRootElement(name = "DeactivateResponse")
public class DeactivateResponse {

    // Held as a JAXBElement rather than the payload itself, so a missing element (null field)
    // differs from a present element with a nil value. The name and namespace must match the
    // ObjectFactory declaration scoped to this class, or the result is not bound.
    @XmlElementRef(name = "DeactivateResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse> deactivateResult;

    /**
     * Gets the value of the deactivateResult property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse>}
     *
     */
    public JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse> getDeactivateResult() {
        // Null when the response had no DeactivateResult element.
        return deactivateResult;
    }

    /**
     * Sets the value of the deactivateResult property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse>}
     *
     */
    public void setDeactivateResult(JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse> value) {
        this.deactivateResult = value;
    }

}
