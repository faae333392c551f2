/*
 * Lets Ion parse a response body into a Gson JsonElement tree, decoding the bytes with the charset
 * given when one is passed.
 */
package org.jalbenex.android.util;

import com.google.gson.JsonElement;
import com.koushikdutta.ion.gson.GsonParser;

import java.nio.charset.Charset;

public class GsonElementParser extends GsonParser<JsonElement> {
    @SuppressWarnings("unused")
    public GsonElementParser() {
        super(JsonElement.class);
    }

    @SuppressWarnings("unused")
    public GsonElementParser(Charset charset) {
        super(JsonElement.class, charset);
    }
}
