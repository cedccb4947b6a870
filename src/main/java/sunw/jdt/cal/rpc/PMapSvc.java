package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.util.Vector;

/**
 * The portmapper service, program 100000 version 2, on UDP port 111.
 * It keeps its map in memory: NULL, SET, UNSET, GETPORT and DUMP.
 * Constructing it throws if the port is taken.
 */
class PMapSvc implements svc_upcall_priv {

	/* The map: one pmapent per program, version and protocol */
	private Vector map = new Vector();

	PMapSvc() throws IOException {
		new rpc_server_dg(portmapper.PMAP_PROG, portmapper.PMAP_VERS, this,
				portmapper.PMAPPORT).start();
	}

	public xdrout_upcall_priv dispatch(int procno, xdr_basic in)
		throws IOException {
		switch (procno) {
		case portmapper.PROC_NULL:
			return null;
		case portmapper.PROC_SETPORT: {
			gsport_ins ins = new gsport_ins(in);
			setport_outs outs = new setport_outs();
			synchronized (map) {
				// A mapping that is already there is refused, whatever its port.
				if (find(ins) == null) {
					pmapent pmap = new pmapent();
					pmap.pm_prog = ins.prog;
					pmap.pm_vers = ins.vers;
					pmap.pm_prot = ins.prot;
					pmap.pm_port = ins.port;
					map.addElement(pmap);
					outs.val = true;
				}
			}
			return outs;
		}
		case portmapper.PROC_UNSETPORT: {
			// Only the mapping of the given protocol goes, so a server that unsets its TCP
			// mapping before setting it keeps its UDP one.
			gsport_ins ins = new gsport_ins(in);
			setport_outs outs = new setport_outs();
			synchronized (map) {
				outs.val = map.removeElement(find(ins));
			}
			return outs;
		}
		case portmapper.PROC_GETPORT: {
			gsport_ins ins = new gsport_ins(in);
			getport_outs outs = new getport_outs();
			synchronized (map) {
				pmapent pmap = find(ins);
				outs.val = (pmap != null) ? pmap.pm_port : 0L;
			}
			return outs;
		}
		case portmapper.PROC_DUMP: {
			dump_outs outs = new dump_outs();
			synchronized (map) {
				outs.pmlist = new pmapent[map.size()];
				map.copyInto(outs.pmlist);
			}
			return outs;
		}
		default:
			return null;
		}
	}

	private pmapent find(gsport_ins ins) {
		for (int i = 0; i < map.size(); i++) {
			pmapent pmap = (pmapent)map.elementAt(i);
			if (pmap.pm_prog == ins.prog && pmap.pm_vers == ins.vers
					&& pmap.pm_prot == ins.prot)
				return pmap;
		}
		return null;
	}
}
