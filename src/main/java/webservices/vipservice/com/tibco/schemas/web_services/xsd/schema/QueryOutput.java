/*
 * JAXB binding of the QueryOutput root element, with required SOC and expirationDate children in
 * that order, both held as strings.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "soc",
    "expirationDate"
})
@XmlRootElement(name = "QueryOutput")
public class QueryOutput {

    @XmlElement(name = "SOC", required = true)
    protected String soc;
    // The expiration date is kept as the raw XML text. No date parsing happens here, so any format
    // handling falls to the code that reads it.
    @XmlElement(name = "expirationDate", required = true)
    protected String expirationDate;

    public String getSoc() {
        return soc;
    }

    public void setSoc(String value) {
        this.soc = value;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String value) {
        this.expirationDate = value;
    }

}
