/*
 * Wraps one SOAP port for three provisioning calls: activate, deactivate and an ICCID lookup. The
 * constructor attaches a header handler resolver, obtains the port and sets its timeouts, and
 * every method reuses that port. activate and deactivate parse the number string into an Integer
 * and send the fixed service id 673. getIccData sends the ICCID with the number set to 0.
 * Responses are returned as received.
 */
package webservices.oneservice;

import ecr.utils.Constants;

import java.util.Map;

import javax.xml.ws.BindingProvider;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse;
import webservices.oneservice.org.tempuri.FiscalRegister;
import webservices.oneservice.org.tempuri.IFiscalRegister;

public class OneService {

	private IFiscalRegister ifr = null;

	public OneService() throws Exception {

		FiscalRegister fr = new FiscalRegister();

		HeaderHandlerResolver handlerResolver = new HeaderHandlerResolver();
		// The resolver is set before getPort because JAX-WS applies handler chains only to ports
		// created afterwards.
		fr.setHandlerResolver(handlerResolver);

		ifr = fr.getPort(IFiscalRegister.class);

		Map<String, Object> context = ((BindingProvider) ifr).getRequestContext();

		// Both the JDK-internal and the standalone runtime property names are set, so the timeout
		// holds whichever JAX-WS implementation is loaded.
		context.put("com.sun.xml.internal.ws.connect.timeout", Constants.ONE_SERVICE_TIMEOUT);
		context.put("com.sun.xml.internal.ws.request.timeout", Constants.ONE_SERVICE_TIMEOUT);
		context.put("com.sun.xml.ws.request.timeout", Constants.ONE_SERVICE_TIMEOUT);
		context.put("com.sun.xml.ws.connect.timeout", Constants.ONE_SERVICE_TIMEOUT);

	}

	public ActivateResponse activate(String msisdn) throws NumberFormatException {

		ActivateResponse result = null;
		ActivateRequest ar = new ActivateRequest();
		Integer iMsisdn;
		try {
			// parseInt rejects null, empty, non-digit or over-range input (for example
			// "3000000000" exceeds 2147483647), and that exception reaches the caller before any
			// remote call.
			iMsisdn = Integer.parseInt(msisdn);
			ar.setMsisdn(iMsisdn);
			ar.setDuration(Constants.ONE_SIM_ACTIVATION_PERIOD);
			ar.setServiceId(673);

			result = ifr.activate(ar);
		} catch (NumberFormatException e) {
			throw e;
		}

		return result;
	}

	public DeactivateResponse deactivate(String msisdn) throws NumberFormatException {

		DeactivateResponse result = null;
		DeactivateRequest dr = new DeactivateRequest();
		Integer iMsisdn;

		try {
			iMsisdn = Integer.parseInt(msisdn);
			dr.setMsisdn(iMsisdn);
			dr.setServiceId(673);

			result = ifr.deactivate(dr);
		} catch (NumberFormatException e) {
			throw e;
		}

		return result;
	}

	public GetICCIDDataResponse getIccData(String iccid) {
		GetICCIDDataRequest req = new GetICCIDDataRequest();
		// Sending 0 rather than leaving the field null makes the Msisdn element appear in the
		// request.
		req.setMsisdn(0);
		req.setICCID(iccid);
		GetICCIDDataResponse res = ifr.getICCIDData(req);

		return res;
	}

}
