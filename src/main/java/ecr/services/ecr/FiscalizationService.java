/*
 * Provides Hibernate data access for Fiscalization records, each public method running inside a
 * Spring transaction on "transactionManager". Every method fetches the session bound to that
 * transaction through getCurrentSession, so calls only work through the Spring-managed bean.
 * Saving, updating and deleting pass the entity straight to the session. The lookups use Criteria
 * queries on the serialNumber, FMNumber, operation, updatedInCollab, tryCount and
 * fiscalizationStatus properties.
 */
package ecr.services.ecr;

import ecr.entities.FiscalizationOperation;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.ecr.Fiscalization;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManager")
public class FiscalizationService {

    @Autowired
    @Qualifier("localSessionFactory")
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    public void addFiscalization(Fiscalization fiscalization){
        getCurrentSession().save(fiscalization);
    }

    public void updateFiscalization(Fiscalization fiscalization){
        getCurrentSession().update(fiscalization);
    }

    public Fiscalization getFiscalization(int id) {
        Fiscalization fiscalization = (Fiscalization) getCurrentSession().get(Fiscalization.class, id);
        return fiscalization;
    }

    public void deleteFiscalization(Fiscalization fiscalization) {
        getCurrentSession().delete(fiscalization);
    }

    /**
     * The FANumber argument is matched against the serialNumber property. Ordering by id
     * descending and taking element 0 returns the most recently inserted match. It returns null
     * when nothing matches.
     */
    public Fiscalization getFiscalizationByFAAndFMNumberAndOperation(String FANumber, String FMNumber, FiscalizationOperation operation) {
        Fiscalization fiscalization = null;

        List<Fiscalization> list = getCurrentSession()
                .createCriteria(Fiscalization.class)
                .add(Restrictions.eq("serialNumber", FANumber))
                .add(Restrictions.eq("FMNumber", FMNumber))
                .add(Restrictions.eq("operation", operation))
                .addOrder(Order.desc("id")).list();
        if(list != null && list.size() > 0){
            fiscalization = list.get(0);
        }
        return fiscalization;
    }

    /**
     * Selects FINISHED records not yet marked updatedInCollab whose tryCount is below 3. For
     * example, a record with tryCount 2 is included, while one with tryCount 3 is no longer
     * returned.
     */
    public List<Fiscalization> getAllFinishedFiscalizationsNotUploadedInCollab(){
        return getCurrentSession()
                .createCriteria(Fiscalization.class)
                .add(Restrictions.eq("updatedInCollab", false))
                .add(Restrictions.lt("tryCount", 3))
                .add(Restrictions.eq("fiscalizationStatus", FiscalizationProcedureStatusEnum.FINISHED))
                .list();
    }

    public void saveOrUpdateFiscalization(Fiscalization fiscalization){
        getCurrentSession().saveOrUpdate(fiscalization);

    }

    /**
     * Unlike the lookup above, this ignores operation. It loads every matching row only to test
     * whether the list is non-empty.
     */
    public boolean fiscalizationExistsByFAAndFMNumber(String FANumber, String FMNumber){
        boolean result = false;

        List<Fiscalization> list = getCurrentSession()
                .createCriteria(Fiscalization.class)
                .add(Restrictions.eq("serialNumber", FANumber))
                .add(Restrictions.eq("FMNumber", FMNumber)).list();
        if(list != null && list.size() > 0){
            result = true;
        }
        return result;
    }

}
