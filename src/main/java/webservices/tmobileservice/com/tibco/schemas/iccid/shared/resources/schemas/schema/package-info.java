/**
 * Puts this package's JAXB classes in the schema namespace and namespace-qualifies their elements
 * in XML.
 */
@XmlSchema(namespace = "http://www.tibco.com/schemas/ICCID/Shared Resources/Schemas/Schema.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
