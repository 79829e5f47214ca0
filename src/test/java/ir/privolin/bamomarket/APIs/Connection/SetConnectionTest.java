/*
 * Robolectric tests for the request helpers. Each of setConnection's three string-request forms
 * must deliver one answer and then leave no Volley dispatcher threads behind, and the Retrofit
 * logout call must build a POST.
 */
package ir.privolin.bamomarket.APIs.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import ir.privolin.bamomarket.APIs.Model.ModelPost;
import ir.privolin.bamomarket.App;

@RunWith(RobolectricTestRunner.class)
public class SetConnectionTest {

    /**
     * Counts live Volley network and cache dispatcher threads in the JVM; comparing with the count
     * taken before the requests shows whether each queue was stopped.
     */
    private static long queueThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).count();
    }

    @Test
    public void eachRequestsQueueStopsOnceItsAnswerArrives() throws Exception {
        App.boot();
        Context context = RuntimeEnvironment.getApplication();
        long before = queueThreads();
        int[] answers = new int[1];
        String url = App.server().url() + "api/wallet";
        new setConnection(context, url, false, false).connectStringRequest(json -> answers[0]++);
        new setConnection(context, url, false, false).connectStringRequest(json -> answers[0]++, new ModelPost("a", "1"));
        new setConnection(context, url, false, false).connectStringRequestHeader("get", json -> answers[0]++);
        App.waitFor(() -> answers[0] == 3);
        // Waits for all three answers first, then for the thread count to drop back to the
        // starting count or below.
        App.waitFor(() -> queueThreads() <= before);
    }

    @Test
    public void theRetrofitSendCallIsBuilt() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
        // request() only builds the OkHttp request, so nothing is sent.
        assertEquals("POST", connectionRetrofit.setConnection().logout("key=k", body).request().method());
    }
}
