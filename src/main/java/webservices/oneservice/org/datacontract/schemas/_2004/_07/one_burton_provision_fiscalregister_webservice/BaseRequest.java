package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="BaseRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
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
@XmlType(name = "BaseRequest", propOrder = { "msisdn" })
@XmlSeeAlso({ ActivateRequest.class, GetICCIDDataRequest.class, DeactivateRequest.class })
public class BaseRequest {

	// XmlSeeAlso lists the subclasses so that the JAXB context knows them when only this base type
	// is referenced. A null msisdn omits the element, while 0 is sent as an explicit zero.
	@XmlElement(name = "Msisdn")
	protected Integer msisdn;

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
