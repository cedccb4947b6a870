/*
 * Stand-in for version 5 of the calendar server (see Cmsd): calendars in memory, with their
 * attributes, entries and callback registrations. It cannot tell callers apart, so every caller
 * gets owner access; it does no recurrence expansion: a lookup matches each entry once, on the
 * attributes it holds. Like the server, it keeps the repeat fields of an entry in step with its
 * Recurrence Rule.
 */
package cmsd;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sunw.jdt.cal.cmsd5.*;
import sunw.jdt.cal.csa.AccessListValue;
import sunw.jdt.cal.csa.CsaAccessEntry;
import sunw.jdt.cal.csa.Iso8601;
import sunw.jdt.cal.csa.OpaqueData;
import sunw.jdt.cal.csa.OpaqueDataValue;
import sunw.jdt.cal.csa.Sint32Value;
import sunw.jdt.cal.csa.StringValue;
import sunw.jdt.cal.csa.Uint32Value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdrout_upcall;

class CmsdV5 implements svc_upcall {
	static final String E = "-//XAPIA/CSA/ENTRYATTR//NONSGML ", P = "-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML ";
	static final String START = E + "Start Date//EN", REFID = E + "Reference Identifier//EN", RULE = E + "Recurrence Rule//EN";
	static final String[] REMINDERS = { E + "Audio Reminder//EN", E + "Flashing Reminder//EN", E + "Mail Reminder//EN",
			E + "Popup Reminder//EN" };
	static final long OWNER_ACCESS = 0xffff;
	static final int NOT_EXIST = 3, EXISTS = 2, INVALID_PARAMETER = 22;

	static class Reg {
		String cal, host;
		long prog, vers, proc, types;
	}

	static class Cal {
		String name;
		Map<String, cms_attribute> attrs = new LinkedHashMap<>();
		TreeMap<Integer, Map<String, cms_attribute>> entries = new TreeMap<>();
		List<Reg> regs = new ArrayList<>();
		int nextId = 1;
	}

	final Map<String, Cal> cals = new HashMap<>();
	final String host;

	CmsdV5() throws IOException {
		host = InetAddress.getLocalHost().getHostName();
	}

	/** "user" and "user@host" name one calendar. */
	Cal cal(Buffer name) {
		String n = name.val;
		return cals.get(n.indexOf('@') >= 0 ? n.substring(0, n.indexOf('@')) : n);
	}

	static cms_attribute attr(String name, cms_attribute_value value) {
		cms_attribute a = new cms_attribute();
		a.name = new cms_attr_name();
		a.name.name = new Buffer(name);
		a.value = value;
		return a;
	}

	static cms_return_code code(int c) {
		cms_return_code r = new cms_return_code();
		r.data = c;
		return r;
	}

	static cms_attribute[] array(Map<String, cms_attribute> m) {
		return m.values().toArray(new cms_attribute[0]);
	}

	static int time(Map<String, cms_attribute> e) throws IOException {
		return (int) (toDate(e.get(START).value.type__date_time_value.val) / 1000L);
	}

	static long toDate(String iso) throws IOException {
		try {
			return Iso8601.toDate(iso).getTime();
		} catch (Exception x) {
			throw new IOException(x.toString());
		}
	}

	static cms_entry entry(int id, Map<String, cms_attribute> e) throws IOException {
		cms_entry ce = new cms_entry();
		ce.key = new cms_key(time(e), id);
		ce.attrs = array(e);
		return ce;
	}

