/*
 * Checked exception the JAX-WS proxy throws when the service answers with a SOAP fault whose
 * detail is an Error element; the unmarshalled detail is kept as faultInfo and read back with
 * getFaultInfo.
 */
package webservices.vipservice.com.example.xmlns._1405947402386;

import javax.xml.ws.WebFault;

@WebFault(name = "Error", targetNamespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd")
public class FaultMessage
    extends Exception
{

    /**
     * Holds whatever Error the constructor was given, null included; nothing changes it
     * afterwards.
     */
    private webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error faultInfo;

    
    public FaultMessage(String message, webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    
    public FaultMessage(String message, webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    
    public webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error getFaultInfo() {
        return faultInfo;
    }

}
