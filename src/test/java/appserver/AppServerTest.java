package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyledex.ddp.MeteorSingleton;
import com.cyledex.reactModules.callkeep.ServerAPI;
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton;
import com.cyledex.realm.schema.user.User;
import com.cyledex.testing.TestAndroidKeyStore;
import com.cyledex.utils.config.SKServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server stand-in as the app's own clients reach it through SKServerConfig. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    @Test
    public void answersTheAppsClientsFromItsStore() throws Exception {
        TestAndroidKeyStore.install();
        try (AppServer server = AppServer.start()) {
            SKServerConfig config = SKServerConfig.getInstance();
            config.setServerUrl(server.httpUrl());
            config.setServerUrlWs(server.wsUrl());
            AppStore store = server.store();
            store.addLoginToken("token-a", "user-a");
            store.putUser(new JSONObject().put("_id", "user-b").put("PID", "pid-b").put("revision", 3)
                    .put("profile", new JSONObject().put("names", "Bea")));
            store.putOffer("call-1", "user-b", "user-a", "channel-1");
            SensitiveInfoSingleton info = SensitiveInfoSingleton.getInstance(RuntimeEnvironment.getApplication());
            info.setLoginToken("token-a");

            User user = ServerAPI.requestUser("user-b", info);
            assertEquals("pid-b", user.getPID());
            assertEquals("Bea", user.getProfile().getNames());
            assertNull(ServerAPI.requestUser("user-x", info));

            ServerAPI.endCall("user-b", "channel-1", info);
            assertEquals("{\"userId\":\"user-b\",\"channelId\":\"channel-1\",\"byUserId\":\"user-a\"}",
                    store.endedCalls().get(0).toString());
            assertFalse(store.hasOffer("call-1"));

            MeteorSingleton.getInstance().connect();
            awaitDdp(store, 2);
            MeteorSingleton.getInstance().logout();
            awaitDdp(store, 3);
            List<String> ddp = new ArrayList<>();
            for (JSONObject m : store.ddpMessages()) ddp.add(m.optString("msg") + " " + m.optString("method") + " " + m.optJSONArray("params"));
            assertEquals("[connect  null, method login [{\"resume\":\"token-a\"}], method logout []]", ddp.toString());

            info.setLoginToken("token-unknown");
            assertNull(ServerAPI.requestUser("user-b", info));
            IOException refused = assertThrows(IOException.class, () -> ServerAPI.endCall("user-b", "channel-1", info));
            assertEquals("/api/v1/calls/end answered 401", refused.getMessage());
        }
    }

    private static void awaitDdp(AppStore store, int count) throws InterruptedException {
        for (int i = 0; i < 500 && store.ddpMessages().size() < count; i++) Thread.sleep(10);
    }
}
