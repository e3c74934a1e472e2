/*
 * Declares the single SOAP operation of the ICCID service, which sends an ICCIDReq and returns an
 * ICCIDRes. The JAX-WS runtime builds the implementing proxy, so these annotations, not Java code,
 * fix the message element names, namespaces and SOAPAction.
 */
package webservices.tmobileservice.com.example.xmlns._1414142259452;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDReq;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDRes;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ObjectFactory;

/**
 * With BARE style, the ICCIDReq and ICCIDRes objects are themselves the SOAP body elements.
 * XmlSeeAlso gives JAXB the ObjectFactory element declarations for them.
 */
@WebService(name = "PortType", targetNamespace = "http://xmlns.example.com/1414142259452")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({ ObjectFactory.class })
public interface PortType {

  /**
   * 
   * @param iCCIDRequest
   * @return returns webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDRes
   */
  @WebMethod(action = "/Shared%2520Resources/Services/ICCIDService.serviceagent/PortTypeEndpoint1/getICCID")
  @WebResult(name = "ICCIDResponse", targetNamespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", partName = "parameters")
  public ICCIDRes getICCID(
      @WebParam(name = "ICCIDRequest", targetNamespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", partName = "parameters") ICCIDReq iCCIDRequest);

}
