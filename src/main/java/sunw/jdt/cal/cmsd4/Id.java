/*
 * Pairs a tick with a key and codes both as XDR longs, tick first. The tick constructor sets key
 * to 0, and the empty constructor leaves both at Java's default of 0.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Id implements xdr_upcall {
    public int tick;
    public int key;

    public  Id(int tick){
	this.tick=tick;
	this.key= 0;
     } 

    public void xdrin(xdr_basic xdrin) throws IOException{
	tick=xdrin.xdrin_long();
	key=xdrin.xdrin_long();
	}

    public void xdrout(xdr_basic xdrout) throws IOException {
	xdrout.xdrout_long(tick);
	xdrout.xdrout_long(key);
    }
    
    public  Id(){
     } 

    public  Id(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
     } 

}
