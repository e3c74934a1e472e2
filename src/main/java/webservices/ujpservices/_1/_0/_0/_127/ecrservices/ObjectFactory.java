package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in the webservices.ujpservices._1._0._0._127.ecrservices package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ArrayOfBusinessUnitResponse_QNAME = new QName("http://127.0.0.1/ECRServices/", "ArrayOfBusinessUnitResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: webservices.ujpservices._1._0._0._127.ecrservices
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DecryptBarcode }
     *
     */
    public DecryptBarcode createDecryptBarcode() {
        // The request and response wrappers carry @XmlRootElement and need no JAXBElement.
        // ArrayOfBusinessUnitResponse and BusinessUnitResponse do not carry it, so only
        // ArrayOfBusinessUnitResponse gets an element factory method below.
        return new DecryptBarcode();
    }

    /**
     * Create an instance of {@link ArrayOfBusinessUnitResponse }
     *
     */
    public ArrayOfBusinessUnitResponse createArrayOfBusinessUnitResponse() {
        return new ArrayOfBusinessUnitResponse();
    }

    /**
     * Create an instance of {@link GetBusinessUnitArr }
     *
     */
    public GetBusinessUnitArr createGetBusinessUnitArr() {
        return new GetBusinessUnitArr();
    }

    /**
     * Create an instance of {@link GetBusinessUnitArrResponse }
     *
     */
    public GetBusinessUnitArrResponse createGetBusinessUnitArrResponse() {
        return new GetBusinessUnitArrResponse();
    }

    /**
     * Create an instance of {@link GetTaxPayer }
     *
     */
    public GetTaxPayer createGetTaxPayer() {
        return new GetTaxPayer();
    }

    /**
     * Create an instance of {@link DecryptBarcodeResponse }
     *
     */
    public DecryptBarcodeResponse createDecryptBarcodeResponse() {
        return new DecryptBarcodeResponse();
    }

    /**
     * Create an instance of {@link GetTaxPayerResponse }
     *
     */
    public GetTaxPayerResponse createGetTaxPayerResponse() {
        return new GetTaxPayerResponse();
    }

    /**
     * Create an instance of {@link BusinessUnitResponse }
     *
     */
    public BusinessUnitResponse createBusinessUnitResponse() {
        return new BusinessUnitResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ArrayOfBusinessUnitResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://127.0.0.1/ECRServices/", name = "ArrayOfBusinessUnitResponse")
    public JAXBElement<ArrayOfBusinessUnitResponse> createArrayOfBusinessUnitResponse(ArrayOfBusinessUnitResponse value) {
        // Wraps the bean as the global ArrayOfBusinessUnitResponse element so it can be marshalled
        // on its own. The null scope makes the declaration global. The no-argument overload of the
        // same name returns a bare bean instead.
        return new JAXBElement<ArrayOfBusinessUnitResponse>(_ArrayOfBusinessUnitResponse_QNAME, ArrayOfBusinessUnitResponse.class, null, value);
    }

}
