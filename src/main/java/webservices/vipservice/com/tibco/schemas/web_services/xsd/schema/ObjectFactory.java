/*
 * JAXB registry that tells the runtime which classes and global elements the schema namespace
 * contains. The create methods for complex types return new empty instances. The JAXBElement
 * methods wrap a plain String in the element name it must carry, because a bare String has no
 * element name of its own. The QNames are built once, when the class loads, and shared by every
 * call; the factory keeps no other state, so its methods can be called in any order.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName pairs the schema namespace with the exact local name, whose case varies from
     * element to element (Description, expirationDate, SOC); a name that differs from the schema
     * would leave the element unrecognised.
     */
    private final static QName _Description_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "Description");
    private final static QName _ExpirationDate_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "expirationDate");
    private final static QName _SOC_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "SOC");
    private final static QName _OrderRef_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "OrderRef");
    private final static QName _Iccid_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "iccid");
    private final static QName _ReasonCode_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "reasonCode");
    private final static QName _Code_QNAME = new QName("http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", "Code");

    public ObjectFactory() {
    }

    public Input createInput() {
        return new Input();
    }

    public Output createOutput() {
        return new Output();
    }

    public QueryOutput createQueryOutput() {
        return new QueryOutput();
    }

    /**
     * Error here is this package's schema class, not java.lang.Error: a class in the same package
     * takes precedence over the implicit java.lang import.
     */
    public Error createError() {
        return new Error();
    }

    public Root createRoot() {
        return new Root();
    }

    public QueryInput createQueryInput() {
        return new QueryInput();
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "Description")
    public JAXBElement<String> createDescription(String value) {
        // The null scope argument marks the declaration as global rather than tied to one
        // enclosing class.
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "expirationDate")
    public JAXBElement<String> createExpirationDate(String value) {
        return new JAXBElement<String>(_ExpirationDate_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "SOC")
    public JAXBElement<String> createSOC(String value) {
        return new JAXBElement<String>(_SOC_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "OrderRef")
    public JAXBElement<String> createOrderRef(String value) {
        return new JAXBElement<String>(_OrderRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "iccid")
    public JAXBElement<String> createIccid(String value) {
        return new JAXBElement<String>(_Iccid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "reasonCode")
    public JAXBElement<String> createReasonCode(String value) {
        return new JAXBElement<String>(_ReasonCode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", name = "Code")
    public JAXBElement<String> createCode(String value) {
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

}
