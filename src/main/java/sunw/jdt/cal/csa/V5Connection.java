package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_create_args;
import sunw.jdt.cal.cmsd5.cms_delete_args;
import sunw.jdt.cal.cmsd5.cms_entries_res;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.cmsd5.cms_entry_res;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_res;
import sunw.jdt.cal.cmsd5.cms_insert_args;
import sunw.jdt.cal.cmsd5.cms_key;
import sunw.jdt.cal.cmsd5.cms_lookup_entries_args;
import sunw.jdt.cal.cmsd5.cms_open_args;
import sunw.jdt.cal.cmsd5.cms_open_res;
import sunw.jdt.cal.cmsd5.cms_reminder_args;
import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.cmsd5.cms_reminder_res;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.cms_set_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_update_args;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

class V5Connection extends CalendarConnection {
  
    /**
     * States of the small parser in fixAccessList, which cycles id, user, desc for each triple in
     * the packed user-info string.
     */
    static final int _GETID   = 0;
    static final int _GETUSER = 1;
    static final int _GETDESC = 2;

    /**
     * Cached once from mcal.getName() at construction and sent as args.cal in every request, so a
     * later rename of mcal is not seen by this connection.
     */
    String calname;

    V5Connection(Connection mconn, Calendar mcal)
            throws CalendarException {
        this.mconn = mconn;
        this.mcal = mcal;
        this.calname = mcal.getName();
    }

