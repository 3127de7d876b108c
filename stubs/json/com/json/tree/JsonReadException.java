// Stand-in for the com.json.tree library: see JsonNode.
package com.json.tree;

/** The text is not a JSON document. */
public class JsonReadException extends Exception
{
    public JsonReadException(String message)
    {
        super(message);
    }
}
