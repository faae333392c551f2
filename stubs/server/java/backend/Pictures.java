// Stand-in for the back end's image services (range maps, species photos, thumbnails, region
// pictures): PNGs drawn with java.awt in headless mode from the shipped data.
package backend;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {
    private Pictures() {
    }

    private static Graphics2D canvas(BufferedImage im) {
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    private static byte[] png(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Color color(Object hex, Color alt) {
        return hex == null ? alt : Color.decode(hex.toString());
    }

    /**
     * The species' range: a lat/lng grid around its places, each place drawn as a 50 km disc in
     * the species' colour (equirectangular, fitted to the asked size).
     */
    static byte[] range(Map<String, Object> species, int w, int h) {
        List<double[]> pts = Data.points(species);
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : pts) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        double cLat = (minLat + maxLat) / 2, cLng = (minLng + maxLng) / 2;
        // Degrees per pixel: everything fits with a 3 degree margin and at least 8 degrees shown.
        double scale = Math.max(Math.max(maxLng - minLng + 6, 8) / w, Math.max(maxLat - minLat + 6, 8) / h);
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(im);
        g.setColor(new Color(0xd4e6f1));
        g.fillRect(0, 0, w, h);
        double west = cLng - w / 2.0 * scale, north = cLat + h / 2.0 * scale;
        double step = 1;
        while ((w * scale) / step > 8) step = step == 1 ? 2 : step == 2 ? 5 : step * 2;
        g.setColor(new Color(0xa9c8dc));
        for (double lng = Math.ceil(west / step) * step; lng < west + w * scale; lng += step) {
            int x = (int) Math.round((lng - west) / scale);
            g.drawLine(x, 0, x, h);
        }
        for (double lat = Math.floor(north / step) * step; lat > north - h * scale; lat -= step) {
            int y = (int) Math.round((north - lat) / scale);
            g.drawLine(0, y, w, y);
        }
        Color c = color(species.get("color"), new Color(0x428605));
        double r = Math.max(4, 50000 / 111320.0 / scale);
        for (double[] p : pts) {
            double x = (p[1] - west) / scale, y = (north - p[0]) / scale;
            Ellipse2D disc = new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r);
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 170));
            g.fill(disc);
            g.setColor(c.darker());
            g.draw(disc);
        }
        g.setColor(new Color(0x7f9fb4));
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        return png(im);
    }

    /**
     * A picture asset: a landscape in the asset's two colours with its subject (the species'
     * colour) placed by the asset id; longest side = size, 4:3.
     */
    static byte[] photo(Map<String, Object> asset, int size, boolean square) {
        int w = size, h = square ? size : Math.max(1, size * 3 / 4);
        List<?> cols = (List<?>) asset.get("colors");
        Color top = color(cols.get(0), Color.LIGHT_GRAY), bottom = color(cols.get(1), Color.DARK_GRAY);
        Object sp = asset.get("species");
        Color subject = sp == null ? null : color(Data.map(sp).get("color"), Color.GRAY);
        Random rnd = new Random(asset.get("asset_id").hashCode());
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(im);
        g.setPaint(new GradientPaint(0, 0, top, 0, h, bottom));
        g.fillRect(0, 0, w, h);
        Path2D hills = new Path2D.Double();
        hills.moveTo(0, h);
        for (int k = 0; k <= 6; k++) hills.lineTo(w * k / 6.0, h * (0.55 + 0.2 * rnd.nextDouble()));
        hills.lineTo(w, h);
        hills.closePath();
        g.setColor(bottom.darker());
        g.fill(hills);
        if (subject != null) {
            double sw = w * (0.3 + 0.15 * rnd.nextDouble()), sh = sw * 0.6;
            double x = w * (0.15 + 0.4 * rnd.nextDouble()), y = h * 0.5;
            g.setColor(subject);
            g.fill(new Ellipse2D.Double(x, y, sw, sh));
            g.fill(new Ellipse2D.Double(x + sw * 0.8, y - sh * 0.35, sw * 0.35, sw * 0.35));
        }
        g.dispose();
        return png(im);
    }
}
