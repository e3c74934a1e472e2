/*
 * JAX-WS client-side service that finds a local WSDL file and hands out typed proxies for the
 * AddUpdateBrianService port. The static initializer turns the relative path into a URL once, when
 * the class loads, and stores either the URL or the conversion failure. The constructors without a
 * URL argument go through __getWsdlLocation, which rethrows that stored failure, so a bad path
 * shows up when an instance is built, not when the class loads. Callers construct an
 * AddUpdateBrian, then call getAddUpdateBrianServiceEndpoint1 to get a proxy whose calls go to the
 * port named in the WSDL.
 */
package webservices.vipservice.com.example.xmlns._1405947402386;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AddUpdateBrian", 
                  wsdlLocation = "file:src/resources/ws/ujp.wsdl",
                  targetNamespace = "http://xmlns.example.com/1405947402386") 
public class AddUpdateBrian extends Service {

    private final static URL ADDUPDATEBRIAN_WSDL_LOCATION;
    private final static WebServiceException ADDUPDATEBRIAN_EXCEPTION;        
    private final static QName ADDUPDATEBRIAN_QNAME = new QName("http://xmlns.example.com/1405947402386", "AddUpdateBrian");
    
    static {
        URL url = null;
        WebServiceException e = null;
        File wsdlFile = null;
        try {
            // The path is relative, so it resolves against the JVM's working directory; toURI and
            // toURL do not check that the file exists, so a wrong directory only fails later, when
            // the WSDL is read.
            wsdlFile = new File("src/resources/ws/ujp.wsdl");
            url = wsdlFile.toURI().toURL();
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // Java requires each static final to be assigned exactly once: on success the URL is set
        // and the exception stays null, and on failure it is the other way round.
        ADDUPDATEBRIAN_WSDL_LOCATION = url;
        ADDUPDATEBRIAN_EXCEPTION = e;
    }
    
    public AddUpdateBrian() {
    	super(__getWsdlLocation(),ADDUPDATEBRIAN_QNAME);
    }
    
    public AddUpdateBrian(WebServiceFeature ... features) {
        super(__getWsdlLocation(),ADDUPDATEBRIAN_QNAME,features);
    }

    
    /**
     * A caller-supplied WSDL URL skips the stored file path and its stored error, but still uses
     * the fixed service QName.
     */
    public AddUpdateBrian(java.net.URL wsdlLocation) {
        super(wsdlLocation,ADDUPDATEBRIAN_QNAME);
    }     
    
    public AddUpdateBrian(java.net.URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, ADDUPDATEBRIAN_QNAME, features);
    }

    
    /**
     * Passing serviceName lets this class bind a different service element of the given WSDL
     * instead of the fixed ADDUPDATEBRIAN_QNAME.
     */
    public AddUpdateBrian(java.net.URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }     
    
    public AddUpdateBrian(java.net.URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns AddUpdateBrianService
     */
    @WebEndpoint(name = "AddUpdateBrianServiceEndpoint1") 
    public AddUpdateBrianService getAddUpdateBrianServiceEndpoint1() {
    	// The port QName has to match the WSDL's port name and namespace exactly, because getPort
    	// uses it to choose the endpoint address and binding for the returned proxy.
    	QName qn = new QName("http://xmlns.example.com/1405947402386", "AddUpdateBrianServiceEndpoint1");
        return super.getPort(qn, AddUpdateBrianService.class);
    }
    
    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AddUpdateBrianService
     */
    @WebEndpoint(name = "AddUpdateBrianServiceEndpoint1") 
    public AddUpdateBrianService getAddUpdateBrianServiceEndpoint1(WebServiceFeature... features) {
    	QName qn = new QName("http://xmlns.example.com/1405947402386", "AddUpdateBrianServiceEndpoint1");
        return super.getPort(qn, AddUpdateBrianService.class, features);
    }
    /**
     * Shared by the no-URL constructors; throwing the stored exception here moves the bad-path
     * error to construction time.
     */
    private static java.net.URL __getWsdlLocation() {
        if (ADDUPDATEBRIAN_EXCEPTION!= null) {
            throw ADDUPDATEBRIAN_EXCEPTION;
        }
        return ADDUPDATEBRIAN_WSDL_LOCATION;
    }    

}
