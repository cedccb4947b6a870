/*
 * Stand-in for version 4 of the calendar server (see Cmsd): appointments of each calendar in
 * memory, with its access list and callback registrations. Every caller may change the access
 * list, so V4Connection finds owner rights; no recurrence expansion. Clients are called back as
 * version 1, with a Table_Res that names the appointment changed.
 */
package cmsd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sunw.jdt.cal.cmsd4.*;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_membuf;
import sunw.jdt.cal.rpc.xdrout_upcall;

class CmsdV4 implements svc_upcall {
	static class Cal {
		TreeMap<Integer, Appt> appts = new TreeMap<>();
		Access_Entry access;
		List<Registration> regs = new ArrayList<>();
		List<String> hosts = new ArrayList<>();
		int nextKey = 1;
	}

	final Map<String, Cal> cals = new HashMap<>();

	/** "user" and "user@host" name one calendar. */
	Cal cal(Buffer name) {
		String n = name.val;
		return cals.get(n.indexOf('@') >= 0 ? n.substring(0, n.indexOf('@')) : n);
	}

	/** Some cmsd4 types are only ever read: they are made by reading zeros, then filled in. */
	static xdr_membuf zeros(int n) throws IOException {
		return new xdr_membuf(new byte[n]);
	}

	static Table_Res result(int status, int tag) throws IOException {
		Table_Res res = new Table_Res();
		res.status = new Access_Status();
		res.status.enum_ = status;
		res.res = new Table_Res_List(zeros(8));
		res.res.tag.enum_ = tag;
		return res;
	}

	/** A copy of each appointment, chained. */
	static Appt chain(List<Appt> l) {
		Appt head = null;
		for (int i = l.size() - 1; i >= 0; i--) {
			Appt a = (Appt) l.get(i).clone();
			a.next = head;
			head = a;
		}
		return head;
	}

	public synchronized xdrout_upcall dispatch(int procno, xdr_basic in) throws IOException {
		switch (procno) {
		case 0:
			return null;
		case 1:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11: {
			Table_Args args = new Table_Args();
			args.args.tag = new Table_Args_Type(0);
			args.args.apptid = new Apptid();
			args.xdrin(in);
			Cal c = cal(args.target);
			if (c == null)
				return result(Access_Status.access_notable, procno == 11 ? 1 : 0);
			return table(procno, c, args.args, Cmsd.caller(in));
		}
		case 15:
		case 16: {
			Registration reg = new Registration(in);
			Registration_Status st = new Registration_Status();
			Cal c = cal(reg.target);
			if (c == null) {
				st.value = Registration_Status.reg_notable;
				return st;
			}
			String from = Cmsd.caller(in);
			for (int i = c.regs.size() - 1; i >= 0; i--) {
				Registration r = c.regs.get(i);
				if (c.hosts.get(i).equals(from) && r.prognum == reg.prognum && r.versnum == reg.versnum
						&& r.procnum == reg.procnum) {
					c.regs.remove(i);
					c.hosts.remove(i);
				}
			}
			if (procno == 15) {
				c.regs.add(reg);
				c.hosts.add(from);
			} else
				st.value = Registration_Status.deregistered;
			return st;
		}
		case 17: {
			Access_Args args = new Access_Args(in);
			Access_Status st = new Access_Status();
			Cal c = cal(args.target);
			if (c == null)
				st.enum_ = Access_Status.access_notable;
			else
				c.access = args.access_list;
			return st;
		}
		case 18: {
			Access_Args args = new Access_Args(in);
			Cal c = cal(args.target);
			Access_Args res = new Access_Args();
			res.target = new Buffer(c == null ? "" : args.target.val);
			res.access_list = c == null ? null : c.access;
			return res;
		}
		case 21: {
			Table_Op_Args args = new Table_Op_Args(in);
			Table_Status st = new Table_Status();
			if (cal(args.target) != null) {
				st.value = Table_Status.tbl_exist;
			} else {
				Cal c = new Cal();
				// the world may browse
				c.access = new Access_Entry();
				c.access.who = new Buffer("world");
				c.access.access_type = Access_Entry.access_read;
				String n = args.target.val;
				cals.put(n.indexOf('@') >= 0 ? n.substring(0, n.indexOf('@')) : n, c);
			}
			return st;
		}
		default:
			return null;
		}
	}

	Table_Res table(int procno, Cal c, Args args, String from) throws IOException {
		Table_Res res = result(Access_Status.access_ok, procno == 11 ? 1 : 0);
		List<Appt> found = new ArrayList<>();
		switch (procno) {
		case 1:
			for (Uid u = args.key; u != null; u = u.next)
				if (c.appts.containsKey(u.appt_id.key))
					found.add(c.appts.get(u.appt_id.key));
			break;
		case 4:
			// between the bounds, which are left out; -1 leaves the end open
			for (Appt a : c.appts.values())
				if (a.appt_id.tick > args.range.key1 && (args.range.key2 == -1 || a.appt_id.tick < args.range.key2))
					found.add(a);
			break;
		case 6: {
			Appt a = (Appt) args.appt.clone();
			a.appt_id.key = c.nextKey++;
			c.appts.put(a.appt_id.key, a);
			found.add(a);
			break;
		}
		case 7: {
			Appt a = c.appts.remove(args.uidopt.appt_id.key);
			if (a != null)
				found.add(a);
			break;
		}
		case 9: {
			Appt a = (Appt) args.apptid.new_appt.clone();
			a.appt_id.key = args.apptid.oid.key;
			if (c.appts.containsKey(a.appt_id.key)) {
				c.appts.put(a.appt_id.key, a);
				found.add(a);
			}
			break;
		}
		case 11:
			res.res.r = nextReminders(c, args.tick);
			return res;
		}
		res.res.a = chain(found);
		if (procno >= 6 && !found.isEmpty())
			notify(c, found.get(0));
		return res;
	}

	/** The reminders that go off next after the tick: a reminder goes off its lead time before its appointment. */
	static V4Reminder nextReminders(Cal c, int tick) throws IOException {
		V4Reminder head = null;
		int next = Integer.MAX_VALUE;
		for (int pass = 0; pass < 2; pass++) {
			for (Appt a : c.appts.values()) {
				for (ApptAttribute at = a.attr; at != null; at = at.next) {
					int when = a.appt_id.tick - Integer.parseInt(at.value.val);
					if (when <= tick)
						continue;
					if (pass == 0) {
						next = Math.min(next, when);
					} else if (when == next) {
						V4Reminder r = new V4Reminder(zeros(32));
						r.appt_id.tick = a.appt_id.tick;
						r.appt_id.key = a.appt_id.key;
						r.tick = when;
						r.attr = new ApptAttribute(at.attr.val, at.value.val, at.clientdata.val);
						r.next = head;
						head = r;
					}
				}
			}
		}
		return head;
	}

	/** Calls each registration back with the id of the appointment changed. */
	void notify(Cal c, Appt changed) throws IOException {
		for (int i = 0; i < c.regs.size(); i++) {
			Registration r = c.regs.get(i);
			Table_Res res = result(Access_Status.access_ok, Table_Res_Type.ID);
			res.res.i = new Uid();
			res.res.i.appt_id.tick = changed.appt_id.tick;
			res.res.i.appt_id.key = changed.appt_id.key;
			Cmsd.callback(c.hosts.get(i), r.prognum, r.versnum, r.procnum, res);
		}
	}
}
