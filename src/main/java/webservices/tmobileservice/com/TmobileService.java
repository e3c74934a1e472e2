/*
 * Looks up the MSISDN for an ICCID through a SOAP call. The constructor builds the PortType proxy
 * from ICCIDService once and sets its timeouts. getMsisdn then reuses that proxy for every lookup.
 */
package webservices.tmobileservice.com;

import ecr.utils.Constants;

import java.util.Map;

import javax.xml.ws.BindingProvider;

import webservices.tmobileservice.com.example.xmlns._1414142259452.ICCIDService;
import webservices.tmobileservice.com.example.xmlns._1414142259452.PortType;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDReq;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDRes;

public class TmobileService {

	private PortType portType = null;

	public TmobileService() throws Exception {
		ICCIDService iccd = new ICCIDService();
		portType = iccd.getPortTypeEndpoint1();
		Map<String, Object> requestContext = ((BindingProvider) portType).getRequestContext();
		// Both the JDK-internal and the standalone JAX-WS property names are set, so the connect
		// and request timeouts apply whichever JAX-WS runtime is in use.
		requestContext.put("com.sun.xml.internal.ws.connect.timeout", Constants.TMOBILE_SERVICE_TIMEOUT);
		requestContext.put("com.sun.xml.internal.ws.request.timeout", Constants.TMOBILE_SERVICE_TIMEOUT);
		requestContext.put("com.sun.xml.ws.request.timeout", Constants.TMOBILE_SERVICE_TIMEOUT);
		requestContext.put("com.sun.xml.ws.connect.timeout", Constants.TMOBILE_SERVICE_TIMEOUT);
	}

	public String getMsisdn(String ccid) {
		String rslt = null;
		ICCIDReq iccidr = new ICCIDReq();
		iccidr.setICCID(ccid);
		ICCIDRes iccirs = portType.getICCID(iccidr);
		rslt = iccirs.getMSISDN();
		// A missing MSISDN in the response becomes an empty string, so this method does not return
		// null.
		if (rslt == null) {
			rslt = "";
		}
		return rslt;
	}

}
