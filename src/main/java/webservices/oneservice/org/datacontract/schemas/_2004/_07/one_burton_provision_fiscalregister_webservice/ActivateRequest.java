package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="ActivateRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages}BaseRequest">
 *       &lt;sequence>
 *         &lt;element name="Duration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ServiceId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivateRequest", propOrder = { "duration", "serviceId" })
public class ActivateRequest extends BaseRequest {

	// On the wire, Msisdn from BaseRequest comes first, followed by Duration and then ServiceId.
	// The propOrder entries must match these Java field names, not the XML names. Each element is
	// optional, so leaving a field null omits the element entirely, while 0 is sent as an explicit
	// value.
	@XmlElement(name = "Duration")
	protected Integer duration;
	@XmlElement(name = "ServiceId")
	protected Integer serviceId;

	/**
	 * Obtiene el valor de la propiedad duration.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDuration() {
		return duration;
	}

	/**
	 * Define el valor de la propiedad duration.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDuration(Integer value) {
		this.duration = value;
	}

	/**
	 * Obtiene el valor de la propiedad serviceId.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getServiceId() {
		return serviceId;
	}

	/**
	 * Define el valor de la propiedad serviceId.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setServiceId(Integer value) {
		this.serviceId = value;
	}

}
