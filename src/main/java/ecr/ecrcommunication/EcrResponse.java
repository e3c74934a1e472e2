/*
 * Holds the outcome of one exchange with the device: the raw frame bytes, a result code, the data
 * and status parts split out of the frame, and a command-error flag. The serial reader fills it in
 * step by step, so any field it does not reach keeps its default.
 */
package ecr.ecrcommunication;

import ecr.ecrcommunication.enums.EcrResponseEnum;

import java.util.ArrayList;
import java.util.List;

public class EcrResponse {
	private List<Integer> responseBytes = null;
	/**
	 * Both getResult/setResult and getResponse/setResponse read and write this field. UNKNOWN
	 * stays when no reply was parsed.
	 */
	private EcrResponseEnum response = EcrResponseEnum.UNKNOWN;
	private List<Integer> data = null;
	private List<Integer> status = null;
	private boolean commandError = false;
	
	public EcrResponse() {
		
	}
	
	public EcrResponse(List<Integer> response, EcrResponseEnum result) {
		super();
		this.responseBytes = response;
		this.response = result;
	}
	public List<Integer> getResponseBytes() {
		return responseBytes;
	}
	public void setResponseBytes(List<Integer> response) {
		this.responseBytes = response;
	}
	public EcrResponseEnum getResult() {
		return response;
	}
	public void setResult(EcrResponseEnum result) {
		this.response = result;
	}
	public List<Integer> getData() {
		return data;
	}
	public void setData(List<Integer> data) {
		// A null list is swapped for an empty one, so callers can call size() once the setter has
		// run. Before any call, the field is still null.
		if (data == null) {
			data = new ArrayList<Integer>();
		}
		this.data = data;
	}
	public List<Integer> getStatus() {
		return status;
	}
	public void setStatus(List<Integer> status) {
		if (status == null) {
			status = new ArrayList<Integer>();
		}
		this.status = status;
	}
	public boolean isCommandError() {
		return commandError;
	}
	public void setCommandError(boolean commandError) {
		this.commandError = commandError;
	}
	public EcrResponseEnum getResponse() {
		return response;
	}
	public void setResponse(EcrResponseEnum response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "EcrResponse [responseBytes=" + responseBytes + ", response=" + response + ", data=" + data + ", status="
				+ status + ", commandError=" + commandError + "]";
	}
	
}
