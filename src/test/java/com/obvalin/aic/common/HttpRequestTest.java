package com.obvalin.aic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.parser.login.LoginParser;
import com.obvalin.aic.model.RequestHeader;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.TripleDESUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request envelope that HttpRequest sends and the response envelope a parser reads. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private volatile String received;
    private volatile String answer;
    private JSONObject response;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            received = buf.toString("UTF-8");
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        RequestHeader.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpRequest.setDefaultSEC(false);
    }

    private void login(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        LoginParser.MyRequestBody body = new LoginParser.MyRequestBody().setParameter(phone, "10.0.0.2", "pw-md5");
        body.servReqInfo.method = "/api/User/Login";
        response = null;
        final boolean[] done = {false};
        new HttpRequest().excuteJson("http://127.0.0.1:" + server.getAddress().getPort() + "/api/User/Login", body,
                new AQueryUtil(app), new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        response = json;
                        done[0] = true;
                    }
                });
        for (int i = 0; i < 500 && !done[0]; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done[0]);
    }

    @Test
    public void plainEnvelopeAndSuccessfulParse() throws Exception {
        answer = "{\"mobileRespHeader\":{\"respCode\":\"0\",\"respDesc\":\"成功\"},"
                + "\"mobileRespBody\":{\"data\":{\"id\":\"7\",\"nickName\":\"老张\"}}}";
        login("13812345678");

        JSONObject sent = new JSONObject(received);
        JSONObject appInfo = sent.getJSONObject("mobileReqHeader").getJSONObject("appInfo");
        assertEquals("android", appInfo.getString("platform"));
        assertEquals("aic", appInfo.getString("appCode"));
        JSONObject reqBody = sent.getJSONObject("mobileReqBody");
        assertEquals("/api/User/Login", reqBody.getJSONObject("servReqInfo").getString("method"));
        assertEquals("13812345678", reqBody.getJSONObject("parameter").getString("certifiedtelephone"));
        assertEquals("pw-md5", reqBody.getJSONObject("parameter").getString("password"));

        LoginParser parser = new LoginParser(response);
        assertEquals("0", parser.getResponse().mHeader.respCode);
        assertEquals("老张", parser.getResponse().mBody.data.getNickName());
    }

    @Test
    public void encryptedEnvelopeAndErrorParse() throws Exception {
        String envelope = "{\"mobileRespHeader\":{\"respCode\":\"-1\",\"respDesc\":\"密码错误\","
                + "\"lastVerInfo\":{\"verCode\":3,\"verName\":\"1.3\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}}}";
        answer = "{\"json\":\"" + TripleDESUtil.encode(envelope) + "\"}";
        HttpRequest.setDefaultSEC(true);
        login("13812345679");

        JSONObject sent = new JSONObject(TripleDESUtil.decode(received));
        assertEquals("13812345679", sent.getJSONObject("mobileReqBody").getJSONObject("parameter")
                .getString("certifiedtelephone"));

        LoginParser parser = new LoginParser(response);
        assertEquals("-1", parser.getResponse().mHeader.respCode);
        assertEquals("密码错误", parser.getResponse().mHeader.respDesc);
        assertEquals(3, parser.getResponse().mHeader.lastVerInfo.verCode);
        assertNotNull(parser.getResponse().mHeader.lastVerInfo.downloadUrl);
        assertNull(parser.getResponse().mBody);
    }
}
