package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test access to the server stand-in's memory: what reached it, and records made on it directly. */
public final class StubState {

    private StubState() {
    }

    /** A copy of the server's records of this kind (e.g. "purchases"). */
    public static List<Map<String, Object>> records(StubServer server, String kind) {
        synchronized (server) {
            return new ArrayList<>(server.state.list(kind));
        }
    }

    /** A winning draw of the user, recorded as Lottery/Lottery records one; answers its prize code. */
    public static String win(StubServer server, String userId, String prizeId) {
        synchronized (server) {
            Map<String, Object> prize = server.state.find("prizes", "PrizeId", prizeId);
            String code = "JP" + server.state.nextId();
            server.state.add("draws", userId, "PrizeId", prizeId, "PrizeName", prize.get("PrizeName"), "Code", code,
                    "Status", "未领取", "UserName", "d***");
            return code;
        }
    }
}
