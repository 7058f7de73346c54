/*
 * Converts java.util.Date to and from a JSON string in the pattern "yyyy-MM-dd HH:mm:ss", for the
 * Gson built in AppComponents. Gson's serialize and deserialize calls are forwarded to toJson and
 * fromJson. These share one static SimpleDateFormat, and SimpleDateFormat is not thread-safe. Both
 * methods are synchronized on the single INSTANCE, which keeps calls from using the formatter at
 * the same time.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateJsonAdapter implements JsonDeserializer, JsonSerializer {

	private  static java.text.SimpleDateFormat formatter;
	public final static DateJsonAdapter INSTANCE;

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return fromJson(json, typeOfT, context);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		// The cast works only because the adapter is registered for Date.class. Any other type
		// would throw ClassCastException.
		return toJson((Date) src, typeOfSrc, context);
	}

	public synchronized JsonElement toJson(Date date, Type type, JsonSerializationContext context) {
		try {
			return new JsonPrimitive(this.formatter.format(date));
		} catch (Exception e) {
			// Formatting failures, including a null date, are also wrapped in JsonParseException,
			// even though this is the writing path.
			throw new JsonParseException(e);
		}
	}

	public synchronized Date fromJson(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		try {
			// An unparseable string throws ParseException, and a JSON array or object makes
			// getAsString throw. Both are rethrown as JsonParseException.
			return this.formatter.parse(json.getAsString());
		} catch (Exception e) {
			throw new JsonParseException(e);
		}
	}

	static {
		// INSTANCE is created before formatter is assigned. Class initialization finishes before
		// any method can run, so the formatter is always set by the time it is used.
		INSTANCE = new DateJsonAdapter();
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private DateJsonAdapter() {

	}
}
