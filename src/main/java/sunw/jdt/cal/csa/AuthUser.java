/*
 * Builds the user identity for a session. Uid and gid both start at 60001; a name alone looks up
 * both through GetId, a given uid replaces only the uid, and an id string sets the uid from its
 * digits while the gid stays 60001.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.GetId;

/**
 * The authuser class defines the user to start a calendar session
 */
public class AuthUser {
    private String userName;
    private int uid;
    private int gid;

    /**
     * AuthUser constructor
     */
    public AuthUser(String name) {
	this(name, null, -1);
    }

    public AuthUser(String name, int uid) {
	this(name, null, uid);
    }

    public AuthUser(String name, String enigmaId) {
	this(name, enigmaId, -1);
    }

    private AuthUser(String name, String enigmaId, int uid) {
	this.uid = 60001;
	gid = 60001;

	userName = name;

	if (enigmaId == null) {
	    if (uid == -1) {
		this.uid = GetId.getUID(name);
		gid = GetId.getGID(name);
	    } else {
		this.uid = uid;
	    }
	}else{

            parseEnigmaId(enigmaId);
	}
    }

    public String getUserName() {
	return userName;
    }

    public int getUid() {
	return uid;
    }

    public int getGid() {
	return gid;
    }

    private void parseEnigmaId(String enigmaId){

	// convert enigmaId to a char array
	char[] eidArray = enigmaId.toCharArray();

	int i = 0;

	while (i < eidArray.length && nonNumeric(eidArray[i]) ) i++;

	try {
	    // Skips leading non-digits and adds 1000, so "ab42" gives 1042; "ab42c" or no digits fails
	    // to parse, is printed, and leaves uid at 60001.
	    uid = Integer.parseInt(enigmaId.substring(i)) + 1000;
	} catch (NumberFormatException nfe) {
	    nfe.printStackTrace();
	}
    }

    private boolean nonNumeric( char a ){
	if (a >= '0' && a <= '9'){
	    return false;
	}

	return true;
    }
}
