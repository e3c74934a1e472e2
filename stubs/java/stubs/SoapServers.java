/*
 * Stand-in for the four outside SOAP servers (not the real ones): ONE FiscalRegister, Telekom
 * ICCIDService, VIP AddUpdateBrian and UJP ECRInfoService, published on this machine with JAX-WS on
 * the program's own service interfaces. Every answer is computed from the request.
 *
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.SoapServers
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.BaseResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.DeactivateResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataRequest;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.GetICCIDDataResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ObjectFactory;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.Result;
import webservices.oneservice.org.tempuri.IFiscalRegister;
import webservices.tmobileservice.com.example.xmlns._1414142259452.PortType;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDReq;
import webservices.tmobileservice.com.tibco.schemas.iccid.shared.resources.schemas.schema.ICCIDRes;
import webservices.ujpservices._1._0._0._127.ecrservices.ArrayOfBusinessUnitResponse;
import webservices.ujpservices._1._0._0._127.ecrservices.BusinessUnitResponse;
import webservices.ujpservices._1._0._0._127.ecrservices.ECRInfoServiceSoap;
import webservices.ujpservices.generated.BarcodeResponse;
import webservices.ujpservices.generated.TaxPayerResponse;
import webservices.vipservice.com.example.xmlns._1405947402386.AddUpdateBrianService;
import webservices.vipservice.com.example.xmlns._1405947402386.FaultMessage;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Input;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Output;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.QueryInput;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.QueryOutput;

public class SoapServers {

	public static final String UJP_WSDL = "http://127.0.0.1:8094/ECRServices/ECRInfoService.asmx?wsdl";

	/** The last digits of an ICCID (its check letters dropped). */
	static String tail(String iccid, int digits) {
		String numbers = iccid.replaceAll("\\D", "");
		return numbers.substring(Math.max(0, numbers.length() - digits));
	}

	@WebService(endpointInterface = "webservices.oneservice.org.tempuri.IFiscalRegister", serviceName = "FiscalRegister",
			portName = "BasicHttpBinding_IFiscalRegister", targetNamespace = "http://tempuri.org/")
	public static class One implements IFiscalRegister {
		private final ObjectFactory factory = new ObjectFactory();

		private <T extends BaseResponse> T answer(T response, String what, Integer msisdn, int serviceId) {
			// ONE numbers begin with 75 or 76
			boolean own = msisdn != null && (msisdn / 1000000 == 75 || msisdn / 1000000 == 76);
			response.setResult(own ? Result.SUCCESS : Result.FAILURE);
			response.setMessage(factory.createBaseResponseMessage((own ? what : "Unknown MSISDN") + " " + msisdn));
			response.setTransactionId(factory.createBaseResponseTransactionId(serviceId + "-" + msisdn));
			return response;
		}

		public ActivateResponse activate(ActivateRequest request) {
			return answer(new ActivateResponse(), "Activated for " + request.getDuration() + " months", request.getMsisdn(), request.getServiceId());
		}

		public DeactivateResponse deactivate(DeactivateRequest request) {
			return answer(new DeactivateResponse(), "Deactivated", request.getMsisdn(), request.getServiceId());
		}

		public GetICCIDDataResponse getICCIDData(GetICCIDDataRequest request) {
			int msisdn = 75000000 + Integer.parseInt(tail(request.getICCID(), 6));
			GetICCIDDataResponse response = answer(new GetICCIDDataResponse(), "ICCID " + request.getICCID(), msisdn, 0);
			response.setMsisdn(msisdn);
			response.setIMSI(factory.createGetICCIDDataResponseIMSI("29403" + tail(request.getICCID(), 10)));
			return response;
		}
	}

	@WebService(endpointInterface = "webservices.tmobileservice.com.example.xmlns._1414142259452.PortType", serviceName = "ICCIDService",
			portName = "PortTypeEndpoint1", targetNamespace = "http://xmlns.example.com/1414142259452")
	public static class Telekom implements PortType {
		public ICCIDRes getICCID(ICCIDReq request) {
			ICCIDRes response = new ICCIDRes();
			// only Macedonian SIMs (89 389 ...) are known
			boolean known = request.getICCID() != null && request.getICCID().startsWith("89389");
			response.setResult(known ? "0" : "2");
			response.setMessage(known ? "OK" : "ICCID not found");
			response.setMSISDN(known ? "38970" + tail(request.getICCID(), 6) : null);
			return response;
		}
	}

	@WebService(endpointInterface = "webservices.vipservice.com.example.xmlns._1405947402386.AddUpdateBrianService", serviceName = "AddUpdateBrian",
			portName = "AddUpdateBrianServiceEndpoint1", targetNamespace = "http://xmlns.example.com/1405947402386")
	public static class Vip implements AddUpdateBrianService {
		private static void check(String iccid) throws FaultMessage {
			if (iccid == null || tail(iccid, 6).length() < 6) {
				webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error error = new webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Error();
				error.setCode("404");
				error.setDescription("Invalid ICCID " + iccid);
				throw new FaultMessage("Invalid ICCID", error);
			}
		}

		public Output addition(Input input) throws FaultMessage {
			check(input.getIccid());
			Output output = new Output();
			output.setOrderRef("ORD-" + tail(input.getIccid(), 6) + "-" + input.getSOC() + "-" + input.getReasonCode());
			return output;
		}

		public QueryOutput queryService(QueryInput input) throws FaultMessage {
			check(input.getIccid());
			QueryOutput output = new QueryOutput();
			output.setSoc("FISCAL");
			output.setExpirationDate("31.12." + (2027 + Integer.parseInt(tail(input.getIccid(), 1)) % 3));
			return output;
		}
	}

	@WebService(endpointInterface = "webservices.ujpservices._1._0._0._127.ecrservices.ECRInfoServiceSoap", serviceName = "ECRInfoService",
			portName = "ECRInfoServiceSoap", targetNamespace = "http://127.0.0.1/ECRServices/")
	public static class Ujp implements ECRInfoServiceSoap {
		private static void login(String user, String password) {
			if (!"USERNAME".equals(user) || !"PASSWORD".equals(password)) {
				throw new IllegalArgumentException("Invalid user name or password");
			}
		}

		/**
		 * GetTaxPayer is not served here: every call throws, and DecryptBarcode below does the
		 * same, where the service interface declares a response object for each.
		 */
		public TaxPayerResponse getTaxPayer(String user, String password, String idCode) {
			throw new UnsupportedOperationException("GetTaxPayer");
		}

		/** One business unit for each of the first (last digit mod 3 + 1) numbers, coded from the tax number. */
		public ArrayOfBusinessUnitResponse getBusinessUnitArr(String user, String password, String idCode) {
			login(user, password);
			ArrayOfBusinessUnitResponse result = new ArrayOfBusinessUnitResponse();
			List<BusinessUnitResponse> units = result.getBusinessUnitResponse();
			int count = idCode.charAt(idCode.length() - 1) % 3 + 1;
			for (int i = 1; i <= count; i++) {
				BusinessUnitResponse unit = new BusinessUnitResponse();
				unit.setIDCode(idCode);
				unit.setBUnitCode(idCode.substring(idCode.length() - 4) + i);
				unit.setBUnitCodeCR(Integer.toString(i));
				units.add(unit);
			}
			return result;
		}

		public BarcodeResponse decryptBarcode(String barcode) {
			throw new UnsupportedOperationException("DecryptBarcode");
		}
	}

	public static List<Endpoint> start() {
		List<Endpoint> endpoints = new ArrayList<Endpoint>();
		endpoints.add(Endpoint.publish("http://127.0.0.1:8091/FiscalRegister", new One()));
		endpoints.add(Endpoint.publish("http://127.0.0.1:8092/ICCIDService", new Telekom()));
		endpoints.add(Endpoint.publish("http://127.0.0.1:8093/AddUpdateBrian", new Vip()));
		endpoints.add(Endpoint.publish(UJP_WSDL.replace("?wsdl", ""), new Ujp()));
		return endpoints;
	}

	public static void main(String[] args) {
		start();
		System.out.println("SOAP stand-ins on 127.0.0.1:8091-8094; UJP WSDL at " + UJP_WSDL);
	}
}
