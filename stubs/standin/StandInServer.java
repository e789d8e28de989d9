// Stand-in for the app's server at www.translator-api.example, which can't be had here (the build's hosts setting
// points that name at 127.0.0.1). It translates Spanish <-> Russian word by word from glossary.txt beside it,
// records the push ids posted to the registration address, and answers the ad settings lists given by the system
// properties bannerVars and interstitialVars (by default every network number the app handles).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public final List<String> registeredIds = new CopyOnWriteArrayList<>();
    private final Map<String, String> glossary = new HashMap<>();
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/standin/glossary.txt"))) {
            String[] pair = line.split(" ");
            glossary.put("es:" + pair[0], pair[1]);
            glossary.put("ru:" + pair[1], pair[0]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/traductor/offtraductor.php", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String result = translate(query.get("txtToTranslate"), query.get("from"));
            answer(exchange, new JSONObject(Map.of("result", result)).toString());
        });
        server.createContext("/gcm/register.php", exchange -> {
            registeredIds.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("regId"));
            answer(exchange, "1");
        });
        server.createContext("/ads/banner.php", exchange -> answer(exchange, System.getProperty("bannerVars", "1;2;3;4")));
        server.createContext("/ads/interstitial.php", exchange -> answer(exchange, System.getProperty("interstitialVars", "1;2;3")));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    String translate(String text, String from) {
        Matcher word = Pattern.compile("\\p{L}+").matcher(text);
        StringBuffer out = new StringBuffer();
        while (word.find()) {
            String known = glossary.get(from + ":" + word.group().toLowerCase());
            word.appendReplacement(out, Matcher.quoteReplacement(known != null ? known : word.group()));
        }
        return word.appendTail(out).toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String field : encoded == null ? new String[0] : encoded.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
