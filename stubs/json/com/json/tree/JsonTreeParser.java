// Stand-in for the com.json.tree library: see JsonNode.
package com.json.tree;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonTreeParser
{
    /** Reads a JSON document, an object or an array, into a tree of nodes. */
    public JsonNode parse(Reader reader) throws JsonReadException
    {
        StringBuilder text = new StringBuilder();
        try
        {
            char buffer[] = new char[4096];
            for(int n; (n = reader.read(buffer)) != -1;)
                text.append(buffer, 0, n);
            Object value = new JSONTokener(text.toString()).nextValue();
            if(!(value instanceof JSONObject) && !(value instanceof JSONArray))
                throw new JsonReadException("not a JSON object or array");
            return JsonNode.of(value);
        }
        catch(IOException | JSONException ex)
        {
            throw new JsonReadException(ex.getMessage());
        }
    }
}