	public synchronized xdrout_upcall dispatch(int procno, xdr_basic in) throws IOException {
		switch (procno) {
		case 0:
			return null;
		case 2: {
			cms_open_args args = new cms_open_args(in);
			cms_open_res res = new cms_open_res();
			Cal c = cal(args.cal);
			res.stat = code(c == null ? NOT_EXIST : 0);
			res.svr_vers = 5;
			res.file_vers = 4;
			res.user_access = new uint32(c == null ? 0 : OWNER_ACCESS);
			res.attrs = c == null ? new cms_attribute[0] : array(c.attrs);
			return res;
		}
		case 3: {
			cms_create_args args = new cms_create_args(in);
			if (cal(args.cal) != null)
				return code(EXISTS);
			Cal c = new Cal();
			c.name = args.cal.val;
			c.attrs.put("-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN", attr(
					"-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN", new StringValue(args.char_set.val).toCmsValue()));
			// the owner may do everything, the world may see public entries
			c.attrs.put("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN",
					attr("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN",
							new AccessListValue(new CsaAccessEntry[] { new CsaAccessEntry("world", 0x2),
									new CsaAccessEntry(c.name, OWNER_ACCESS) }).toCmsValue()));
			setAttrs(c.attrs, args.attrs);
			cals.put(c.name, c);
			return code(0);
		}
		case 5:
		case 6: {
			cms_register_args args = new cms_register_args(in);
			Cal c = cal(args.cal);
			if (c == null)
				return code(NOT_EXIST);
			String from = Cmsd.caller(in);
			c.regs.removeIf(r -> r.host.equals(from) && r.prog == args.prognum.data && r.vers == args.versnum.data
					&& r.proc == args.procnum.data);
			if (procno == 5) {
				Reg r = new Reg();
				r.cal = args.cal.val;
				r.host = from;
				r.prog = args.prognum.data;
				r.vers = args.versnum.data;
				r.proc = args.procnum.data;
				r.types = args.update_type.data;
				c.regs.add(r);
			}
			return code(0);
		}
		case 8: {
			cms_get_cal_attr_args args = new cms_get_cal_attr_args(in);
			cms_get_cal_attr_res res = new cms_get_cal_attr_res();
			Cal c = cal(args.cal);
			res.stat = code(c == null ? NOT_EXIST : 0);
			List<cms_attribute> found = new ArrayList<>();
			for (int i = 0; c != null && args.names != null && i < args.names.length; i++)
				if (c.attrs.containsKey(args.names[i].name.val))
					found.add(c.attrs.get(args.names[i].name.val));
			res.attrs = found.toArray(new cms_attribute[0]);
			return res;
		}
		case 9: {
			cms_set_cal_attr_args args = new cms_set_cal_attr_args(in);
			Cal c = cal(args.cal);
			if (c == null)
				return code(NOT_EXIST);
			setAttrs(c.attrs, args.attrs);
			cmcb_update_data data = new cmcb_update_data();
			data.reason__cdata = new cmcb_cal_attr_data();
			data.reason__cdata.names = new Buffer[args.attrs == null ? 0 : args.attrs.length];
			for (int i = 0; i < data.reason__cdata.names.length; i++)
				data.reason__cdata.names[i] = args.attrs[i].name.name;
			notify(c, 4, data);
			return code(0);
		}
		case 12:
			return lookupReminder(new cms_reminder_args(in));
		case 13:
			return lookup(new cms_lookup_entries_args(in));
		case 16: {
			cms_insert_args args = new cms_insert_args(in);
			cms_entry_res res = new cms_entry_res();
			Cal c = cal(args.cal);
			res.stat = code(c == null ? NOT_EXIST : 0);
			if (c == null)
				return res;
			int id = c.nextId++;
			Map<String, cms_attribute> e = new LinkedHashMap<>();
			setAttrs(e, args.attrs);
			String ref = id + ":" + c.name + "@" + host;
			e.put(REFID, attr(REFID, new OpaqueDataValue(new OpaqueData(ref.getBytes())).toCmsValue()));
			derive(e);
			c.entries.put(id, e);
			res.entry = entry(id, e);
			cmcb_update_data data = new cmcb_update_data();
			data.reason__adata = new cmcb_add_entry_data(ref);
			notify(c, 8, data);
			return res;
		}
		case 17: {
			cms_update_args args = new cms_update_args(in);
			cms_entry_res res = new cms_entry_res();
			Cal c = cal(args.cal);
			Map<String, cms_attribute> e = c == null ? null : c.entries.get(args.entry.id.data);
			res.stat = code(c == null ? NOT_EXIST : e == null ? INVALID_PARAMETER : 0);
			if (e == null)
				return res;
			setAttrs(e, args.attrs);
			derive(e);
			res.entry = entry(args.entry.id.data, e);
			cmcb_update_data data = new cmcb_update_data();
			data.reason__udata = new cmcb_update_entry_data();
			data.reason__udata.newid = data.reason__udata.oldid = refId(e);
			data.reason__udata.scope = args.scope.data;
			data.reason__udata.time = args.entry.time.data;
			notify(c, 32, data);
			return res;
		}
		case 18: {
			cms_delete_args args = new cms_delete_args(in);
			Cal c = cal(args.cal);
			Map<String, cms_attribute> e = c == null ? null : c.entries.remove(args.entry.id.data);
			if (e == null)
				return code(c == null ? NOT_EXIST : INVALID_PARAMETER);
			cmcb_update_data data = new cmcb_update_data();
			data.reason__ddata = new cmcb_delete_entry_data();
			data.reason__ddata.id = refId(e);
			data.reason__ddata.scope = args.scope.data;
			data.reason__ddata.time = args.entry.time.data;
			notify(c, 16, data);
			return code(0);
		}
		default:
			return null;
		}
	}

