package webservices.ujpservices.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReportSignature complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReportSignature">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FDNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FMNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RepType" type="{}ReportTypeID"/>
 *         &lt;element name="RepTypeId" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
 *         &lt;element name="RepNo" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="StrDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OwnerID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OwnerIDVat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Turnover" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="TurnoverStn" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="TurnoverCC" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="TurnoverStnCC" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportSignature", propOrder = {
    "fdNo",
    "fmNo",
    "repType",
    "repTypeId",
    "repNo",
    "strDate",
    "ownerID",
    "ownerIDVat",
    "turnover",
    "turnoverStn",
    "turnoverCC",
    "turnoverStnCC"
})
public class ReportSignature {

    // JAXB binds these fields directly. Each field name must appear exactly in propOrder above,
    // which also sets the order of the twelve elements on output.
    @XmlElement(name = "FDNo")
    protected String fdNo;
    @XmlElement(name = "FMNo")
    protected String fmNo;
    // This is required, though only schema validation enforces it, so null remains possible.
    // ReportTypeID covers only the three report values that DocTypeID also has.
    @XmlElement(name = "RepType", required = true)
    protected ReportTypeID repType;
    // A short is used because unsignedByte spans 0 to 255, past the 127 limit of a Java byte.
    // There is no range check, nothing ties this value to repType, and a missing element reads as
    // 0.
    @XmlElement(name = "RepTypeId")
    @XmlSchemaType(name = "unsignedByte")
    protected short repTypeId;
    // A long is needed to hold unsignedInt values up to 4294967295. The setter accepts any long,
    // and a missing element gives 0.
    @XmlElement(name = "RepNo")
    @XmlSchemaType(name = "unsignedInt")
    protected long repNo;
    // The date is kept as the raw string, with no parsing or validation in this class.
    @XmlElement(name = "StrDate")
    protected String strDate;
    @XmlElement(name = "OwnerID")
    protected String ownerID;
    // ownerIDVat is an optional string separate from ownerID; either can be null independently of
    // the other. ReceiptSignature has no such field.
    @XmlElement(name = "OwnerIDVat")
    protected String ownerIDVat;
    // BigDecimal keeps scale, so 10.5 and 10.50 differ under equals() but give 0 under
    // compareTo(); use compareTo() when checking turnover. The field is marked required, yet it
    // can be null without schema validation, and a null field is left out when marshalling.
    @XmlElement(name = "Turnover", required = true)
    protected BigDecimal turnover;
    // The four turnover values are independent. Nothing here derives one from another or checks
    // their sum.
    @XmlElement(name = "TurnoverStn", required = true)
    protected BigDecimal turnoverStn;
    @XmlElement(name = "TurnoverCC", required = true)
    protected BigDecimal turnoverCC;
    @XmlElement(name = "TurnoverStnCC", required = true)
    protected BigDecimal turnoverStnCC;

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
     * Gets the value of the repType property.
     * 
     * @return
     *     possible object is
     *     {@link ReportTypeID }
     *     
     */
    public ReportTypeID getRepType() {
        return repType;
    }

    /**
     * Sets the value of the repType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReportTypeID }
     *     
     */
    public void setRepType(ReportTypeID value) {
        this.repType = value;
    }

    /**
     * Gets the value of the repTypeId property.
     * 
     */
    public short getRepTypeId() {
        return repTypeId;
    }

    /**
     * Sets the value of the repTypeId property.
     * 
     */
    public void setRepTypeId(short value) {
        this.repTypeId = value;
    }

    /**
     * Gets the value of the repNo property.
     * 
     */
    public long getRepNo() {
        return repNo;
    }

    /**
     * Sets the value of the repNo property.
     * 
     */
    public void setRepNo(long value) {
        this.repNo = value;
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
     * Gets the value of the ownerID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerID() {
        return ownerID;
    }

    /**
     * Sets the value of the ownerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerID(String value) {
        this.ownerID = value;
    }

    /**
     * Gets the value of the ownerIDVat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerIDVat() {
        return ownerIDVat;
    }

    /**
     * Sets the value of the ownerIDVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerIDVat(String value) {
        this.ownerIDVat = value;
    }

    /**
     * Gets the value of the turnover property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTurnover() {
        return turnover;
    }

    /**
     * Sets the value of the turnover property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTurnover(BigDecimal value) {
        this.turnover = value;
    }

    /**
     * Gets the value of the turnoverStn property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTurnoverStn() {
        return turnoverStn;
    }

    /**
     * Sets the value of the turnoverStn property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTurnoverStn(BigDecimal value) {
        this.turnoverStn = value;
    }

    /**
     * Gets the value of the turnoverCC property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTurnoverCC() {
        return turnoverCC;
    }

    /**
     * Sets the value of the turnoverCC property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTurnoverCC(BigDecimal value) {
        this.turnoverCC = value;
    }

    /**
     * Gets the value of the turnoverStnCC property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTurnoverStnCC() {
        return turnoverStnCC;
    }

    /**
     * Sets the value of the turnoverStnCC property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTurnoverStnCC(BigDecimal value) {
        this.turnoverStnCC = value;
    }

}
