// Stand-in for the com.json.tree library: see JsonNode.
package com.json.tree;

import org.json.JSONObject;

public class JsonObjectNode extends JsonNode
{
    JsonObjectNode(JSONObject value)
    {
        super(value);
    }

    /** The member of that name, or null. */
    public JsonNode getMember(String name)
    {
        return get(name);
    }

    /** The member of that name, or null. */
    public JsonNode get(String name)
    {
        return of(((JSONObject)value).opt(name));
    }
}
