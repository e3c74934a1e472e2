package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define una clase Java en la que se incluye un fragmento del esquema.
 * 
 * <pre>
 * &lt;complexType name="ActivateResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages}BaseResponse">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivateResponse")
public class ActivateResponse extends BaseResponse {

}
