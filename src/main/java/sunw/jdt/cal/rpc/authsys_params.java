package sunw.jdt.cal.rpc;

import sunw.jdt.cal.csa.AuthUser;

//	The body of an AUTH_SYS credential:
//
//	struct authsys_parms {
//		unsigned int stamp;
//		string machinename<255>;
//		unsigned int uid;
//		unsigned int gid;
//		unsigned int gids<16>;
//	};

class
authsys_params implements xdrout_upcall {
    // for output only; with no user the ids are nobody's
    authsys_params (AuthUser user) {
	stamp = System.currentTimeMillis () / 1000L;
	try {
	    machinename = java.net.InetAddress.getLocalHost ().getHostName ();
	} catch (java.io.IOException e) {
	    machinename = "localhost";
	}
	uid = new uid_t (user != null ? user.getUid () : NOBODY);
	gid = new uid_t (user != null ? user.getGid () : NOBODY);
    }

    static final int NOBODY = 60001;

    long stamp;
    String machinename;
    uid_t uid;
    uid_t gid;
    uid_t [] gids = new uid_t [0];

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_u_long (stamp);
	xdrs.xdrout_string (machinename);
	uid.xdrout (xdrs);
	gid.xdrout (xdrs);
	xdrs.xdrout_array (gids);
    }
}
