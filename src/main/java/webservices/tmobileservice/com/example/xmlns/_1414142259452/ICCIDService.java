/*
 * Creates JAX-WS client proxies for the ICCID lookup service from a local WSDL file. A static
 * block resolves the default WSDL location once. The no-argument and features-only constructors
 * pass that location to Service, and the other constructors take a URL from the caller.
 * getPortTypeEndpoint1 then returns the PortType proxy that callers invoke.
 */
package webservices.tmobileservice.com.example.xmlns._1414142259452;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ICCIDService", targetNamespace = "http://xmlns.example.com/1414142259452", wsdlLocation = "file:src/resources/ws/ICCID.wsdl")
public class ICCIDService extends Service {

	private final static URL ICCIDSERVICE_WSDL_LOCATION;
	private final static WebServiceException ICCIDSERVICE_EXCEPTION;
	private final static QName ICCIDSERVICE_QNAME = new QName("http://xmlns.example.com/1414142259452", "ICCIDService");

	static {
		URL url = null;
		File f = null;
		WebServiceException e = null;
		try {
			// toURI resolves the relative path against the process working directory, so the
			// default WSDL is found only when the program runs from the directory that holds
			// src/resources/ws.
			f = new File("src/resources/ws/ICCID.wsdl");
			url = f.toURI().toURL();
		} catch (MalformedURLException ex) {
			// The failure is stored rather than thrown, so class loading still succeeds. The error
			// surfaces only when a constructor that needs the default location calls
			// __getWsdlLocation.
			e = new WebServiceException(ex);
		}
		ICCIDSERVICE_WSDL_LOCATION = url;
		ICCIDSERVICE_EXCEPTION = e;
	}

	public ICCIDService() {
		super(__getWsdlLocation(), ICCIDSERVICE_QNAME);
	}

	public ICCIDService(WebServiceFeature... features) {
		super(__getWsdlLocation(), ICCIDSERVICE_QNAME, features);
	}

	public ICCIDService(URL wsdlLocation) {
		super(wsdlLocation, ICCIDSERVICE_QNAME);
	}

	public ICCIDService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, ICCIDSERVICE_QNAME, features);
	}

	public ICCIDService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public ICCIDService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns PortType
	 */
	@WebEndpoint(name = "PortTypeEndpoint1")
	public PortType getPortTypeEndpoint1() {
		// The port QName must match a port name in the WSDL for getPort to find the endpoint.
		return super.getPort(new QName("http://xmlns.example.com/1414142259452", "PortTypeEndpoint1"), PortType.class);
	}

	/**
	 * 
	 * @param features
	 *          A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
	 * @return returns PortType
	 */
	@WebEndpoint(name = "PortTypeEndpoint1")
	public PortType getPortTypeEndpoint1(WebServiceFeature... features) {
		return super.getPort(new QName("http://xmlns.example.com/1414142259452", "PortTypeEndpoint1"), PortType.class, features);
	}

	private static URL __getWsdlLocation() {
		if (ICCIDSERVICE_EXCEPTION != null) {
			throw ICCIDSERVICE_EXCEPTION;
		}
		return ICCIDSERVICE_WSDL_LOCATION;
	}

}
