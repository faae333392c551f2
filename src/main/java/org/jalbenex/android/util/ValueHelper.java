/*
 * Null-tolerant readers for Gson values: each returns a fallback when the element is absent (Java
 * null) or a JSON null, and otherwise Gson's own conversion of the value.
 */
package org.jalbenex.android.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;

public class ValueHelper {

	public static String getCleanString(JsonElement val) {

		return getCleanString(val, "");

	}

	public static String getCleanString(JsonElement val, String alt) {

		return (((val == null) || val.isJsonNull()) ? alt : val.getAsString());

	}

	/**
	 * Both null and "" return "", so callers never get null back.
	 */
	public static String getCleanString(String val) {

		return  TextUtils.isEmpty(val) ? "" : val;
	}

	/**
	 * Returns 999999 when the value is missing.
	 */
	public static int getCleanInt(JsonElement val) {

		// TaxaDeserializer stores this as the sort order of a taxa without "sortby".
		return getCleanInt(val, 999999);

	}

	public static int getCleanInt(JsonElement val, int alt) {

		return (((val == null) || val.isJsonNull()) ? alt : val.getAsInt());

	}

    public static boolean getCleanBoolean(JsonElement val) {

        return (((val == null) || val.isJsonNull()) ? false : val.getAsBoolean());

    }

	public static double getCleanDouble(JsonElement val, double alt) {

		return (((val == null) || val.isJsonNull()) ? alt : val.getAsDouble());

	}

}
