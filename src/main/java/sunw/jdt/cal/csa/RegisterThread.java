/*
 * Re-registers callbacks for each calendar kept for one host by calling ProxyClient.registerAgain
 * on its own thread.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

class RegisterThread extends Thread {
    String mhost;

    RegisterThread(String host) {
	mhost = host;
    }

    public void run() {
	if (Debug.on) {
	    System.out.println("register cb again with calendars on " + mhost +
		    " because of io or net expcetion");
	}
	ProxyClient.registerAgain(mhost);
    }
}
