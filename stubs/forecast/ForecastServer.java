/*
 * Stand-in written for this project: a small working replacement for the forecast service that
 * Constants.BASE_URL names, which can no longer be had. Plain JDK, listening on 127.0.0.1.
 * It answers GET /forecast/<key>/<lat>,<lon> with the JSON the app parses: latitude, longitude,
 * timezone, offset, "currently", "hourly" (48 hours on the hour from now) and "daily" (8 days from
 * local midnight). Nothing is canned: each value is computed from the coordinates and the clock.
 * Sunrise and sunset follow the sun's declination for the latitude and date; temperatures are in
 * °F and precipitation in inches per hour, as the app expects; clouds, humidity, rain and wind
 * are smooth functions of place and time. The local zone is the longitude's whole-hour offset.
 * Coordinates that don't parse or lie out of range get a 400.
 *
 * On its own: java stubs/forecast/ForecastServer.java [port]   (port 0 or none: any free port)
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ForecastServer {
    private static final int HOUR = 3600;
    private static final int DAY = 24 * HOUR;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Forecast server on http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/");
    }

    /** Starts the server on 127.0.0.1 at the port given, 0 for any free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", ForecastServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Only the path is read, so any query string is ignored. Options the public service takes
        // there, such as units, exclude or lang, change nothing here: figures stay in °F and
        // inches per hour, every block is sent and the text is English.
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int status = 200;
        String body;
        // The key segment, parts[2], is never checked, so any key gets a forecast; the public
        // service answers an unknown key with an error instead.
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 4) {
            status = 404;
            body = "{\"error\":\"use GET /forecast/<key>/<lat>,<lon>\"}";
        } else {
            try {
                // Exactly two comma fields are accepted. A third time field, as in the public
                // service's requests for a past or future moment, gets a 400 here.
                String[] latLon = parts[3].split(",", -1);
                if (latLon.length != 2) {
                    throw new IllegalArgumentException();
                }
                double lat = Double.parseDouble(latLon[0]);
                double lon = Double.parseDouble(latLon[1]);
                if (!(Math.abs(lat) <= 90) || !(Math.abs(lon) <= 180)) {
                    throw new IllegalArgumentException();
                }
                body = forecast(lat, lon, System.currentTimeMillis() / 1000);
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":\"bad coordinates: " + parts[3].replace("\"", "") + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The whole answer for one place at one moment (epoch seconds). */
    public static String forecast(double lat, double lon, long now) {
        // The zone comes from the longitude alone, rounded to whole hours, with no daylight
        // saving. The public service gives the place's named zone and can give half-hour offsets
        // such as 5.5. Worked example: lon 77.2 gives 77.2 / 15 = 5.15, rounded to offset 5 and
        // the name "Etc/GMT-5", since tz names of that form carry the opposite sign.
        int offset = (int) Math.round(lon / 15);
        Json json = new Json();
        json.put("latitude", lat).put("longitude", lon)
                .put("timezone", offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset))
                .put("offset", offset);
        json.object("currently").raw(new Sample(lat, lon, now).json()).end();

        long firstHour = now - Math.floorMod(now, HOUR);
        List<Sample> hours = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            hours.add(new Sample(lat, lon, firstHour + (long) i * HOUR));
        }
        json.object("hourly").put("summary", summary(hours) + " for the next two days.")
                .put("icon", hours.get(0).icon).array("data");
        for (Sample hour : hours) {
            json.element(hour.json());
        }
        json.endArray().end();

        long localMidnight = now - Math.floorMod(now + (long) offset * HOUR, DAY);
        List<Sample> all = new ArrayList<>();
        List<Json> days = new ArrayList<>();
        for (int d = 0; d < 8; d++) {
            Day day = new Day(lat, lon, localMidnight + (long) d * DAY);
            all.addAll(day.hours);
            days.add(day.json());
        }
        json.object("daily").put("summary", summary(all) + " this week.").put("icon", all.get(12).icon).array("data");
        for (Json day : days) {
            json.element(day);
        }
        // The answer ends after "daily", with no minutely, alerts or flags blocks, which the
        // public service can add.
        return json.endArray().end().end().body();
    }

    private static String summary(List<Sample> samples) {
        int rain = 0, cloudy = 0;
        for (Sample s : samples) {
            if (s.icon.equals("rain")) rain++;
            else if (s.icon.equals("cloudy")) cloudy++;
        }
        if (rain * 4 >= samples.size()) return "Rain at times";
        if (cloudy * 2 >= samples.size()) return "Mostly cloudy";
        return "Mostly clear";
    }

    /** A smooth wave in [-1, 1] over time, its phase fixed by the place and the seed. */
    static double wave(double lat, double lon, int seed, long t, double periodHours) {
        double phase = Math.abs(Math.sin(lat * 12.9898 + lon * 78.233 + seed * 37.719) * 43758.5453) % 1;
        return Math.sin(2 * Math.PI * (t / (periodHours * HOUR) + phase));
    }

    static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Day of the year, from 0, for the moment t (UTC). */
    static int dayOfYear(long t) {
        return java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneOffset.UTC).getDayOfYear() - 1;
    }

    /** Sunrise and sunset (epoch seconds) of the UTC day holding t, for the place. */
    static long[] sun(double lat, double lon, long t) {
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear(t) + 10) / 365.0));
        double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDayHours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
        long noon = t - Math.floorMod(t, DAY) + Math.round((12 - lon / 15) * HOUR);
        return new long[]{noon - Math.round(halfDayHours * HOUR), noon + Math.round(halfDayHours * HOUR)};
    }

    /** The conditions at one place and moment. */
    static class Sample {
        final long time;
        final double precipIntensity, precipProbability, temperature, apparentTemperature, dewPoint, humidity,
                pressure, windSpeed, windGust, windBearing, cloudCover, uvIndex, visibility, ozone;
        final String icon, summary;

        Sample(double lat, double lon, long t) {
            time = t;
            cloudCover = clamp(0.5 + 0.45 * wave(lat, lon, 1, t, 37) + 0.2 * wave(lat, lon, 2, t, 11));
            precipProbability = clamp((cloudCover - 0.7) * 3);
            precipIntensity = precipProbability > 0.3 ? 0.02 + 0.1 * precipProbability * (1 + wave(lat, lon, 3, t, 5)) : 0;
            humidity = clamp(0.35 + 0.45 * cloudCover + 0.1 * wave(lat, lon, 4, t, 23));
            long[] sun = sun(lat, lon, t);
            boolean day = t >= sun[0] && t < sun[1];
            double solarHour = Math.floorMod(t + Math.round(lon / 15 * HOUR), DAY) / (double) HOUR;
            double season = Math.cos(2 * Math.PI * (dayOfYear(t) - 200) / 365.0) * Math.signum(lat);
            temperature = 85 - 0.6 * Math.abs(lat) + 0.22 * Math.abs(lat) * season
                    + 9 * (1 - 0.5 * cloudCover) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            windSpeed = Math.max(0, 6 + 5 * wave(lat, lon, 5, t, 29) + Math.abs(lat) / 15);
            windGust = windSpeed * 1.5;
            windBearing = Math.floorMod(Math.round(180 + 180 * wave(lat, lon, 6, t, 41)), 360);
            apparentTemperature = temperature < 50 ? temperature - 0.7 * windSpeed
                    : temperature > 80 ? temperature + 10 * humidity : temperature;
            double celsius = (temperature - 32) * 5 / 9;
            double gamma = Math.log(Math.max(humidity, 0.01)) + 17.62 * celsius / (243.12 + celsius);
            dewPoint = 243.12 * gamma / (17.62 - gamma) * 9 / 5 + 32;
            pressure = 1013 + 8 * wave(lat, lon, 7, t, 53) - 10 * cloudCover;
            uvIndex = day ? Math.round(11 * Math.max(0, Math.cos(2 * Math.PI * (solarHour - 12) / 24)) * (1 - 0.7 * cloudCover)) : 0;
            visibility = 10 - 6 * precipProbability;
            ozone = 300 + 30 * wave(lat, lon, 8, t, 71);
            if (precipIntensity > 0) {
                icon = "rain";
                summary = "Rain";
            } else if (cloudCover > 0.75) {
                icon = "cloudy";
                summary = "Overcast";
            } else if (cloudCover > 0.35) {
                icon = day ? "partly-cloudy-day" : "partly-cloudy-night";
                summary = "Partly Cloudy";
            } else {
                icon = day ? "clear-day" : "clear-night";
                summary = "Clear";
            }
        }

        Json json() {
            return new Json().put("time", time).put("summary", summary).put("icon", icon)
                    .put("precipIntensity", precipIntensity).put("precipProbability", precipProbability)
                    .put("temperature", temperature).put("apparentTemperature", apparentTemperature)
                    .put("dewPoint", dewPoint).put("humidity", humidity).put("pressure", pressure)
                    .put("windSpeed", windSpeed).put("windGust", windGust).put("windBearing", windBearing)
                    .put("cloudCover", cloudCover).put("uvIndex", uvIndex).put("visibility", visibility)
                    .put("ozone", ozone);
        }
    }

    /** One local day, summed up from its 24 hours. */
    static class Day {
        final long time;
        final long[] sun;
        final List<Sample> hours = new ArrayList<>();

        Day(double lat, double lon, long midnight) {
            time = midnight;
            sun = sun(lat, lon, midnight + 12 * HOUR);
            for (int h = 0; h < 24; h++) {
                hours.add(new Sample(lat, lon, midnight + (long) h * HOUR));
            }
        }

        Sample max(java.util.function.ToDoubleFunction<Sample> value) {
            return hours.stream().max(java.util.Comparator.comparingDouble(value)).get();
        }

        Sample min(java.util.function.ToDoubleFunction<Sample> value) {
            return hours.stream().min(java.util.Comparator.comparingDouble(value)).get();
        }

        double mean(java.util.function.ToDoubleFunction<Sample> value) {
            return hours.stream().mapToDouble(value).average().getAsDouble();
        }

        Json json() {
            Sample warmest = max(s -> s.temperature), coldest = min(s -> s.temperature);
            Sample feelsWarmest = max(s -> s.apparentTemperature), feelsColdest = min(s -> s.apparentTemperature);
            Sample gustiest = max(s -> s.windGust), sunniest = max(s -> s.uvIndex), noon = hours.get(12);
            double moonPhase = ((time - 947182440) / (29.530588 * DAY)) % 1;
            return new Json().put("time", time).put("summary", noon.summary + " through the day.").put("icon", noon.icon)
                    .put("sunriseTime", sun[0]).put("sunsetTime", sun[1]).put("moonPhase", moonPhase)
                    .put("precipIntensity", mean(s -> s.precipIntensity))
                    .put("precipIntensityMax", max(s -> s.precipIntensity).precipIntensity)
                    .put("precipProbability", max(s -> s.precipProbability).precipProbability)
                    .put("temperatureHigh", warmest.temperature).put("temperatureHighTime", warmest.time)
                    .put("temperatureLow", coldest.temperature).put("temperatureLowTime", coldest.time)
                    .put("apparentTemperatureHigh", feelsWarmest.apparentTemperature)
                    .put("apparentTemperatureHighTime", feelsWarmest.time)
                    .put("apparentTemperatureLow", feelsColdest.apparentTemperature)
                    .put("apparentTemperatureLowTime", feelsColdest.time)
                    .put("dewPoint", mean(s -> s.dewPoint)).put("humidity", mean(s -> s.humidity))
                    .put("pressure", mean(s -> s.pressure)).put("windSpeed", mean(s -> s.windSpeed))
                    .put("windGust", gustiest.windGust).put("windGustTime", gustiest.time)
                    .put("windBearing", noon.windBearing).put("cloudCover", mean(s -> s.cloudCover))
                    .put("uvIndex", sunniest.uvIndex).put("uvIndexTime", sunniest.time)
                    .put("visibility", mean(s -> s.visibility)).put("ozone", mean(s -> s.ozone))
                    .put("temperatureMin", coldest.temperature).put("temperatureMinTime", coldest.time)
                    .put("temperatureMax", warmest.temperature).put("temperatureMaxTime", warmest.time)
                    .put("apparentTemperatureMin", feelsColdest.apparentTemperature)
                    .put("apparentTemperatureMinTime", feelsColdest.time)
                    .put("apparentTemperatureMax", feelsWarmest.apparentTemperature)
                    .put("apparentTemperatureMaxTime", feelsWarmest.time);
        }
    }

    /**
     * Writes JSON objects and arrays in order, numbers with at most two decimals. An object stays
     * open until end(); element() closes the one it is given.
     */
    static class Json {
        private final StringBuilder out = new StringBuilder("{");

        private Json key(String name) {
            char last = out.charAt(out.length() - 1);
            if (last != '{' && last != '[') out.append(',');
            out.append('"').append(name).append("\":");
            return this;
        }

        Json put(String name, String value) {
            key(name).out.append('"').append(value.replace("\"", "\\\"")).append('"');
            return this;
        }

        Json put(String name, long value) {
            key(name).out.append(value);
            return this;
        }

        Json put(String name, double value) {
            key(name).out.append(round(value));
            return this;
        }

        Json object(String name) {
            key(name).out.append('{');
            return this;
        }

        Json array(String name) {
            key(name).out.append('[');
            return this;
        }

        Json element(Json value) {
            if (out.charAt(out.length() - 1) != '[') out.append(',');
            out.append(value.body()).append('}');
            return this;
        }

        /** Copies the members of an unclosed object into this one. */
        Json raw(Json object) {
            out.append(object.body(), 1, object.body().length());
            return this;
        }

        Json endArray() {
            out.append(']');
            return this;
        }

        Json end() {
            out.append('}');
            return this;
        }

        String body() {
            return out.toString();
        }
    }
}
