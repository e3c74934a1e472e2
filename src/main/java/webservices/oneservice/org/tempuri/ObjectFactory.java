package webservices.oneservice.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataRequest;

/**
 * This object contains factory methods for each Java content interface and
 * Java element interface generated in the webservices.oneservice.org.tempuri package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _DeactivateRequest_QNAME = new QName("http://tempuri.org/",
        "request");
    private static final QName _ActivateResponseActivateResult_QNAME = new QName(
        "http://tempuri.org/", "ActivateResult");
    private static final QName _DeactivateResponseDeactivateResult_QNAME = new QName(
        "http://tempuri.org/", "DeactivateResult");
    private static final QName _GetICCIDDataResponseGetICCIDDataResult_QNAME = new QName(
        "http://tempuri.org/", "GetICCIDDataResult");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: webservices.oneservice.org.tempuri
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DeactivateResponse }
     *
     */
    public DeactivateResponse createDeactivateResponse() {
        return new DeactivateResponse();
    }

    /**
     * Create an instance of {@link GetICCIDData }
     *
     */
    public GetICCIDData createGetICCIDData() {
        return new GetICCIDData();
    }

    /**
     * Create an instance of {@link Deactivate }
     *
     */
    public Deactivate createDeactivate() {
        return new Deactivate();
    }

    /**
     * Create an instance of {@link Activate }
     *
     */
    public Activate createActivate() {
        return new Activate();
    }

    /**
     * Create an instance of {@link ActivateResponse }
     *
     */
    public ActivateResponse createActivateResponse() {
        // A new response wrapper starts with a null result field, meaning no result element.
        return new ActivateResponse();
    }

    /**
     * Create an instance of {@link GetICCIDDataResponse }
     *
     */
    public GetICCIDDataResponse createGetICCIDDataResponse() {
        return new GetICCIDDataResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeactivateRequest }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "request", scope = Deactivate.class)
    public JAXBElement<DeactivateRequest> createDeactivateRequest(DeactivateRequest value) {
        // Passing null gives an element marked nil, which is still written rather than left out.
        // To leave an element out, keep the wrapper's field null instead.
        return new JAXBElement<DeactivateRequest>(_DeactivateRequest_QNAME, DeactivateRequest.class,
            Deactivate.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "ActivateResult", scope = ActivateResponse.class)
    public JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse> createActivateResponseActivateResult(
        webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse value) {
        // The declared type is the payload class from the datacontract package, and the scope is
        // this package's wrapper of the same simple name. Swapping them breaks binding.
        return new JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse>(
            _ActivateResponseActivateResult_QNAME,
            webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse.class,
            ActivateResponse.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "DeactivateResult", scope = DeactivateResponse.class)
    public JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse> createDeactivateResponseDeactivateResult(
        webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse value) {
        // The scope is the DeactivateResponse wrapper, so this declaration applies only inside
        // that element.
        return new JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse>(
            _DeactivateResponseDeactivateResult_QNAME,
            webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse.class,
            DeactivateResponse.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetICCIDDataResult", scope = GetICCIDDataResponse.class)
    public JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse> createGetICCIDDataResponseGetICCIDDataResult(
        webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse value) {
        // The scope is the GetICCIDDataResponse wrapper, so this declaration applies only inside
        // that element.
        return new JAXBElement<webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse>(
            _GetICCIDDataResponseGetICCIDDataResult_QNAME,
            webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse.class,
            GetICCIDDataResponse.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetICCIDDataRequest }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "request", scope = GetICCIDData.class)
    public JAXBElement<GetICCIDDataRequest> createGetICCIDDataRequest(GetICCIDDataRequest value) {
        // Reuses the Deactivate request QName because this element is also named "request". Only
        // the scope differs.
        return new JAXBElement<GetICCIDDataRequest>(_DeactivateRequest_QNAME,
            GetICCIDDataRequest.class, GetICCIDData.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActivateRequest }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "request", scope = Activate.class)
    public JAXBElement<ActivateRequest> createActivateRequest(ActivateRequest value) {
        // Same shared QName as the other requests, distinguished by the Activate scope.
        return new JAXBElement<ActivateRequest>(_DeactivateRequest_QNAME, ActivateRequest.class,
            Activate.class, value);
    }

}
