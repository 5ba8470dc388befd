/*
 * Serves a small audiobook and radio catalogue over HTTP, built from the bundled audio-site.json.
 * One handler takes every registered prefix, splits the request path into parts and picks a branch
 * by the first part. The sources and radio/source branches give JSON whose selector rules match
 * the HTML that the page branches write, and the cover and audio branches produce generated PNG
 * and WAV bytes. Pages use site-relative links, while the JSON carries a base taken from the
 * request's Host header, so the same data works on whatever host and port the server runs. While
 * down is set, only the site pages and the radio channel, station and go pages answer 503; the
 * source lists, radio/source, covers and audio keep answering 200.
 */
package ting.shu.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the audiobook sites and their source list, from the small catalogue in
 * audio-site.json. Every url it hands out starts with the base the request came to (its Host).
 * <pre>
 * GET  /sources                          the web-source list (JSON array of WebSourceData)
 * GET  /site/{code}/category/{c}_{p}.html  category c of a site, page p (PAGE_SIZE books a page)
 * GET  /site/{code}/search?q=&amp;page=       search (site "a"); POST /site/{code}/search q=&amp;page= (site "b")
 * GET  /site/{code}/book/{id}.html       book detail with its episode list
 * GET  /site/{code}/play/{id}/{n}.html   episode page naming its audio file
 * GET  /audio/{name}.wav                 one second of PCM audio
 * GET  /cover/{id}.png                   a small solid-colour cover
 * GET  /radio/source                     the radio source (JSON WebSourceRadioData)
 * GET  /radio/channel/{c}.html, /radio/station/{id}.html, /radio/go/{id}.html (forwards to the station)
 * </pre>
 */
public class AudioSite implements HttpHandler {
    public static final int PAGE_SIZE = 2;

    /** While set, the site pages (/site/..., /radio/ pages) answer 503, as an unreachable site would. */
    public volatile boolean down;

    private final JSONObject data;

