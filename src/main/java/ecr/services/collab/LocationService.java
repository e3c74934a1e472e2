/*
 * Looks up client locations in the collab database, either by primary key or by client id with an
 * optional business unit number. The criteria lookups apply no ordering and return the first row
 * or null, so when several rows match, the database decides which one is returned.
 */
package ecr.services.collab;

import ecr.entities.collab.Location;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManagerCollab")
public class LocationService {

    @Autowired
    @Qualifier("localSessionFactoryCollab")
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * Returns null when no location has this id.
     */
    public Location getLocation(int id) {
        Location location = (Location) getCurrentSession().get(Location.class, id);
        return location;
    }

    /**
     * For a client with several locations, only one is returned; the variant below narrows the
     * match by business unit number.
     */
    public Location getLocationByClient(int clientId) {
        Location result = null;
        List<Location> locations = getCurrentSession().createCriteria(Location.class)
                .add(Restrictions.eq("clientId", clientId))
                .list();

        if (locations != null && locations.size() > 0) {
            result = locations.get(0);
        }
        return result;
    }

    public Location getLocationByClientAndBusinessUnitNo(int clientId, String businessUnitNumber) {
        Location result = null;
        List<Location> locations = getCurrentSession().createCriteria(Location.class)
                .add(Restrictions.eq("clientId", clientId))
                .add(Restrictions.eq("businessUnitNumber", businessUnitNumber))
                .list();

        if (locations != null && locations.size() > 0) {
            result = locations.get(0);
        }
        return result;
    }

}
