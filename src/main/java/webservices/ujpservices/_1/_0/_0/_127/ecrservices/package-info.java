/**
 * Qualifies this package's elements with the service namespace unless a field mapping overrides
 * it.
 */
@XmlSchema(namespace = "http://127.0.0.1/ECRServices/", elementFormDefault = XmlNsForm.QUALIFIED)
package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
