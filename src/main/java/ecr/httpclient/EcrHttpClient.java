/*
 * Talks to the collab SIM web service over HTTP: getSimData posts an ICCID as a form parameter,
 * reads the reply as text and parses it into a CollabSimResponse. sendPost handles transport in
 * windows-1251, and getSimDataFromSimResponse checks the JSON and converts its fields. Every call
 * reuses the single HttpClient built in the constructor, and transport, status and format failures
 * come back as plain Exceptions with a message.
 */
package ecr.httpclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ecr.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class EcrHttpClient {

	private final String USER_AGENT = "Mozilla/5.0";

	private final String ENCODING = "windows-1251";

	String url = "";

	private HttpClient client = null;

	/**
	 * Both timeouts are in milliseconds, as RequestConfig expects: socketTimeout limits the wait
	 * for data, and connectTimeout limits opening the connection.
	 */
	public EcrHttpClient(String url, int socketTimeout, int connectTimeout) {
		this.url = url;
		RequestConfig config = RequestConfig.custom().setSocketTimeout(socketTimeout).setConnectTimeout(connectTimeout)
				.build();
		client = HttpClients.custom().setDefaultRequestConfig(config).build();

	}

	/**
	 * Returns the whole reply as one string with no line breaks, because readLine drops them and
	 * the lines are appended directly.
	 */
	private String sendPost(Map<String, String> params) throws Exception {

		HttpPost post = new HttpPost(url);

		// add header
		post.setHeader("User-Agent", USER_AGENT);
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> pair = iterator.next();
				urlParameters.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
				// Removing each entry empties the caller's map, so a map passed here cannot be
				// reused for another request.
				iterator.remove();
			}
		}

		// Values are form-encoded in windows-1251, which matches the CP1251 decoding of the reply.
		post.setEntity(new UrlEncodedFormEntity(urlParameters, ENCODING));

		HttpResponse response = client.execute(post);

		StringBuffer result = new StringBuffer();

		try {
			// Only status 200 is read; any other status, including other 2xx codes, throws with
			// the status number in the message.
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "CP1251"));
				String line = "";
				while ((line = rd.readLine()) != null) {
					result.append(line);
				}
				rd.close();
			} else {
				throw new Exception("Погрешен статус при поврзување со collab SIM сервисот - status = "
						+ Integer.toString(response.getStatusLine().getStatusCode()));
			}
		} finally {
			// Runs both on success and after the status exception, and releases the entity so the
			// shared client can reuse the connection.
			EntityUtils.consumeQuietly(response.getEntity());
		}

		return result.toString();

	}

	public String getSimResponse(String iccid) throws Exception {

		Map<String, String> params = new HashMap<String, String>();
		params.put("iccid", iccid);

		String result = sendPost(params);
		return result;
	}

	/**
	 * Chains the request and the parse; an exception from either step propagates unchanged.
	 */
	public CollabSimResponse getSimData(String iccid) throws Exception {

		// given iccid get response from collab sim web service, if response is
		// not in right format throw exception
		String simResponse = getSimResponse(iccid);
		CollabSimResponse collabSimResponse = getSimDataFromSimResponse(simResponse);

		return collabSimResponse;
	}

	/**
	 * Requires a non-blank JSON object with the keys iccid, responsecode, sim, message and date.
	 * The checks run in that order, so the first missing key names the error. An unrecognized
	 * responsecode is not an error and gives UNKNOWN.
	 */
	public CollabSimResponse getSimDataFromSimResponse(String simResponse) throws Exception {

		// parse response from collab sim web service, if response is
		// not in right format throw exception
		CollabSimResponse collabSimResponse = null;

		// Checked before parsing so that an empty body gets its own message instead of the general
		// format error.
		if (Utils.safeCastString(simResponse).trim().equals("")) {
			throw new Exception("Грешка од collab SIM сервисот, празен одговор");
		}
		JsonElement jsonElement = null;
		JsonObject jsonObject = null;

		JsonElement iccidElement = null;
		JsonElement simElement = null;
		JsonElement dateElement = null;
		JsonElement codeElement = null;
		JsonElement responseMessageElement = null;
		// Both malformed JSON and valid JSON that is not an object, such as an array, end up here
		// and report the raw reply.
		try {
			jsonElement = new JsonParser().parse(simResponse);
			jsonObject = jsonElement.getAsJsonObject();
		} catch (Exception e) {
			throw new Exception("Грешка од collab SIM сервисот, погрешен одговор - " + "\"" + simResponse + "\"");
		}
		iccidElement = jsonObject.get("iccid");
		simElement = jsonObject.get("sim");
		dateElement = jsonObject.get("date");
		codeElement = jsonObject.get("responsecode");
		responseMessageElement = jsonObject.get("message");

		String iccidFromCollab = null;
		String simNumberFromCollab = null;
		Date expirationDate = null;
		CollabSimResponseCodeEnum codeEnum = CollabSimResponseCodeEnum.UNKNOWN;
		String responseMessage = null;

		if (iccidElement != null) {
			iccidFromCollab = Utils.safeCastString(iccidElement.getAsString());

		} else {
			throw new Exception("Грешка од collab SIM сервисот, нема iccid  - " + "\"" + simResponse + "\"");
		}
		if (codeElement != null) {
			String codeElementStr = Utils.safeCastString(codeElement.getAsString());
			codeEnum = CollabSimResponseCodeEnum.getEnumByValue(codeElementStr);
		} else {
			throw new Exception("Грешка од collab SIM сервисот, нема код на одговор - " + "\"" + simResponse + "\"");
		}
		if (simElement != null) {
			simNumberFromCollab = Utils.safeCastString(simElement.getAsString());
		} else {
			throw new Exception("Грешка од collab SIM сервисот, нема SIM број - " + "\"" + simResponse + "\"");
		}
		if (responseMessageElement != null) {
			responseMessage = Utils.safeCastString(responseMessageElement.getAsString());
		} else {
			throw new Exception("Грешка од collab SIM сервисот, нема порака за одговор - " + "\"" + simResponse + "\"");
		}
		// The date key must be present, but an empty or unparseable value is accepted and leaves
		// the expiration date null.
		if (dateElement != null) {
			// SimpleDateFormat is lenient by default, so out-of-range parts such as day 32 roll
			// into the next month instead of failing.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			String dateElementStr = Utils.safeCastString(dateElement.getAsString());
			if (!dateElementStr.equals("")) {
				try {
					expirationDate = sdf.parse(dateElementStr);
				} catch (Exception e) {
				}
			}

		} else {
			throw new Exception("Грешка од collab SIM сервисот, нема датум на истекување - " + "\"" + simResponse
					+ "\"");
		}

		collabSimResponse = new CollabSimResponse();
		collabSimResponse.setIccid(iccidFromCollab);
		// The stored SIM number is the result of Utils.generateValidSimNumber, so it may differ
		// from the raw reply.
		simNumberFromCollab = Utils.generateValidSimNumber(simNumberFromCollab);
		collabSimResponse.setSimNumber(simNumberFromCollab);
		collabSimResponse.setExpirationDate(expirationDate);
		collabSimResponse.setCodeEnum(codeEnum);
		collabSimResponse.setResponseMessage(responseMessage);

		// The operator is never set here, so operatorEnum is null on the returned object.
		return collabSimResponse;
	}

}
