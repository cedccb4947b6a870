package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Table_Res_List implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// The tag picks which of a, r or i is filled; the other two stay null. AB or any other tag
		// reads nothing more.
		tag = new Table_Res_Type(xdr);
		switch (tag.enum_ )	{
			case Table_Res_Type.AP:	
				// A false pointer flag leaves the chosen field null.
				a = xdr.xdrin_pointer() ? new Appt(xdr) : null;
				break;
			case Table_Res_Type.RM:
				r = xdr.xdrin_pointer() ? new V4Reminder(xdr) : null;
				break;
			case Table_Res_Type.ID:
				i = xdr.xdrin_pointer() ? new Uid(xdr) : null;
				break;
		} // end switch
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		// Writes the tag, then only the member it chooses, as an optional pointer the way xdrin
		// reads it.
		tag.xdrout(xdr);
		switch (tag.enum_) {
			case Table_Res_Type.AP: 	
				xdr.xdrout_pointer(a);
				break;
			case Table_Res_Type.RM: 	
				xdr.xdrout_pointer(r);
				break;
			case Table_Res_Type.ID: 	
				xdr.xdrout_pointer(i);
				break;
		} //end switch
	}
	// end xdr_upcall implementation

	public Table_Res_List(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Table_Res_Type tag;
	public Appt a;
	public V4Reminder r;
	public Uid i;
}