	/** Sets each attribute; one with no value is removed. */
	static void setAttrs(Map<String, cms_attribute> m, cms_attribute[] attrs) {
		for (int i = 0; attrs != null && i < attrs.length; i++) {
			if (attrs[i].value == null)
				m.remove(attrs[i].name.name.val);
			else
				m.put(attrs[i].name.name.val, attrs[i]);
		}
	}

	static String refId(Map<String, cms_attribute> e) {
		return new String(e.get(REFID).value.type__opaque_data_value.data);
	}

	/** Tells the registrations that asked for the reason. */
	void notify(Cal c, int reason, cmcb_update_data data) {
		data.reason = new event_type(reason);
		for (Reg r : c.regs) {
			if ((r.types & reason) == 0)
				continue;
			cmcb_update_callback_args args = new cmcb_update_callback_args();
			args.calendar = r.cal;
			args.user = c.name;
			args.data = data;
			Cmsd.callback(r.host, r.prog, r.vers, r.proc, args);
		}
	}

	/**
	 * The repeat fields that the Recurrence Rule gives: its frequency and interval ("D1", "W2",
	 * "MD3", "MP1", "YM1", with weekdays for the weekday types), its count (#n) and, for the last
	 * week of the month, "1-".
	 */
	static void derive(Map<String, cms_attribute> e) {
		int type = 0, interval = 1, times = 0, nth = 0;
		cms_attribute rule = e.get(RULE);
		if (rule != null) {
			String r = new String(rule.value.type__bytearray_value.val);
			String[] w = r.split(" ");
			String freq = w[0].replaceAll("[0-9]", "");
			interval = Integer.parseInt(w[0].substring(freq.length()));
			type = freq.equals("D") ? (interval == 1 ? 1 : 7)
					: freq.equals("W") ? (interval == 1 ? 2 : interval == 2 ? 3 : 8)
					: freq.equals("MD") ? (interval == 1 ? 5 : 9) : freq.equals("MP") ? 4 : 6;
			if (r.startsWith("W1 MO TU WE TH FR"))
				type = 10;
			else if (r.startsWith("W1 MO WE FR"))
				type = 11;
			else if (r.startsWith("W1 TU TH"))
				type = 12;
			if (r.contains("#"))
				times = Integer.parseInt(r.substring(r.indexOf('#') + 1).split(" ")[0]);
			if (r.contains(" 1- "))
				nth = -1;
		}
		e.put(P + "Repeat Type//EN", attr(P + "Repeat Type//EN", new Sint32Value(type).toCmsValue()));
		String[] fields = { "Repeat Times//EN", "Repeat Interval//EN", "Repeat Occurrence Number//EN" };
		for (String f : fields)
			e.remove(P + f);
		if (type != 0) {
			e.put(P + fields[0], attr(P + fields[0], new Uint32Value(times).toCmsValue()));
			e.put(P + fields[1], attr(P + fields[1], new Uint32Value(interval).toCmsValue()));
		}
		if (nth != 0)
			e.put(P + fields[2], attr(P + fields[2], new Sint32Value(nth).toCmsValue()));
	}

