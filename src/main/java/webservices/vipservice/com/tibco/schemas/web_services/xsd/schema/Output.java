/*
 * JAXB binding of the Output root element, whose single required OrderRef child is held as a
 * string.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "orderRef"
})
@XmlRootElement(name = "Output")
public class Output {

    // The XML name OrderRef differs in case from the field, so the annotation supplies it.
    @XmlElement(name = "OrderRef", required = true)
    protected String orderRef;

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String value) {
        this.orderRef = value;
    }

}
