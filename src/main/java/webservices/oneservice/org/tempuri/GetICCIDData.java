/*
 * JAXB binding of the GetICCIDData root element, whose one child is the request. The protected
 * field is bound directly because of FIELD access. The GetICCIDDataRequest sits inside a
 * JAXBElement, which also records the element name and whether it is nil.
 */
package webservices.oneservice.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataRequest;

/**
 * <p>Java class for anonymous complex type: the GetICCIDData operation's request wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "request"
})
@XmlRootElement(name = "GetICCIDData")
public class GetICCIDData {

    // The element is optional, so a null field means no request element is written.
    @XmlElementRef(name = "request", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<GetICCIDDataRequest> request;

    public JAXBElement<GetICCIDDataRequest> getRequest() {
        return request;
    }

    // Stores the element as given; passing null omits the request when marshalling.
    public void setRequest(JAXBElement<GetICCIDDataRequest> value) {
        this.request = value;
    }

}
