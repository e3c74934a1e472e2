/*
 * Creates JAX-WS client proxies for the FiscalRegister service at tempuri.org. A static block
 * turns a relative WSDL file path into a URL once per class load and keeps any conversion failure
 * instead of throwing it. The constructors without a URL argument go through __getWsdlLocation,
 * which rethrows that failure; the others use the caller's URL or service name instead. Both
 * getBasicHttpBindingIFiscalRegister methods ask the base Service for the
 * BasicHttpBinding_IFiscalRegister port, typed as IFiscalRegister.
 */
package webservices.oneservice.org.tempuri;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "FiscalRegister", targetNamespace = "http://tempuri.org/", wsdlLocation = "file:src/resources/ws/FiscalRegister.svc.xml")
public class FiscalRegister extends Service {

    private static final URL FISCALREGISTER_WSDL_LOCATION;
    private static final WebServiceException FISCALREGISTER_EXCEPTION;
    private static final QName FISCALREGISTER_QNAME = new QName("http://tempuri.org/",
        "FiscalRegister");

    static {
        URL url = null;
        File file = null;
        WebServiceException e = null;
        try {
            // The relative path resolves against the process working directory, so the resulting
            // URL depends on the directory the program starts in.
            file = new File("src/resources/ws/FiscalRegister.svc.xml");
            url = file.toURI().toURL();
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        FISCALREGISTER_WSDL_LOCATION = url;
        FISCALREGISTER_EXCEPTION = e;
    }

    public FiscalRegister() {
        super(__getWsdlLocation(), FISCALREGISTER_QNAME);
    }

    public FiscalRegister(WebServiceFeature... features) {
        super(__getWsdlLocation(), FISCALREGISTER_QNAME, features);
    }

    public FiscalRegister(URL wsdlLocation) {
        super(wsdlLocation, FISCALREGISTER_QNAME);
    }

    public FiscalRegister(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, FISCALREGISTER_QNAME, features);
    }

    public FiscalRegister(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public FiscalRegister(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return returns IFiscalRegister
     */
    @WebEndpoint(name = "BasicHttpBinding_IFiscalRegister")
    public IFiscalRegister getBasicHttpBindingIFiscalRegister() {
        return super.getPort(
            new QName("http://tempuri.org/", "BasicHttpBinding_IFiscalRegister"),
            IFiscalRegister.class);
    }

    /**
     *
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns IFiscalRegister
     */
    @WebEndpoint(name = "BasicHttpBinding_IFiscalRegister")
    public IFiscalRegister getBasicHttpBindingIFiscalRegister(WebServiceFeature... features) {
        return super.getPort(
            new QName("http://tempuri.org/", "BasicHttpBinding_IFiscalRegister"),
            IFiscalRegister.class, features);
    }

    /**
     * Throws the stored failure on every call if there was one, otherwise returns the default WSDL
     * URL from the static block.
     */
    private static URL __getWsdlLocation() {
        if (FISCALREGISTER_EXCEPTION != null) {
            throw FISCALREGISTER_EXCEPTION;
        }
        return FISCALREGISTER_WSDL_LOCATION;
    }

}
