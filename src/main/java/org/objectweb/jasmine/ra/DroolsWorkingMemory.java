package org.objectweb.jasmine.ra;

import java.io.InputStreamReader;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.compiler.PackageBuilder;

/**
 * The one working memory that every probe is inserted into, shared by all the message-driven beans.
 */
public class DroolsWorkingMemory {

	private static final DroolsWorkingMemory instance = new DroolsWorkingMemory();

	private WorkingMemory workingMemory;

	public static DroolsWorkingMemory getInstance() {
		return instance;
	}

	public synchronized void initWorkingMemory(WorkingMemory workingMemory) {
		this.workingMemory = workingMemory;
	}

	/**
	 * @return the working memory handed in, or else one built from the rule package test.drl.xml
	 * found on the classpath.
	 */
	public synchronized WorkingMemory getWorkingMemory() {
		if (workingMemory == null) {
			try {
				PackageBuilder packageBuilder = new PackageBuilder();
				packageBuilder.addPackageFromXml(new InputStreamReader(
						DroolsWorkingMemory.class.getResourceAsStream("/test.drl.xml"), "UTF-8"));
				RuleBase ruleBase = RuleBaseFactory.newRuleBase();
				ruleBase.addPackage(packageBuilder.getPackage());
				workingMemory = ruleBase.newStatefulSession();
			} catch (Exception e) {
				throw new IllegalStateException("The rule package test.drl.xml cannot be loaded", e);
			}
		}
		return workingMemory;
	}
}
