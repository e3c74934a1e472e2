package webservices.oneservice.com.microsoft.schemas._2003._10.serialization;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the serialization namespace; no element of it is used by the clients.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

}
