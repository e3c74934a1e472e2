package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="DeactivateRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages}BaseRequest">
 *       &lt;sequence>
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
@XmlType(name = "DeactivateRequest", propOrder = { "serviceId" })
public class DeactivateRequest extends BaseRequest {

	// Unlike ActivateRequest, this request carries no Duration. ServiceId follows the inherited
	// Msisdn, and a null value omits the element.
	@XmlElement(name = "ServiceId")
	protected Integer serviceId;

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
