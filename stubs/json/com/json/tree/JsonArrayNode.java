// Stand-in for the com.json.tree library: see JsonNode.
package com.json.tree;

import org.json.JSONArray;

public class JsonArrayNode extends JsonNode
{
    JsonArrayNode(JSONArray value)
    {
        super(value);
    }

    public int size()
    {
        return ((JSONArray)value).length();
    }

    public JsonNode get(int index)
    {
        return of(((JSONArray)value).opt(index));
    }
}
