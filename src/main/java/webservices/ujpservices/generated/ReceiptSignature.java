package webservices.ujpservices.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReceiptSignature complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReceiptSignature">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FDNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FMNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RcpType" type="{}ReceiptTypeID"/>
 *         &lt;element name="RcpTypeId" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
 *         &lt;element name="RcpNo" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="StrDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OwnerID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SalesCount" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="Total1" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total2" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total3" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total4" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total1Mac" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total2Mac" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total3Mac" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Total4Mac" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="PaidCash" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="PaidOther" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReceiptSignature", propOrder = {
    "fdNo",
    "fmNo",
    "rcpType",
    "rcpTypeId",
    "rcpNo",
    "strDate",
    "ownerID",
    "salesCount",
    "total1",
    "total2",
    "total3",
    "total4",
    "total1Mac",
    "total2Mac",
    "total3Mac",
    "total4Mac",
    "paidCash",
    "paidOther"
})
public class ReceiptSignature {

    // JAXB binds these fields directly, and propOrder above must list all eighteen field names
    // exactly. That list also fixes the element order on output, so rename or add a field in both
    // places.
    @XmlElement(name = "FDNo")
    protected String fdNo;
    @XmlElement(name = "FMNo")
    protected String fmNo;
    // This is required, but only schema validation catches a missing value; unvalidated input
    // leaves null. ReceiptTypeID allows only SaleReceipt and RefundReceipt.
    @XmlElement(name = "RcpType", required = true)
    protected ReceiptTypeID rcpType;
    // A short is used because unsignedByte spans 0 to 255, past the 127 limit of a Java byte.
    // There is no range check, nothing links this value to rcpType, and a missing element reads as
    // 0.
    @XmlElement(name = "RcpTypeId")
    @XmlSchemaType(name = "unsignedByte")
    protected short rcpTypeId;
    // A long is used because unsignedInt reaches 4294967295, beyond int. The setter takes any
    // long, including negatives and values above that bound. A missing element gives 0, so 0
    // cannot be told apart from an element that was never sent.
    @XmlElement(name = "RcpNo")
    @XmlSchemaType(name = "unsignedInt")
    protected long rcpNo;
    // The date is kept as the raw string; this class does no parsing or format check on it.
    @XmlElement(name = "StrDate")
    protected String strDate;
    // This is optional and may be null. Unlike ReportSignature, there is no separate VAT owner
    // field here.
    @XmlElement(name = "OwnerID")
    protected String ownerID;
    // This uses the same unsignedInt-to-long mapping as rcpNo, and a missing element reads as 0.
    @XmlElement(name = "SalesCount")
    @XmlSchemaType(name = "unsignedInt")
    protected long salesCount;
    // xs:decimal maps to BigDecimal, which keeps scale. For example, 1.0 and 1.00 are unequal
    // under equals() but give 0 under compareTo(), so compare amounts with compareTo(). Each
    // amount field is required yet may be null without validation, and a null field is left out
    // when marshalling.
    @XmlElement(name = "Total1", required = true)
    protected BigDecimal total1;
    @XmlElement(name = "Total2", required = true)
    protected BigDecimal total2;
    @XmlElement(name = "Total3", required = true)
    protected BigDecimal total3;
    @XmlElement(name = "Total4", required = true)
    protected BigDecimal total4;
    // The Mac totals are stored apart from Total1 to Total4. Nothing in this class computes one
    // from the other or checks that they agree.
    @XmlElement(name = "Total1Mac", required = true)
    protected BigDecimal total1Mac;
    @XmlElement(name = "Total2Mac", required = true)
    protected BigDecimal total2Mac;
    @XmlElement(name = "Total3Mac", required = true)
    protected BigDecimal total3Mac;
    @XmlElement(name = "Total4Mac", required = true)
    protected BigDecimal total4Mac;
    // paidCash and paidOther are stored as given. This class does not check them against any
    // total.
    @XmlElement(name = "PaidCash", required = true)
    protected BigDecimal paidCash;
    @XmlElement(name = "PaidOther", required = true)
    protected BigDecimal paidOther;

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
     * Gets the value of the rcpType property.
     * 
     * @return
     *     possible object is
     *     {@link ReceiptTypeID }
     *     
     */
    public ReceiptTypeID getRcpType() {
        return rcpType;
    }

    /**
     * Sets the value of the rcpType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReceiptTypeID }
     *     
     */
    public void setRcpType(ReceiptTypeID value) {
        this.rcpType = value;
    }

    /**
     * Gets the value of the rcpTypeId property.
     * 
     */
    public short getRcpTypeId() {
        return rcpTypeId;
    }

    /**
     * Sets the value of the rcpTypeId property.
     * 
     */
    public void setRcpTypeId(short value) {
        this.rcpTypeId = value;
    }

    /**
     * Gets the value of the rcpNo property.
     * 
     */
    public long getRcpNo() {
        return rcpNo;
    }

    /**
     * Sets the value of the rcpNo property.
     * 
     */
    public void setRcpNo(long value) {
        this.rcpNo = value;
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
     * Gets the value of the salesCount property.
     * 
     */
    public long getSalesCount() {
        return salesCount;
    }

    /**
     * Sets the value of the salesCount property.
     * 
     */
    public void setSalesCount(long value) {
        this.salesCount = value;
    }

    /**
     * Gets the value of the total1 property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal1() {
        return total1;
    }

    /**
     * Sets the value of the total1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal1(BigDecimal value) {
        this.total1 = value;
    }

    /**
     * Gets the value of the total2 property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal2() {
        return total2;
    }

    /**
     * Sets the value of the total2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal2(BigDecimal value) {
        this.total2 = value;
    }

    /**
     * Gets the value of the total3 property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal3() {
        return total3;
    }

    /**
     * Sets the value of the total3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal3(BigDecimal value) {
        this.total3 = value;
    }

    /**
     * Gets the value of the total4 property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal4() {
        return total4;
    }

    /**
     * Sets the value of the total4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal4(BigDecimal value) {
        this.total4 = value;
    }

    /**
     * Gets the value of the total1Mac property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal1Mac() {
        return total1Mac;
    }

    /**
     * Sets the value of the total1Mac property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal1Mac(BigDecimal value) {
        this.total1Mac = value;
    }

    /**
     * Gets the value of the total2Mac property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal2Mac() {
        return total2Mac;
    }

    /**
     * Sets the value of the total2Mac property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal2Mac(BigDecimal value) {
        this.total2Mac = value;
    }

    /**
     * Gets the value of the total3Mac property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal3Mac() {
        return total3Mac;
    }

    /**
     * Sets the value of the total3Mac property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal3Mac(BigDecimal value) {
        this.total3Mac = value;
    }

    /**
     * Gets the value of the total4Mac property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotal4Mac() {
        return total4Mac;
    }

    /**
     * Sets the value of the total4Mac property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotal4Mac(BigDecimal value) {
        this.total4Mac = value;
    }

    /**
     * Gets the value of the paidCash property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPaidCash() {
        return paidCash;
    }

    /**
     * Sets the value of the paidCash property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPaidCash(BigDecimal value) {
        this.paidCash = value;
    }

    /**
     * Gets the value of the paidOther property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPaidOther() {
        return paidOther;
    }

    /**
     * Sets the value of the paidOther property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPaidOther(BigDecimal value) {
        this.paidOther = value;
    }

}
