// Part of the stub server (stands in for the club's servers): the endpoints of training, self-training and virtual classes (area D).
package stubs;

final class TrainingRoutes {
    private TrainingRoutes() {}

    static void register(StubServer s) {
    }
}
