package webservices.ujpservices.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TaxPayerResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TaxPayerResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IDCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IDCodeVAT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TaxPayerName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ActivityCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ActivityName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MunicipalName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MunicipalCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PlaceName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PlaceCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="StreetName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="StreetCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="StreetNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PostCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FetchException" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxPayerResponse", propOrder = {
    "idCode",
    "idCodeVAT",
    "taxPayerName",
    "activityCode",
    "activityName",
    "municipalName",
    "municipalCode",
    "placeName",
    "placeCode",
    "streetName",
    "streetCode",
    "streetNumber",
    "postCode",
    "fetchException"
})
public class TaxPayerResponse {

    // Every element of this type is optional, so any of the fourteen fields, idCode included, can
    // be null after unmarshalling, and a null field is left out when marshalling. JAXB binds the
    // fields directly, so the names in propOrder must match them exactly; that list also sets the
    // output order.
    @XmlElement(name = "IDCode")
    protected String idCode;
    // idCodeVAT is held apart from idCode. Nothing here derives one from the other or checks that
    // they agree.
    @XmlElement(name = "IDCodeVAT")
    protected String idCodeVAT;
    @XmlElement(name = "TaxPayerName")
    protected String taxPayerName;
    // Codes are held as strings rather than numbers, so leading zeros survive a round trip: "007"
    // comes back as "007", where an integer type would give 7. The same holds for municipalCode,
    // placeCode, streetCode and postCode.
    @XmlElement(name = "ActivityCode")
    protected String activityCode;
    @XmlElement(name = "ActivityName")
    protected String activityName;
    @XmlElement(name = "MunicipalName")
    protected String municipalName;
    @XmlElement(name = "MunicipalCode")
    protected String municipalCode;
    @XmlElement(name = "PlaceName")
    protected String placeName;
    @XmlElement(name = "PlaceCode")
    protected String placeCode;
    @XmlElement(name = "StreetName")
    protected String streetName;
    @XmlElement(name = "StreetCode")
    protected String streetCode;
    // This is free text, so a value such as "12a" is kept exactly as written.
    @XmlElement(name = "StreetNumber")
    protected String streetNumber;
    @XmlElement(name = "PostCode")
    protected String postCode;
    // Despite its name, this is only a string, not a Throwable. Nothing in this class throws or
    // inspects it, and it can be null like every other field.
    @XmlElement(name = "FetchException")
    protected String fetchException;

    /**
     * Gets the value of the idCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDCode() {
        // Getter names such as getIDCode differ in case from the field idCode. With FIELD access
        // JAXB ignores these methods, so renaming them does not change the XML.
        return idCode;
    }

    /**
     * Sets the value of the idCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDCode(String value) {
        // The setters store whatever they are given, null included, with no trimming or length
        // check.
        this.idCode = value;
    }

    /**
     * Gets the value of the idCodeVAT property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDCodeVAT() {
        return idCodeVAT;
    }

    /**
     * Sets the value of the idCodeVAT property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDCodeVAT(String value) {
        this.idCodeVAT = value;
    }

    /**
     * Gets the value of the taxPayerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxPayerName() {
        return taxPayerName;
    }

    /**
     * Sets the value of the taxPayerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxPayerName(String value) {
        this.taxPayerName = value;
    }

    /**
     * Gets the value of the activityCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivityCode() {
        return activityCode;
    }

    /**
     * Sets the value of the activityCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivityCode(String value) {
        this.activityCode = value;
    }

    /**
     * Gets the value of the activityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * Sets the value of the activityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivityName(String value) {
        this.activityName = value;
    }

    /**
     * Gets the value of the municipalName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMunicipalName() {
        return municipalName;
    }

    /**
     * Sets the value of the municipalName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMunicipalName(String value) {
        this.municipalName = value;
    }

    /**
     * Gets the value of the municipalCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMunicipalCode() {
        return municipalCode;
    }

    /**
     * Sets the value of the municipalCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMunicipalCode(String value) {
        this.municipalCode = value;
    }

    /**
     * Gets the value of the placeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * Sets the value of the placeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlaceName(String value) {
        this.placeName = value;
    }

    /**
     * Gets the value of the placeCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlaceCode() {
        return placeCode;
    }

    /**
     * Sets the value of the placeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlaceCode(String value) {
        this.placeCode = value;
    }

    /**
     * Gets the value of the streetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreetName() {
        return streetName;
    }

    /**
     * Sets the value of the streetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreetName(String value) {
        this.streetName = value;
    }

    /**
     * Gets the value of the streetCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreetCode() {
        return streetCode;
    }

    /**
     * Sets the value of the streetCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreetCode(String value) {
        this.streetCode = value;
    }

    /**
     * Gets the value of the streetNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * Sets the value of the streetNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreetNumber(String value) {
        this.streetNumber = value;
    }

    /**
     * Gets the value of the postCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * Sets the value of the postCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostCode(String value) {
        this.postCode = value;
    }

    /**
     * Gets the value of the fetchException property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFetchException() {
        return fetchException;
    }

    /**
     * Sets the value of the fetchException property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFetchException(String value) {
        this.fetchException = value;
    }

}
