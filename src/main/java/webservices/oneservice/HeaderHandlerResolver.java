package webservices.oneservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

/**
 * The handler chain of the FiscalRegister port: no header handlers are needed.
 */
public class HeaderHandlerResolver implements HandlerResolver {

	@SuppressWarnings("rawtypes")
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		return new ArrayList<Handler>();
	}
}
