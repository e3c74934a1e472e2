package webservices.ujpservices.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the webservices.ujpservices.generated package. 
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

    private final static QName _GetTaxPayerResult_QNAME = new QName("", "GetTaxPayerResult");
    private final static QName _DecryptBarcodeResult_QNAME = new QName("", "DecryptBarcodeResult");
    private final static QName _TaxPayerResponse_QNAME = new QName("", "TaxPayerResponse");
    private final static QName _BarcodeResponse_QNAME = new QName("", "BarcodeResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: webservices.ujpservices.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BarcodeResponse }
     * 
     */
    public BarcodeResponse createBarcodeResponse() {
        // This no-argument createBarcodeResponse builds a bare bean. The overload below, which
        // takes a BarcodeResponse, wraps it as a named root element instead.
        return new BarcodeResponse();
    }

    /**
     * Create an instance of {@link TaxPayerResponse }
     * 
     */
    public TaxPayerResponse createTaxPayerResponse() {
        return new TaxPayerResponse();
    }

    /**
     * Create an instance of {@link Barcode }
     * 
     */
    public Barcode createBarcode() {
        return new Barcode();
    }

    /**
     * Create an instance of {@link ReportSignature }
     * 
     */
    public ReportSignature createReportSignature() {
        return new ReportSignature();
    }

    /**
     * Create an instance of {@link ReceiptSignature }
     * 
     */
    public ReceiptSignature createReceiptSignature() {
        return new ReceiptSignature();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TaxPayerResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "GetTaxPayerResult")
    public JAXBElement<TaxPayerResponse> createGetTaxPayerResult(TaxPayerResponse value) {
        // GetTaxPayerResult and TaxPayerResponse both wrap the TaxPayerResponse type, so the
        // element name written depends only on which factory method is called. The null scope
        // argument makes these global elements.
        return new JAXBElement<TaxPayerResponse>(_GetTaxPayerResult_QNAME, TaxPayerResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BarcodeResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DecryptBarcodeResult")
    public JAXBElement<BarcodeResponse> createDecryptBarcodeResult(BarcodeResponse value) {
        // DecryptBarcodeResult and BarcodeResponse both carry BarcodeResponse, and the chosen
        // method alone decides which of the two names is written.
        return new JAXBElement<BarcodeResponse>(_DecryptBarcodeResult_QNAME, BarcodeResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TaxPayerResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "TaxPayerResponse")
    public JAXBElement<TaxPayerResponse> createTaxPayerResponse(TaxPayerResponse value) {
        return new JAXBElement<TaxPayerResponse>(_TaxPayerResponse_QNAME, TaxPayerResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BarcodeResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "BarcodeResponse")
    public JAXBElement<BarcodeResponse> createBarcodeResponse(BarcodeResponse value) {
        return new JAXBElement<BarcodeResponse>(_BarcodeResponse_QNAME, BarcodeResponse.class, null, value);
    }

}
