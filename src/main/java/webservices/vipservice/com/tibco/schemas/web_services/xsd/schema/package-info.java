/**
 * Sets the default namespace for every JAXB class in this package; QUALIFIED makes their child
 * elements carry that namespace as well.
 */
@XmlSchema(namespace = "http://www.tibco.com/schemas/web_services/XSD/Schema.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
