/*
 * Splits an address at its first '@' into the user part and the host part.
 */
package sunw.jdt.cal.csa;

class Util {
    static String getUserFromAddr(String addr) {
	int i;
	if ((i = addr.indexOf("@")) >= 0) {
	    return addr.substring(0, i);
	}else {
	    return addr;
	}
    }
    static String getHostFromAddr(String addr) {
	int i;
	if ((i = addr.indexOf("@")) >= 0) {
	    // host must be followed by at least 1 character
	    if (i + 1 < addr.length()) {
		return addr.substring(i + 1);
	    }
	}
	// Null when there is no '@' or nothing follows it; "user@" gives null.
	return null;
	}
}
