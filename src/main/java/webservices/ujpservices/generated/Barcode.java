package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Barcode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Barcode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FDNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FMNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DocType" type="{}DocTypeID"/>
 *         &lt;element name="DocTypeId" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
 *         &lt;element name="DocNumber" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="StrDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Barcode", propOrder = {
    "fdNo",
    "fmNo",
    "docType",
    "docTypeId",
    "docNumber",
    "strDate",
    "sNo"
})
public class Barcode {

    // JAXB binds these fields directly, as set by FIELD access above; the getters and setters take
    // no part in it. Each field name must appear exactly as written in propOrder, which also fixes
    // the element order on output. Rename or add a field in both places, or building the JAXB
    // context fails.
    @XmlElement(name = "FDNo")
    protected String fdNo;
    @XmlElement(name = "FMNo")
    protected String fmNo;
    // This is marked required, but JAXB checks that only when a schema is set for validation. It
    // can still be null after unmarshalling, and a null field is left out when marshalling.
    @XmlElement(name = "DocType", required = true)
    protected DocTypeID docType;
    // A short is used because unsignedByte runs from 0 to 255 and a Java byte stops at 127.
    // Nothing here keeps the value in that range or ties it to docType; the two are set and read
    // separately. A missing element reads as 0.
    @XmlElement(name = "DocTypeId")
    @XmlSchemaType(name = "unsignedByte")
    protected short docTypeId;
    // A long is used because unsignedInt reaches 4294967295, past the int limit. The setter
    // accepts any long, including negatives. A missing element reads as 0.
    @XmlElement(name = "DocNumber")
    @XmlSchemaType(name = "unsignedInt")
    protected long docNumber;
    @XmlElement(name = "StrDate")
    protected String strDate;
    @XmlElement(name = "SNo")
    protected String sNo;

    /**
     * Gets the value of the fdNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFDNo() {
        return fdNo;
    }

    /**
     * Sets the value of the fdNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFDNo(String value) {
        this.fdNo = value;
    }

    /**
     * Gets the value of the fmNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFMNo() {
        return fmNo;
    }

    /**
     * Sets the value of the fmNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFMNo(String value) {
        this.fmNo = value;
    }

    /**
     * Gets the value of the docType property.
     * 
     * @return
     *     possible object is
     *     {@link DocTypeID }
     *     
     */
    public DocTypeID getDocType() {
        return docType;
    }

    /**
     * Sets the value of the docType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocTypeID }
     *     
     */
    public void setDocType(DocTypeID value) {
        this.docType = value;
    }

    /**
     * Gets the value of the docTypeId property.
     * 
     */
    public short getDocTypeId() {
        return docTypeId;
    }

    /**
     * Sets the value of the docTypeId property.
     * 
     */
    public void setDocTypeId(short value) {
        this.docTypeId = value;
    }

    /**
     * Gets the value of the docNumber property.
     * 
     */
    public long getDocNumber() {
        return docNumber;
    }

    /**
     * Sets the value of the docNumber property.
     * 
     */
    public void setDocNumber(long value) {
        this.docNumber = value;
    }

    /**
     * Gets the value of the strDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrDate() {
        return strDate;
    }

    /**
     * Sets the value of the strDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrDate(String value) {
        this.strDate = value;
    }

    /**
     * Gets the value of the sNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSNo() {
        return sNo;
    }

    /**
     * Sets the value of the sNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSNo(String value) {
        this.sNo = value;
    }

}
