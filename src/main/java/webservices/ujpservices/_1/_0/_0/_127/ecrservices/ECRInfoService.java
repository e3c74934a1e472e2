/*
 * Builds the JAX-WS client entry point for the ECRInfoService SOAP service and hands out typed
 * ECRInfoServiceSoap proxies. A static initializer resolves the WSDL location once per class load,
 * from a system property or a built-in default. If that URL cannot be parsed, the initializer
 * records the failure instead of throwing it. The no-URL constructors read the location through
 * __getWsdlLocation, so a bad URL surfaces only when one of them is called; constructors taking an
 * explicit URL never consult it. Callers construct the service first, then call
 * getECRInfoServiceSoap to obtain a port.
 */
package webservices.ujpservices._1._0._0._127.ecrservices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ECRInfoService",
                  wsdlLocation = "http://203.0.113.10/ECRServices/ECRInfoService.asmx?wsdl",
                  targetNamespace = "http://127.0.0.1/ECRServices/")
public class ECRInfoService extends Service {

    private final static URL ECRINFOSERVICE_WSDL_LOCATION;
    /**
     * Keeps the parse failure so it can be rethrown later, because an exception escaping the
     * static initializer would make the whole class fail to load.
     */
    private final static WebServiceException ECRINFOSERVICE_EXCEPTION;
    private final static QName ECRINFOSERVICE_QNAME = new QName("http://127.0.0.1/ECRServices/", "ECRInfoService");
    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // The ujp.wsdl system property overrides the default. It is read only once, at class
            // initialization, so setting it afterwards has no effect.
            url = new URL(System.getProperty("ujp.wsdl", "http://203.0.113.10/ECRServices/ECRInfoService.asmx?wsdl"));
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // Exactly one of the two fields ends up non-null: the URL on success, or the exception on
        // failure.
        ECRINFOSERVICE_WSDL_LOCATION = url;
        ECRINFOSERVICE_EXCEPTION = e;
    }

    public ECRInfoService(URL wsdlLocation) {
        super(wsdlLocation, ECRINFOSERVICE_QNAME);
    }

    public ECRInfoService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ECRInfoService() {
        super(__getWsdlLocation(), ECRINFOSERVICE_QNAME);
    }

    public ECRInfoService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), ECRINFOSERVICE_QNAME, features);
    }

    public ECRInfoService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, ECRINFOSERVICE_QNAME, features);
    }

    public ECRInfoService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns ECRInfoServiceSoap
     */
    @WebEndpoint(name = "ECRInfoServiceSoap")
    public ECRInfoServiceSoap getECRInfoServiceSoap() {
        // The port QName must match the port name in the WSDL for the proxy to be bound.
        return super.getPort(new QName("http://127.0.0.1/ECRServices/", "ECRInfoServiceSoap"), ECRInfoServiceSoap.class);
    }

    /**
     *
     * @param features A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ECRInfoServiceSoap
     */
    @WebEndpoint(name = "ECRInfoServiceSoap")
    public ECRInfoServiceSoap getECRInfoServiceSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://127.0.0.1/ECRServices/", "ECRInfoServiceSoap"), ECRInfoServiceSoap.class, features);
    }

    // Throws the error recorded when the default WSDL URL could not be parsed.
    private static URL __getWsdlLocation() {
        if (ECRINFOSERVICE_EXCEPTION != null) {
            throw ECRINFOSERVICE_EXCEPTION;
        }
        return ECRINFOSERVICE_WSDL_LOCATION;
    }

}
