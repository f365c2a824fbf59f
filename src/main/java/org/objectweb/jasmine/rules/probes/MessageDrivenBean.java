/*
 * Takes JMS text messages from a topic and feeds their probe data to a Drools rule engine. The
 * text is wrapped in a root element and each probe element is selected by XPath. The probe's name
 * child decides whether CpuParser, MemoryParser or NetworkParser turns the probe node into a fact.
 * All facts from one message go into the working memory taken from
 * DroolsWorkingMemory.getInstance(), and then the rules fire once.
 */
package org.objectweb.jasmine.rules.probes;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.xml.xpath.XPathConstants;

import org.drools.FactException;
import org.drools.WorkingMemory;
import org.objectweb.jasmine.ra.DroolsWorkingMemory;
import org.objectweb.jasmine.rules.probes.helpers.CpuProbe;
import org.objectweb.jasmine.rules.probes.helpers.MemoryProbe;
import org.objectweb.jasmine.rules.probes.helpers.NetworkProbe;
import org.objectweb.jasmine.rules.probes.parsers.CpuParser;
import org.objectweb.jasmine.rules.probes.parsers.MemoryParser;
import org.objectweb.jasmine.rules.probes.parsers.NetworkParser;
import org.objectweb.jasmine.rules.probes.parsers.ParserProbe;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Les messages sont envoyés par le RA JMS
 * Chaque message contient des données de plusieurs hôtes sur une sonde.
 * @ejb.bean	name="MessageDrivenBean"
 *              transaction-type="Container"
 *              acknowledge-mode = "Auto-acknowledge"
 *              destination-type = "javax.jms.Topic"
 */
@MessageDriven(
		activationConfig = {
				@ActivationConfigProperty(propertyName="destination", propertyValue="sampleTopic"),
				@ActivationConfigProperty(propertyName="destinationType", propertyValue="javax.jms.Topic")
				}
)
public class MessageDrivenBean implements MessageListener{
	
	// Replaced on every message, so it only holds the parser of the message being handled.
	private ParserProbe parserProbe;
	
	public MessageDrivenBean(){
	}
	
	/**
	 * Analyse des messages reçus sur le Topic JMS
	 * @param message
	 */
	public void onMessage(Message message) {	 
		// Other message types are ignored without any output.
		if(message instanceof TextMessage) {
			try {
				DroolsWorkingMemory droolsWorkingMemory=DroolsWorkingMemory.getInstance();
				WorkingMemory workingMemory=droolsWorkingMemory.getWorkingMemory();
				
				parserProbe=new ParserProbe();
				
				// The wrapper gives several sibling probe elements a single root, e.g. two probe
				// elements in one payload then parse as one document.
				String xml="<root>"+((TextMessage) message).getText()+"</root>";
				
				/* On recupere la liste des sondes */			
				NodeList nodes = (NodeList)parserProbe.evaluateSAX(xml, "/root/probe", XPathConstants.NODESET);
				if (nodes != null){
					for (int i=0; i< nodes.getLength();i++){
						Node node = nodes.item(i);
						NodeList enfants=node.getChildNodes();
						for(int k=0;k<enfants.getLength();k++){
							Node enfant = enfants.item(k);
							// Only the name child selects the parser, but the whole probe node is
							// passed on so the parser can read its other children; names other
							// than cpu, memory or network are skipped, and the match is exact and
							// case-sensitive.
							if (enfant.getNodeName().equals("name")){
								/* Détection du type de sonde pour appliquer le bon parser */
								if (enfant.getTextContent().equals("cpu")) {
									CpuParser cpuParser = new CpuParser();
									CpuProbe cpuProbe=cpuParser.createCpuProbe(node);
									workingMemory.insert(cpuProbe);
								}
								if (enfant.getTextContent().equals("memory")) { 
									MemoryParser memoryParser = new MemoryParser();
									MemoryProbe memoryProbe=memoryParser.createMemoryProbe(node);
									workingMemory.insert(memoryProbe);
								}
								if (enfant.getTextContent().equals("network")) {
									NetworkParser networkParser = new NetworkParser();
									NetworkProbe networkProbe=networkParser.createNetworkProbe(node);
									workingMemory.insert(networkProbe);
								}	
								
							}
						}
					}
					// Rules fire once per message, after every probe is inserted, so they see the
					// whole batch; this also runs when no probe name matched.
					workingMemory.fireAllRules();
				}
	    	
			} catch (JMSException e) {
				// Errors are printed and swallowed; facts inserted before the failure stay in the
				// working memory.
				System.err.println("Error while getting the content of the message");
				e.printStackTrace();
			} catch (FactException e) {
				e.printStackTrace(); 
			}
		}
	}

}
