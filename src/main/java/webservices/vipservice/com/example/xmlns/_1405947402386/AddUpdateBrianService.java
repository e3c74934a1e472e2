/*
 * Service endpoint interface for the port's two SOAP operations, Addition and QueryService; JAX-WS
 * builds a dynamic proxy from it when AddUpdateBrian calls getPort. BARE parameter style means
 * each method takes the whole request element as its only argument and returns the whole response
 * element, with no wrapper element around them. A service reply carrying an Error fault reaches
 * the caller as the checked FaultMessage.
 */
package webservices.vipservice.com.example.xmlns._1405947402386;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Input;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.ObjectFactory;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Output;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.QueryInput;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.QueryOutput;

/**
 * name and targetNamespace identify the WSDL port type this interface binds to, and share the
 * namespace of AddUpdateBrian's service and port QNames; each operation's action string is sent as
 * its SOAPAction.
 */
@WebService(name = "AddUpdateBrianService", targetNamespace = "http://xmlns.example.com/1405947402386")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Registering ObjectFactory puts Input, Output, QueryInput, QueryOutput, Error and the global
    // String elements into the JAXB context, so requests and responses can be marshalled and
    // unmarshalled.
    ObjectFactory.class
})
public interface AddUpdateBrianService {


    /**
     * @param inputMessage
     * @return
     *     returns Output
     * @throws FaultMessage
     */
    @WebMethod(operationName = "Addition", action = "/Services/AddUpdateBrian/AddUpdateBrian.serviceagent/AddUpdateBrianServiceEndpoint1/Addition")
    @WebResult(name = "Output", targetNamespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", partName = "outputMessage")
    public Output addition(
        @WebParam(name = "Input", targetNamespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", partName = "inputMessage")
        Input inputMessage)
        throws FaultMessage
    ;

    /**
     * @param part1
     * @return
     *     returns QueryOutput
     * @throws FaultMessage
     */
    @WebMethod(operationName = "QueryService", action = "/Services/AddUpdateBrian/AddUpdateBrian.serviceagent/AddUpdateBrianServiceEndpoint1/QueryService")
    @WebResult(name = "QueryOutput", targetNamespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", partName = "part1")
    public QueryOutput queryService(
        @WebParam(name = "QueryInput", targetNamespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", partName = "part1")
        QueryInput part1)
        throws FaultMessage
    ;

}
