/*
 * Holds one tagged attribute value and moves it to and from an XDR stream. xdrin reads the
 * attr_value_type tag first and then only the payload that tag selects, xdrout writes the tag and
 * that same payload in the same order, and print dumps it to standard error. Of the fourteen
 * payload fields, a read fills only the one matching type.value and leaves the rest as they were.
 * Scalar and Buffer kinds are read inline, while the access list, date-time list, reminder and
 * opaque kinds are preceded by a presence flag and may be null.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_attribute_value implements xdr_upcall {
	/**
	 * Discriminant of the union: its value picks which single payload field below is meaningful.
	 * It must be set before xdrout or print, since both dereference it.
	 */
	public attr_value_type	type;

	/**
	 * Payload fields, one per tag: for a given tag only one of them is read, written or printed.
	 */
	public uint32		type__boolean_value;
	public int32		type__enumerated_value;
	public uint32		type__flags_value;
	public int32		type__sint32_value;
	public uint32		type__uint32_value;
	public ByteArray	type__bytearray_value;
	public Buffer		type__calendar_user_value;
	public Buffer		type__date_time_value;
	public Buffer		type__date_time_range_value;
	public Buffer		type__time_duration_value;
	public cms_access_entry	type__access_list_value;
	public cms_date_time_entry	type__date_time_list_value;
	public cms_reminder	type__reminder_value;
	public cms_opaque_data	type__opaque_data_value;

	// Default constructor
	public cms_attribute_value() {}

	// xdr input constructor
	public cms_attribute_value(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	/**
	 * Decodes the tag and then the payload. How far the stream advances depends on the tag, so a
	 * caller reading more fields relies on this switch consuming exactly what xdrout would write.
	 */
	public void xdrin(xdr_basic xdr)
	    throws IOException {
		type = new attr_value_type(xdr);
		// For example, a tag of CM_SINT32 reads one int32 into type__sint32_value and touches no
		// other field.
		switch (type.value) {
		// An unrecognised tag reads nothing more, so the stream is left just after the tag and no
		// payload field changes.
		default:
			break;
		case attr_value_type.CM_BOOLEAN:
			type__boolean_value = new uint32(xdr);
			break;
		case attr_value_type.CM_ENUM:
			type__enumerated_value = new int32(xdr);
			break;
		case attr_value_type.CM_FLAGS:
			type__flags_value = new uint32(xdr);
			break;
		case attr_value_type.CM_SINT32:
			type__sint32_value = new int32(xdr);
			break;
		case attr_value_type.CM_UINT32:
			type__uint32_value = new uint32(xdr);
			break;
		case attr_value_type.CM_STRING:
			type__bytearray_value = new ByteArray(xdr);
			break;
		case attr_value_type.CM_USER:
			type__calendar_user_value = new Buffer(xdr);
			break;
		case attr_value_type.CM_DATE_TIME:
			type__date_time_value = new Buffer(xdr);
			break;
		case attr_value_type.CM_DATE_TIME_RANGE:
			type__date_time_range_value = new Buffer(xdr);
			break;
		case attr_value_type.CM_TIME_DURATION:
			type__time_duration_value = new Buffer(xdr);
			break;
		case attr_value_type.CM_ACCESS_LIST:
			// Pointer kinds carry a presence flag: false yields null and reads no further bytes,
			// while true decodes the object that follows.
			boolean b_access_list = xdr.xdrin_pointer();
			if (b_access_list)
				type__access_list_value = new cms_access_entry(xdr);
			else
				type__access_list_value = null;
			break;
		case attr_value_type.CM_DATE_TIME_LIST:
			boolean b_dt_l = xdr.xdrin_pointer();
			if (b_dt_l)
				type__date_time_list_value =
				    new cms_date_time_entry(xdr);
			else
				type__date_time_list_value = null;
			break;
		case attr_value_type.CM_REMINDER:
			boolean b_reminder = xdr.xdrin_pointer();
			if (b_reminder)
				type__reminder_value = new cms_reminder(xdr);
			else
				type__reminder_value = null;
			break;
		case attr_value_type.CM_OPAQUE_DATA:
			boolean b_od = xdr.xdrin_pointer();
			// Last case of the switch, so no break is needed to stop fall-through.
			if (b_od)
				type__opaque_data_value = new cms_opaque_data(xdr);
			else
				type__opaque_data_value = null;
		}
	}

	/**
	 * Encodes in the order xdrin decodes: tag first, then the payload for that tag. For the
	 * scalar, string and Buffer kinds the matching field must be non-null because it is
	 * dereferenced. For the four pointer kinds a null field is allowed and is handed to
	 * xdrout_pointer as is.
	 */
	public void xdrout(xdr_basic xdr)
	    throws IOException {
		type.xdrout(xdr);

		switch (type.value) {
		case attr_value_type.CM_BOOLEAN:
			type__boolean_value.xdrout(xdr);
			break;
		case attr_value_type.CM_ENUM:
			type__enumerated_value.xdrout(xdr);
			break;
		case attr_value_type.CM_FLAGS:
			type__flags_value.xdrout(xdr);
			break;
		case attr_value_type.CM_SINT32:
			type__sint32_value.xdrout(xdr);
			break;
		case attr_value_type.CM_UINT32:
			type__uint32_value.xdrout(xdr);
			break;
		case attr_value_type.CM_STRING:
			type__bytearray_value.xdrout(xdr);
			break;
		case attr_value_type.CM_USER:
			type__calendar_user_value.xdrout(xdr);
			break;
		case attr_value_type.CM_DATE_TIME:
			type__date_time_value.xdrout(xdr);
			break;
		case attr_value_type.CM_DATE_TIME_RANGE:
			type__date_time_range_value.xdrout(xdr);
			break;
		case attr_value_type.CM_TIME_DURATION:
			type__time_duration_value.xdrout(xdr);
			break;
		case attr_value_type.CM_ACCESS_LIST:
			xdr.xdrout_pointer(type__access_list_value);
			break;
		case attr_value_type.CM_DATE_TIME_LIST:
			xdr.xdrout_pointer(type__date_time_list_value);
			break;
		case attr_value_type.CM_REMINDER:
			xdr.xdrout_pointer(type__reminder_value);
			break;
		case attr_value_type.CM_OPAQUE_DATA:
			xdr.xdrout_pointer(type__opaque_data_value);
			break;
		// Unknown tags write only the tag, matching xdrin's default case, which reads only the
		// tag.
		default:
			;
		}
	}

	/**
	 * Prints the numeric tag, a label and the payload to standard error. For the pointer kinds it
	 * shows only whether the value is null, not its content. Like xdrout, it needs the selected
	 * scalar or Buffer field to be set.
	 */
	public void print() {
 		String s;
 		s = "type = " + type.value;
 		System.err.print(s);
 		switch (type.value) {
 		case attr_value_type.CM_BOOLEAN:
 			System.err.println(" (BOOLEAN), value = " + 
					   type__boolean_value.data);
 			break;
 		case attr_value_type.CM_ENUM:
 			System.err.println(" (ENUM), value = " + 
					   type__enumerated_value.data);
 			break;
 		case attr_value_type.CM_FLAGS:
 			System.err.println(" (FLAGS), value = " + 
					   type__flags_value.data);
 			break;
 		case attr_value_type.CM_SINT32:
 			System.err.println(" (SINT32), value = " + 
					   type__sint32_value.data);
 			break;
 		case attr_value_type.CM_UINT32:
 			System.err.println(" (UINT32), value = " + 
					   type__uint32_value.data);
 			break;
 		case attr_value_type.CM_STRING:
 			System.err.println(" (STRING), value = " + 
					   type__bytearray_value.val);
			break;
 		case attr_value_type.CM_USER:
 			System.err.println(" (USER), value = " + 
					   type__calendar_user_value.val);
 			break;
 		case attr_value_type.CM_DATE_TIME:
 			System.err.println(" (DATE_TIME), value = " + 
					   type__date_time_value.val);
 			break;
		case attr_value_type.CM_DATE_TIME_RANGE:
			System.err.println(" (DATE_TIME_RANGE), value = " + 
					   type__date_time_range_value.val);
 			break;
 		case attr_value_type.CM_TIME_DURATION:
 			System.err.println(" (TIME_DURATION), value = " + 
					   type__time_duration_value.val);
 			break;
  		case attr_value_type.CM_ACCESS_LIST:
 			System.err.print(" (ACCESS_LIST), ");
			if (type__access_list_value != null ) 
				System.err.println("not null list");
			else
				System.err.println("null list");
 			break;
  		case attr_value_type.CM_DATE_TIME_LIST:
 			System.err.print(" (DATE_TIME_LIST), value = ");
			if (type__date_time_list_value != null ) 
				System.err.println("not null list");
			else
				System.err.println("null list");
 			break;
		case attr_value_type.CM_REMINDER:
 			System.err.print(" (SINT32), value = ");
			if (type__reminder_value != null )
				System.err.println("non null value");
			else
				System.err.println("null value");
 			break;
		case attr_value_type.CM_OPAQUE_DATA:
 			System.err.print(" (SINT32), value = ");
			if (type__opaque_data_value != null )
				System.err.println("non null value");
			else
				System.err.println("null value");
 			break;
		default:
 			System.err.println(" (unknown type)");
		}
	}
}
