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
        Host host;
        try {
            host = new Host().launch();
            host.play("getFuncStatus daily_sign");
            host.play("getFuncStatus share_reward");
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy getFuncStatus true\n"));
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy getFuncStatus false\n"));
            askAll(host, "我要开外挂");
            assertEquals("[switch nope 1005 未知的功能开关：nope,"
                    + " config {\"max_level\":\"60\",\"event_banner\":\"spring_festival\",\"gift_code_open\":\"true\"},"
                    + " notices [103, 101],"
                    + " ab 1005 未知的实验：nope,"
                    + " check {\"result\":1,\"hit_words\":[\"外挂\"]}]", answers.toString());

            answers.clear();
            JYSDK.getInstance().pullNotice(5, "asc", new Notices());
            host.settle();
            JYSDK.getInstance().msgSecCheck("大家好", new Check());
            host.settle();
            JYSDK.getInstance().abTest("shop_layout", new AB());
            host.settle();
            JYSDK.getInstance().abTest("shop_layout", new AB());
            host.settle();
            assertEquals("notices [102, 101, 103]", answers.get(0));
            assertEquals("check {\"result\":0,\"hit_words\":[]}", answers.get(1));
            assertTrue(answers.get(2).startsWith("ab {\"plan_id\":\"shop_layout\",\"group\":"));
            assertEquals(answers.get(2), answers.get(3));
        } finally {
            server.stop();
        }

        answers.clear();
        askAll(host, "外挂");
        assertEquals(5, answers.size());
        assertTrue(answers.toString(), answers.stream().allMatch(a -> a.contains(" -1 Connection refused")));
    }

    private void askAll(Host host, String text) {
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
        JYSDK.getInstance().getOnlineConfig(new OnlineConfigListener() {
            @Override
            public void onSuccess(String data) {
                answer("config " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                answer("config " + code + " " + msg);
            }
        });
        host.settle();
        JYSDK.getInstance().pullNotice(2, "desc", new Notices());
        host.settle();
        JYSDK.getInstance().abTest("nope", new AB());
        host.settle();
        JYSDK.getInstance().msgSecCheck(text, new Check());
        host.settle();
    }

    private void answer(String text) {
        answers.add(text + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (bg)"));
    }

    private class Notices implements GameNoticeListener {
        @Override
        public void onSuccess(String data) {
            answer("notices " + data.replaceAll("\\{\"id\":(\\d+)[^}]*\\}", "$1").replace(",", ", "));
        }

        @Override
        public void onFailure(int code, String msg) {
            answer("notices " + code + " " + msg);
        }
    }

    private class AB implements ABTestListener {
        @Override
        public void onSuccess(String data) {
            answer("ab " + data);
        }

        @Override
        public void onFailure(int code, String msg) {
            answer("ab " + code + " " + msg);
        }
    }

    private class Check implements MsgSecCheckListener {
        @Override
        public void onSuccess(String data) {
            answer("check " + data);
        }

        @Override
        public void onFailure(int code, String msg) {
            answer("check " + code + " " + msg);
        }
    }
}
