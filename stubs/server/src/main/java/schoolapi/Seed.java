package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in school API (part of the stand-in server): reads a fresh copy of schoolapi/seed.json from the class path.
 * A seed string may hold {@code @date(<offset>,<pattern>)}, which becomes the current date/time moved by the offset
 * (e.g. {@code -3d}, {@code +2h}, {@code 30m}, {@code 0}) and formatted with the java.time pattern, so that dated rows
 * (attendance, due dates, class test windows) stay around "now".
 */
final class Seed {

    private static final Pattern DATE = Pattern.compile("@date\\(([+-]?\\d+)([dhm]?),([^)]*)\\)");

    private Seed() {
    }

    static JsonObject load() {
        try (InputStream in = Seed.class.getResourceAsStream("/schoolapi/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("schoolapi/seed.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
                return resolve(seed, LocalDateTime.now()).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement resolve(JsonElement element, LocalDateTime now) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue(), now));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item, now));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.contains("@date(")) {
                return new JsonPrimitive(DATE.matcher(text).replaceAll(m -> Matcher.quoteReplacement(format(m, now))));
            }
        }
        return element;
    }

    private static String format(MatchResult m, LocalDateTime now) {
        long amount = Long.parseLong(m.group(1));
        LocalDateTime at = switch (m.group(2)) {
            case "h" -> now.plusHours(amount);
            case "m" -> now.plusMinutes(amount);
            default -> now.plusDays(amount);
        };
        return at.format(DateTimeFormatter.ofPattern(m.group(3), Locale.ENGLISH));
    }
}
