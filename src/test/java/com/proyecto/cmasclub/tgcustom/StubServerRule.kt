package com.proyecto.cmasclub.tgcustom

import org.junit.rules.ExternalResource
import stubs.StubServer

/** Runs the stub server, freshly seeded, on the port that the app's url_* strings name, around each test. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
    }

    override fun after() = server.stop()
}
