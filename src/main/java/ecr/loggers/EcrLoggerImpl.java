/*
 * Backs each EcrLogger with a log4j Logger named after its file name. Output goes to a rolling
 * file under logs/ in the working directory and to standard output. Each call adds a trailing line
 * separator to the message. When the instance was built with addToLogDialog and
 * Constants.LOG_DIALOG is set, the message is also queued for that dialog on the Swing event
 * thread. info writes only in FISCALIZATION or SYNCHRONIZATION mode, while warnings and errors are
 * written in every mode.
 */
package ecr.loggers;

import ecr.enums.AppModeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.EventQueue;
import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class EcrLoggerImpl implements EcrLogger
{
	private Logger LOGGER = null;

	private boolean addToLogDialog = false;

	public EcrLoggerImpl(String filename, boolean addToLogDialog) throws Exception
	{
		this.addToLogDialog = addToLogDialog;

		try
		{
			String folderName = System.getProperty("user.dir") + File.separator + "logs/";
			String fullFileName = folderName + filename;

			File logFolder = new File(folderName);

			// An existing directory is only checked for writability. Otherwise a single mkdir is
			// tried, and any problem is printed without stopping construction.
			if (logFolder.exists() && logFolder.isDirectory())
			{
				if (logFolder.canWrite() == false)
				{
					System.out.println("cant write to log " + fullFileName);
				}
			}
			else
			{
				boolean success = logFolder.mkdir();
				if (success)
				{
					if (logFolder.canWrite() == false)
					{
						System.out.println("cant write to log " + fullFileName);
					}
				}
				else
				{
					System.out.println("error initialising log " + fullFileName);
				}
			}

			LOGGER = Logger.getLogger(filename);

			// Copies the root logger's level, as configured by EcrLoggerUtils, with Level.ALL as
			// the starting value.
			Level level = Level.ALL;
			Logger rootLogger = Logger.getRootLogger();
			if (rootLogger != null)
				level = rootLogger.getLevel();
			LOGGER.setLevel(level);

			// With additivity off, messages do not also reach the root logger's appenders, so each
			// line goes only to this logger's file and console.
			LOGGER.setAdditivity(false);

			PatternLayout layout = new PatternLayout("%d{dd.MM.yyyy HH:mm:ss,SSS} %5p %c{1}:%L - %m%n");

			RollingFileAppender fileAppender = new RollingFileAppender(layout, fullFileName);
			// The file rolls at 5 MB and keeps two backups, for example application.log,
			// application.log.1 and application.log.2.
			fileAppender.setMaxFileSize("5MB");
			fileAppender.setMaxBackupIndex(2);
			fileAppender.activateOptions();

			ConsoleAppender consoleAppender = new ConsoleAppender(layout, "System.out");
			consoleAppender.activateOptions();

			LOGGER.addAppender(fileAppender);
			LOGGER.addAppender(consoleAppender);
		}
		catch (Exception e)
		{
			System.out.println("error initialising log " + filename + " : error = " + e.getMessage());
		}
	}

	@Override
	public synchronized void info(final String message)
	{
		if (Constants.MODE == AppModeEnum.FISCALIZATION || Constants.MODE == AppModeEnum.SYNCHRONIZATION)
		{
			LOGGER.info(message + System.lineSeparator());

			if (Constants.LOG_DIALOG != null && addToLogDialog)
			{
				// Posting with invokeLater means the dialog is touched only on the Swing event
				// thread. The message is final so the Runnable can capture it.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						Constants.LOG_DIALOG.addInfoStatus(message);
					}
				});
			}
		}
	}

	@Override
	public synchronized void warning(final String message)
	{
		LOGGER.warn(message + System.lineSeparator());

		if (Constants.LOG_DIALOG != null && addToLogDialog)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					Constants.LOG_DIALOG.addWarningStatus(message);
				}
			});
		}
	}

	@Override
	public synchronized void error(final String message)
	{
		LOGGER.error(message + System.lineSeparator());

		if (Constants.LOG_DIALOG != null && addToLogDialog)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					Constants.LOG_DIALOG.addErrorStatus(message);
				}
			});
		}
	}

	/**
	 * Logs and shows the full text from Utils.createCompleteStringFromThrowable. Unlike the string
	 * overloads, this method and the next are not synchronized.
	 */
	@Override
	public void error(Throwable e)
	{
		final String s = Utils.createCompleteStringFromThrowable(e);
		LOGGER.error(s + System.lineSeparator());

		if (Constants.LOG_DIALOG != null && addToLogDialog)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					Constants.LOG_DIALOG.addErrorStatus(s);
				}
			});
		}
	}

	@Override
	public void error(String msg, Exception e)
	{
		// Joins the two parts as "msg: <throwable text>".
		final String s = msg + ": " + Utils.createCompleteStringFromThrowable(e);
		LOGGER.error(s + System.lineSeparator());

		if (Constants.LOG_DIALOG != null && addToLogDialog)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					Constants.LOG_DIALOG.addErrorStatus(s);
				}
			});
		}
	}
}
