/*
 * JAXB-bound Input element sent by the Addition operation; it carries three strings that marshal
 * as child elements in the order iccid, reasonCode, SOC.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so the getters and setters
 * are not used during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "iccid",
    "reasonCode",
    "soc"
})
@XmlRootElement(name = "Input")
public class Input {

    // required marks the element as mandatory in the schema; the setters still accept null without
    // any check.
    @XmlElement(required = true)
    protected String iccid;
    @XmlElement(required = true)
    protected String reasonCode;
    // The Java field is the lower-case soc, the XML element is SOC and the accessors are getSOC
    // and setSOC; all three name the same value.
    @XmlElement(name = "SOC", required = true)
    protected String soc;

 
    public String getIccid() {
        return iccid;
    }

    public void setIccid(String value) {
        this.iccid = value;
    }

    
    public String getReasonCode() {
        return reasonCode;
    }

  
    public void setReasonCode(String value) {
        this.reasonCode = value;
    }

   
    public String getSOC() {
        return soc;
    }

 
    public void setSOC(String value) {
        this.soc = value;
    }

}
