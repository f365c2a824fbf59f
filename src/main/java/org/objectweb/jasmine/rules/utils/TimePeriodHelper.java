/*
 * Static checks for rule conditions over probe facts. Each one walks an iterator of AbstractProbe
 * objects and keeps only those with the same hostname as the reference probe ap whose timestamp
 * lies within the last timeperiod milliseconds. It reads the named attribute of each kept probe as
 * a Number. One check averages the values against a tolerance band; the others count the values
 * that pass a comparison. Each check consumes the iterator and returns false on any thrown error.
 */
package org.objectweb.jasmine.rules.utils;

import java.util.Date;
import java.util.Iterator;
import java.util.logging.Logger;

import org.objectweb.jasmine.rules.probes.helpers.AbstractProbe;

public class TimePeriodHelper {
        private static Logger logger = Logger.getLogger(TimePeriodHelper.class.getName());

		/**
		 * Averages the integer parts of the non-negative values in the window and tests the mean
		 * against attributeValue plus or minus deviation percent, clamped to 0..100; e.g.
		 * attributeValue 50 with deviation 10 gives the band 45..55, and values 40, 50 and 60
		 * average 50, so the result is true.
		 */
		public static boolean areProbeValuesInBoundDuringPeriod(Iterator objects,AbstractProbe ap,
				String attributeName,
				int attributeValue,
				long timeperiod,
				int deviation,int minEventsToCheck) {
			try {
				int counter=0;
				int values=0;
				Date d=new Date();
				long startTime=d.getTime()-timeperiod;
				long timestamp=d.getTime();
				while(objects.hasNext()){
					AbstractProbe object=(AbstractProbe)objects.next();
					if(object.getHostname().equals(ap.getHostname())){
						if(object.getTimestamp() < timestamp)
							timestamp=object.getTimestamp();
						if(object.getTimestamp() >= startTime){
							Number value=(Number)object.getAttribute(attributeName); 
							// Negative values are left out of both the sum and the count; intValue
							// truncates, so 49.9 adds 49.
							if(value.intValue() >= 0){
								values+=value.intValue();
								counter++;
							}
						}
					}
				}
				// At least two samples are always required, so a minEventsToCheck of 0, 1 or 2 all
				// mean two.
				if(counter<minEventsToCheck || counter <=1){
					return false; 
				}
				double result=(double)values/counter;
				double devA=attributeValue+((attributeValue*deviation)/100.0);
				double devB=attributeValue-((attributeValue*deviation)/100.0);
                // Clamping treats the attribute as a percentage: attributeValue 95 with deviation
                // 10 gives 85.5..104.5, which is cut to 85.5..100.
                if(devB < 0)
                    devB=0.0;
				if(devA > 100.0)
					devA=100.0;
				if(result >= devB && result <= devA){ 
					return true;
				} 
			} catch(Throwable e) {
				// A non-Number attribute or a null value ends up here and yields false.
				e.printStackTrace();
				return false;
			} 
          		return false;
		}
		
		/**
		 * Counts the recent values of the host's probes that satisfy the comparison given by sign.
		 */
		private static boolean areProbeValuesOperatorDuringPeriod(
			Iterator objects,
			AbstractProbe ap,
			String attributeName, 
			float attributeValue, 
			long timeperiod,
			int minEventsToCheck, 
			String sign) {
				try {
					int counter=0;
					Date d=new Date();
					long startTime=d.getTime()-timeperiod;
					while(objects.hasNext()){
						AbstractProbe object=(AbstractProbe)objects.next();
						// Same host and time-window filter as the averaging check, but here no
						// value is excluded.
						if(object.getHostname().equals(ap.getHostname()) && object.getTimestamp() >= startTime){
							Number value=(Number)object.getAttribute(attributeName);
							// An unrecognised sign counts nothing, so the result is false; == and
							// != compare the floats exactly.
							if(sign.equals(">")){
								if(value.floatValue() > attributeValue)
									counter++;
							}else if(sign.equals(">=")){
								if(value.floatValue() >= attributeValue)
									counter++;
							}else if(sign.equals("<")){
								if(value.floatValue() < attributeValue)
									counter++;
							}else if(sign.equals("<=")){
								if(value.floatValue() <= attributeValue)
									counter++;
							}else if(sign.equals("==")){
								if(value.floatValue() == attributeValue)
									counter++;
							}else if(sign.equals("!=")){
								if(value.floatValue() != attributeValue)
									counter++;
							}
						}
					}
					// e.g. sign > with attributeValue 80 and minEventsToCheck 3: values 85, 90, 70
					// and 95 give a count of 3, so the result is true; a single match is never
					// enough.
					if(counter >= minEventsToCheck && counter >1){
						return true;
					}
				} catch(Throwable e) {
					e.printStackTrace();
					return false;
				}
				return false;	
		}
	
		/**
		 * Each public wrapper only fixes the operator passed to the shared counting check.
		 */
		public static boolean areProbeValuesEqualsDuringPeriod(Iterator objects,
				AbstractProbe ap,
				String attributeName,
				float attributeValue,
				long timeperiod,
				int minEventsToCheck) {
				return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
					attributeValue, timeperiod, minEventsToCheck, "==");
		}

		public static boolean areProbeValuesDifferentDuringPeriod(Iterator objects,
			AbstractProbe ap,
			String attributeName,
			float attributeValue,
			long timeperiod,
			int minEventsToCheck) {
				return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
					attributeValue, timeperiod, minEventsToCheck, "!=");
		}
	
		public static boolean areProbeValuesSuperiorDuringPeriod(Iterator objects,
			AbstractProbe ap,
			String attributeName,
			float attributeValue,
			long timeperiod,
			int minEventsToCheck) {
					return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
							attributeValue, timeperiod, minEventsToCheck, ">");
		}
	
		public static boolean areProbeValuesInferiorDuringPeriod(Iterator objects,
			AbstractProbe ap,
			String attributeName,
			float attributeValue,
			long timeperiod,
			int minEventsToCheck) {
					return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
							attributeValue, timeperiod, minEventsToCheck, "<");
		}

		public static boolean areProbeValuesSuperiorOrEqualsDuringPeriod(Iterator objects,
			AbstractProbe ap,
			String attributeName,
			float attributeValue,
			long timeperiod,
			int minEventsToCheck) {
				return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
					attributeValue, timeperiod, minEventsToCheck, ">=");			
		}

		public static boolean areProbeValuesInferiorOrEqualsDuringPeriod(Iterator objects,
			AbstractProbe ap,
			String attributeName,
			float attributeValue,
			long timeperiod,
			int minEventsToCheck) {
				return areProbeValuesOperatorDuringPeriod(objects, ap, attributeName,
                                        attributeValue, timeperiod, minEventsToCheck, "<=");
 		}
     
}
