/*
 * Reads and writes fiscal device rows in the collab database through the current Hibernate
 * session. Most lookups match a serial number and fiscal memory number, add optional filters on
 * active and finished, sort by id descending, and return the newest match or null. Each write
 * method combines its updates and inserts in one transaction per call. Several of them first mark
 * every other row with the same serial number inactive, so afterwards the rows passed in are the
 * only ones for that serial number that may still be active. The ccid lookups take the oldest row
 * instead, and can fall back to a detached copy whose fiscalization date comes from its timestamp.
 */
package ecr.services.collab;

import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.collab.Location;
import ecr.utils.Constants;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManagerCollab")
public class FiscalDeviceCollabService {

    @Autowired
    @Qualifier("localSessionFactoryCollab")
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * update reattaches the object, and all its mapped fields are written at flush.
     */
    public void updateFiscalDeviceCollab(FiscalDeviceCollab fiscalDeviceCollab) {
        getCurrentSession().update(fiscalDeviceCollab);
    }

    /**
     * Updates each argument in turn within the same transaction; an empty array does nothing.
     */
    public void updateFiscalDeviceCollab(FiscalDeviceCollab... fiscalDeviceCollabs) {
        for (FiscalDeviceCollab fiscalDeviceCollab : fiscalDeviceCollabs) {
            updateFiscalDeviceCollab(fiscalDeviceCollab);
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public FiscalDeviceCollab getFiscalDeviceCollab(int id) {
        FiscalDeviceCollab fiscalDeviceCollab = (FiscalDeviceCollab) getCurrentSession().get(FiscalDeviceCollab.class, id);
        return fiscalDeviceCollab;
    }

    /**
     * Equality filters never match a null active or finished column, so rows with nulls there are
     * skipped. Ordering by id descending makes the first element the most recently inserted match.
     */
    public FiscalDeviceCollab getActiveFinishedFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("active", true))
                .add(Restrictions.eq("finished", true))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    public FiscalDeviceCollab getNotActiveFinishedFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("active", false))
                .add(Restrictions.eq("finished", true))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Ignores the active flag and returns the newest finished row, whether it is active or not.
     */
    public FiscalDeviceCollab getFinishedFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("finished", true))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Unlike the finished checks above, a null finished value counts as not finished here, through
     * the OR of false and is-null.
     */
    public FiscalDeviceCollab getActiveNotFinishedFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("active", true))
                .add(Restrictions.disjunction()
                        .add(Restrictions.eq("finished", false))
                        .add(Restrictions.isNull("finished"))
                )
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Ignores finished; a row whose active value is null is not matched.
     */
    public FiscalDeviceCollab getNotActiveFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("active", false))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    public FiscalDeviceCollab getActiveFiscalDeviceBySerialAndFMno(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .add(Restrictions.eq("active", true))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * No status filters, so this returns the newest row for the serial and fiscal memory pair, or
     * null.
     */
    public FiscalDeviceCollab getFiscalDeviceBySerialAndFMNo(String serialNumber, String fiscalMemoryNumber) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", serialNumber))
                .add(Restrictions.eq("fiscalMemoryNumber", fiscalMemoryNumber))
                .addOrder(Order.desc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Matches on serial number alone, so rows with a different fiscal memory number are
     * deactivated too. The passed object is written as given; this method does not change its
     * active flag.
     */
    public void updateAndDeactivateAllPreviousForThatSerialNumber(FiscalDeviceCollab fiscalDeviceCollab) {
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", fiscalDeviceCollab.getSerialNumber()))
                .add(Restrictions.ne("id", fiscalDeviceCollab.getId()))
                .list();

        // Each row is loaded in this session, so its active change is written when the transaction
        // flushes.
        for (FiscalDeviceCollab tmpFiscalDeviceCollab : list) {
            tmpFiscalDeviceCollab.setActive(false);
            getCurrentSession().update(tmpFiscalDeviceCollab);
        }
        getCurrentSession().update(fiscalDeviceCollab);
    }

    public void updateOldAndInsertNewFiscalDeviceCollabAndDeactivateAllPreviousForThatSerialNumber(
            FiscalDeviceCollab oldFiscalDeviceCollab, FiscalDeviceCollab newFiscalDeviceCollab) {
        // Only the old row's id is excluded. The new row is saved after this query, so it is not
        // yet in the table and cannot be deactivated by it.
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", oldFiscalDeviceCollab.getSerialNumber()))
                .add(Restrictions.ne("id", oldFiscalDeviceCollab.getId()))
                .list();

        for (FiscalDeviceCollab tmpFiscalDeviceCollab : list) {
            tmpFiscalDeviceCollab.setActive(false);
            getCurrentSession().update(tmpFiscalDeviceCollab);
        }
        getCurrentSession().update(oldFiscalDeviceCollab);
        // save inserts the new row and assigns its id; the row keeps whatever active value the
        // caller set.
        getCurrentSession().save(newFiscalDeviceCollab);
    }

    public void updateFinishedAndNotFinishedAndDeactivateAllPreviousForThatSerialNumber(
            FiscalDeviceCollab finishedFiscalDeviceCollab, FiscalDeviceCollab notFinishedFiscalDeviceCollab) {
        // Both ids are excluded, so the two rows passed in keep their own active values while
        // every other row with the finished row's serial number is deactivated. The second row's
        // serial number is not checked.
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("serialNumber", finishedFiscalDeviceCollab.getSerialNumber()))
                .add(Restrictions.ne("id", finishedFiscalDeviceCollab.getId()))
                .add(Restrictions.ne("id", notFinishedFiscalDeviceCollab.getId()))
                .list();

        for (FiscalDeviceCollab tmpFiscalDeviceCollab : list) {
            tmpFiscalDeviceCollab.setActive(false);
            getCurrentSession().update(tmpFiscalDeviceCollab);
        }
        getCurrentSession().update(finishedFiscalDeviceCollab);
        getCurrentSession().update(notFinishedFiscalDeviceCollab);
    }

    /**
     * This bulk HQL update writes only orderDocumentNumber for this id. Other changes on the
     * passed object are not saved, and entities already loaded in the session are not refreshed by
     * it.
     */
    public void updateFiscalDeviceCollabNalogDokBroj(FiscalDeviceCollab fiscalDeviceSerials) {
        String hql = "UPDATE FiscalDeviceCollab set orderDocumentNumber = :orderDocumentNumber WHERE id = :id";
        Query query = getCurrentSession().createQuery(hql);
        query.setParameter("orderDocumentNumber", fiscalDeviceSerials.getOrderDocumentNumber());
        query.setParameter("id", fiscalDeviceSerials.getId());
        query.executeUpdate();
    }

    /**
     * Works like the deactivating variant above but leaves other rows with this serial number
     * untouched.
     */
    public void updateOldAndInsertNewFiscalDeviceCollab(FiscalDeviceCollab oldFiscalDeviceSerials,
                                                        FiscalDeviceCollab newFiscalDeviceSerials) {
        getCurrentSession().update(oldFiscalDeviceSerials);
        getCurrentSession().save(newFiscalDeviceSerials);
    }

    /**
     * Writes both objects as passed. Both must already have identifiers, because update does not
     * insert.
     */
    public void updateFinishedAndNotFinishedFiscalDeviceCollab(FiscalDeviceCollab oldFiscalDeviceSerials,
                                                        FiscalDeviceCollab newFiscalDeviceSerials) {
        getCurrentSession().update(oldFiscalDeviceSerials);
        getCurrentSession().update(newFiscalDeviceSerials);
    }

    /**
     * All three writes share the call's transaction, so a runtime failure in any of them rolls
     * back the others.
     */
    public void updateOldAndInsertNewFiscalDeviceCollabAndUpdateLocation(FiscalDeviceCollab oldFiscalDeviceSerials,
                                                                         FiscalDeviceCollab newFiscalDeviceSerials,
                                                                         Location location) {
        getCurrentSession().update(oldFiscalDeviceSerials);
        getCurrentSession().save(newFiscalDeviceSerials);
        getCurrentSession().update(location);
    }

    /**
     * setMaxResults(1) limits the query to the newest row with this ICC and a non-null
     * simExpireDate; rows without an expiry date are ignored.
     */
    public FiscalDeviceCollab getLastBySimIcc(String simIcc) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("iccid", simIcc))
                .add(Restrictions.isNotNull("simExpireDate"))
                .addOrder(Order.desc("id"))
                .setMaxResults(1)
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Picks the oldest row by id, preferring rows that already have a fiscalization date. Only
     * when none has one does it fall back to the oldest row of any kind.
     */
    public FiscalDeviceCollab getFirstRowForCcidAndSortById(String ccid) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("ccid", ccid))
                .add(Restrictions.isNotNull("fiscalizationDate"))
                .addOrder(Order.asc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
            // Logged at error level even though a row was found.
            Constants.APPLICATION_LOGGER.error("getFirstRowForCcidAndSortById ccid=" + ccid + " date_fiskalizcacija IS NOT NULL; date_fiskalizcacija=" + result.getFiscalizationDate());
        } else {
            result = getFirstRowForCcidByTimestamp(ccid);
        }

        return result;
    }

    /**
     * Also public on its own; for a ccid with no rows it returns null.
     */
    public FiscalDeviceCollab getFirstRowForCcidByTimestamp(String ccid) {
        FiscalDeviceCollab result = null;
        List<FiscalDeviceCollab> list = getCurrentSession().createCriteria(FiscalDeviceCollab.class)
                .add(Restrictions.eq("ccid", ccid))
                .addOrder(Order.asc("id"))
                .list();

        if (list != null && list.size() > 0) {
            result = list.get(0);
            Constants.APPLICATION_LOGGER.error("getFirstRowForCcidByTimestamp ccid=" + ccid + " result.getTimeStamp()" + result.getTimeStamp());
            // Falls back to the row's timestamp as its fiscalization date
            getCurrentSession().evict(result);
            result.setFiscalizationDate(result.getTimeStamp());
        }

        return result;
    }

}