    public AudioSite() throws IOException {
        try (InputStream in = AudioSite.class.getResourceAsStream("audio-site.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static AudioSite register(StubServer server) throws IOException {
        AudioSite site = new AudioSite();
        for (String path : new String[]{"/sources", "/site/", "/audio/", "/cover/", "/radio/"}) {
            server.handle(path, site);
        }
        return site;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        // a form body counts only when it says so, as on a real site
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            query.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String html = null;
        if (p[0].equals("sources")) {
            StubServer.send(ex, 200, "application/json; charset=utf-8", sources(base).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (p[0].equals("radio") && p.length == 2 && p[1].equals("source")) {
            StubServer.send(ex, 200, "application/json; charset=utf-8", radioSource(base).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (p[0].equals("cover") && p.length == 2) {
            StubServer.send(ex, 200, "image/png", png(number(p[1])));
            return;
        } else if (p[0].equals("audio") && p.length == 2) {
            StubServer.send(ex, 200, "audio/wav", wav());
            return;
        } else if ((p[0].equals("site") || p[0].equals("radio")) && down) {
            StubServer.send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (p[0].equals("site") && p.length >= 3) {
            html = sitePage(p, query);
        } else if (p[0].equals("radio") && p.length == 3) {
            html = radioPage(p[1], number(p[2]));
        }
        if (html == null) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String sitePage(String[] p, Map<String, String> query) {
        String code = p[1];
        List<JSONObject> books = new ArrayList<>();
        for (Object o : data.getJSONArray("books")) {
            if (((JSONObject) o).getString("site").equals(code)) books.add((JSONObject) o);
        }
        switch (p[2]) {
            case "category": {
                String[] cp = p[3].replace(".html", "").split("_");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : books) if (b.getIntValue("category") == Integer.parseInt(cp[0])) list.add(b);
                return listPage(code, list, Integer.parseInt(cp[1]));
            }
            case "search": {
                String q = query.getOrDefault("q", "").toLowerCase();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : books) {
                    if (!q.isEmpty() && (b.getString("title") + " " + b.getString("author")).toLowerCase().contains(q)) list.add(b);
                }
                return listPage(code, list, number(query.getOrDefault("page", "1")));
            }
            case "book": {
                JSONObject b = find(books, number(p[3]));
                if (b == null) return null;
                StringBuilder s = new StringBuilder("<h1 class=\"title\">" + b.getString("title") + "</h1>"
                        + "<img class=\"cover\" src=\"/cover/" + b.getIntValue("id") + ".png\">"
                        + "<ul class=\"info\"><li>Author: " + b.getString("author") + "</li><li>Status: " + b.getString("status") + "</li></ul>"
                        + "<p class=\"desc\">" + b.getString("desc") + "</p><ul class=\"episodes\">");
                for (int n = 1; n <= b.getIntValue("episodes"); n++) {
                    s.append("<li><a href=\"/site/").append(code).append("/play/").append(b.getIntValue("id")).append('/').append(n)
                            .append(".html\">Episode ").append(n).append("</a></li>");
                }
                return s.append("</ul>").toString();
            }
            case "play": {
                JSONObject b = find(books, Integer.parseInt(p[3]));
                if (b == null || p.length < 5) return null;
                int n = number(p[4]);
                return "<h1>" + b.getString("title") + " - Episode " + n + "</h1>"
                        + "<audio controls src=\"/audio/" + b.getIntValue("id") + "_" + n + ".wav\"></audio>";
            }
            default:
                return null;
        }
    }

    /** One page of a book list; a page past the end lists nothing. */
    private static String listPage(String code, List<JSONObject> books, int page) {
        StringBuilder s = new StringBuilder("<ul class=\"books\">");
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < Math.min(books.size(), Math.max(page, 1) * PAGE_SIZE); i++) {
            JSONObject b = books.get(i);
            s.append("<li class=\"book\"><a class=\"title\" href=\"/site/").append(code).append("/book/").append(b.getIntValue("id"))
                    .append(".html\">").append(b.getString("title")).append("</a><img class=\"cover\" src=\"/cover/")
                    .append(b.getIntValue("id")).append(".png\"><span class=\"author\">").append(b.getString("author"))
                    .append("</span><span class=\"status\">").append(b.getString("status")).append("</span><p class=\"desc\">")
                    .append(b.getString("desc")).append("</p></li>");
        }
        return s.append("</ul>").toString();
    }

    private String radioPage(String kind, int id) {
        JSONArray channels = data.getJSONArray("radio");
        if (kind.equals("channel") && id < channels.size()) {
            StringBuilder s = new StringBuilder("<ul class=\"stations\">");
            for (Object o : channels.getJSONObject(id).getJSONArray("stations")) {
                JSONObject st = (JSONObject) o;
                s.append("<li class=\"station\"><a href=\"/radio/").append(st.getBooleanValue("forward") ? "go/" : "station/").append(st.getIntValue("id")).append(".html\">")
                        .append(st.getString("title")).append("</a><img src=\"/cover/").append(st.getIntValue("id"))
                        .append(".png\"><p class=\"desc\">").append(st.getString("desc")).append("</p></li>");
            }
            return s.append("</ul>").toString();
        }
        if (kind.equals("go")) {
            return "<meta http-equiv=\"refresh\" content=\"0;url=/radio/station/" + id + ".html\">";
        }
        for (Object c : channels) {
            for (Object o : ((JSONObject) c).getJSONArray("stations")) {
                JSONObject st = (JSONObject) o;
                if (kind.equals("station") && st.getIntValue("id") == id) {
                    return "<h1>" + st.getString("title") + "</h1><img class=\"cover\" src=\"/cover/" + id + ".png\">"
                            + "<p class=\"desc\">" + st.getString("desc") + "</p><audio controls src=\"/audio/radio_" + id + ".wav\"></audio>";
                }
            }
        }
        return null;
    }

    /** The web sources, one per site, with rules in AnalyzeRule's syntax (css selector@what). */
    private String sources(String base) {
        JSONArray list = new JSONArray();
        JSONArray sites = data.getJSONArray("sites");
        for (int i = 0; i < sites.size(); i++) {
            JSONObject site = sites.getJSONObject(i);
            String code = site.getString("code");
            JSONArray titles = site.getJSONArray("categories");
            JSONArray one = new JSONArray(), common = new JSONArray();
            for (int c = 0; c < titles.size(); c++) {
                one.add("/site/" + code + "/category/" + c + "_1.html");
                common.add("/site/" + code + "/category/" + c + "_{page}.html");
            }
            boolean post = "post".equals(site.getString("search"));
            JSONObject s = new JSONObject(true);
            s.put("name", site.getString("name"));
            s.put("code", code);
            s.put("version", 1);
            s.put("serialNumber", i + 1);
            s.put("baseUrl", base);
            s.put("appVer", 1);
            s.put("supportSearch", true);
            s.put("reqCharset", "utf-8");
            s.put("searchUrl", base + "/site/" + code + "/search" + (post ? "" : "?q={search}&page={page}"));
            s.put("searchPostData", post ? "q={search}&page={page}" : "");
            s.put("categoryTitlesJson", titles.toJSONString());
            s.put("categoryPageOneJson", one.toJSONString());
            s.put("categoryPageCommonJson", common.toJSONString());
            for (String kind : new String[]{"Search", "Category"}) {
                s.put("rule" + kind + "List", "li.book");
                s.put("rule" + kind + "Title", "a.title@text");
                s.put("rule" + kind + "Link", "a.title@href");
                s.put("rule" + kind + "Cover", "img.cover@src");
                s.put("rule" + kind + "Author", "span.author@text");
                s.put("rule" + kind + "Desc", "p.desc@text");
                s.put("rule" + kind + "Status", "span.status@text");
            }
            s.put("categoryCoverPrefix", base);
            s.put("ruleSeasonTitle", "h1.title@text");
            s.put("ruleSeasonCover", "img.cover@src");
            s.put("ruleSeasonInfoList", "ul.info li");
            s.put("ruleSeasonDesc", "p.desc@text");
            s.put("ruleEpisodeList", "ul.episodes a");
            s.put("ruleEpisodeLink", "@href");
            s.put("ruleEpisodeName", "@text");
            list.add(s);
        }
        return list.toJSONString();
    }

    private String radioSource(String base) {
        JSONArray titles = new JSONArray(), pages = new JSONArray();
        JSONArray channels = data.getJSONArray("radio");
        for (int c = 0; c < channels.size(); c++) {
            titles.add(channels.getJSONObject(c).getString("channel"));
            pages.add("/radio/channel/" + c + ".html");
        }
        JSONObject r = new JSONObject(true);
        r.put("version", 1);
        r.put("baseUrl", base);
        r.put("appVer", 1);
        r.put("categoryTitlesJson", titles.toJSONString());
        r.put("categoryPageJson", pages.toJSONString());
        r.put("ruleRadioList", "li.station");
        r.put("ruleRadioLink", "a@href");
        r.put("ruleRadioTitle", "a@text");
        r.put("ruleRadioDesc", "p.desc@text");
        r.put("ruleRadioCover", "img@src");
        r.put("radioCoverPrefix", base);
        r.put("ruleSeasonTitle", "h1@text");
        r.put("ruleSeasonCover", "img.cover@src");
        r.put("ruleSeasonDesc", "p.desc@text");
        r.put("ruleEpisodeLink", "audio@src");
        r.put("ruleEpisodeName", "h1@text");
        return r.toJSONString();
    }

    private static JSONObject find(List<JSONObject> books, int id) {
        for (JSONObject b : books) if (b.getIntValue("id") == id) return b;
        return null;
    }

    /** The leading digits of a path part ("12.html" gives 12), or 0. */
    private static int number(String s) {
        String digits = s.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A 16x16 PNG of one colour, picked by the number. */
    static byte[] png(int n) throws IOException {
        int rgb = new int[]{0x3F7FBF, 0xBF5F3F, 0x4F9F4F, 0x9F4F9F, 0xBF9F3F, 0x3F9F9F}[Math.abs(n) % 6];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /** One second of a quiet 440 Hz tone: 8 kHz, 16-bit mono PCM in a WAV file. */
    static byte[] wav() {
        int rate = 8000, samples = rate;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
