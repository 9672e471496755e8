package com.cisco.xdm.commonutils;

import com.cisco.xdm.util.CommonUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MiscUtils {

	public static void copyVector(Vector vFrom, Vector vTo) {
		if ((vFrom == null) || (vTo == null)) {
			return;
		}
		for (int i=0; i<vFrom.size(); i++) {
			vTo.addElement(vFrom.elementAt(i));
		}
	}
	
	public static Hashtable getChangedElements(Hashtable h1, Hashtable h2) {
	
	// return those elements in h1 whose keys are also in h2 but whose data differs
		
		// handling special cases
		
		if ((h1 == null) || (h2 == null)) {
			return null;
		}
		
		Hashtable<Object,Object> changedElements = new Hashtable<Object,Object>();
		
		Enumeration<Object> e = h1.keys();
		
		while (e.hasMoreElements()) {
			
			Object objKey = e.nextElement();
			Object obj = h1.get(objKey);
			
			// if h2 has the element with objKey as key, the data must be checked 
			if (h2.containsKey(objKey)) {
				if (! (h2.get(objKey).equals(obj))) {
					changedElements.put(objKey, obj);
				}  // data same for this key in both hashtables
			} // key not in h2, no need to do anything
			
		} 
		
		return changedElements;
		
	}	

	
	public static String getCompleteDayString(String day) {
		
		if(CommonUtil.isEmpty(day)) {
			return "";
		}
		
		if (day.equalsIgnoreCase("sun")) {
			return "Sunday";
		}
		if (day.equalsIgnoreCase("mon")) {
			return "Monday";
		}
		if (day.equalsIgnoreCase("tue")) {
			return "Tuesday";
		}
		if (day.equalsIgnoreCase("wed")) {
			return "Wednesday";
		}
		if (day.equalsIgnoreCase("thu")) {
			return "Thursday";
		}
		if (day.equalsIgnoreCase("fri")) {
			return "Friday";
		}
		if (day.equalsIgnoreCase("sat")) {
			return "Saturday";
		}
		return day;
		
	}
	
	public static Hashtable getDiffElements(Hashtable h1, Hashtable h2) {
	
	// return those elements in h1 whose keys are not in h2
		
		// handling special cases
		
		if ((h1 == null) || (h2 == null)) {
			return null;
		}
		
		Hashtable<Object,Object> diffElements = new Hashtable<Object,Object>();
		
		Enumeration<Object> e = h1.keys();
		
		while (e.hasMoreElements()) {
			
			Object objKey = e.nextElement();
			
			// only keys missing from h2 are collected
			if (!(h2.containsKey(objKey))) {
				diffElements.put(objKey, h1.get(objKey));
			} // key exists in h2, no need to add to the return list
			
		}
		
		return diffElements;
		
	}
	
	public static Vector getDiffElements(Vector v1, Vector v2) {
		
	// return those elements in v1 that are not contained in v2
			
	// handling special cases
			
		if ((v1 == null) || (v2 == null)) {
			return null;
		}
		
		Vector<Object> newElements = new Vector<Object>();
	
		for (int count = 0; count < v1.size(); count++) {
			Object obj = v1.elementAt(count);
			if (!(v2.contains(obj))) {
				newElements.addElement(obj);
			} 
		}	
				
		return newElements;
			
	}	
	
	public static boolean hashtableEquals(Hashtable ht1, Hashtable ht2) {
		if (ht1 == null) {
			if (ht2 == null) { 
				return true;
			} else {
				return false;
			}
		} else if (ht2 == null) {
			return false;
		}
		// neither is null
		if (ht1.size() != ht2.size()) {
			return false;
		}
		
		Enumeration<Object> keys = ht1.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (!ht2.containsKey(key)) {
				return false;
			}
			
			Object o1 = ht1.get(key);
			Object o2 = ht2.get(key);

			if (o1 == null) {
				if (o2 == null) { 
					continue;
				} else {
					return false;
				}
			} else if (! (o1.equals(o2))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isStringEquals(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		} else if (str1 != null && str2 == null) {
			return false;
		} else if (str1 == null && str2 != null) {
			return false;
		} else if (!str1.equals(str2)) {
			return false;
		}
		return true;
	}

	public static boolean vectorEquals(Vector v1, Vector v2) {
		if (v1 == null) {
			if (v2 == null) { 
				return true;
			} else {
				return false;
			}
		} else if (v2 == null) {
			return false;
		}
		// neither is null
		if (v1.size() != v2.size()) {
			return false;
		}
		
		for (int i=0; i < v1.size(); i++) {
			Object o1 = v1.elementAt(i);
			Object o2 = v2.elementAt(i);
			
			if (o1 == null) {
				if (o2 != null) {
					return false;
				}
			} else if (!o1.equals(o2)) {
				return false;
			}
		}
		return true;
	}

}
