/**
 * Qualifies every element that the JAXB classes in this package produce with the message
 * namespace, so each element carries it on the wire.
 */
@XmlSchema(namespace = "http://schemas.datacontract.org/2004/07/One.Burton.Provision.FiscalRegister.WebService.Messages", elementFormDefault = XmlNsForm.QUALIFIED)
package webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
