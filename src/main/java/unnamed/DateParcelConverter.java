package unnamed;

import android.os.Parcel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a Date to a Parcel as a "yyyy-MM-dd HH:mm:ss" string; milliseconds and time zone are not
 * kept.
 */
public final class DateParcelConverter implements bjo {

	private  static java.text.SimpleDateFormat formatter;
	public final static DateParcelConverter INSTANCE;

	static {
		DateParcelConverter instance = new DateParcelConverter();
		INSTANCE = instance;
	}

	@Override
	public void a(Object value, Parcel dest, int flags) {
		writeDate((Date) value, dest, flags);
	}

	@Override
	public Object b(Parcel source) {
		return readDate(source);
	}

	public Date readDate(Parcel source) {
		try {
			azn.b(source, "source");
			// Any ParseException is rethrown unchanged by sneakyThrow rather than wrapped.
			Date date = this.formatter.parse(source.readString());
			azn.a(date, "sdf.parse(source.readString())");
			return date;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void writeDate(Date value, Parcel dest, int flags) {
		azn.b(value, "value");
		azn.b(dest, "dest");
		dest.writeString(this.formatter.format(value));
	}

	static {
		// A single shared SimpleDateFormat, which is not thread-safe, backs every read and write.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private DateParcelConverter() {

	}

	// Rethrows any throwable, including the checked ParseException, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
