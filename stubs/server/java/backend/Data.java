// Stand-in for the back end's species, region and place database: the small data files shipped
// under /backend/ on the class path (species.json, regions.json, places.json, users.json), with
// the look-ups the answers are computed from.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Data {
    private static Data instance;

    final String updatedAt;
    final List<Map<String, Object>> taxa;
    final List<Map<String, Object>> species;
    final List<Map<String, Object>> types;
    final List<Map<String, Object>> regions;
    final List<Map<String, Object>> places;
    final List<Map<String, Object>> users;
    /** Every picture asset (species photos and region pictures) by asset id. */
    final Map<String, Map<String, Object>> assets = new LinkedHashMap<>();

    static synchronized Data get() {
        if (instance == null) instance = new Data();
        return instance;
    }

    private Data() {
        Map<String, Object> sp = map(read("species.json"));
        updatedAt = str(sp.get("updated_at"));
        taxa = maps(sp.get("taxa"));
        species = maps(sp.get("species"));
        species.sort(Comparator.comparingLong(s -> (Long) s.get("sequenceid")));
        Map<String, Object> rg = map(read("regions.json"));
        types = maps(rg.get("types"));
        regions = maps(rg.get("regions"));
        places = maps(read("places.json"));
        users = maps(read("users.json"));
        for (Map<String, Object> s : species) {
            for (Map<String, Object> a : maps(s.get("images"))) {
                a.put("species", s);
                assets.put(str(a.get("asset_id")), a);
            }
        }
        for (Map<String, Object> r : regions) {
            if (r.get("info") == null) continue;
            for (Object info : map(r.get("info")).values()) {
                for (Map<String, Object> a : maps(map(info).get("images"))) assets.put(str(a.get("asset_id")), a);
            }
        }
    }

    private static Object read(String file) {
        try (InputStream in = Data.class.getResourceAsStream("/backend/" + file)) {
            if (in == null) throw new IllegalStateException("Missing class path resource /backend/" + file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plain value helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    /** The text of a {lang: text} object in the language asked for, else in English. */
    static String text(Object i18n, String lang) {
        if (!(i18n instanceof Map)) return str(i18n);
        Map<String, Object> m = map(i18n);
        Object v = m.get(lang);
        return str(v != null ? v : m.get("en"));
    }

    /** Lower case without accents, so that "san jose" finds "San José". */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---- look-ups

    Map<String, Object> species(String name) {
        if (name == null) return null;
        String key = name.trim().replaceAll("\\s+", " ");
        for (Map<String, Object> s : species) {
            if (str(s.get("scientificname")).equalsIgnoreCase(key)) return s;
        }
        return null;
    }

    Map<String, Object> type(String id) {
        for (Map<String, Object> t : types) if (str(t.get("dataset_id")).equals(id)) return t;
        return null;
    }

    Map<String, Object> region(String id) {
        for (Map<String, Object> r : regions) if (str(r.get("region_id")).equals(id)) return r;
        return null;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static List<double[]> points(Map<String, Object> s) {
        List<double[]> pts = new ArrayList<>();
        for (Object p : (List<?>) s.get("places")) {
            List<?> ll = (List<?>) p;
            pts.add(new double[] {num(ll.get(0)), num(ll.get(1))});
        }
        return pts;
    }

    /** The species of a taxon group with a place ({lat, lng}) that passes the test. */
    List<Map<String, Object>> speciesWhere(String taxa, Predicate<double[]> place) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : species) {
            if (taxa.equals(s.get("taxa")) && points(s).stream().anyMatch(place)) out.add(s);
        }
        return out;
    }

    /** A place inside a region's bounds, as its checklists take them. */
    static Predicate<double[]> inside(Map<String, Object> region) {
        List<?> b = (List<?>) region.get("bnds");
        double minLng = num(b.get(0)), minLat = num(b.get(1)), maxLng = num(b.get(2)), maxLat = num(b.get(3));
        return p -> p[0] >= minLat && p[0] <= maxLat && p[1] >= minLng && p[1] <= maxLng;
    }
}
