/*
 * Polls an FTP directory once a minute for an update file and publishes whether its version is
 * newer than the running patch level in the shared Constants.UPDATE_AVAILABLE flag.
 */
package ecr.threads;

import ecr.utils.Constants;
import ecr.utils.EcrFtpClient;
import ecr.utils.EcrFtpClientUtils;
import ecr.utils.Version;

public class CheckForUpdatesThread extends Thread {

    @Override
    public void run() {
        // The loop ends only when other code sets Constants.UPDATE_CHECKED or the thread is
        // interrupted while sleeping. A failed check is logged and retried after the same
        // 60-second pause.
        while (true && !Constants.UPDATE_CHECKED) {
            try {
                boolean isNewVersion = isNewVersionAvailable();
                Constants.UPDATE_AVAILABLE = isNewVersion;
            } catch (Exception e) {
                Constants.UPDATER_LOGGER.error(e);
            } finally {
                try {
                    sleep(60000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private boolean isNewVersionAvailable() throws Exception {
        EcrFtpClient ecrFtpClient = EcrFtpClient.getFtpClient();
        // The file found is kept in Constants.UPDATE_FTP_FILE, so other code can use it after the
        // check. It is set to null when nothing is found.
        Constants.UPDATE_FTP_FILE = ecrFtpClient.getLastModifiedFromDirectory(Constants.UPDATE_FILE_LOCATION);
        if (Constants.UPDATE_FTP_FILE != null) {
            int updateVersion = EcrFtpClientUtils.getVersionNumberFromFTPFile(Constants.UPDATE_FTP_FILE);
            // A strict comparison: for example, an update version of 12 against a PATCH of 11
            // reports an update, while an equal number does not.
            if (updateVersion > Version.PATCH) {
                return true;
            }
        }
        return false;
    }
}
