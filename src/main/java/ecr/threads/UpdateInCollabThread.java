/*
 * A background worker that repeatedly takes a pending fiscalization from a shared upload holder
 * and finds the matching fiscal-device record in collab. It rewrites that record, and sometimes a
 * second one, from the fiscalization, then saves the fiscalization with its outcome and try count.
 * run waits for the main frame and its synchronization panel, then loops forever: it picks an
 * item, branches on registration, change or deregistration, and clears the per-item fields. The
 * current item, the collab record it found and the connection flag live in instance fields that
 * all private methods share, so those methods only work while run is handling an item. Progress
 * and failures appear as info, warning and error lines on the synchronization panel.
 */
package ecr.threads;

import ecr.entities.FiscalizationOperation;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.ecr.Fiscalization;
import ecr.services.collab.FiscalDeviceCollabService;
import ecr.services.ecr.FiscalizationService;
import ecr.ui.panels.SynchronizationPanel;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * Prototype scope gives each lookup a fresh instance. This matters because per-item state is held
 * in fields, and a Thread can be started only once.
 */
@Component
@Scope("prototype")
public class UpdateInCollabThread extends Thread {

	/**
	 * Assigned in run only after waitForApplicationToStart returns. The status helpers dereference
	 * it, so no status can be written before that.
	 */
	private SynchronizationPanel	synchronizationPanel	= null;

	private FiscalDeviceCollabService			fiscalDeviceCollabService			= null;
	private FiscalizationService				fiscalizationService				= null;

	private FiscalDeviceCollab fiscalDeviceCollab = null;
	/**
	 * The item currently being processed. It is null between items after resetLocalVariables.
	 */
	private Fiscalization fiscalization = null;
	private boolean isById = false;
	/**
	 * Set true once the collab lookup either returns or fails with an error other than
	 * CannotCreateTransactionException. False means the database could not be reached, which the
	 * update methods treat differently from a missing record.
	 */
	private boolean successConnectionToCollab = false;
	/**
	 * Readable operation label placed in every status message. setOperationFromFiscalization sets
	 * it for each item, and resetLocalVariables restores the default label.
	 */
	private String operation = "непозната";

	/**
	 * Services are fetched from the static application context rather than injected, so
	 * Constants.APPLICATION_CONTEXT must already be set when this thread is constructed.
	 */
	public UpdateInCollabThread() {
		fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
		fiscalizationService = Constants.APPLICATION_CONTEXT.getBean(FiscalizationService.class);
	}

