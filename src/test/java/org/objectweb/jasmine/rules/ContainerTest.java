package org.objectweb.jasmine.rules;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the module's beans in the embedded OpenEJB container, with an in-memory JMS broker and
 * database, and a JMS connection to that broker for each test.
 */
public abstract class ContainerTest {

	protected static EJBContainer container;

	protected Connection connection;

	@BeforeClass
	public static void startContainer() {
		Properties properties = new Properties();
		properties.put("Default JMS Resource Adapter.BrokerXmlConfig", "broker:()?persistent=false&useJmx=false");
		container = EJBContainer.createEJBContainer(properties);
	}

	@AfterClass
	public static void stopContainer() {
		container.close();
	}

	@Before
	public void connect() throws Exception {
		connection = new ActiveMQConnectionFactory("vm://localhost?create=false").createConnection();
		connection.start();
	}

	@After
	public void closeConnection() throws JMSException {
		connection.close();
	}
}
