package com.selvevik.lol.lolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches pages for the fetchers. Requests go through the system's HTTP proxy, if one is set.
 */
public class LolboxBaseClient
{

    /**
     * Sends a GET and returns the body read as UTF-8, or "" when the request fails.
     */
    public String getHtml(String url)
    {
        try
        {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte buffer[] = new byte[4096];
            for(int n; (n = in.read(buffer)) != -1;)
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        }
        catch(IOException ex)
        {
            return "";
        }
    }

    /**
     * Sends a GET to url with the params as a query, their values as given.
     */
    public String getHtmlWithParams(HashMap params, String url)
    {
        StringBuilder query = new StringBuilder(url);
        for(Iterator it = params.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry param = (Map.Entry)it.next();
            query.append(query.length() == url.length() ? "?" : "&").append(param.getKey()).append("=").append(param.getValue());
        }
        return getHtml(query.toString());
    }
}
