package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="BaseResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Result" type="{http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages}Result" minOccurs="0"/>
 *         &lt;element name="TransactionId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseResponse", propOrder = { "message", "result", "transactionId" })
@XmlSeeAlso({ DeactivateResponse.class, ActivateResponse.class, GetICCIDDataResponse.class })
public class BaseResponse {

	// Message and TransactionId are wrapped in JAXBElement so that an absent element is
	// distinguishable from a nil one. A null field means the element was absent, and a present
	// wrapper may still report isNil. The name and namespace must match the BaseResponse-scoped
	// declarations in ObjectFactory, or the reference cannot resolve. Check the wrapper for null
	// before calling getValue.
	@XmlElementRef(name = "Message", namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", type = JAXBElement.class, required = false)
	protected JAXBElement<String> message;
	// Result is a plain element, so this field is simply null when the response omits it.
	@XmlElement(name = "Result")
	protected Result result;
	@XmlElementRef(name = "TransactionId", namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", type = JAXBElement.class, required = false)
	protected JAXBElement<String> transactionId;

	/**
	 * Obtiene el valor de la propiedad message.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public JAXBElement<String> getMessage() {
		return message;
	}

	/**
	 * Define el valor de la propiedad message.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public void setMessage(JAXBElement<String> value) {
		this.message = value;
	}

	/**
	 * Obtiene el valor de la propiedad result.
	 * 
	 * @return possible object is {@link Result }
	 * 
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * Define el valor de la propiedad result.
	 * 
	 * @param value
	 *            allowed object is {@link Result }
	 * 
	 */
	public void setResult(Result value) {
		this.result = value;
	}

	/**
	 * Obtiene el valor de la propiedad transactionId.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public JAXBElement<String> getTransactionId() {
		return transactionId;
	}

	/**
	 * Define el valor de la propiedad transactionId.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	public void setTransactionId(JAXBElement<String> value) {
		this.transactionId = value;
	}

}
