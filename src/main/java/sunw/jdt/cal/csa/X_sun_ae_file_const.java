package sunw.jdt.cal.csa;

/**
 * The appointment file format that Appointment.to_X_sun_ae_file_string writes.
 *
 * @see Appointment
 */
public interface X_sun_ae_file_const
{
}
