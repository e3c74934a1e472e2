/*
 * Logging contract with info, warning and error levels. error takes a message, a Throwable, or
 * both.
 */
package ecr.loggers;

public interface EcrLogger
{
	public void info(String message);
	public void warning(String message);
	public void error(String message);
	public void error(Throwable e);
	public void error(String msg, Exception e);
}
