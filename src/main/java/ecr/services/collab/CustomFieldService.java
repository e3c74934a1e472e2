/*
 * Reads CustomField rows from the collab database, either by primary key or by their key column.
 * It returns the entity in the first case and only its value in the second.
 */
package ecr.services.collab;

import ecr.entities.collab.CustomField;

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
public class CustomFieldService
{
	@Autowired
	@Qualifier("localSessionFactoryCollab")
	private SessionFactory sessionFactory;

	private Session getCurrentSession()
	{
		return sessionFactory.getCurrentSession();
	}

	public CustomField getById(int id)
	{
		// Returns null when no row has this id.
		CustomField customField = (CustomField) getCurrentSession().get(CustomField.class, id);
		return customField;
	}

	@SuppressWarnings("unchecked")
	public String getByKey(String key)
	{
		String result = null;
		// When several rows share a key, only the first row's value is returned. No match gives
		// null.
		List<CustomField> list = getCurrentSession().createCriteria(CustomField.class).add(Restrictions.eq("key", key)).list();
		if (list != null && list.size() > 0)
		{
			CustomField customField = list.get(0);
			if (customField != null)
				result = customField.getValue();
		}

		return result;
	}
}
