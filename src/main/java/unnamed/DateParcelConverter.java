package unnamed;

import android.os.Parcel;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import paperparcel.TypeAdapter;

/**
 * Writes a Date to a Parcel as a "yyyy-MM-dd HH:mm:ss" string; milliseconds and time zone are not
 * kept.
 */
public final class DateParcelConverter implements TypeAdapter {

	private  static java.text.SimpleDateFormat formatter;
	public final static DateParcelConverter INSTANCE;

	static {
		INSTANCE = new DateParcelConverter();
	}

	@Override
	public void writeToParcel(Object value, Parcel dest, int flags) {
		writeDate((Date) value, dest, flags);
	}

	@Override
	public Object readFromParcel(Parcel source) {
		return readDate(source);
	}

	public synchronized Date readDate(Parcel source) {
		try {
			Intrinsics.checkParameterIsNotNull(source, "source");
			// Any ParseException is rethrown unchanged by sneakyThrow rather than wrapped.
			return this.formatter.parse(source.readString());
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public synchronized void writeDate(Date value, Parcel dest, int flags) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		Intrinsics.checkParameterIsNotNull(dest, "dest");
		dest.writeString(this.formatter.format(value));
	}

	static {
		// A single shared SimpleDateFormat, which is not thread-safe, backs every read and write,
		// so both are synchronized on the one instance.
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
