/*
 * Reads and writes Setting rows keyed by their "key" property, using the transaction-bound
 * Hibernate session of the "localSessionFactory" bean. Each public method runs in its own Spring
 * transaction.
 */
package ecr.services.ecr;

import ecr.entities.ecr.Setting;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManager")
public class SettingService {

    @Autowired
    @Qualifier("localSessionFactory")
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * Returns the first row whose key equals the argument, or null if there is none. The query has
     * no ordering, so if a key occurs twice, which row comes back is not fixed.
     */
    public Setting getSetting(String key){
        Setting result = null;
        List<Setting> list = getCurrentSession().createCriteria(Setting.class)
                .add(Restrictions.eq("key", key)).list();
        if(list != null && list.size() > 0){
            result = list.get(0);
        }
        return result;
    }

    public void addSetting(Setting setting){
        getCurrentSession().save(setting);
    }

    /**
     * Use addSetting for a new Setting. This method is for an entity that already has a row.
     */
    public void updateSetting(Setting setting){
        getCurrentSession().update(setting);
    }
}
