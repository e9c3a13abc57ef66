/*
 * Lets Gson fill fields declared as CharSequence by returning the text of the JSON primitive.
 */
package com.selmetix.s1mobile.common.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * CharSequence Deserialize
 *
 */
public class CharSequenceDeserializer implements JsonDeserializer<CharSequence>{

    /** 
     * CharSequence Deserialize
     */
    @Override
    public CharSequence deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // Numbers and booleans come back as their text; a JSON object or array is not a primitive
        // and makes this call throw.
        return json.getAsJsonPrimitive().getAsString();
    }
}
