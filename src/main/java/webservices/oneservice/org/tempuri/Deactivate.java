/*
 * JAXB binding of the Deactivate root element, with a single request child. FIELD access maps the
 * protected field itself, not the accessors. The DeactivateRequest is wrapped in a JAXBElement,
 * which keeps the element name and nil flag with the value.
 */
package webservices.oneservice.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateRequest;

/**
 * <p>Java class for anonymous complex type: the Deactivate operation's request wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "request"
})
@XmlRootElement(name = "Deactivate")
public class Deactivate {

    // Not required: if the field is null, no request element is marshalled.
    @XmlElementRef(name = "request", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<DeactivateRequest> request;

    public JAXBElement<DeactivateRequest> getRequest() {
        return request;
    }

    // Keeps the element as given; setting null leaves the request out of the message.
    public void setRequest(JAXBElement<DeactivateRequest> value) {
        this.request = value;
    }

}
