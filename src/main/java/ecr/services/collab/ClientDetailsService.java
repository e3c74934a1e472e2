/*
 * Spring service that reads Location entities and client VAT numbers from the collab database. It
 * uses Hibernate's current session inside transactions run by transactionManagerCollab.
 */
package ecr.services.collab;

import ecr.entities.collab.ClientDetails;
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
public class ClientDetailsService
{
	@Autowired
	@Qualifier("localSessionFactoryCollab")
	private SessionFactory sessionFactory;

	private Session getCurrentSession()
	{
		return sessionFactory.getCurrentSession();
	}

	public Location getLocation(int id)
	{
		// Session.get returns null when no Location has this id.
		Location location = (Location) getCurrentSession().get(Location.class, id);
		return location;
	}

	@SuppressWarnings("unchecked")
	public String getKomintentVatNumber(int komID)
	{
		String result = null;

		// Runs a Criteria query on clientId. If several rows match, the first one returned is
		// used. No match, or a null first element, gives null.
		List<ClientDetails> list = getCurrentSession().createCriteria(ClientDetails.class)
				.add(Restrictions.eq("clientId", komID))
				.list();

		if (list != null && list.size() > 0)
		{
			ClientDetails komintentiDetails = list.get(0);

			if (komintentiDetails != null)
				result = komintentiDetails.getVatNumber();
		}

		return result;
	}
}
