package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="GetICCIDDataResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IMSI" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Msisdn" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetICCIDDataResponse", propOrder = { "imsi", "msisdn" })
public class GetICCIDDataResponse extends BaseResponse {

	// IMSI is wrapped in JAXBElement so that an absent element and a nil element stay distinct. A
	// null field means the element was absent, while a present wrapper may still report isNil.
	// Null-check the field before calling getValue. The name and namespace must match the
	// declaration scoped to GetICCIDDataResponse in ObjectFactory.
	@XmlElementRef(name = "IMSI", namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", type = JAXBElement.class, required = false)
	protected JAXBElement<String> imsi;
	// Msisdn is a plain optional int, so this field is null when the element is absent.
	@XmlElement(name = "Msisdn")
	protected Integer msisdn;

	/**
	 * Obtiene el valor de la propiedad imsi.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public JAXBElement<String> getIMSI() {
		return imsi;
	}

	/**
	 * Define el valor de la propiedad imsi.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public void setIMSI(JAXBElement<String> value) {
		this.imsi = value;
	}

	/**
	 * Obtiene el valor de la propiedad msisdn.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMsisdn() {
		return msisdn;
	}

	/**
	 * Define el valor de la propiedad msisdn.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMsisdn(Integer value) {
		this.msisdn = value;
	}

}
