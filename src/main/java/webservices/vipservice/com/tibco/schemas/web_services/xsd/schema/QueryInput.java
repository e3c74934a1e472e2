/*
 * JAXB-bound request element for the QueryService operation, holding only the iccid string; with
 * field access JAXB uses the field directly, and the accessors exist for Java callers.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "iccid"
})
@XmlRootElement(name = "QueryInput")
public class QueryInput {

    // Marked required in the schema, but setIccid still accepts null.
    @XmlElement(required = true)
    protected String iccid;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String value) {
        this.iccid = value;
    }

}
