/*
 * Spring service that loads a Client by primary key from the collab database through Hibernate's
 * current session, within a transactionManagerCollab transaction. Session.get yields null for an
 * unknown id.
 */
package ecr.services.collab;

import ecr.entities.collab.Client;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManagerCollab")
public class ClientService
{
	@Autowired
	@Qualifier("localSessionFactoryCollab")
	private SessionFactory sessionFactory;

	private Session getCurrentSession()
	{
		return sessionFactory.getCurrentSession();
	}

	public Client getClient(int id)
	{
		Client komintent = (Client) getCurrentSession().get(Client.class, id);
		return komintent;
	}
}