    /**
     * Fails with code 10 before any remote call when the service object is null; otherwise open()
     * returns the calendar attributes and records the versions and access rights.
     */
    public Attribute[] openCalendar() throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);
        return open();
    }

    /**
     * Sends no initial attributes (an empty array); the character set comes from translating the
     * calendar's locale through LocaleXlateTable.
     */
    public void createCalendar() throws CalendarException {
        cms_create_args args = new cms_create_args();
        cms_return_code res = new cms_return_code();
        args.cal = new Buffer(calname);
        args.char_set = new Buffer( LocaleXlateTable.getCDELocale
                (mcal.mLocale) );
        args.pid = new int32(PID);
        args.attrs = new cms_attribute[0];
        try {
            if (mconn.svc5.CMS_CREATE_CALENDAR(args, res))
                registerCallback();
            checkReturnCode(res);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            handleException(e);
            throw new CalendarException(10, 
                    "CMS_CREATE_CALENDAR failed");
        }
    }

    /**
     * Always sends the standard access-list attribute; the extra info attribute is added only when
     * newList is non-null and the data version recorded by open is at least 4.
     */
    public void setAccessList(CsaAccessEntry[] newList)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);

        Attribute[] attrs = null;
        StringBuffer userInfo = null;
        // Example: entries (id "7", user u1, no desc) and (id "9", user u2, desc "x") produce
        // "7:u1::9:u2:x", which fixAccessList splits back into two triples.
        if (newList != null && mdataVersion >= 4) {
            attrs = new Attribute[2];
            userInfo = new StringBuffer(1);
            Hashtable hash = new Hashtable();
            boolean first = true;
            for (int i=0; i < newList.length; i++) {
                // only the attributes with userid is saved
                if (newList[i].getId() == null ||
                    newList[i].getId().length() <= 0)
                    continue;
                String user = Util.getUserFromAddr(newList[i].getUser());
                // A second entry whose address yields the same user is dropped, so each user
                // appears in at most one triple and the first entry wins.
                if (hash.containsKey(user))
                    continue;
                else
                    hash.put(user, user);
                // The ':' goes before every triple except the first, so triples and fields share a
                // single separator and fixAccessList must count fields in groups of three.
                if (first)
                    first = false;
                else
                    userInfo.append(":");
                userInfo.append(newList[i].getId() + ":" + 
                            user + ":" + 
                            (newList[i].getDesc() == null ? "" : newList[i].getDesc()));
            }
            // When no entry had an id, the info attribute is still sent, holding an empty string.
            attrs[1] = new Attribute("-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN",
                        new StringValue(  
                            (userInfo.length() > 0 ?
                                userInfo.toString() : "")));
        }
        else {
            // When newList is null, or the data version is below 4, only the access list itself is
            // written, and a null list is passed on as AccessListValue(null).
            attrs = new Attribute[1];
        }
        attrs[0] = new Attribute("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN",
                new AccessListValue(newList));
        
        if (Debug.on) {
            System.out.println("adding " + attrs.length + " attributes");
            if (attrs.length > 1)
                System.out.println("info:\"" + userInfo + "\"");
        }
        setCalAttrs(attrs);
    }

    /**
     * Converts each Attribute to its cms form in order and replaces those attributes on the server
     * in one call.
     */
    public void setCalAttrs(Attribute[] attrs) throws CalendarException {
        cms_return_code res = new cms_return_code();
        cms_set_cal_attr_args args = new cms_set_cal_attr_args();
       
        args.cal = new Buffer(calname);
        args.pid = new int32(PID);
        args.attrs = new cms_attribute[attrs.length];
        for (int i=0; i < attrs.length; i++)
            args.attrs[i] = attrs[i].toCmsAttribute();
        
        try {
            if (mconn.svc5.CMS_SET_CALENDAR_ATTR(args, res))
                registerCallback();
            checkReturnCode(res);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            handleException(e);
            throw new CalendarException(10,
                    "CMS_SET_CALENDAR_ATTR failed");
        }
    }

    /**
     * Requests both the access list and its companion info string, then merges ids and
     * descriptions into the entries; returns null when the server returns no attributes or none of
     * them is the access list.
     */
    public CsaAccessEntry[] getAccessList()
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);

        String names[] = new String[2];
        Attribute[] attrs = null;
        String userInfo = null;
        CsaAccessEntry[] entries = null;
        names[0] = "-//XAPIA/CSA/CALATTR//NONSGML Access List//EN";
        names[1] = "-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN";
        attrs = getCalAttrs(names);
        if (attrs == null || attrs.length == 0)
            return null;
        // Any returned attribute not named as the access list is taken to be the info string and
        // cast to StringValue.
        for (int i=0; i < attrs.length; i++) {
            if (attrs[i].getName().equals("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN"))
                entries = ((AccessListValue) attrs[i].getValue()).
                                                         getAccessEntries();
            else // access list info
                userInfo = ((StringValue) attrs[i].getValue()).getString();
        }
        if (entries == null)
            return null;
        else
            return fixAccessList(entries, userInfo);
    }

    /**
     * Each name is sent with num 0 and only the name buffer set; failures other than
     * CalendarException become code 10 without calling handleException.
     */
    public Attribute[] getCalAttrs(String[] attrNames)
            throws CalendarException {
        cms_get_cal_attr_res res = new cms_get_cal_attr_res();
        cms_get_cal_attr_args args = new cms_get_cal_attr_args();
       
        args.cal = new Buffer(calname);
        args.names = new cms_attr_name[attrNames.length];
        for (int i=0; i < attrNames.length; i++) {
            args.names[i] = new cms_attr_name();
            args.names[i].num = 0;
            args.names[i].name = new Buffer(attrNames[i]);
        }
        
        try {
            if (mconn.svc5.CMS_GET_CALENDAR_ATTR(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            return Attribute.toAttributes(res.attrs);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            throw new CalendarException(10,
                    "CMS_GET_CALENDAR_ATTR failed");
        }
    }

    public Appointment[] lookupEntries(LookupCriteria criteria)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);
        return lookup(criteria);
    }

    /**
     * prepareForInsert must run before the appointment's entry is converted, since the inner
     * insertEntry reads the entry's cms attributes straight away.
     */
    public Appointment insertEntry(Appointment appointment)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);
        appointment.prepareForInsert();
        Entry e = insertEntry(appointment.mentry);
        if (e != null)
            return new Appointment(e);
        else
            return null;
        
    }

    public void deleteEntry(Appointment appointment, Scope scope)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);
        deleteEntry(appointment.mentry, scope);
    }

    /**
     * prepareForUpdate runs before the entry is sent; a null result from the inner updateEntry
     * means nothing needed updating and is passed on as null.
     */
    public Appointment updateEntry(Appointment appointment, Scope scope)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);
        appointment.prepareForUpdate();
        Entry e = updateEntry(appointment.mentry, scope);
        if (e != null) {
            /* For a repeating entry updated with scope ALL, put the
               appointment's own start date back on the returned entry
               and shift its due date by the same amount.
             */
            if (appointment.getRepeat().repeats() && 
                scope.getValue() == Scope.ALL) {
                            
                // The start date on the entry the server returned is read as attribute 22 and then
                // replaced by the appointment's own start date.
                Date e_sd = ((DateTimeValue) e.getAttribute(
                                    22).getValue()).getDate();
                // XXX assume they have the same time-zone
                Date a_sd = appointment.getStartDate();

                e.setAttribute( new EntryAttribute(
                                22,
                                new DateTimeValue(a_sd)),
                                false);
                // update End Date
                Attribute due_date_attr = e.getAttribute(7);
                if (due_date_attr != null) {
                    Date e_ed = ((DateTimeValue) due_date_attr.getValue()).
                                                            getDate();
                    // The due date keeps its offset from the start. Example: server start
                    // 36,000,000 ms and due 41,400,000 ms give a gap of 5,400,000; with
                    // appointment start 50,400,000 the new due date is 55,800,000.
                    Date a_ed = new Date(a_sd.getTime() + 
                                              (e_ed.getTime() - e_sd.getTime()));                
                    // XXX assume that they have the same timezone
                    e.setAttribute( new EntryAttribute(
                                    7,
                                    new DateTimeValue(a_ed)),
                                    false);
                }
            }
            return new Appointment(e);
        }
        else
            return null;
    }

    /**
     * Loops because the server may report reminders whose appointments can no longer be found;
     * each pass restarts the query from the first returned reminder's run time, and the loop ends
     * when the server returns no reminders.
     */
    public ReminderRef[] getReminder(Date after, String[] names)
            throws CalendarException {
        if (mconn.svc5 == null)
            throw new CalendarException(10);

        ReminderRef[] reminders = null;
        cms_reminder_ref reminder;
        Date d = after;
        while ((reminder = getCmsReminder(d, names)) != null) {
            reminders = toReminderRef(reminder);
            if (reminders != null)
                return reminders;
            // else, run again until no reminder before or equal to
            // current time
            else
                d = new Date(reminder.runtime.data * 1000L);
        }
        return null;
    }

    cms_reminder_ref getCmsReminder(Date after, String[] names)
            throws CalendarException {
        cms_reminder_res res = new cms_reminder_res();
        cms_reminder_args args = new cms_reminder_args();
       
        args.cal = new Buffer(calname);
        // The server works in whole seconds: 1,000,000,000,500 ms becomes tick 1,000,000,000, with
        // the remainder dropped and the value cast to int.
        long time = after.getTime() / 1000L;
        args.tick = new int32((int) time);
        // A null names array is sent as an empty array, not as null.
        if (names != null) {
            args.names = new cms_attr_name[names.length];
            for (int i=0; i < names.length; i++) {
                args.names[i] = new cms_attr_name();
                args.names[i].num = 0;
                args.names[i].name = new Buffer(names[i]);
            }
        }
        else
            args.names = new cms_attr_name[0];
        
        if (Debug.on) {
            System.out.println("\n(getReminder_v5):");
            System.out.println("date = " + after + 
                    "(" + after.getTime() / 1000L + ")"); 
            System.out.println("args.tick = " + time);
            System.out.println("names (" + args.names.length + ")");
            if (args.names.length > 0)
                for (int i=0; i < args.names.length; i++)
                    System.out.println(args.names[i].name.val);
        }
        try {
            if (mconn.svc5.CMS_LOOKUP_REMINDER(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            if (Debug.on) {
                if (res.rems != null) {
                    int i = 1;
                    cms_reminder_ref ref = res.rems;
                    while (ref != null) {
                        System.out.println("Reminder #" + i);
                        System.out.println("attr name = " +         
                                    ref.reminder_name.val);
                        System.out.println("entryid = " +        
                                    ref.entryid.val);
                        System.out.println("cms_key.time = " +   
                                    ref.key.time.data);
                        System.out.println("cms_key.id = " +     
                                    ref.key.id.data);
                        System.out.println("runtime = " +        
                                    ref.runtime.data);
                        ref = ref.next;
                        i++;
                    }
                }
                else
                    System.out.println("no reminders returned from server");
            }
            // The result is the head of a linked list joined by next, or null when the server has
            // no reminders.
            return res.rems;
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            throw new CalendarException(10,
                    "CMS_LOOKUP_REMINDER failed");
        }
    }

    /**
     * The data version chooses which attributes the entry produces; the returned Entry is built
     * from the server's copy, not from the argument.
     */
    Entry insertEntry(Entry entry) throws CalendarException {
        cms_entry_res res = new cms_entry_res();
        cms_insert_args args = new cms_insert_args();
       
        args.cal = new Buffer(calname);
        args.pid = new int32(PID);
        args.attrs = entry.getCmsAttrsForInsert(mdataVersion);
        if (Debug.on) {
            System.out.println("\n(insertEntry)attributes to be inserted:"); 
            for (int i=0; i < args.attrs.length; i++)
                args.attrs[i].print();
        }
        
        try {
            if (mconn.svc5.CMS_INSERT_ENTRY(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            return new Entry(mcal, res.entry);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            handleException(e);
            throw new CalendarException(10,
                    "CMS_INSERT_ENTRY failed");
        }
    }

    /**
     * The server finds the entry by its key of mtime and mid; the scope value is sent as a raw
     * int.
     */
    void deleteEntry(Entry entry, Scope scope) throws CalendarException {
        cms_return_code res = new cms_return_code();
        cms_delete_args args = new cms_delete_args();
                
        args.cal = new Buffer(calname);
        args.pid = new int32(PID);
        args.entry = new cms_key(entry.mtime, entry.mid);
        args.scope = new int32(scope.getValue());
        
        try {
            if (mconn.svc5.CMS_DELETE_ENTRY(args, res))
                registerCallback();
            checkReturnCode(res);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            handleException(e);
            throw new CalendarException(10,
                    "CMS_DELETE_ENTRY failed");
        }
    }

    /**
     * When the entry reports no attributes to change for this data version and scope, no request
     * is sent and null is returned.
     */
    Entry updateEntry(Entry entry, Scope scope) throws CalendarException {
        cms_entry_res res = new cms_entry_res();
        cms_update_args args = new cms_update_args();
                
        args.cal = new Buffer(calname);
        args.pid = new int32(PID);
        args.entry = new cms_key(entry.mtime, entry.mid);
        args.scope = new int32(scope.getValue());
        args.attrs = entry.getCmsAttrsForUpdate(mdataVersion, scope);
        if (args.attrs == null) {
            if (Debug.on)
                System.out.println("No attr to update");
            return null;
        }    
        if (Debug.on) {
            System.out.println("\n(updateEntry_v5)attributes to be updated:"); 
            for (int i=0; i < args.attrs.length; i++)
                args.attrs[i].print();
        }
        
        try {
            if (mconn.svc5.CMS_UPDATE_ENTRY(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            return new Entry(mcal, res.entry);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            handleException(e);
            throw new CalendarException(10,
                    "CMS_UPDATE_ENTRY failed");
        }
    }
    
    /**
     * A null criteria sends empty op and attribute arrays. Otherwise ops and attributes are read
     * from two enumerations in step, so each op pairs with the attribute at the same position and
     * both arrays are sized by getSize.
     */
    Appointment[] lookup(LookupCriteria criteria) throws CalendarException {
        cms_entries_res res = new cms_entries_res();
        cms_lookup_entries_args args = new cms_lookup_entries_args();
       
        args.cal = new Buffer(calname);
        args.char_set = new Buffer("");
        int size = (criteria != null) ? criteria.getSize() : 0;
        args.attrs = new cms_attribute[size];
        args.ops = new int32[size];
        if (criteria != null) {
            Enumeration e1 = criteria.getOps();
            Enumeration e2 = criteria.getAttrs();
            int i = 0;
            while (e1.hasMoreElements()) {
                args.ops[i] = new int32(
                        ((Integer) e1.nextElement()).intValue());
                args.attrs[i] = ((Attribute) e2.nextElement()).toCmsAttribute();
                i++;
            }
        }
        if (Debug.on) {
            System.out.println("cal=" + args.cal.val); 
            System.out.println("charset=" + args.char_set.val);
            if (size > 0)
                for (int i=0; i < args.ops.length; i++) {
                    System.out.println("op=" + args.ops[i].data);
                    args.attrs[i].print();
                }
        }
        
        try {
            if (mconn.svc5.CMS_LOOKUP_ENTRIES(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            // Replies are a linked list of cms_entry that convertEntries flattens in order before
            // they are wrapped as Appointments.
            return Appointment.toAppointments(
                        convertEntries(res.entries));
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            throw new CalendarException(10,
                    "CMS_LOOKUP_ENTRIES failed");
        }
    }
    
    /**
     * Precondition for most other calls: it stores mserverVersion, mdataVersion and maccess from
     * the reply.
     */
    Attribute[] open() throws CalendarException {
        cms_open_res res = new cms_open_res();
        cms_open_args args = new cms_open_args();
        args.cal = new Buffer(calname);
        args.pid = new int32(PID);
        
        try {
            if (mconn.svc5.CMS_OPEN_CALENDAR(args, res))
                registerCallback();
            checkReturnCode(res.stat);
            // A zero access mask is rejected with code 3 before any state is stored, so a refused
            // open leaves the earlier versions and rights in place.
            if (res.user_access.data == 0L)
                throw new CalendarException(3, 
                                                    "no authority");
            mserverVersion = res.svr_vers;
            mdataVersion = res.file_vers;
            maccess = new AccessRights(res.user_access.data);
            // Below data version 4 the access rights are switched away from the CSA model,
            // matching fixAccessList's handling of access entries for those versions.
            if (mdataVersion < 4)
                maccess.useCSAModel(false);
            return Attribute.toAttributes(res.attrs);
        } catch(CalendarException ce) {
            throw ce;
        } catch(Exception e) {
            if (Debug.on)
                System.out.println(e);
            throw new CalendarException(10,
                    "CMS_OPEN_CALENDAR failed");
        }
    }
    
    /**
     * A zero status passes; any other value is mapped to a CalendarException by CsaReturnCode.
     */
    void checkReturnCode(cms_return_code ret) throws CalendarException {
        if (ret.data != 0)
            throw CsaReturnCode.toCalendarException((int) ret.data);
    }

    /**
     * Walks the next links and keeps server order; returns null, not an empty array, when the list
     * is null.
     */
    Entry[] convertEntries(cms_entry entries) {
        if (entries == null)
            return null;
        cms_entry tmp = entries;
        Vector results = new Vector(1);
        while (tmp != null) {
            results.addElement(new Entry(mcal, tmp));
            tmp = tmp.next;
        }
        Entry[] target = new Entry[results.size()];
        results.copyInto(target);
        return target;
    }

    /**
     * Changes the given array in place and returns it. Below data version 4 only the CSA model is
     * switched off on each entry, and a null or empty info string leaves the entries as they are.
     */
    CsaAccessEntry[] fixAccessList(CsaAccessEntry[] myPermissions, 
                                          String userInfo)  {
        if (mdataVersion < 4) {
            for (int i=0; i < myPermissions.length; i++)
                myPermissions[i].useCSAModel(false);
            return myPermissions;
        }
        if (userInfo == null || userInfo.length() == 0)
            return myPermissions;

        // userInfo holds "id:user:desc" triples separated by ':'; an empty field keeps its place
        String[] fields = userInfo.split(":", -1);
        String id = null;
        String user = null;
        String desc = null;
        int stage = _GETID;
        if (Debug.on) 
            System.out.println("** userinfo =" + userInfo);
        for (int f = 0; f < fields.length; f++) {
            String s = fields[f];
            switch (stage) {
                case _GETID:
                    id = s;
                    stage = _GETUSER;
                    break;
                case _GETUSER:
                    user = s;
                    stage = _GETDESC;
                    break;
                case _GETDESC:
                    desc = s;
                    // Every entry whose address yields the triple's user receives that id and
                    // description; entries with no matching triple keep their existing values.
                    for (int i=0; i < myPermissions.length; i++) {
                        if (user.equals( 
                                Util.getUserFromAddr(
                                    myPermissions[i].getUser()))) {
                            myPermissions[i].setId(id);
                            myPermissions[i].setDesc(desc);
                        }
                    }
                    stage = _GETID;
                    break;
            }
        }
        // Ending mid-triple means the field count was not a multiple of three; the trailing
        // partial triple is ignored and only a debug message is printed.
        if (stage != _GETID)
            Debug.print("** userinfo has bad format");
        return myPermissions;
    }

    /**
     * Turns the server's reminder list into ReminderRefs, one for each distinct key id whose
     * appointment still exists, and returns null when none qualify, which makes getReminder query
     * again.
     */
    ReminderRef[] toReminderRef(cms_reminder_ref mdata) throws CalendarException {
        cms_reminder_ref tmp = mdata;
        Vector results = new Vector(1);
        while (tmp != null) {
            cms_reminder_ref head = mdata;
            // Scans the earlier refs for one with the same key id; head reaches tmp only when tmp
            // is the first with that id. Example: ids 5, 8, 5 lead to lookups for the first two
            // refs only.
            while (head != tmp) {
                if (tmp.key.id.data == head.key.id.data)
                    break;
                head = head.next;
            }
            if (tmp == head) {
                // find if appointment matching the reminder exists
                LookupCriteria crit = new LookupCriteria();
                // The appointment must match the reminder's entry id, its start time (key.time in
                // seconds, scaled to ms) and type 0; all three criteria are sent together to
                // lookupEntries.
                crit.addCriterion(LookupCriteria.EQUAL_TO, 
                        new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN", new 
                            OpaqueDataValue(new OpaqueData(tmp.entryid.val.getBytes()))));
                crit.addCriterion(LookupCriteria.EQUAL_TO, 
                        new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN", new 
                            DateTimeValue(new Date(tmp.key.time.data * 1000L))));
                crit.addCriterion(LookupCriteria.EQUAL_TO, 
                        new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN", new 
                            Uint32Value(0L)));
                
                Appointment[] apps = lookupEntries(crit);
                if (Debug.on && apps == null)  
                    System.out.println("toReminderRef: no appt returned" +
                                       " for id " + tmp.entryid.val);
                    
                if (apps != null && apps.length > 0) {
                    ReminderRef rr = new ReminderRef(
                            tmp.runtime.data * 1000L); // convert to msec
                    // Only the first matching appointment is attached, even if the lookup returned
                    // several.
                    rr.setAppointment(apps[0]);
                    results.addElement(rr);	
                    apps[0] = null;
                }
            }
            tmp = tmp.next;
        }
        if (results.size() > 0) {
            ReminderRef[] target = new ReminderRef[results.size()];
            results.copyInto(target);
            return target;
        }
        return null;
    }

}
