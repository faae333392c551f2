// Stand-in for the back end's species and region services: taxon groups around a point, species
// search, descriptions, range maps, photos with votes, region types, lists, information,
// checklists and the zipped checklists for offline use, computed from the shipped data.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer.Req;
import backend.BackendServer.Res;

import static backend.Data.map;
import static backend.Data.maps;
import static backend.Data.str;
import static backend.Data.text;
import static backend.Json.obj;

final class Catalogue {
    private final Data data = Data.get();
    private final Map<String, Object> state;

    Catalogue(Map<String, Object> state) {
        this.state = state;
    }

    private static String encode(Object s) {
        try {
            return URLEncoder.encode(s.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String thumbUrl(Req r, Map<String, Object> s) {
        return r.base() + "/imgstore/thumb?name=" + encode(s.get("scientificname"));
    }

    private static String imageUrl(Req r, Object assetId) {
        return r.base() + "/images/" + assetId;
    }

    /** A species as the lists (image_url) and the search (thumbsrc, Species' fields) give it. */
    private Map<String, Object> item(Req r, Map<String, Object> s, boolean search) {
        String lang = r.lang();
        Map<String, Object> m = obj("scientificname", s.get("scientificname"), "common", text(s.get("common"), lang),
                "family", s.get("family"), "family_common", text(s.get("family_common"), lang), "order", s.get("order"),
                "redlist", s.get("redlist"), "sequenceid", s.get("sequenceid"));
        m.put(search ? "thumbsrc" : "image_url", thumbUrl(r, s));
        return m;
    }

    // ---- species

    Res speciesList(Req r) {
        Double lat = BackendServer.asDouble(r.p("lat")), lng = BackendServer.asDouble(r.p("lng"));
        Double radius = r.p("radius") == null ? Double.valueOf(50000) : BackendServer.asDouble(r.p("radius"));
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return Res.error(400, "lat and lng must be coordinates in degrees");
        }
        if (radius == null || radius <= 0) return Res.error(400, "radius must be a positive number of metres");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : data.taxa) {
            List<Object> species = new ArrayList<>();
            for (Map<String, Object> s : data.speciesWhere(str(t.get("taxa")), p -> Data.distance(lat, lng, p[0], p[1]) <= radius)) {
                species.add(item(r, s, false));
            }
            out.add(obj("taxa", t.get("taxa"), "title", text(t.get("title"), r.lang()),
                    "count", species.size(), "species", species, "citations", t.get("citations")));
        }
        return Res.ok(out);
    }

    Res search(Req r) {
        String query = r.p("query");
        if (query == null) return Res.error(400, "query is required");
        String q = Data.fold(query);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : data.species) {
            StringBuilder names = new StringBuilder(str(s.get("scientificname")));
            for (Object n : map(s.get("common")).values()) names.append('\n').append(n);
            if (Data.fold(names.toString()).contains(q)) out.add(item(r, s, true));
        }
        return Res.ok(out);
    }

    private Map<String, Object> species(Req r, String param) {
        return data.species(r.p(param));
    }

    Res wiki(Req r) {
        if (r.p("name") == null) return Res.error(400, "name is required");
        Map<String, Object> s = species(r, "name");
        if (s == null) return Res.error(404, "Unknown species: " + r.p("name"));
        Map<String, Object> m = obj("lang", r.lang());
        Object content = map(s.get("wiki")).get(r.lang());
        if (content != null) m.put("content", content);
        return Res.ok(m);
    }

    Res rangeMap(Req r) {
        if (r.p("name") == null) return Res.error(400, "name is required");
        Map<String, Object> s = species(r, "name");
        if (s == null) return Res.error(404, "Unknown species: " + r.p("name"));
        String[] size = (r.p("size") == null ? "640,640" : r.p("size")).split("[,x]");
        Long w = BackendServer.asLong(size[0].trim()), h = size.length > 1 ? BackendServer.asLong(size[1].trim()) : w;
        if (w == null || h == null || w < 16 || h < 16 || w > 2048 || h > 2048) {
            return Res.error(400, "size must read <width>,<height> with sides from 16 to 2048");
        }
        return Res.png(Pictures.range(s, w.intValue(), h.intValue()));
    }

