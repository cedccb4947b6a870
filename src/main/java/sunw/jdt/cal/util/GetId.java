/*
 * Maps a login name to its numeric uid or gid by searching a NIS or NIS+ directory through JNDI.
 * The static initializer reads calendar.properties under the webaccess.root system property to
 * pick the domain and the directory provider, and stores them in jndiEnv. getUID and getGID both
 * delegate to getXID, which searches the "user" context and parses the requested attribute.
 */
package sunw.jdt.cal.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

/**
 * provide uid and gid based on login name
 *
 */
public class GetId {
    /**
     * Value getXID returns when no entry matches or the search throws NamingException.
     */
    final static int NOBODY = 60001;
    final static String domainFile = "/etc/defaultdomain";

    static String defaultDomain = null;
    /**
     * Filled once by the static initializer and reused by every getXID call.
     */
    static Properties jndiEnv = new Properties();
    static {
    	try {
	String root = System.getProperty("webaccess.root");
	Properties prop = new Properties();
	String filePath = root + "/properties/calendar.properties";
	BufferedInputStream in = new BufferedInputStream(
	    new FileInputStream(filePath));
	prop.load (in);
	in.close();
	defaultDomain =
	    prop.getProperty("calendar.defaultDomain");
	System.err.println("*****defaultDomain = " + defaultDomain);
	// A missing or blank property falls back to the trimmed first line of domainFile.
	if (defaultDomain == null || defaultDomain.trim().equals("")) {
	    BufferedReader reader = new BufferedReader(
		new FileReader (domainFile));
	    try {
		defaultDomain = reader.readLine().trim();
	    } finally {
		reader.close();
	    }
	}

	String nis = prop.getProperty("calendar.nisType");
	System.err.println("*****nis = " + nis);
	// Only "nis+" (trimmed, case-insensitive) selects NIS+. Any other value, or none, selects NIS
	// with the provider URL "nis:" followed by the domain.
	if (nis != null && nis.trim().equalsIgnoreCase("nis+")) {
	    jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
		"com.sun.jndi.nisplus.NisPlusCtxFactory");
	} else {
	    jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
		"com.sun.jndi.nis.NISCtxFactory");
	    jndiEnv.put(Context.PROVIDER_URL, "nis:"+defaultDomain);
	}
    	} catch (Exception ex) {
	    // Failures are only logged, so jndiEnv may be left partly or wholly unset.
	    System.err.println(ex.toString());
    	}
    }


    /**
     * find  uid based on login name
     */
    public static int getUID(String loginName) {
        return getXID(loginName, "uidNumber");
    }

    /**
     * find gid based on login name
     */
    public static int getGID(String loginName) {
        return getXID(loginName, "gidNumber");
    }

    /**
     * Looks up the numeric attribute of the user entry with the given
     * login name; returns NOBODY if no entry is found.
     */
    public static int getXID(String loginName, String attrib) {
    	int id = NOBODY;
    	String sid = null;
    	try {
	    DirContext nis = new InitialDirContext(jndiEnv);
	    BasicAttributes matchAttribs = new BasicAttributes();
	    // Entries are matched on their uid attribute equal to loginName.
	    matchAttribs.put("uid", loginName);
	    NamingEnumeration answer = nis.search("user", matchAttribs);
	    if (answer != null && answer.hasMoreElements()) {
		// Only the first matching entry is used.
		SearchResult sr = (SearchResult)answer.next();
		sid = (String)sr.getAttributes().get(attrib).get();
		id = Integer.parseInt(sid);
	    }
	    nis.close();
    	} catch (NamingException ex) {
	    System.err.println(ex.toString());
    	}
    	return id;
    }

}
