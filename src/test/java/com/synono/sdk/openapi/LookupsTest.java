/*
 * Checks the SDK's lookups against the stub backend: function switches, online config, notices,
 * A/B groups and the content check. Every callback goes through answer, which records the text in
 * order and tags any callback that ran off the main thread, so one string compare checks both
 * content and threading. askAll issues one of each lookup with a settle after each, which keeps
 * the order fixed. A second round after the server stops expects all five lookups to fail with a
 * refused connection.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import demo.Host;
import stubserver.StubServer;

/** Switches, online config, notices, A/B groups and the content check answer from the backend's data. */
@RunWith(RobolectricTestRunner.class)
public class LookupsTest {

    /** Every answer, in order; "(bg)" marks one that did not come on the main thread. */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void eachLookUpAnswersOnceFromDataOrWithItsFailure() throws Exception {
        StubServer server = StubServer.start();
        // Declared outside try so the same host can be reused after the server is stopped.
        Host host;
        try {
            host = new Host().launch();
            // Played through the demo host, these answer through CallBackToJS; the stub's data has
            // daily_sign on and share_reward off.
            host.play("getFuncStatus daily_sign");
            host.play("getFuncStatus share_reward");
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy getFuncStatus true\n"));
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy getFuncStatus false\n"));
            askAll(host, "我要开外挂");
            // The unknown switch and the unknown plan both fail with 1005 and carry no (bg) tag,
            // so failures also arrive on the main thread. pullNotice with count 2 and desc yields
            // the two ids 103 then 101.
            assertEquals("[switch nope 1005 未知的功能开关：nope,"
                    + " config {\"max_level\":\"60\",\"event_banner\":\"spring_festival\",\"gift_code_open\":\"true\"},"
                    + " notices [103, 101],"
                    + " ab 1005 未知的实验：nope,"
                    + " check {\"result\":1,\"hit_words\":[\"外挂\"]}]", answers.toString());

            answers.clear();
            // Count 5 with asc returns all three notices, in the order the stub gives them.
            JYSDK.getInstance().pullNotice(5, "asc", new Answer("notices"));
            host.settle();
            JYSDK.getInstance().msgSecCheck("大家好", new Answer("check"));
            host.settle();
            JYSDK.getInstance().abTest("shop_layout", new Answer("ab"));
            host.settle();
            // Asking for the same plan twice must give the same group, so the assignment is stable
            // between calls.
            JYSDK.getInstance().abTest("shop_layout", new Answer("ab"));
            host.settle();
            assertEquals("notices [102, 101, 103]", answers.get(0));
            assertEquals("check {\"result\":0,\"hit_words\":[]}", answers.get(1));
            // Only the prefix is checked, because the test does not fix the group value itself.
            assertTrue(answers.get(2).startsWith("ab {\"plan_id\":\"shop_layout\",\"group\":"));
            assertEquals(answers.get(2), answers.get(3));
        } finally {
            server.stop();
        }

        // The server is stopped now, so every lookup should fail.
        answers.clear();
        askAll(host, "外挂");
        // Exactly five answers: one per lookup, with none repeated.
        assertEquals(5, answers.size());
        assertTrue(answers.toString(), answers.stream().allMatch(a -> a.contains(" -1 Connection refused")));
    }

    private void askAll(Host host, String text) {
        // The switch listener reports the key as well, so it is built inline instead of as an
        // Answer.
        JYSDK.getInstance().getFuncStatus("nope", new FuncStatusListener() {
            @Override
            public void onSuccess(String key, boolean status) {
                answer("switch " + key + " " + status);
            }

            @Override
            public void onFailure(String key, int code, String msg) {
                answer("switch " + key + " " + code + " " + msg);
            }
        });
        host.settle();
        JYSDK.getInstance().getOnlineConfig(new Answer("config"));
        host.settle();
        JYSDK.getInstance().pullNotice(2, "desc", new Answer("notices"));
        host.settle();
        JYSDK.getInstance().abTest("nope", new Answer("ab"));
        host.settle();
        JYSDK.getInstance().msgSecCheck(text, new Answer("check"));
        host.settle();
    }

    private void answer(String text) {
        // Comparing myLooper with the main looper tells whether the callback ran on the main
        // thread; an empty suffix means it did.
        answers.add(text + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (bg)"));
    }

    /** One listener shape for the look-ups that answer with the data text; notices shortened to their ids. */
    private class Answer implements OnlineConfigListener, GameNoticeListener, ABTestListener, MsgSecCheckListener {
        private final String label;

        Answer(String label) {
            this.label = label;
        }

        @Override
        public void onSuccess(String data) {
            // For notices, the regex replaces each object that begins with an id field by the id
            // alone, and commas then gain a space. For example, [{"id":103,...},{"id":101,...}]
            // becomes [103, 101]. This needs id as the first key and no nested braces. Other
            // labels keep the data as sent.
            answer(label + " " + (label.equals("notices") ? data.replaceAll("\\{\"id\":(\\d+)[^}]*\\}", "$1").replace(",", ", ") : data));
        }

        @Override
        public void onFailure(int code, String msg) {
            answer(label + " " + code + " " + msg);
        }
    }
}
