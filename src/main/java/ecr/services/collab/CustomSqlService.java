/*
 * Runs native SQL against the dokumenti and custom_field tables in the collab database to resolve
 * document numbers. A dokumenti row has a dokbroj and a brojdolg, which it may share with other
 * rows, plus a krajnaverzija flag. getLastValidDokBroj combines getBrojDolg and getValidDokBroj to
 * map any dokbroj to the dokbroj flagged 1 for its brojdolg. Every query binds its parameters by
 * name and reads only the first row.
 */
package ecr.services.collab;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManagerCollab")
public class CustomSqlService
{
	@Autowired
	@Qualifier("localSessionFactoryCollab")
	private SessionFactory sessionFactory;

	private Session getCurrentSession()
	{
		return sessionFactory.getCurrentSession();
	}

	public String getCodeCRByDokbroj(String dokbroj)
	{
		String result = null;
		// Joins custom_field to dokumenti on object_id and keeps the field whose key equals the
		// fixed literal. The first value found is returned, or null if there is none.
		String sql = "select cf.value from custom_field cf\r\n" +
				"INNER JOIN dokumenti d ON cf.object_id=d.object_id\r\n" +
				"WHERE d.dokbroj=:dokbroj\r\n" +
				"AND cf.key='Код во Ц.Р.'";

		SQLQuery sqlQuery = getCurrentSession().createSQLQuery(sql);
		sqlQuery.setString("dokbroj", dokbroj);
		List<?> list = sqlQuery.list();
		if (list != null && list.size() > 0)
		{
			result = list.get(0).toString();
		}

		return result;
	}

	// maps the document's brojdolg to its krajnaverzija flag
	public Map<String, String> getBrojDolg(String dokbroj)
	{
		Map<String, String> result = null;
		String sql = "select brojdolg, krajnaverzija from dokumenti\r\n WHERE dokbroj=:dokbroj";

		// Any query or cast failure is swallowed and null is returned, so null covers both a
		// failure and a missing document.
		try
		{
			SQLQuery sqlQuery = getCurrentSession().createSQLQuery(sql);
			sqlQuery.setString("dokbroj", dokbroj);
			List<?> list = sqlQuery.list();
			if (list != null && list.size() > 0)
			{
				// A two-column select returns each row as Object[]. For example, {"B-7", 0}
				// becomes the single entry "B-7" -> "0". A null column throws here and ends in the
				// catch.
				Object[] tmp = (Object[]) list.get(0);
				if (tmp != null && tmp.length > 1)
				{
					result = new HashMap<>();
					result.put(tmp[0].toString(), tmp[1].toString());
				}
			}
		}
		catch (Exception e)
		{

		}

		return result;
	}

	public String getValidDokBroj(String brojdolg)
	{
		String result = null;
		// If several rows for the same brojdolg are flagged 1, the first one returned is used.
		String sql = "select dokbroj from dokumenti\r\n" +
				"WHERE brojdolg=:brojdolg AND krajnaverzija=1";

		try
		{
			SQLQuery sqlQuery = getCurrentSession().createSQLQuery(sql);
			sqlQuery.setString("brojdolg", brojdolg);
			List<?> list = sqlQuery.list();
			if (list != null && list.size() > 0)
			{
				result = list.get(0).toString();
			}
		}
		catch (Exception e)
		{

		}

		return result;
	}

	public String getIDKomintentByNalogBroj(String nalogBroj)
	{
		String result = null;
		String sql = "select idkom from dokumenti\r\n" +
				"WHERE dokbroj=:nalogBroj";

		// Unlike the two methods above, errors here are not caught and propagate to the caller.
		SQLQuery sqlQuery = getCurrentSession().createSQLQuery(sql);
		sqlQuery.setString("nalogBroj", nalogBroj);
		List<?> list = sqlQuery.list();
		if (list != null && list.size() > 0)
		{
			result = list.get(0).toString();
		}

		return result;
	}

	/**
	 * Example: if getBrojDolg gives {"B-7" -> "0"}, the flag is not "1", so the result is
	 * getValidDokBroj("B-7"). A flag of "1" returns dokBroj unchanged, and an unknown dokBroj
	 * returns null.
	 */
	public String getLastValidDokBroj(String dokBroj)
	{
		String result = null;

		Map<String, String> brojDolg = getBrojDolg(dokBroj);

		if (brojDolg != null && brojDolg.size() > 0)
		{
			Iterator<Map.Entry<String, String>> it = brojDolg.entrySet().iterator();
			if (it.hasNext())
			{
				Map.Entry<String, String> pairs = it.next();
				String brojDolgStr = pairs.getKey().toString();
				String krajnaVerzija = pairs.getValue().toString();

				if (krajnaVerzija.equals("1"))
				{
					result = dokBroj;
				}
				else
				{
					result = getValidDokBroj(brojDolgStr);
				}

				// This only empties the local map returned by getBrojDolg and has no effect on the
				// database.
				it.remove();
			}
		}

		return result;
	}
}
