/*
 * Builds a fresh EcrLoggerImpl on every call. The method is synchronized, but nothing is cached.
 */
package ecr.loggers;

public class EcrLoggerFactory
{
	public static synchronized EcrLogger getLogger(String filename, boolean addToLogDialog) throws Exception
	{
		EcrLogger logger = new EcrLoggerImpl(filename, addToLogDialog);
		return logger;
	}
}
