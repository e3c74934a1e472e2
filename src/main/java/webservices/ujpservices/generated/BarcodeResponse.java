package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BarcodeResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BarcodeResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Barcode" type="{}Barcode" minOccurs="0"/>
 *         &lt;element name="ReceiptSignature" type="{}ReceiptSignature" minOccurs="0"/>
 *         &lt;element name="ReportSignature" type="{}ReportSignature" minOccurs="0"/>
 *         &lt;element name="SentToServer" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="ErrorType" type="{}ErrTypeID"/>
 *         &lt;element name="ErrorTypeID" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeResponse", propOrder = {
    "barcode",
    "receiptSignature",
    "reportSignature",
    "sentToServer",
    "errorType",
    "errorTypeID"
})
public class BarcodeResponse {

    // Barcode, receiptSignature and reportSignature are all optional in the schema, so any of them
    // can be null; check each one before use. JAXB binds the fields directly, so each field name
    // must match its entry in propOrder, which sets the output order.
    @XmlElement(name = "Barcode")
    protected Barcode barcode;
    @XmlElement(name = "ReceiptSignature")
    protected ReceiptSignature receiptSignature;
    @XmlElement(name = "ReportSignature")
    protected ReportSignature reportSignature;
    // This is a primitive boolean, so a missing element reads as false, the same as an explicit
    // false.
    @XmlElement(name = "SentToServer")
    protected boolean sentToServer;
    // This is required in the schema but only enforced under schema validation, so null is still
    // possible. errorType and errorTypeID are stored separately, and nothing here keeps them in
    // step.
    @XmlElement(name = "ErrorType", required = true)
    protected ErrTypeID errorType;
    // A short holds the unsignedByte range 0 to 255, which a Java byte cannot. No range check is
    // made here, and a missing element gives 0.
    @XmlElement(name = "ErrorTypeID")
    @XmlSchemaType(name = "unsignedByte")
    protected short errorTypeID;

    /**
     * Gets the value of the barcode property.
     * 
     * @return
     *     possible object is
     *     {@link Barcode }
     *     
     */
    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * Sets the value of the barcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Barcode }
     *     
     */
    public void setBarcode(Barcode value) {
        this.barcode = value;
    }

    /**
     * Gets the value of the receiptSignature property.
     * 
     * @return
     *     possible object is
     *     {@link ReceiptSignature }
     *     
     */
    public ReceiptSignature getReceiptSignature() {
        return receiptSignature;
    }

    /**
     * Sets the value of the receiptSignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReceiptSignature }
     *     
     */
    public void setReceiptSignature(ReceiptSignature value) {
        this.receiptSignature = value;
    }

    /**
     * Gets the value of the reportSignature property.
     * 
     * @return
     *     possible object is
     *     {@link ReportSignature }
     *     
     */
    public ReportSignature getReportSignature() {
        return reportSignature;
    }

    /**
     * Sets the value of the reportSignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReportSignature }
     *     
     */
    public void setReportSignature(ReportSignature value) {
        this.reportSignature = value;
    }

    /**
     * Gets the value of the sentToServer property.
     * 
     */
    public boolean isSentToServer() {
        return sentToServer;
    }

    /**
     * Sets the value of the sentToServer property.
     * 
     */
    public void setSentToServer(boolean value) {
        this.sentToServer = value;
    }

    /**
     * Gets the value of the errorType property.
     * 
     * @return
     *     possible object is
     *     {@link ErrTypeID }
     *     
     */
    public ErrTypeID getErrorType() {
        return errorType;
    }

    /**
     * Sets the value of the errorType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrTypeID }
     *     
     */
    public void setErrorType(ErrTypeID value) {
        this.errorType = value;
    }

    /**
     * Gets the value of the errorTypeID property.
     * 
     */
    public short getErrorTypeID() {
        return errorTypeID;
    }

    /**
     * Sets the value of the errorTypeID property.
     * 
     */
    public void setErrorTypeID(short value) {
        this.errorTypeID = value;
    }

}
