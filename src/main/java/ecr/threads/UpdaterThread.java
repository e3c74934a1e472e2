/*
 * Runs the update cycle about once a second until end is called or the thread is interrupted. When
 * Constants.UPDATE is set, it downloads the update archive over FTP into the working directory,
 * extracts it there, deletes the archive, resets the update flags and closes the updater tray.
 * Separately, it sets up that tray once when an update is available. Progress goes to the update
 * window if one exists, and shouldEndUpdate carries the outcome of a finished or failed update to
 * endUpdateFrameIfNeeded, which reports it once. All coordination with the rest of the program
 * goes through static fields in Constants.
 */
package ecr.threads;

import ecr.utils.Constants;
import ecr.utils.EcrFtpClient;
import ecr.utils.EcrFtpClientUtils;
import ecr.utils.MyExtractArchive;
import ecr.utils.SystemTrayUpdaterUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPFile;

public class UpdaterThread extends Thread {
    /**
     * volatile so that a call to end from another thread is seen by the loop.
     */
    private volatile boolean end = false;
    /**
     * Set when an update succeeds or fails, and cleared once that outcome has been reported.
     */
    private boolean shouldEndUpdate = false;

    @Override
    public void run() {
        while (!end) {
            try {
                // Unless the update is forced, nothing happens until the main window exists.
                if (!Constants.FORCE_UPDATE) {
                    waitForApplicationToStart();
                }
                updateIfNeeded();
                startSystemTrayIfNeeded();
                endUpdateFrameIfNeeded(true);
            } catch (Exception e) {
                Constants.UPDATER_LOGGER.error(e);
                addErrorMessage("Error - " + e.getMessage());
                // Only a failure during an update asks for a failure report; other errors are just
                // logged and shown.
                if (Constants.UPDATE) {
                    Constants.UPDATE = false;
                    shouldEndUpdate = true;
                }
                endUpdateFrameIfNeeded(false);
            } finally {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the thread.
                    break;
                }
            }
        }
    }

    private void waitForApplicationToStart() {
        while (Constants.MAIN_FRAME == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Setting the flag again makes the sleep in run's finally throw at once, so an
                // interrupt here also ends the loop.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void startSystemTrayIfNeeded() throws Exception {
        // UPDATE_STARTED_SYSTEM_TRAY keeps the tray from being set up more than once, and setup
        // happens only while UPDATE_AVAILABLE is true.
        if (!Constants.UPDATE_STARTED_SYSTEM_TRAY) {
            if (Constants.UPDATE_AVAILABLE) {
                SystemTrayUpdaterUtils.setSystemTray();
                Constants.UPDATE_STARTED_SYSTEM_TRAY = true;
                if (Constants.MAIN_FRAME != null) {
                    Constants.MAIN_FRAME.enableForUpdate();
                }
            }
        }
    }

    private void updateIfNeeded() throws Exception {
        if (Constants.UPDATE) {
            addInfoMessage("Update started");
            // If download or extraction throws, the flags below are left unchanged and the catch
            // in run clears UPDATE instead.
            File updateFile = downloadUpdate();
            extractUpdate(updateFile);

            addInfoMessage("Update success");
            // Clearing UPDATE stops the next cycle from downloading again, and shouldEndUpdate
            // makes this cycle's endUpdateFrameIfNeeded report success.
            Constants.UPDATE = false;
            Constants.FORCE_UPDATE = false;
            Constants.UPDATE_AVAILABLE = false;
            Constants.UPDATE_CHECKED = true;
            shouldEndUpdate = true;
            SystemTrayUpdaterUtils.closeTray();
            if (Constants.MAIN_FRAME != null) {
                Constants.MAIN_FRAME.disableForUpdate();
            }
        }
    }

    private File downloadUpdate() throws Exception {
        EcrFtpClient ecrFtpClient = EcrFtpClient.getFtpClient();
        FTPFile sourceFile = ecrFtpClient.getLastModifiedFromDirectory(Constants.UPDATE_FILE_LOCATION);
        // UPDATE_VERSION is taken from the chosen FTP file before the download, so it is already
        // set if the download then fails.
        Constants.UPDATE_VERSION = EcrFtpClientUtils.getVersionNumberFromFTPFile(sourceFile);
        addInfoMessage("Downloading update \"" + Integer.toString(Constants.UPDATE_VERSION) + "\"");
        // The archive is saved as update.rar in the working directory, which is also where
        // extractUpdate unpacks it.
        File destinationFile = ecrFtpClient.downloadFile(sourceFile, System.getProperty("user.dir") + File.separator + "update.rar");
        addInfoMessage("Update downloaded");
        return destinationFile;
    }

    // Extract archive
    private void extractUpdate(File file) throws Exception {
        addInfoMessage("Extracting started");
        MyExtractArchive extractArchive = new MyExtractArchive();
        File destination = new File(System.getProperty("user.dir"));
        extractArchive.extractArchive(file, destination);
        addInfoMessage("Update extracted");
        addInfoMessage("Cleaning");
        // Reached only after extraction returns without an exception.
        file.delete();
        addInfoMessage("Files deleted");
    }

    private void addInfoMessage(String message) {
        if (Constants.UPDATE_FRAME != null) {
            Constants.UPDATE_FRAME.addInfoMessage(message);
        }
    }

    private void addErrorMessage(String message) {
        if (Constants.UPDATE_FRAME != null) {
            Constants.UPDATE_FRAME.addErrorMessage(message);
        }
    }

    /**
     * With an update window, the window receives the result. Without one, only success shows a
     * dialog naming the version and the working directory and then opens that directory, ignoring
     * any IOException. The flag is cleared so each outcome is reported once.
     */
    private void endUpdateFrameIfNeeded(boolean success) {
        if (shouldEndUpdate) {
            if (Constants.UPDATE_FRAME != null) {
                Constants.UPDATE_FRAME.end(success);
            } else if (success) {
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
                        "Симната е верзија " + Constants.UPDATE_VERSION + ", побарајте ја во: " + System.lineSeparator() + System.getProperty("user.dir") + System.lineSeparator() + "Верзија - " + Constants.UPDATE_VERSION + System.lineSeparator() + "Креирајте си shortcut",
                        "", JOptionPane.WARNING_MESSAGE);
                try {
                    Desktop.getDesktop().open(new File(System.getProperty("user.dir")));
                } catch (IOException e) { /*ignore*/ }
            }
            shouldEndUpdate = false;
        }
    }

    public void end() {
        end = true;
    }
}
