/*
 * Calls each SOAP client class of the program against the endpoints that SoapServers publishes on
 * 127.0.0.1. The servers are started once per class, after the ujp.wsdl property is set. The
 * expected values follow from how those endpoints compute their replies from each request. The UJP
 * case runs UjpServiceTest as a thread and checks what it prints.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SoapServers;
import webservices.oneservice.OneService;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.ActivateResponse;
import webservices.oneservice.org.datacontract.schemas._2004._07.one_burton_provision_fiscalregister_webservice.Result;
import webservices.tmobileservice.com.TmobileService;
import webservices.ujpservices.UjpServiceTest;
import webservices.vipservice.com.example.xmlns._1405947402386.AddUpdateBrian;
import webservices.vipservice.com.example.xmlns._1405947402386.AddUpdateBrianService;
import webservices.vipservice.com.example.xmlns._1405947402386.FaultMessage;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.Input;
import webservices.vipservice.com.tibco.schemas.web_services.xsd.schema.QueryInput;

/** Each SOAP client against its stand-in server. */
public class SoapClientsTest {

	@BeforeClass
	public static void servers() {
		System.setProperty("ujp.wsdl", SoapServers.UJP_WSDL);
		SoapServers.start();
	}

	@Test
	public void oneActivatesDeactivatesAndReadsTheIccid() throws Exception {
		OneService one = new OneService();
		// 75123456 / 1000000 = 75, so the server answers SUCCESS and echoes the duration, 12, and
		// the number.
		ActivateResponse activated = one.activate("75123456");
		assertEquals(Result.SUCCESS, activated.getResult());
		assertEquals("Activated for 12 months 75123456", activated.getMessage().getValue());
		// 70123456 / 1000000 = 70, which is neither 75 nor 76, so the server answers FAILURE.
		assertEquals(Result.FAILURE, one.deactivate("70123456").getResult());
		// The server keeps the last six digits, 123456, and adds 75000000 to get 75123456.
		assertEquals(Integer.valueOf(75123456), one.getIccData("8938901000000123456F").getMsisdn());
		try {
			// a full international number does not fit the service's int
			one.activate("38975123456");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void telekomGivesTheMsisdnOrNothing() throws Exception {
		TmobileService telekom = new TmobileService();
		assertEquals("38970123456", telekom.getMsisdn("8938901000000123456"));
		// For an ICCID not starting with 89389 the server sends no MSISDN, and the client is
		// expected to return an empty string.
		assertEquals("", telekom.getMsisdn("8944100000000123456"));
	}

	@Test
	public void vipAddsAndQueriesAndFaultsOnABadIccid() throws Exception {
		AddUpdateBrianService vip = new AddUpdateBrian().getAddUpdateBrianServiceEndpoint1();
		Input input = new Input();
		input.setIccid("8938901000000123456");
		input.setSOC("FISCAL");
		input.setReasonCode("1");
		// The order reference is ORD, the last six ICCID digits, the SOC and the reason code,
		// joined by dashes.
		assertEquals("ORD-123456-FISCAL-1", vip.addition(input).getOrderRef());
		QueryInput query = new QueryInput();
		query.setIccid("8938901000000123456");
		// The last digit is 6, and 6 mod 3 = 0, so the year is 2027 + 0.
		assertEquals("31.12.2027", vip.queryService(query).getExpirationDate());
		// 123 has three digits, fewer than the six the server requires, so it faults with code
		// 404.
		query.setIccid("123");
		try {
			vip.queryService(query);
			fail();
		} catch (FaultMessage e) {
			assertEquals("404", e.getFaultInfo().getCode());
		}
	}

	@Test
	public void ujpListsTheBusinessUnitsOfATaxNumber() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The UJP caller prints its result to standard output, so output is captured as UTF-8 and
		// restored in the finally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			UjpServiceTest caller = new UjpServiceTest();
			caller.start();
			// With a timeout, if the thread is still running after 20 seconds, the assertion
			// checks whatever it has printed so far.
			caller.join(20000);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").startsWith("56991:1\n"));
	}
}
