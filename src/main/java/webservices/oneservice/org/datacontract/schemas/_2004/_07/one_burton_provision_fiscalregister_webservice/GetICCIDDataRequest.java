package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="GetICCIDDataRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages}BaseRequest">
 *       &lt;sequence>
 *         &lt;element name="ICCID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetICCIDDataRequest", propOrder = { "iccid" })
public class GetICCIDDataRequest extends BaseRequest {

	// ICCID is a plain string element written after the inherited Msisdn. The propOrder entry
	// refers to this field name, not to the getter spelling, and a null value leaves the element
	// out.
	@XmlElement(name = "ICCID")
	protected String iccid;

	/**
	 * Obtiene el valor de la propiedad iccid.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getICCID() {
		return iccid;
	}

	/**
	 * Define el valor de la propiedad iccid.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setICCID(String value) {
		this.iccid = value;
	}

}
