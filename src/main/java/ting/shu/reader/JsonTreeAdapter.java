/*
 * Abstract hook acting on a Gson JsonReader, shared through the static INSTANCE field, which
 * starts null.
 */
package ting.shu.reader;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonTreeAdapter {
	public abstract void promoteNameToValue(JsonReader reader) throws IOException;

	public static JsonTreeAdapter INSTANCE;
}
