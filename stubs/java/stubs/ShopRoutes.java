// Part of the stub server (stands in for the club's servers): the endpoints of shop and diet (area F).
package stubs;

final class ShopRoutes {
    private ShopRoutes() {}

    static void register(StubServer s) {
    }
}
