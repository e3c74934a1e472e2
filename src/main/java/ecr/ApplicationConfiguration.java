/*
 * Builds the Spring context for two MySQL databases, a main one and a "collab" one, each wired as
 * a Tomcat JDBC pool feeding a Hibernate session factory feeding a transaction manager. Both
 * chains read their connection details from Constants and use the same pool and Hibernate
 * settings. Main registers this class and refreshes the context only after its database check
 * passes.
 */
package ecr;

import ecr.utils.Constants;

import java.util.Properties;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.orm.hibernate4.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@ComponentScan(basePackages = "ecr.*")
public class ApplicationConfiguration {

	@Bean(name = "dataSource")
	public DataSource getDataSource() {

		org.apache.tomcat.jdbc.pool.DataSource dataSource = new org.apache.tomcat.jdbc.pool.DataSource();
		dataSource.setDriverClassName(Constants.DB_JDBC_DRIVER);
		dataSource.setUrl("jdbc:mysql://" + Constants.DB_IP_ADDRESS + ":" + Constants.DB_PORT + "/" + Constants.DB_NAME
				+ "");
		dataSource.setUsername(Constants.DB_USERNAME);
		dataSource.setPassword(Constants.DB_PASSWORD);

		dataSource.setJmxEnabled(true);

		dataSource.setTestWhileIdle(false);
		// Each borrow runs SELECT 1 first, but a connection validated within the last 30000 ms is
		// handed out without running it again.
		dataSource.setTestOnBorrow(true);
		dataSource.setValidationQuery("SELECT 1");
		dataSource.setTestOnReturn(false);
		dataSource.setValidationInterval(30000);
		dataSource.setTimeBetweenEvictionRunsMillis(30000);

		// The pool has a fixed size of three: initial size, idle floor, idle ceiling and active
		// limit are all 3. A fourth caller borrowing at the same time waits up to 10000 ms and
		// then gets an error.
		dataSource.setMaxActive(3);
		dataSource.setInitialSize(3);
		dataSource.setMinIdle(3);
		dataSource.setMaxIdle(3);
		dataSource.setMaxWait(10000);

		// A connection held for more than 60 seconds counts as abandoned, is taken back into the
		// pool and is logged with the stack of the code that borrowed it.
		dataSource.setRemoveAbandonedTimeout(60);
		dataSource.setMinEvictableIdleTimeMillis(30000);
		dataSource.setLogAbandoned(true);
		dataSource.setRemoveAbandoned(true);

		return dataSource;
	}

	@Bean(name = "dataSourceCollab")
	public DataSource getDataSourceCollab() {

		// Same pool shape and limits as the main data source, but against the collab host, port,
		// database and credentials.
		org.apache.tomcat.jdbc.pool.DataSource dataSource = new org.apache.tomcat.jdbc.pool.DataSource();
		dataSource.setDriverClassName(Constants.DB_JDBC_DRIVER_COLLAB);
		dataSource.setUrl("jdbc:mysql://" + Constants.DB_IP_ADDRESS_COLLAB + ":" + Constants.DB_PORT_COLLAB + "/"
				+ Constants.DB_NAME_COLLAB + "");
		dataSource.setUsername(Constants.DB_USERNAME_COLLAB);
		dataSource.setPassword(Constants.DB_PASSWORD_COLLAB);

		dataSource.setJmxEnabled(true);

		dataSource.setTestWhileIdle(false);
		dataSource.setTestOnBorrow(true);
		dataSource.setValidationQuery("SELECT 1");
		dataSource.setTestOnReturn(false);
		dataSource.setValidationInterval(30000);
		dataSource.setTimeBetweenEvictionRunsMillis(30000);

		dataSource.setMaxActive(3);
		dataSource.setInitialSize(3);
		dataSource.setMinIdle(3);
		dataSource.setMaxIdle(3);
		dataSource.setMaxWait(10000);

		dataSource.setRemoveAbandonedTimeout(60);
		dataSource.setMinEvictableIdleTimeMillis(30000);
		dataSource.setLogAbandoned(true);
		dataSource.setRemoveAbandoned(true);

		return dataSource;
	}

	/**
	 * format_sql only pretty-prints SQL when Hibernate logs it; nothing here turns that logging
	 * on.
	 */
	private Properties getHibernateProperties() {
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MySQLDialect");
		properties.setProperty("hibernate.format_sql", "true");

		return properties;
	}

	private Properties getHibernatePropertiesCollab() {
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MySQLDialect");
		properties.setProperty("hibernate.format_sql", "true");

		return properties;
	}

	@Bean(name = "localSessionFactory")
	public LocalSessionFactoryBean getLocalSesionFactoryBean() {

		LocalSessionFactoryBean localSessionFactoryBean = new LocalSessionFactoryBean();
		// Inside a @Configuration class Spring intercepts this call and returns the container's
		// dataSource singleton, so no second pool is created.
		localSessionFactoryBean.setDataSource(getDataSource());
		// Both session factories scan the whole ecr package, so each one maps every annotated
		// entity found under it.
		localSessionFactoryBean.setPackagesToScan("ecr");
		localSessionFactoryBean.setHibernateProperties(getHibernateProperties());

		return localSessionFactoryBean;
	}

	@Bean(name = "localSessionFactoryCollab")
	public LocalSessionFactoryBean getLocalSesionFactoryBeanCollab() {

		LocalSessionFactoryBean localSessionFactoryBean = new LocalSessionFactoryBean();
		localSessionFactoryBean.setDataSource(getDataSourceCollab());
		localSessionFactoryBean.setPackagesToScan("ecr");
		localSessionFactoryBean.setHibernateProperties(getHibernatePropertiesCollab());

		return localSessionFactoryBean;
	}

	@Bean(name = "transactionManager")
	public HibernateTransactionManager getTransactionManager() {

		HibernateTransactionManager hibernateTransactionManager = new HibernateTransactionManager();
		// The call resolves to the singleton factory bean, and getObject() hands over the
		// SessionFactory it built, so this manager binds transactions to the main database.
		hibernateTransactionManager.setSessionFactory(getLocalSesionFactoryBean().getObject());
		return hibernateTransactionManager;
	}

	@Bean(name = "transactionManagerCollab")
	public HibernateTransactionManager getTransactionManagerCollab() {

		HibernateTransactionManager hibernateTransactionManager = new HibernateTransactionManager();
		hibernateTransactionManager.setSessionFactory(getLocalSesionFactoryBeanCollab().getObject());
		return hibernateTransactionManager;
	}

	/**
	 * Declared explicitly so that Main can fetch it with getBean(StartApp.class) once the context
	 * is refreshed.
	 */
	@Bean
	public StartApp getStartAppBean() {
		StartApp startApp = new StartApp();

		return startApp;
	}
}
