package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Every name here shares the Messages namespace declared in package-info. The local parts must
	 * match the element names used by the XmlElementRef fields and the XmlElementDecl methods, or
	 * marshalling and unmarshalling will not connect them.
	 */
	private final static QName _BaseResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "BaseResponse");
	private final static QName _BaseRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "BaseRequest");
	private final static QName _GetICCIDDataRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "GetICCIDDataRequest");
	private final static QName _Result_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "Result");
	private final static QName _DeactivateResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "DeactivateResponse");
	private final static QName _GetICCIDDataResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "GetICCIDDataResponse");
	private final static QName _ActivateResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "ActivateResponse");
	private final static QName _DeactivateRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "DeactivateRequest");
	private final static QName _ActivateRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "ActivateRequest");
	/**
	 * These four QNames are for child elements, used only by the scoped factory methods below.
	 */
	private final static QName _BaseResponseTransactionId_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "TransactionId");
	private final static QName _BaseResponseMessage_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "Message");
	private final static QName _GetICCIDDataResponseIMSI_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "IMSI");
	private final static QName _GetICCIDDataRequestICCID_QNAME = new QName("http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", "ICCID");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link DeactivateResponse }
	 * 
	 */
	public DeactivateResponse createDeactivateResponse() {
		// The no-argument factories return instances whose fields are all null, so every optional
		// element stays omitted until it is set.
		return new DeactivateResponse();
	}

	/**
	 * Create an instance of {@link ActivateRequest }
	 * 
	 */
	public ActivateRequest createActivateRequest() {
		return new ActivateRequest();
	}

	/**
	 * Create an instance of {@link BaseResponse }
	 * 
	 */
	public BaseResponse createBaseResponse() {
		return new BaseResponse();
	}

	/**
	 * Create an instance of {@link GetICCIDDataRequest }
	 * 
	 */
	public GetICCIDDataRequest createGetICCIDDataRequest() {
		return new GetICCIDDataRequest();
	}

	/**
	 * Create an instance of {@link ActivateResponse }
	 * 
	 */
	public ActivateResponse createActivateResponse() {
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
	 * Create an instance of {@link BaseRequest }
	 * 
	 */
	public BaseRequest createBaseRequest() {
		return new BaseRequest();
	}

	/**
	 * Create an instance of {@link DeactivateRequest }
	 * 
	 */
	public DeactivateRequest createDeactivateRequest() {
		return new DeactivateRequest();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BaseResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "BaseResponse")
	public JAXBElement<BaseResponse> createBaseResponse(BaseResponse value) {
		// A null scope makes this a global element declaration, usable as a document root.
		return new JAXBElement<BaseResponse>(_BaseResponse_QNAME, BaseResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BaseRequest }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "BaseRequest")
	public JAXBElement<BaseRequest> createBaseRequest(BaseRequest value) {
		// This wraps a request as a root element. A subclass instance passed here is still named
		// BaseRequest.
		return new JAXBElement<BaseRequest>(_BaseRequest_QNAME, BaseRequest.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetICCIDDataRequest }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "GetICCIDDataRequest")
	public JAXBElement<GetICCIDDataRequest> createGetICCIDDataRequest(GetICCIDDataRequest value) {
		return new JAXBElement<GetICCIDDataRequest>(_GetICCIDDataRequest_QNAME, GetICCIDDataRequest.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Result }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "Result")
	public JAXBElement<Result> createResult(Result value) {
		// Result also has a global declaration, although BaseResponse embeds it as a plain
		// XmlElement.
		return new JAXBElement<Result>(_Result_QNAME, Result.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DeactivateResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "DeactivateResponse")
	public JAXBElement<DeactivateResponse> createDeactivateResponse(DeactivateResponse value) {
		// The QName determines the root element name, independent of the Java class of the value.
		return new JAXBElement<DeactivateResponse>(_DeactivateResponse_QNAME, DeactivateResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetICCIDDataResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "GetICCIDDataResponse")
	public JAXBElement<GetICCIDDataResponse> createGetICCIDDataResponse(GetICCIDDataResponse value) {
		// This root element shares the namespace of the request types.
		return new JAXBElement<GetICCIDDataResponse>(_GetICCIDDataResponse_QNAME, GetICCIDDataResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ActivateResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "ActivateResponse")
	public JAXBElement<ActivateResponse> createActivateResponse(ActivateResponse value) {
		// ActivateResponse adds no fields, so its content is exactly the BaseResponse sequence.
		return new JAXBElement<ActivateResponse>(_ActivateResponse_QNAME, ActivateResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DeactivateRequest }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "DeactivateRequest")
	public JAXBElement<DeactivateRequest> createDeactivateRequest(DeactivateRequest value) {
		// This produces a root element named DeactivateRequest in the Messages namespace.
		return new JAXBElement<DeactivateRequest>(_DeactivateRequest_QNAME, DeactivateRequest.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ActivateRequest }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "ActivateRequest")
	public JAXBElement<ActivateRequest> createActivateRequest(ActivateRequest value) {
		// This has a global scope, like the other request wrappers above.
		return new JAXBElement<ActivateRequest>(_ActivateRequest_QNAME, ActivateRequest.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "TransactionId", scope = BaseResponse.class)
	public JAXBElement<String> createBaseResponseTransactionId(String value) {
		// The third argument scopes this declaration to BaseResponse, matching the XmlElementRef
		// on that field. Passing null yields a wrapper whose isNil is true, which differs from
		// leaving the field null.
		return new JAXBElement<String>(_BaseResponseTransactionId_QNAME, String.class, BaseResponse.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "Message", scope = BaseResponse.class)
	public JAXBElement<String> createBaseResponseMessage(String value) {
		// This declaration is scoped to BaseResponse. A null value produces a nil Message element
		// rather than omitting it.
		return new JAXBElement<String>(_BaseResponseMessage_QNAME, String.class, BaseResponse.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "IMSI", scope = GetICCIDDataResponse.class)
	public JAXBElement<String> createGetICCIDDataResponseIMSI(String value) {
		// This declaration is scoped to GetICCIDDataResponse, matching the XmlElementRef on its
		// imsi field.
		return new JAXBElement<String>(_GetICCIDDataResponseIMSI_QNAME, String.class, GetICCIDDataResponse.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", name = "ICCID", scope = GetICCIDDataRequest.class)
	public JAXBElement<String> createGetICCIDDataRequestICCID(String value) {
		// This is declared with GetICCIDDataRequest scope, even though that class maps iccid as a
		// plain XmlElement string.
		return new JAXBElement<String>(_GetICCIDDataRequestICCID_QNAME, String.class, GetICCIDDataRequest.class, value);
	}

}
