/*
 * JSON object node that holds its members in an ordered map and defines value equality by that
 * map.
 */
package ting.shu.reader;

import com.google.gson.internal.LinkedTreeMap;

public final class JsonObjectValue extends JsonValue {

	/**
	 * LinkedTreeMap keeps insertion order, but Map equality ignores order. So objects with the
	 * same members in a different order are equal.
	 */
	public final LinkedTreeMap<String, JsonValue> entries = new LinkedTreeMap<String, JsonValue>();

	/**
	 * Equality and hash depend only on the entries map.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj == this
				|| (obj instanceof JsonObjectValue
				&& ((JsonObjectValue) obj).entries.equals(this.entries));
	}

	@Override
	public int hashCode() {
		return entries.hashCode();
	}
}
