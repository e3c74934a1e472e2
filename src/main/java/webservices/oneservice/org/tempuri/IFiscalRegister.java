/*
 * Declares the service endpoint interface for three SOAP operations, Deactivate, GetICCIDData and
 * Activate, each taking one request object and returning a datacontract response type. JAX-WS
 * wraps each call: the argument goes into the wrapper class named in @RequestWrapper as the
 * element "request". The reply arrives in the tempuri.org response wrapper named in
 * @ResponseWrapper, and its result element becomes the return value. Proxies for this interface
 * come from FiscalRegister.getBasicHttpBindingIFiscalRegister.
 */
package webservices.oneservice.org.tempuri;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataRequest;

@WebService(name = "IFiscalRegister", targetNamespace = "http://tempuri.org/")
@XmlSeeAlso({
    // Lists three ObjectFactory registries so the JAXB context built for this interface also knows
    // the serialization and datacontract types. It also picks up the JAXBElement factories for the
    // "request" and result elements that the wrapper classes use.
    webservices.oneservice.com.microsoft.schemas._2003._10.serialization.ObjectFactory.class,
    webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ObjectFactory.class,
    ObjectFactory.class
})
public interface IFiscalRegister {


    /**
     *
     * @param request
     * @return returns webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse
     */
    @WebMethod(operationName = "Deactivate", action = "http://tempuri.org/IFiscalRegister/Deactivate")
    @WebResult(name = "DeactivateResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Deactivate", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.Deactivate")
    @ResponseWrapper(localName = "DeactivateResponse", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.DeactivateResponse")
    public webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse deactivate(
        @WebParam(name = "request", targetNamespace = "http://tempuri.org/")
        DeactivateRequest request);

    /**
     *
     * @param request
     * @return returns webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse
     */
    @WebMethod(operationName = "GetICCIDData", action = "http://tempuri.org/IFiscalRegister/GetICCIDData")
    @WebResult(name = "GetICCIDDataResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetICCIDData", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.GetICCIDData")
    @ResponseWrapper(localName = "GetICCIDDataResponse", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.GetICCIDDataResponse")
    public webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse getICCIDData(
        @WebParam(name = "request", targetNamespace = "http://tempuri.org/")
        GetICCIDDataRequest request);

    /**
     *
     * @param request
     * @return returns webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse
     */
    @WebMethod(operationName = "Activate", action = "http://tempuri.org/IFiscalRegister/Activate")
    @WebResult(name = "ActivateResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Activate", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.Activate")
    @ResponseWrapper(localName = "ActivateResponse", targetNamespace = "http://tempuri.org/", className = "webservices.oneservice.org.tempuri.ActivateResponse")
    public webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse activate(
        @WebParam(name = "request", targetNamespace = "http://tempuri.org/")
        ActivateRequest request);

}
