package webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.tibco.schemas.iccid.shared.resources.schemas.schema package. <p>An ObjectFactory allows
 * you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * All six names share the schema namespace, spaces included. It must match package-info and
	 * the PortType annotations character for character, or elements will not bind.
	 */
	private final static QName _Result_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "Result");
	private final static QName _Message_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "Message");
	/**
	 * ICCIDRequest and ICCIDResponse are the top-level body elements that the bare binding sends
	 * and receives. The other four declare the individual string elements.
	 */
	private final static QName _ICCIDResponse_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "ICCIDResponse");
	private final static QName _ICCIDRequest_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "ICCIDRequest");
	private final static QName _ICCID_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "ICCID");
	private final static QName _MSISDN_QNAME = new QName("http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", "MSISDN");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.tibco.schemas.iccid.shared.resources.schemas.schema
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ICCIDRes }
	 * 
	 */
	public ICCIDRes createICCIDRes() {
		// JAXB finds this registry through @XmlSeeAlso on PortType. The objects returned here have
		// every field null until set.
		return new ICCIDRes();
	}

	/**
	 * Create an instance of {@link ICCIDReq }
	 * 
	 */
	public ICCIDReq createICCIDReq() {
		return new ICCIDReq();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "Result")
	public JAXBElement<String> createResult(String value) {
		// A null scope marks the element as global. Each call wraps the value in a new JAXBElement
		// and does not check it for null.
		return new JAXBElement<String>(_Result_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "Message")
	public JAXBElement<String> createMessage(String value) {
		return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ICCIDRes }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link ICCIDRes }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "ICCIDResponse")
	public JAXBElement<ICCIDRes> createICCIDResponse(ICCIDRes value) {
		// Pairs an ICCIDRes with the ICCIDResponse element name, for code that needs the name
		// together with the value, such as marshalling a response on its own.
		return new JAXBElement<ICCIDRes>(_ICCIDResponse_QNAME, ICCIDRes.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ICCIDReq }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link ICCIDReq }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "ICCIDRequest")
	public JAXBElement<ICCIDReq> createICCIDRequest(ICCIDReq value) {
		return new JAXBElement<ICCIDReq>(_ICCIDRequest_QNAME, ICCIDReq.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "ICCID")
	public JAXBElement<String> createICCID(String value) {
		return new JAXBElement<String>(_ICCID_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *          Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", name = "MSISDN")
	public JAXBElement<String> createMSISDN(String value) {
		return new JAXBElement<String>(_MSISDN_QNAME, String.class, null, value);
	}

}
