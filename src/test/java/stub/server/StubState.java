package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test access to the server stand-in's memory: what reached it. */
public final class StubState {

    private StubState() {
    }

    /** A copy of the server's records of this kind (e.g. "purchases"). */
    public static List<Map<String, Object>> records(StubServer server, String kind) {
        synchronized (server) {
            return new ArrayList<>(server.state.list(kind));
        }
    }

}