    Res thumb(Req r) {
        if (r.p("name") == null) return Res.error(400, "name is required");
        Map<String, Object> s = species(r, "name");
        if (s == null) return Res.error(404, "Unknown species: " + r.p("name"));
        return Res.png(Pictures.photo(maps(s.get("images")).get(0), 160, true));
    }

    /** /images/<asset id>, optionally followed by "=s<longest side>" (the app asks for "=s640"). */
    Res image(Req r) {
        String id = r.path.substring("/images/".length());
        int size = 640;
        int at = id.lastIndexOf("=s");
        if (at > 0) {
            Long s = BackendServer.asLong(id.substring(at + 2));
            if (s == null || s < 16 || s > 2048) return Res.error(400, "The size suffix must read =s<16..2048>");
            size = s.intValue();
            id = id.substring(0, at);
        }
        Map<String, Object> asset = data.assets.get(id);
        if (asset == null) return Res.error(404, "Unknown image: " + id);
        return Res.png(Pictures.photo(asset, size, false));
    }

    Res imagesList(Req r) {
        if (r.p("scientificname") == null) return Res.error(400, "scientificname is required");
        Long user = r.p("user_id") == null ? Long.valueOf(0) : BackendServer.asLong(r.p("user_id"));
        if (user == null) return Res.error(400, "user_id must be a number");
        Map<String, Object> s = species(r, "scientificname");
        List<Object> out = new ArrayList<>();
        if (s == null) return Res.ok(out);
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> a : maps(s.get("images"))) {
            Object mine = 0L;
            for (Map<String, Object> v : BackendServer.<Map<String, Object>>list(state, "votes")) {
                if (v.get("asset_id").equals(a.get("asset_id")) && v.get("user_id").equals(user)) mine = v.get("vote");
            }
            images.add(obj("asset_id", a.get("asset_id"), "asset_url", imageUrl(r, a.get("asset_id")),
                    "license", a.get("license"), "copyright", a.get("copyright"), "vote", mine));
        }
        out.add(obj("images", images));
        return Res.ok(out);
    }

    /** Answers an array whose first element carries "error" on failure, as the app checks. */
    Res vote(Req r) {
        Map<String, Object> asset = r.p("asset_id") == null ? null : data.assets.get(r.p("asset_id"));
        Long user = BackendServer.asLong(r.p("user_id")), value = BackendServer.asLong(r.p("vote_value"));
        String error = asset == null || asset.get("species") == null ? "Unknown asset_id: " + r.p("asset_id")
                : user == null || BackendServer.user(state, "id", user) == null ? "Unknown user_id: " + r.p("user_id")
                : value == null || Math.abs(value) > 1 ? "vote_value must be -1, 0 or 1" : null;
        List<Object> out = new ArrayList<>();
        if (error != null) {
            out.add(obj("error", error));
            return Res.json(400, out);
        }
        Map<String, Object> vote = null;
        List<Map<String, Object>> votes = BackendServer.list(state, "votes");
        for (Map<String, Object> v : votes) {
            if (v.get("asset_id").equals(asset.get("asset_id")) && v.get("user_id").equals(user)) vote = v;
        }
        if (vote == null) {
            vote = obj("asset_id", asset.get("asset_id"), "user_id", user);
            votes.add(vote);
        }
        vote.put("vote", value);
        out.add(obj("asset_id", asset.get("asset_id"), "user_id", user, "vote", value));
        return Res.ok(out);
    }

    // ---- regions

    Res regionTypes(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : data.types) {
            out.add(obj("dataset_id", t.get("dataset_id"), "title", text(t.get("title"), r.lang()), "citation", t.get("citation")));
        }
        return Res.ok(out);
    }

    private Map<String, Object> info(Req r, String lang, Object info) {
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> a : maps(map(info).get("images"))) {
            images.add(obj("asset_id", a.get("asset_id"), "source", imageUrl(r, a.get("asset_id")), "type", a.get("type"),
                    "copyright", a.get("copyright"), "filename", a.get("filename")));
        }
        return obj("lang", lang, "text", map(info).get("text"), "images", images);
    }

    Res regionList(Req r) {
        if (r.p("dataset_id") == null) return Res.error(400, "dataset_id is required");
        if (data.type(r.p("dataset_id")) == null) return Res.error(404, "Unknown dataset_id: " + r.p("dataset_id"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : data.regions) {
            if (!g.get("dataset_id").equals(r.p("dataset_id"))) continue;
            Map<String, Object> m = obj("region_id", g.get("region_id"), "name", text(g.get("name"), r.lang()),
                    "download", g.get("download"), "bnds", g.get("bnds"), "attributes", g.get("attributes"));
            if (g.get("info") != null) {
                List<Object> infos = new ArrayList<>();
                for (Map.Entry<String, Object> e : map(g.get("info")).entrySet()) infos.add(info(r, e.getKey(), e.getValue()));
                m.put("info", infos);
            }
            out.add(m);
        }
        return Res.ok(out);
    }

    private Map<String, Object> region(Req r) {
        return r.p("region_id") == null ? null : data.region(r.p("region_id"));
    }

    Res regionInfo(Req r) {
        Map<String, Object> g = region(r);
        if (g == null) return Res.error(r.p("region_id") == null ? 400 : 404, "Unknown region_id: " + r.p("region_id"));
        List<Object> out = new ArrayList<>();
        Object info = g.get("info") == null ? null : map(g.get("info")).get(r.lang());
        if (info != null) out.add(obj("info", info(r, r.lang(), info)));
        return Res.ok(out);
    }

    /** A species as TaxaDeserializer/SpeciesDeserializer read it; with its texts, range and photo when full. */
    private Map<String, Object> checklistSpecies(Req r, Map<String, Object> s, boolean full) {
        List<Object> family = new ArrayList<>(), common = new ArrayList<>(), info = new ArrayList<>();
        family.add(obj("lang", "la", "name", s.get("family")));
        for (Map.Entry<String, Object> e : map(s.get("family_common")).entrySet()) family.add(obj("lang", e.getKey(), "name", e.getValue()));
        for (Map.Entry<String, Object> e : map(s.get("common")).entrySet()) common.add(obj("lang", e.getKey(), "name", e.getValue()));
        Map<String, Object> m = obj("scientificname", s.get("scientificname"), "updated_at", data.updatedAt,
                "redlist", s.get("redlist"), "sequenceid", s.get("sequenceid"), "family", family, "commonname", common);
        if (full) {
            for (Map.Entry<String, Object> e : map(s.get("wiki")).entrySet()) info.add(obj("lang", e.getKey(), "content", e.getValue()));
            m.put("info", info);
            Base64.Encoder b64 = Base64.getEncoder();
            m.put("rangemap", b64.encodeToString(Pictures.range(s, 640, 640)));
            Map<String, Object> a = maps(s.get("images")).get(0);
            m.put("image", obj("asset_id", a.get("asset_id"), "imagebase64", b64.encodeToString(Pictures.photo(a, 640, false)),
                    "license", a.get("license"), "copyright", a.get("copyright"), "url", imageUrl(r, a.get("asset_id"))));
        }
        return m;
    }

    /** The region's checklist: every taxon group with species in it. */
    Res regionSpecies(Req r) {
        Map<String, Object> g = region(r);
        if (g == null) return Res.error(r.p("region_id") == null ? 400 : 404, "Unknown region_id: " + r.p("region_id"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : data.taxa) {
            List<Object> species = new ArrayList<>();
            for (Map<String, Object> s : data.speciesWhere(str(t.get("taxa")), Data.inside(g))) species.add(checklistSpecies(r, s, false));
            if (species.isEmpty()) continue;
            out.add(obj("taxa", t.get("taxa"), "sortby", t.get("sortby"), "title", text(t.get("title"), r.lang()),
                    "citations", t.get("citations"), "updated_at", data.updatedAt, "species", species));
        }
        return Res.ok(out);
    }

    /** /downloads/regions/lists/<region>_<taxa>.zip: a zip holding <region>_<taxa>.json. */
    Res regionZip(Req r) {
        String file = r.path.substring("/downloads/regions/lists/".length());
        int us = file.lastIndexOf('_');
        if (!file.endsWith(".zip") || us < 0) return Res.error(404, "Not found: " + r.path);
        String name = file.substring(0, file.length() - 4);
        Map<String, Object> g = data.region(name.substring(0, us));
        List<Map<String, Object>> species = g == null ? null : data.speciesWhere(name.substring(us + 1), Data.inside(g));
        if (species == null || species.isEmpty()) return Res.error(404, "No checklist " + name);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : species) list.add(checklistSpecies(r, s, true));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(name + ".json"));
                zip.write(Json.write(list).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Res(200, "application/zip", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
