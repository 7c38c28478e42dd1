package com.peltetor.common.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Flattens one JSON object into a table of key to text value.
 */
public class JsonParse {

	/**
	 * The keys of a JSON object, each with its value as text.
	 * 
	 * @param json
	 * @return Hashtable
	 * @throws ParseException when the text is not JSON
	 */
	public static Hashtable parse(String json) throws ParseException {
		Hashtable table = new Hashtable();

		// The text must be a JSON object. An array or a bare value fails this cast with
		// ClassCastException, not ParseException.
		JSONObject object = (JSONObject) new JSONParser().parse(json);

		Iterator it = object.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// A null value becomes "". Any other value becomes its toString text.
			table.put(entry.getKey(), StrUtil.NVL(entry.getValue()));
		}

		return table;
	}
}
