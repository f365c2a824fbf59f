package org.objectweb.jasmine.rules.probes;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.compiler.DroolsParserException;
import org.drools.compiler.PackageBuilder;
import org.objectweb.jasmine.ra.DroolsWorkingMemory;
import org.objectweb.jasmine.rules.probes.helpers.CpuProbe;

/**
 * Standalone check of the rule engine: loads an XML rule package and inserts one CPU probe.
 */
public class Test {

	/**
	 * Ce main permet de faire un TU sur le moteur drools.
	 * Un CPU est détecté dont le CPU idle est de 0.99 soit une utilisation à 0.01. 
	 * @param args
	 */
	public static void main(String[] args) {
		DroolsWorkingMemory droolsWorkingMemory=DroolsWorkingMemory.getInstance();
		
	    RuleBase ruleBase = RuleBaseFactory.newRuleBase(); 
	    PackageBuilder packageBuilder = new PackageBuilder(); 
		try {
			// Parse or read errors are only printed, and the rule base is still built from
			// whatever the builder holds.
			packageBuilder.addPackageFromXml(new FileReader("JasmineRules/test.drl.xml"));
		} catch (DroolsParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	    try {
			ruleBase.addPackage( packageBuilder.getPackage() );
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    WorkingMemory workingMemory = ruleBase.newStatefulSession();
		
	    // The session is handed to the shared instance before any fact is inserted.
	    droolsWorkingMemory.initWorkingMemory(workingMemory);
		
		// Every CPU field is 0.99. Per the note above, idle 0.99 means 0.01 usage.
		CpuProbe cpu = new CpuProbe( 
				"1154606362850",
				"probe-host.example",
				"203.0.113.53",
				7.92f,
				0.99f, // idle
				0.99f, // idleNiced
				0.99f, // iowait
				0.99f, // system
				0.99f, // systemNiced
				0.99f); // user
		workingMemory.insert(cpu);
		workingMemory.fireAllRules();
	}

}
