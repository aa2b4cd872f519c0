/*
 * Orders file names by String.compareTo, which is case-sensitive: "Zoo" sorts before "apple"
 * because uppercase letters come first.
 */
package com.example.phoneMgr.filepicker;

import java.util.Comparator;

class NameComparator implements Comparator {
	final SdCardUtils browser;
	NameComparator(SdCardUtils browser){
		this.browser = browser;
	}
	public int compareNames(String str1, String str2){   
		return str1.compareTo(str2);   
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((String)o1,(String)o2);   
	}
}
