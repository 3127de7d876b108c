// Stand-in for the com.json.tree library, which no registry serves: only the members that
// MatchDetailFetcher calls, with the parsing handed on to the platform's org.json.
package com.json.tree;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JSON value: an object, an array, a string, a number or a boolean. */
public class JsonNode
{
    final Object value;

    JsonNode(Object value)
    {
        this.value = value;
    }

    /** Wraps an org.json value; JSON null and a missing value give null. */
    static JsonNode of(Object value)
    {
        if(value instanceof JSONObject)
            return new JsonObjectNode((JSONObject)value);
        if(value instanceof JSONArray)
            return new JsonArrayNode((JSONArray)value);
        return value == null || value == JSONObject.NULL ? null : new JsonNode(value);
    }

    public JsonObjectNode asObject()
    {
        return (JsonObjectNode)this;
    }

    public JsonArrayNode asArray()
    {
        return (JsonArrayNode)this;
    }

    /** The string, or a number's or boolean's text. */
    public String asString()
    {
        return String.valueOf(value);
    }

    /** The number, or the number a string holds. */
    public Number asNumber()
    {
        return value instanceof Number ? (Number)value : new BigDecimal(asString());
    }

    public int asInt()
    {
        return asNumber().intValue();
    }

    public float asFloat()
    {
        return asNumber().floatValue();
    }
}
