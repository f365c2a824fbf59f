package org.objectweb.jasmine.rules.probes.parsers;

import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads probe messages; the parser of each probe type reads the children of its probe element.
 */
public class ParserProbe {

	/**
	 * @param xml Text of a message.
	 * @param expression XPath expression evaluated on it.
	 * @param returnType One of the XPathConstants.
	 * @return the result, or null when the text is not well-formed XML.
	 */
	public Object evaluateSAX(String xml, String expression, QName returnType) {
		try {
			return XPathFactory.newInstance().newXPath()
					.evaluate(expression, new InputSource(new StringReader(xml)), returnType);
		} catch (XPathExpressionException e) {
			System.err.println("The probe message cannot be read: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the text of the probe element's child with that name, or null when it has none.
	 */
	protected String value(Node probe, String name) {
		for (Node child = probe.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equals(name)) {
				return child.getTextContent();
			}
		}
		return null;
	}

	protected float floatValue(Node probe, String name) {
		return Float.parseFloat(value(probe, name));
	}
}
