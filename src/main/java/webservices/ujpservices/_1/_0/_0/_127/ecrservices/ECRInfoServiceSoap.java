/*
 * Declares the three SOAP operations of the ECR info service as a JAX-WS endpoint interface, and
 * ECRInfoService.getECRInfoServiceSoap returns a proxy that implements it. Each call is packed
 * into the request class named in its RequestWrapper and unpacked from the class named in its
 * ResponseWrapper, so those class names must stay in step with the wrapper types. XmlSeeAlso
 * registers both ObjectFactory classes so JAXB can also bind the result types from the other
 * package.
 */
package webservices.ujpservices._1._0._0._127.ecrservices;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import webservices.ujpservices.generated.BarcodeResponse;
import webservices.ujpservices.generated.TaxPayerResponse;

@WebService(targetNamespace = "http://127.0.0.1/ECRServices/", name = "ECRInfoServiceSoap")
@XmlSeeAlso({ObjectFactory.class, webservices.ujpservices.generated.ObjectFactory.class})
public interface ECRInfoServiceSoap {

    // Sends user name, password and ID code in that order. The result element is matched in the
    // empty namespace, as the field mapping in GetTaxPayerResponse also declares.
    @WebMethod(operationName = "GetTaxPayer", action = "http://127.0.0.1/ECRServices/GetTaxPayer")
    @RequestWrapper(localName = "GetTaxPayer", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.GetTaxPayer")
    @ResponseWrapper(localName = "GetTaxPayerResponse", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.GetTaxPayerResponse")
    @WebResult(name = "GetTaxPayerResult", targetNamespace = "")
    public TaxPayerResponse getTaxPayer(

        @WebParam(name = "strUserName", targetNamespace = "http://127.0.0.1/ECRServices/")
        java.lang.String strUserName,
        @WebParam(name = "strUserPassword", targetNamespace = "http://127.0.0.1/ECRServices/")
        java.lang.String strUserPassword,
        @WebParam(name = "strIDCode", targetNamespace = "http://127.0.0.1/ECRServices/")
        java.lang.String strIDCode
    );

    // Unlike the other two operations, this result element is qualified with the service
    // namespace, matching GetBusinessUnitArrResponse, whose field takes the package default. On a
    // returned wrapper, getBusinessUnitResponse never yields null, only a possibly empty list.
    @WebMethod(operationName = "GetBusinessUnitArr", action = "http://127.0.0.1/ECRServices/GetBusinessUnitArr")
    @RequestWrapper(localName = "GetBusinessUnitArr", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.GetBusinessUnitArr")
    @ResponseWrapper(localName = "GetBusinessUnitArrResponse", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.GetBusinessUnitArrResponse")
    @WebResult(name = "GetBusinessUnitArrResult", targetNamespace = "http://127.0.0.1/ECRServices/")
    public ArrayOfBusinessUnitResponse getBusinessUnitArr(

            @WebParam(name = "strUserName", targetNamespace = "http://127.0.0.1/ECRServices/")
            java.lang.String strUserName,
            @WebParam(name = "strUserPassword", targetNamespace = "http://127.0.0.1/ECRServices/")
                    java.lang.String strUserPassword,
            @WebParam(name = "strIDCode", targetNamespace = "http://127.0.0.1/ECRServices/")
                    java.lang.String strIDCode
    );

    // Takes only the barcode string, with no credentials. The result is matched in the empty
    // namespace, as declared on the field in DecryptBarcodeResponse.
    @WebMethod(operationName = "DecryptBarcode", action = "http://127.0.0.1/ECRServices/DecryptBarcode")
    @RequestWrapper(localName = "DecryptBarcode", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.DecryptBarcode")
    @ResponseWrapper(localName = "DecryptBarcodeResponse", targetNamespace = "http://127.0.0.1/ECRServices/", className = "webservices.ujpservices._1._0._0._127.ecrservices.DecryptBarcodeResponse")
    @WebResult(name = "DecryptBarcodeResult", targetNamespace = "")
    public BarcodeResponse decryptBarcode(

            @WebParam(name = "strBarcode", targetNamespace = "http://127.0.0.1/ECRServices/")
                    java.lang.String strBarcode
    );
}