	/** What an attribute value compares by; an identifier by its number. */
	static Comparable<?> key(String name, cms_attribute_value v) throws IOException {
		switch (v.type.value) {
		case 3:
			return (long) v.type__sint32_value.data;
		case 4:
			return v.type__uint32_value.data;
		case 5:
			return new String(v.type__bytearray_value.val);
		case 6:
			return v.type__calendar_user_value.val;
		case 7:
			return toDate(v.type__date_time_value.val);
		case 14:
			String s = new String(v.type__opaque_data_value.data);
			return name.equals(REFID) ? (Comparable<?>) Long.valueOf(s.split(":")[0]) : s;
		default:
			return null;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static boolean matches(Map<String, cms_attribute> e, cms_attribute crit, int op) throws IOException {
		cms_attribute a = e.get(crit.name.name.val);
		if (a == null || a.value == null)
			return false;
		if (op == 0)
			return true;
		Comparable x = key(crit.name.name.val, a.value), y = crit.value == null ? null : key(crit.name.name.val, crit.value);
		if (x == null || y == null || x.getClass() != y.getClass())
			return false;
		if (op == 7)
			return x.toString().contains(y.toString());
		int c = x.compareTo(y);
		return op == 1 ? c == 0 : op == 2 ? c != 0 : op == 3 ? c > 0 : op == 4 ? c < 0 : op == 5 ? c >= 0 : c <= 0;
	}

	cms_entries_res lookup(cms_lookup_entries_args args) throws IOException {
		cms_entries_res res = new cms_entries_res();
		Cal c = cal(args.cal);
		res.stat = code(c == null ? NOT_EXIST : 0);
		if (c == null)
			return res;
		cms_entry last = null;
		for (Map.Entry<Integer, Map<String, cms_attribute>> en : c.entries.entrySet()) {
			boolean all = true;
			for (int i = 0; all && args.attrs != null && i < args.attrs.length; i++)
				all = matches(en.getValue(), args.attrs[i], args.ops[i].data);
			if (!all)
				continue;
			cms_entry ce = entry(en.getKey(), en.getValue());
			if (last == null)
				res.entries = ce;
			else
				last.next = ce;
			last = ce;
		}
		return res;
	}

	/** The reminders whose run time (the start less the lead time) is after the tick, soonest first. */
	cms_reminder_res lookupReminder(cms_reminder_args args) throws IOException {
		cms_reminder_res res = new cms_reminder_res();
		Cal c = cal(args.cal);
		res.stat = code(c == null ? NOT_EXIST : 0);
		if (c == null)
			return res;
		List<String> names = new ArrayList<>();
		for (int i = 0; args.names != null && i < args.names.length; i++)
			names.add(args.names[i].name.val);
		List<cms_reminder_ref> refs = new ArrayList<>();
		for (Map.Entry<Integer, Map<String, cms_attribute>> en : c.entries.entrySet()) {
			for (String n : REMINDERS) {
				cms_attribute a = en.getValue().get(n);
				if (a == null || a.value == null || !(names.isEmpty() || names.contains(n)))
					continue;
				int lead;
				try {
					lead = Iso8601.toDuration(a.value.type__reminder_value.lead_time.val);
				} catch (Exception x) {
					throw new IOException(x.toString());
				}
				int start = time(en.getValue());
				if (start - lead <= args.tick.data)
					continue;
				cms_reminder_ref r = new cms_reminder_ref();
				r.reminder_name = new Buffer(n);
				r.entryid = new Buffer(refId(en.getValue()));
				r.key = new cms_key(start, en.getKey());
				r.runtime = new int32(start - lead);
				refs.add(r);
			}
		}
		refs.sort((a, b) -> Integer.compare(a.runtime.data, b.runtime.data));
		for (int i = refs.size() - 1; i >= 0; i--) {
			refs.get(i).next = res.rems;
			res.rems = refs.get(i);
		}
		return res;
	}
}
