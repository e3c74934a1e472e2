package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessUnitResponse complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessUnitResponse", propOrder = {
    "idCode",
    "bUnitCode",
    "bUnitTypeCode",
    "bUnitTypeName",
    "bUnitCodeCR",
    "municipalName",
    "municipalCode",
    "placeName",
    "placeCode",
    "streetName",
    "streetCode",
    "bUnitName",
    "streetNumber",
    "postCode"
})
public class BusinessUnitResponse {

    // With FIELD access JAXB binds these fields, not the getters, so getter spellings like
    // getIDCode have no effect on the XML. The element names here are case-sensitive and must
    // match the capitalised names the service sends. Elements are written in propOrder order, not
    // field order. A mapped field left out of propOrder makes JAXB reject the class. None of these
    // elements is marked required, so any element missing from a response leaves its field null.
    @XmlElement(name = "IDCode")
    protected String idCode;
    // Codes are held as String, so leading zeros and non-numeric characters come through exactly
    // as sent. Compare them as text, not as numbers.
    @XmlElement(name = "BUnitCode")
    protected String bUnitCode;
    @XmlElement(name = "BUnitTypeCode")
    protected String bUnitTypeCode;
    @XmlElement(name = "BUnitTypeName")
    protected String bUnitTypeName;
    @XmlElement(name = "BUnitCodeCR")
    protected String bUnitCodeCR;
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
    @XmlElement(name = "BUnitName")
    protected String bUnitName;
    // StreetNumber is kept as text and passed through without parsing, whatever form the service
    // sends.
    @XmlElement(name = "StreetNumber")
    protected String streetNumber;
    @XmlElement(name = "PostCode")
    protected String postCode;

    /**
     * Gets the value of the idCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIDCode() {
        // Returns null when the IDCode element was missing from the response. The same holds for
        // every getter in this class.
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
        // Setters store the value as given, with no trimming or checks. Since no element here is
        // nillable, a null value leaves the element out entirely when marshalling.
        this.idCode = value;
    }

    /**
     * Gets the value of the bUnitCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBUnitCode() {
        return bUnitCode;
    }

    /**
     * Sets the value of the bUnitCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBUnitCode(String value) {
        this.bUnitCode = value;
    }

    /**
     * Gets the value of the bUnitTypeCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBUnitTypeCode() {
        return bUnitTypeCode;
    }

    /**
     * Sets the value of the bUnitTypeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBUnitTypeCode(String value) {
        this.bUnitTypeCode = value;
    }

    /**
     * Gets the value of the bUnitTypeName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBUnitTypeName() {
        return bUnitTypeName;
    }

    /**
     * Sets the value of the bUnitTypeName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBUnitTypeName(String value) {
        this.bUnitTypeName = value;
    }

    /**
     * Gets the value of the bUnitCodeCR property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBUnitCodeCR() {
        return bUnitCodeCR;
    }

    /**
     * Sets the value of the bUnitCodeCR property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBUnitCodeCR(String value) {
        this.bUnitCodeCR = value;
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
     * Gets the value of the bUnitName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBUnitName() {
        return bUnitName;
    }

    /**
     * Sets the value of the bUnitName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBUnitName(String value) {
        this.bUnitName = value;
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

}
