/*
 * Loads log4j.properties from the classpath and replaces any existing log4j configuration with it.
 * It then creates the loggers stored in Constants. Which loggers are assigned depends on
 * Constants.MODE, so MODE must be set before this runs. Loggers that a mode does not create are
 * left unassigned.
 */
package ecr.loggers;

import ecr.Main;
import ecr.enums.AppModeEnum;
import ecr.utils.Constants;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

public class EcrLoggerUtils
{
	public static void initializeLoggers() throws Exception
	{
		// A missing resource gives a null stream, and props.load then throws. The stream is closed
		// only after a successful load.
		InputStream configStream = Main.class.getResourceAsStream("/resources/log4j.properties");
		Properties props = new Properties();
		props.load(configStream);
		configStream.close();

		// The order matters because each EcrLoggerImpl copies the root level that this
		// configuration sets.
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(props);

		// The communication log, and the socket log below, pass false, so they never post to the
		// dialog.
		Constants.APPLICATION_LOGGER = EcrLoggerFactory.getLogger("application.log", true);
		Constants.COMMUNICATION_LOGGER = EcrLoggerFactory.getLogger("communication.log", false);
		if (Constants.MODE == AppModeEnum.FISCALIZATION)
		{
			Constants.FISCALIZATION_LOGGER = EcrLoggerFactory.getLogger("fiscalization.log", true);
			Constants.CHANGE_LOGGER = EcrLoggerFactory.getLogger("change.log", true);
			Constants.DEREGISTRATION_LOGGER = EcrLoggerFactory.getLogger("deregistration.log", true);
		}
		if (Constants.MODE == AppModeEnum.FISCALIZATION || Constants.MODE == AppModeEnum.SYNCHRONIZATION)
		{
			Constants.SYNCHRONIZATION_LOGGER = EcrLoggerFactory.getLogger("synchronization.log", true);
			Constants.UPDATER_LOGGER = EcrLoggerFactory.getLogger("updater.log", true);
		}
		else if (Constants.MODE == AppModeEnum.SOCKET_PRINT)
		{
			Constants.SOCKET_LOGGER = EcrLoggerFactory.getLogger("socket.log", false);
		}
	}
}
