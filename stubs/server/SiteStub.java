// Stand-in server for the two sites that the fetchers read (the stats pages and the match API).
// The app reaches it as its HTTP proxy, so the fetchers' URLs stay as they are; it serves by path,
// and every answer is computed from the data file (one record a line, see data.txt).
// Run: java stubs/server/SiteStub.java PORT DATAFILE
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SiteStub
{
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);
    // player: name, server, level, power, likes, blacklisted; match: id, gameType, queueType,
    // length, end, kept; in: match id, name, server, skin, gold, kills, deaths, assists, items, win
    final List<String[]> players = new ArrayList<>();
    final Map<String, String[]> matches = new HashMap<>();
    final List<String[]> participants = new ArrayList<>();

    public SiteStub(Path data) throws IOException
    {
        for(String line : Files.readAllLines(data, UTF_8))
        {
            String f[] = line.split(",");
            if(f[0].equals("player"))
                players.add(f);
            else if(f[0].equals("match"))
                matches.put(f[1], f);
            else if(f[0].equals("in"))
                participants.add(f);
        }
    }

    public static void main(String args[]) throws IOException
    {
        new SiteStub(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }

    /** Serves on 127.0.0.1 at port, 0 for any free one. */
    public HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String page = answer(exchange.getRequestURI());
            byte body[] = page == null ? new byte[0] : page.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The answer to a request, or null where there is none. */
    String answer(URI uri)
    {
        Map<String, String> q = new HashMap<>();
        for(String pair : String.valueOf(uri.getRawQuery()).split("&"))
            q.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
        switch(uri.getPath())
        {
        case "/playerList.php":
            return playerList(q.get("keyWords"), Integer.parseInt(q.get("page")));
        case "/playerDetail.php":
            return playerDetail(q.get("playerName"), q.get("serverName"));
        case "/matchList.php":
            return matchList(q.get("playerName"), q.get("serverName"), Integer.parseInt(q.get("page")));
        case "/lol/match/detail":
            return matchDetail(q.get("matchId"));
        default:
            return null;
        }
    }

    String playerList(String keyWords, int page)
    {
        List<String[]> found = new ArrayList<>();
        for(String p[] : players)
            if(p[1].contains(keyWords))
                found.add(p);
        StringBuilder html = new StringBuilder("<table>");
        for(String p[] : onPage(found, page))
            html.append("<tr><td><a>").append(p[1]).append("</a></td><td>").append(p[2]).append("</td></tr>");
        html.append("</table>");
        for(int k = 1; k <= pageCount(found); k++)
            html.append("<a>\u7B2C").append(k).append("\u9875</a>");
        return html.toString();
    }

    String playerDetail(String name, String server)
    {
        for(String p[] : players)
            if(p[1].equals(name) && p[2].equals(server))
            {
                StringBuilder html = new StringBuilder("<em>" + p[3] + "</em><em>" + p[4] + "</em><p>\u88AB\u8D5E " + p[5] + " \u6B21</p><p>\u88AB\u62C9\u9ED1 " + p[6] + " \u6B21</p><table>");
                List<String[][]> games = played(name, server);
                // Per queue type: games, wins, kills.
                Map<String, int[]> stats = new LinkedHashMap<>();
                for(String g[][] : games)
                {
                    int s[] = stats.computeIfAbsent(g[0][3], type -> new int[3]);
                    s[0]++;
                    s[1] += Integer.parseInt(g[1][10]);
                    s[2] += Integer.parseInt(g[1][6]);
                }
                for(Map.Entry<String, int[]> e : stats.entrySet())
                {
                    int s[] = e.getValue();
                    html.append(row(e.getKey(), s[0], 100 * s[1] / s[0] + "%", s[1], s[0] - s[1], s[2]));
                }
                html.append("</table><table>");
                for(String g[][] : games)
                    html.append(row("<img src=\"/img/champions/" + g[1][4] + "_24.png\">", g[0][3], result(g), time(g)));
                return html.append("</table>").toString();
            }
        return "<p>\u6CA1\u6709\u8BE5\u73A9\u5BB6</p>";
    }

    String matchList(String name, String server, int page)
    {
        List<String[][]> games = played(name, server);
        StringBuilder html = new StringBuilder("<div class=\"l-page\"><ul>");
        for(String g[][] : onPage(games, page - 1))
            html.append("<li id=\"cli").append(g[0][1]).append("\"><img src=\"/img/champions/").append(g[1][4]).append("_40.png\"><span>").append(result(g)).append("</span><p><em>").append(g[0][3]).append("</em> ").append(time(g)).append("</p></li>");
        html.append("</ul></div><div class=\"mod-page\">");
        for(int k = 1; k <= pageCount(games); k++)
            html.append("<a title=\"\u7B2C").append(k).append("\u9875\"").append(k == page ? " class=\"current\">" : ">").append(k).append("</a>");
        return html.append("</div>").toString();
    }

    String matchDetail(String id)
    {
        String m[] = matches.get(id);
        if(m == null)
            return null;
        if(m[6].equals("0"))
            return "\u6B64\u573A\u6BD4\u8D5B\u8FC7\u4E8E\u4E45\u8FDC\uff0C\u4E0D\u518D\u652F\u6301\u8BE6\u60C5\u67E5\u770B";
        StringBuilder json = new StringBuilder(String.format("{\"matchDetail\":{\"gameType\":\"%s\",\"queueType\":\"%s\",\"gameLength\":%s,\"endTimestamp\":%s,\"player\":[", m[2], m[3], m[4], m[5]));
        String separator = "";
        for(String in[] : participants)
            if(in[1].equals(id))
            {
                json.append(separator).append(String.format("{\"skinName\":\"%s\",\"summonerName\":\"%s\",\"GOLD_EARNED\":%s,\"CHAMPIONS_KILLED\":%s,\"NUM_DEATHS\":%s,\"ASSISTS\":%s,\"ITEMS\":\"%s\",\"WIN\":%s}", in[4], in[2], in[5], in[6], in[7], in[8], in[9], in[10]));
                separator = ",";
            }
        return json.append("]}}").toString();
    }

    /** The player's games, newest first, each as its match and its participant record. */
    List<String[][]> played(String name, String server)
    {
        List<String[][]> games = new ArrayList<>();
        for(String in[] : participants)
            if(in[2].equals(name) && in[3].equals(server))
                games.add(new String[][] {matches.get(in[1]), in});
        games.sort(Comparator.comparingLong(g -> -Long.parseLong(g[0][5])));
        return games;
    }

    static String result(String game[][])
    {
        return game[1][10].equals("1") ? "\u80DC\u5229" : "\u5931\u8D25";
    }

    static String time(String game[][])
    {
        return TIME.format(Instant.ofEpochSecond(Long.parseLong(game[0][5])));
    }

    static String row(Object... cells)
    {
        StringBuilder row = new StringBuilder("<tr>");
        for(Object cell : cells)
            row.append("<td>").append(cell).append("</td>");
        return row.append("</tr>").toString();
    }

    /** Page index from 0, three a page. */
    static <T> List<T> onPage(List<T> all, int page)
    {
        return all.subList(Math.min(all.size(), 3 * page), Math.min(all.size(), 3 * page + 3));
    }

    static int pageCount(List<?> all)
    {
        return (all.size() + 2) / 3;
    }
}
