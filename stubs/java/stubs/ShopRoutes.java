// Part of the stub server (stands in for the club's servers): the endpoints of shop and diet (area F).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class ShopRoutes {
    private ShopRoutes() {}

    static void register(StubServer s) {
        s.seed("shop.json");
        // The catalogue, one page at a time: rows from iDisplayStart, iDisplayLength of them, sorted
        // by column iSortCol_0 (1 name, 2 price) in direction sSortDir_0.
        s.on("GET", "/tg-center/shop/products/highlights", c -> {
            JsonObject out = new JsonObject();
            out.add("productsHighlights", page(products(s, true), c));
            return out;
        });
        s.on("GET", "/tg-center/shop/products", c -> {
            JsonObject out = new JsonObject();
            out.add("products", page(products(s, false), c));
            return out;
        });
        // A product with the others of its category.
        s.on("GET", "/tg-center/shop/products/{id}", c -> {
            JsonObject product = s.find("shopProducts", "id", c.param("id"));
            if (product == null) return StubServer.error(404, "No product " + c.param("id"));
            JsonArray related = new JsonArray();
            for (JsonObject p : products(s, false))
                if (p != product && p.get("category").equals(product.get("category"))) related.add(p);
            JsonObject out = new JsonObject();
            out.add("product", product);
            out.add("relatedProducts", related);
            return out;
        });
        // The store's access token: a new one each call, kept so that the store page accepts it.
        s.on("GET", "/tg-center/shop/customer-access-token", c -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            s.table("shopTokens").add(token);
            return token;
        });
        // The store page of a product, for a valid token only.
        s.on("GET", "/tg-center/shop/store/{id}", c -> {
            JsonObject product = s.find("shopProducts", "id", c.param("id"));
            if (s.find("shopTokens", "token", c.query.get("token")) == null) return StubServer.error(401, "Invalid token");
            if (product == null) return StubServer.error(404, "No product " + c.param("id"));
            JsonObject out = new JsonObject();
            out.add("product", product);
            out.addProperty("token", c.query.get("token"));
            return out;
        });
    }

    private static List<JsonObject> products(StubServer s, boolean highlightsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("shopProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (!highlightsOnly || p.get("highlight").getAsBoolean()) out.add(p);
        }
        return out;
    }

    private static JsonArray page(List<JsonObject> rows, StubServer.Call c) {
        Comparator<JsonObject> order = "2".equals(c.query.get("iSortCol_0"))
                ? Comparator.comparingDouble(p -> p.getAsJsonObject("priceProduct").get("price").getAsDouble())
                : Comparator.comparing(p -> p.get("name").getAsString().toLowerCase());
        rows.sort("desc".equals(c.query.get("sSortDir_0")) ? order.reversed() : order);
        int start = Integer.parseInt(c.query.getOrDefault("iDisplayStart", "0"));
        int length = Integer.parseInt(c.query.getOrDefault("iDisplayLength", "10"));
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + length); i++) out.add(rows.get(i));
        return out;
    }
}
