/*
 * Intercepts each business call, lets it run, then sends the method's name as a text message to
 * the injected topic over a connection from the injected factory.
 */
package org.objectweb.jasmine.rules.logs;

import javax.annotation.Resource;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * Publishes the name of each business method called, once it has returned, on the topic logTopic.
 */
public class JMSLogInterceptor {

	@Resource
	private ConnectionFactory connectionFactory;

	@Resource(name = "logTopic")
	private Topic logTopic;

	@AroundInvoke
	public Object log(InvocationContext context) throws Exception {
		// The call runs first, so if it throws, the exception propagates and nothing is sent.
		Object result = context.proceed();
		// A new connection for each call, closed in finally even when sending fails; closing it
		// also closes the session and producer made from it.
		Connection connection = connectionFactory.createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(logTopic).send(session.createTextMessage(context.getMethod().getName()));
		} finally {
			connection.close();
		}
		return result;
	}
}
