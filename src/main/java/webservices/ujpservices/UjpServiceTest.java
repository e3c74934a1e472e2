/*
 * Makes one call to the business-unit lookup service with fixed arguments on its own thread. It
 * then prints both codes of each returned unit to standard output.
 */
package webservices.ujpservices;

import java.util.List;

import webservices.ujpservices._1._0._0._127.ecrservices.ArrayOfBusinessUnitResponse;
import webservices.ujpservices._1._0._0._127.ecrservices.BusinessUnitResponse;
import webservices.ujpservices._1._0._0._127.ecrservices.ECRInfoService;
import webservices.ujpservices._1._0._0._127.ecrservices.ECRInfoServiceSoap;

public class UjpServiceTest extends Thread {
	@Override
	public void run() {
		ECRInfoService ecrIS = new ECRInfoService();
		ECRInfoServiceSoap ecrISSoap = ecrIS.getECRInfoServiceSoap();
		ArrayOfBusinessUnitResponse arr = ecrISSoap.getBusinessUnitArr("USERNAME", "PASSWORD", "4030995135699");
		List<BusinessUnitResponse> list = arr.getBusinessUnitResponse();
		// If the returned list is empty, only the final blank line is printed.
		for (BusinessUnitResponse businessUnitResponse : list) {
			System.out.println(businessUnitResponse.getBUnitCode() + ":" + businessUnitResponse.getBUnitCodeCR());
			System.out.println("--------------------------------------------");
		}
		System.out.println();
	}
}
