package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import webservices.ujpservices.generated.TaxPayerResponse;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getTaxPayerResult"
})
@XmlRootElement(name = "GetTaxPayerResponse")
public class GetTaxPayerResponse {

    // namespace = "" makes the result element unqualified, to match @WebResult on
    // ECRInfoServiceSoap.getTaxPayer. TaxPayerResponse belongs to the generated package, which the
    // SEI's @XmlSeeAlso adds to the JAXB context.
    @XmlElement(name = "GetTaxPayerResult", namespace = "")
    protected TaxPayerResponse getTaxPayerResult;

    /**
     * Gets the value of the getTaxPayerResult property.
     *
     * @return
     *     possible object is
     *     {@link TaxPayerResponse }
     *
     */
    public TaxPayerResponse getGetTaxPayerResult() {
        return getTaxPayerResult;
    }

    /**
     * Sets the value of the getTaxPayerResult property.
     *
     * @param value
     *     allowed object is
     *     {@link TaxPayerResponse }
     *
     */
    public void setGetTaxPayerResult(TaxPayerResponse value) {
        this.getTaxPayerResult = value;
    }

}