	@Override
	public void run() {
		waitForApplicationToStart();

		synchronizationPanel = Constants.MAIN_FRAME.getSynchronizationPanel();

		// Never exits. Each pass handles at most one item and then sleeps for
		// COLLAB_UPLOAD_TIMEOUT, whether or not an item was found, which throttles polling of the
		// shared holder.
		while (true) {
			try {
				fiscalization = Constants.synchonizedUploadInCollab.getFiscalization();
				if (fiscalization != null) {
					setOperationFromFiscalization();
					// An operation outside the three known values skips all collab work but still
					// prints the separator and clears the fields.
					if (fiscalization.getOperation() == FiscalizationOperation.REGISTRATION) {
						updateRegistration();
					} else if (fiscalization.getOperation() == FiscalizationOperation.CHANGE) {
						updateChange();
					} else if (fiscalization.getOperation() == FiscalizationOperation.DEREGISTRATION) {
						updateDeregistration();
					}
					addInfoStatus("----------------------------------------------------------------------------------------------------------------------------------------------------------");
					resetLocalVariables();
				}
				try {
					Thread.sleep(Constants.COLLAB_UPLOAD_TIMEOUT);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				Constants.APPLICATION_LOGGER.error("UpdateInCollabThread", ex);
				Constants.SYNCHRONIZATION_LOGGER.error("UpdateInCollabThread", ex);
			}
		}
	}

	/**
	 * Waits in 100 ms steps, in two stages: first until the main frame exists, then until it
	 * exposes its synchronization panel. The second check would throw on a null frame, so the
	 * order matters.
	 */
	private void waitForApplicationToStart() {
		while (Constants.MAIN_FRAME == null) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		while (Constants.MAIN_FRAME.getSynchronizationPanel() == null) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shares its three-way outcome with the other update methods. A connection failure only posts
	 * a no-connection error and leaves the fiscalization's stored state unchanged. A lookup error
	 * or a missing record marks the item as not updated, which also removes it from the upload
	 * holder and counts a try. A found record is rewritten by updateDataForRegistration.
	 */
	private void updateRegistration() {
		successConnectionToCollab = false;
		try {
			fiscalDeviceCollab = readFiscalDeviceCollab();
			successConnectionToCollab = true;
		} catch (CannotCreateTransactionException ex) {
			successConnectionToCollab = false;
			fiscalDeviceCollab = null;
			//do nothing - not critical
		} catch (Exception ex) {
			successConnectionToCollab = true;
			fiscalDeviceCollab = null;
			addErrorStatus("Настана грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+") - "+ex.getMessage());
			Constants.APPLICATION_LOGGER.error(ex);
		}
		if (fiscalDeviceCollab == null || ! successConnectionToCollab) {
			if (successConnectionToCollab) {
				setFiscalizationAsUpdatedInCollab(false);
			} else {
				addErrorStatus("Нема конекција до collab ("+operation+")");
			}
		} else {
			// A failure in the collab write is only reported here. If it happens before
			// setFiscalizationAsUpdatedInCollab is reached, the fiscalization is neither removed
			// from the holder nor counted as a try.
			try {
				updateDataForRegistration();
			} catch (Exception ex) {
				addErrorStatus("Грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+"): "+ex.getMessage());
				Constants.APPLICATION_LOGGER.error(ex);
			}
		}
	}

	private void updateChange() {
		successConnectionToCollab = false;
		try {
			fiscalDeviceCollab = readFiscalDeviceCollab();
			successConnectionToCollab = true;
		} catch (CannotCreateTransactionException ex) {
			successConnectionToCollab = false;
			fiscalDeviceCollab = null;
			//do nothing - not critical
		} catch (Exception ex) {
			successConnectionToCollab = true;
			fiscalDeviceCollab = null;
			addErrorStatus("Настана грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+") - "+ex.getMessage());
			Constants.APPLICATION_LOGGER.error(ex);
		}		
		if (fiscalDeviceCollab == null || ! successConnectionToCollab) {
			if (successConnectionToCollab) {
				setFiscalizationAsUpdatedInCollab(false);
			} else {
				addErrorStatus("Нема конекција до collab ("+operation+")");
			}
		} else {
			try {
				// A null finished flag counts as not finished, so only an explicit true takes the
				// first branch. For example, finished=null or false leads to
				// getFinishedAndUpdateBothChanges, and finished=true leads to
				// createNotFinishedAndUpdateFinishedChange.
				boolean finished = true;
				if (fiscalDeviceCollab.getFinished() == null) {
					finished = false;
				} else if (!fiscalDeviceCollab.getFinished()) {
					finished = false;
				}
				if (finished) {
					createNotFinishedAndUpdateFinishedChange();
				} else {
					getFinishedAndUpdateBothChanges();
				}
			} catch (Exception ex) {
				addErrorStatus("Настана грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
				Constants.APPLICATION_LOGGER.error(ex);
			}
		}
	}

	private void updateDeregistration() {
		successConnectionToCollab = false;
		try {
			fiscalDeviceCollab = readFiscalDeviceCollab();
			successConnectionToCollab = true;
		} catch (CannotCreateTransactionException ex) {
			successConnectionToCollab = false;
			fiscalDeviceCollab = null;
			//do nothing - not critical
		} catch (Exception ex) {
			successConnectionToCollab = true;
			fiscalDeviceCollab = null;
			addErrorStatus("Настана грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+") - "+ex.getMessage());
			Constants.APPLICATION_LOGGER.error(ex);
		}
		if (fiscalDeviceCollab == null || ! successConnectionToCollab) {
			if (successConnectionToCollab) {
				setFiscalizationAsUpdatedInCollab(false);
			} else {
				addErrorStatus("Нема конекција до collab ("+operation+")");
			}
		} else {
			try {
				updateDataForDeregistration();
			} catch (Exception ex) {
				addErrorStatus("Настана грешка при ажурирање на податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
				Constants.APPLICATION_LOGGER.error(ex);
			}
		}
	}

	/**
	 * Prefers the collab record already linked to the fiscalization and re-reads it by id. Without
	 * a link, it searches by serial and FM number through FiscalizationUtils.
	 */
	private FiscalDeviceCollab readFiscalDeviceSerialsForFiscalization(Fiscalization fiscalization) throws Exception {
		FiscalDeviceCollab fiscalDeviceSerials = fiscalization.getFiscalDeviceCollab();
		if (fiscalDeviceSerials != null) {
			fiscalDeviceSerials = getFiscalDeviceSerialsById();
			this.isById = true;
		} else {
			fiscalDeviceSerials = FiscalizationUtils.getFiscalDeviceCollabForDeregistration(fiscalization.getSerialNumber(), fiscalization.getFMNumber());				
			this.isById = false;
		}
		return fiscalDeviceSerials;
	}

	private FiscalDeviceCollab readFiscalDeviceSerialsForDeregistration(Fiscalization fiscalization) throws Exception {
		FiscalDeviceCollab fiscalDeviceSerials = fiscalization.getFiscalDeviceCollab();
		if (fiscalDeviceSerials != null) {
			fiscalDeviceSerials = getFiscalDeviceSerialsById();
			this.isById = true;
		} else {
			fiscalDeviceSerials = FiscalizationUtils.getFiscalDeviceCollabForDeregistration(fiscalization.getSerialNumber(), fiscalization.getFMNumber());				
			this.isById = false;
		}
		return fiscalDeviceSerials;
	}

	/**
	 * Works like the other readers, except that when no record is linked it first posts a
	 * searching status and then uses the change-specific lookup.
	 */
	private FiscalDeviceCollab readFiscalDeviceSerialsForChange(Fiscalization fiscalization) throws Exception {
		FiscalDeviceCollab fiscalDeviceSerials = fiscalization.getFiscalDeviceCollab();
		if (fiscalDeviceSerials != null) {
			fiscalDeviceSerials = getFiscalDeviceSerialsById();
			this.isById = true;
		} else {
			addInfoStatus("Барам налог за "+operation+" за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			fiscalDeviceSerials = FiscalizationUtils.getFiscalDeviceCollabForChange(fiscalization.getSerialNumber(), fiscalization.getFMNumber());				
			this.isById = false;
		}
		return fiscalDeviceSerials;
	}

	/**
	 * Dispatches on the operation of the current item and returns null for any other operation.
	 */
	private FiscalDeviceCollab readFiscalDeviceCollab() throws Exception {
		FiscalDeviceCollab fiscalDeviceSerials = null;
		if (fiscalization.getOperation() == FiscalizationOperation.CHANGE) {
			fiscalDeviceSerials = readFiscalDeviceSerialsForChange(fiscalization);
		} else if (fiscalization.getOperation() == FiscalizationOperation.REGISTRATION) {
			fiscalDeviceSerials = readFiscalDeviceSerialsForFiscalization(fiscalization);
		} else if (fiscalization.getOperation() == FiscalizationOperation.DEREGISTRATION) {
			fiscalDeviceSerials = readFiscalDeviceSerialsForDeregistration(fiscalization);
		}
		return fiscalDeviceSerials;
	}

	private void setOperationFromFiscalization() {
		operation = "непозната";
		if (fiscalization.getOperation() == FiscalizationOperation.REGISTRATION) {
			operation = "регистрација";
		} else if (fiscalization.getOperation() == FiscalizationOperation.CHANGE) {
			operation = "промена";
		} else if (fiscalization.getOperation() == FiscalizationOperation.DEREGISTRATION) {
			operation = "дерегистрација";
		}
	}

	/**
	 * Re-reads the linked record by its id so that a record deleted from collab is detected. It
	 * returns null with an error status if the id no longer exists, and null with no status if
	 * nothing is linked.
	 */
	private FiscalDeviceCollab getFiscalDeviceSerialsById() {
		FiscalDeviceCollab fiscalDeviceSerials = fiscalization.getFiscalDeviceCollab();
		if (fiscalDeviceSerials != null) {
			addInfoStatus("Проверка дали сеуште постои налогот за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			fiscalDeviceSerials = fiscalDeviceCollabService.getFiscalDeviceCollab(fiscalization.getFiscalDeviceCollab().getId());
			if (fiscalDeviceSerials == null) {
				addErrorStatus("Не постои налогот за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			}
		}
		return fiscalDeviceSerials;
	}

	private FiscalDeviceCollab getNotFinishedFiscalDeviceSerials(boolean isChange) {
		FiscalDeviceCollab fiscalDeviceSerials = null;
		addInfoStatus("Барам нереализиран налог за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		fiscalDeviceSerials = fiscalDeviceCollabService.getActiveNotFinishedFiscalDeviceBySerialAndFMNo(fiscalization.getSerialNumber(), fiscalization.getFMNumber());
		if (fiscalDeviceSerials == null) {
			if (isChange) {
				addWarningStatus("Не постои нереализиран налог за "+operation+" за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			} else {
				addErrorStatus("Не постои нереализиран налог за "+operation+" за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			}
		}
		return fiscalDeviceSerials;
	}

	/**
	 * Returns the finished record for this serial and FM number, or null with a warning. On null
	 * the caller marks the change as not updated.
	 */
	private FiscalDeviceCollab getFinishedFiscalDeviceCollab() {
		FiscalDeviceCollab fiscalDeviceSerials = null;
		addInfoStatus("Барам реализиран налог за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		fiscalDeviceSerials = fiscalDeviceCollabService.getFinishedFiscalDeviceBySerialAndFMNo(fiscalization.getSerialNumber(), fiscalization.getFMNumber());
		if (fiscalDeviceSerials == null) {
			addWarningStatus("Не постои реализиран налог за "+operation+" за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		}
		return fiscalDeviceSerials;
	}

	/**
	 * Overwrites the record that was found with the fiscalization's data and flags it finished,
	 * active and synced with the current time. The service then saves it and deactivates earlier
	 * records for the same serial number. The fiscalization is marked updated only after that save
	 * returns.
	 */
	private void updateDataForRegistration() {
		fiscalDeviceCollab.readFromFiscalization(fiscalization);
		fiscalDeviceCollab.setFinished(true);
		fiscalDeviceCollab.setActive(true);
		fiscalDeviceCollab.setSynced(true);
		fiscalDeviceCollab.setDateSynced(new Date());
		addInfoStatus("Ажурирање податоци за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		fiscalDeviceCollabService.updateAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceCollab);
		setFiscalizationAsUpdatedInCollab(true);
		addInfoStatus("Податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab се успешно ажурирани ("+operation+")");
	}

	/**
	 * Keeps the record that was found as history by deactivating it, and writes a deregistered
	 * copy as the new active record. The copy is flagged finished but not synced. Both go to the
	 * service in one call that updates the old record, inserts the new one and deactivates earlier
	 * records.
	 */
	private void updateDataForDeregistration() {
		FiscalDeviceCollab fiscalDeviceSerialsOld = fiscalDeviceCollab;
		fiscalDeviceSerialsOld.setActive(false);

		fiscalDeviceCollab = new FiscalDeviceCollab();
		fiscalDeviceCollab = FiscalDeviceCollab.cloneFiscalDeviceSerials(fiscalDeviceSerialsOld);
		fiscalDeviceCollab.readFromFiscalization(fiscalization);
		fiscalDeviceCollab.setFinished(true);
		fiscalDeviceCollab.setSynced(false);
		fiscalDeviceCollab.setDateSynced(new Date());
		fiscalDeviceCollab.setActive(true);

		addInfoStatus("Ажурирање податоци за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		fiscalDeviceCollabService.updateOldAndInsertNewFiscalDeviceCollabAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceSerialsOld, fiscalDeviceCollab);
		setFiscalizationAsUpdatedInCollab(true);
		addInfoStatus("Податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab се успешно ажурирани ("+operation+")");
	}

	/**
	 * Used when the change record that was found is not yet finished. The previously finished
	 * record for the device is closed: it is deactivated and stamped with the change date. The
	 * unfinished record is filled from the fiscalization and becomes the active, synced one.
	 * Without a finished record, nothing is written to collab and the fiscalization is marked not
	 * updated.
	 */
	private void getFinishedAndUpdateBothChanges() {
		FiscalDeviceCollab finishedFiscalDeviceCollab = getFinishedFiscalDeviceCollab();
		if (finishedFiscalDeviceCollab != null) {
			finishedFiscalDeviceCollab.setDateChanged(new Date());
			finishedFiscalDeviceCollab.setActive(false);
			finishedFiscalDeviceCollab.setFinished(true);

			fiscalDeviceCollab.readFromFiscalization(fiscalization);
			fiscalDeviceCollab.setFinished(true);
			fiscalDeviceCollab.setSynced(true);
			fiscalDeviceCollab.setDateSynced(new Date());
			fiscalDeviceCollab.setActive(true);

			addInfoStatus("Ажурирање податоци за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
			fiscalDeviceCollabService.updateFinishedAndNotFinishedAndDeactivateAllPreviousForThatSerialNumber(finishedFiscalDeviceCollab, fiscalDeviceCollab);
			setFiscalizationAsUpdatedInCollab(true);
			addInfoStatus("Податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab се успешно ажурирани ("+operation+")");

		} else {
			setFiscalizationAsUpdatedInCollab(false);
		}
	}

	/**
	 * Used when the record that was found is already finished. A copy filled from the
	 * fiscalization becomes the new active record, with its order and document numbers reset to
	 * zero and no change date. The original is deactivated and stamped with the change date.
	 */
	private void createNotFinishedAndUpdateFinishedChange() {
		FiscalDeviceCollab newFiscalDeviceCollab = FiscalDeviceCollab.cloneFiscalDeviceSerials(fiscalDeviceCollab);
		newFiscalDeviceCollab.readFromFiscalization(fiscalization);
		newFiscalDeviceCollab.setActive(true);
		newFiscalDeviceCollab.setFinished(true);
		newFiscalDeviceCollab.setOrderDocumentNumber("0");
		newFiscalDeviceCollab.setDocumentNumber(0);
		newFiscalDeviceCollab.setDateChanged(null);
		newFiscalDeviceCollab.setSynced(true);
		newFiscalDeviceCollab.setDateSynced(new Date());		

		fiscalDeviceCollab.setFinished(true);
		fiscalDeviceCollab.setDateChanged(new Date());
		fiscalDeviceCollab.setActive(false);

		addInfoStatus("Ажурирање податоци за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab ("+operation+")");
		fiscalDeviceCollabService.updateOldAndInsertNewFiscalDeviceCollabAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceCollab, newFiscalDeviceCollab);
		setFiscalizationAsUpdatedInCollab(true);
		addInfoStatus("Податоците за FA="+fiscalization.getSerialNumber()+", FM="+fiscalization.getFMNumber()+" во collab се успешно ажурирани ("+operation+")");
	}

	/**
	 * Removes the item from the shared upload holder before saving, so it is not picked again
	 * whether success is true or false. The try count grows by one per call, for example from 2 to
	 * 3.
	 */
	private void setFiscalizationAsUpdatedInCollab(boolean success) {
		Constants.synchonizedUploadInCollab.removeFiscalization(fiscalization);
		fiscalization.setUpdatedInCollab(success);
		fiscalization.setTryCount(fiscalization.getTryCount() + 1);
		fiscalizationService.saveOrUpdateFiscalization(fiscalization);
	}

	/**
	 * Clears per-item state so that values from one fiscalization cannot leak into the status
	 * messages or updates for the next.
	 */
	private void resetLocalVariables() {
		fiscalDeviceCollab= null;
		fiscalization = null;
		isById = false;
		successConnectionToCollab = false;
		operation = "непозната";
	}

	/**
	 * The status helpers forward to the synchronization panel and need run to have assigned it
	 * first.
	 */
	private void addInfoStatus(String msg) {
		synchronizationPanel.addInfoStatus(msg);
	}

	private void addWarningStatus(String msg) {
		synchronizationPanel.addWarningStatus(msg);
	}

	private void addErrorStatus(String msg) {
		synchronizationPanel.addErrorStatus(msg);
	}
}
