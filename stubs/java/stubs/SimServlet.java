/*
 * Stand-in for the collab SIM servlet (not the real one): an HTTP server on this machine at the path
 * of the setting collab_sim_servlet_location. It takes the form field iccid (windows-1251) and answers
 * the JSON object the program parses, computed from the ICCID: Macedonian ICCIDs (89 389 <issuer>)
 * get a SIM number of their operator (issuer 01 Telekom, 02 ONE, 03 VIP) and an expiry date; any other
 * ICCID is not found (response code 2).
 *
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.SimServlet
 */
package stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public class SimServlet {

	private static final Map<String, String> OPERATORS = new HashMap<String, String>();
	static {
		OPERATORS.put("01", "70");
		OPERATORS.put("02", "75");
		OPERATORS.put("03", "77");
	}

	static JsonObject answer(String iccid) {
		String digits = iccid.replaceAll("\\D", "");
		String operator = digits.startsWith("89389") && digits.length() >= 19 ? OPERATORS.get(digits.substring(5, 7)) : null;
		JsonObject json = new JsonObject();
		json.addProperty("iccid", iccid);
		json.addProperty("responsecode", operator == null ? "2" : "0");
		json.addProperty("sim", operator == null ? "" : "0" + operator + digits.substring(digits.length() - 6));
		json.addProperty("message", operator == null ? "ICCID not found" : "OK");
		json.addProperty("date", operator == null ? "" : "31.12." + (2027 + (digits.charAt(digits.length() - 1) - '0') % 3));
		return json;
	}

	public static HttpServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/collab/sim", exchange -> {
			String iccid = "";
			try (InputStream in = exchange.getRequestBody()) {
				for (String field : new String(in.readAllBytes(), "US-ASCII").split("&")) {
					if (field.startsWith("iccid=")) {
						iccid = URLDecoder.decode(field.substring(6), "windows-1251");
					}
				}
			}
			byte[] body = answer(iccid).toString().getBytes("windows-1251");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=windows-1251");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("SIM servlet stand-in on http://127.0.0.1:8089/collab/sim");
	}
}
