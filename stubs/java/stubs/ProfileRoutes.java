// Part of the stub server (stands in for the club's servers): the endpoints of profile, settings, QR and wallet (area G).
package stubs;

final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register(StubServer s) {
    }
}
