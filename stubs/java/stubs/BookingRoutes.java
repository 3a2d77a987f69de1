// Part of the stub server (stands in for the club's servers): the endpoints of booking, induction assistant and questionnaires (area C).
package stubs;

final class BookingRoutes {
    private BookingRoutes() {}

    static void register(StubServer s) {
    }
}
