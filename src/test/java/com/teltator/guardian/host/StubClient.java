package com.teltator.guardian.host;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltator.guardian.httpservice.HttpService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Calls to the backend stand-in as another device would make them, to set up what a run needs
 * beside the app: a guardian with a session, a child bound.
 */
public final class StubClient {
    private final StubServer server;
    private final OkHttpClient http = new OkHttpClient();
    public final Gson gson = HttpService.getGsonFormat();

    public StubClient(StubServer server) {
        this.server = server;
    }

    public JsonObject get(String path, String token) {
        return call(new Request.Builder().url(server.getBaseUrl() + path), token);
    }

    public JsonObject post(String path, String json, String token) {
        return call(new Request.Builder().url(server.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)), token);
    }

    private JsonObject call(Request.Builder builder, String token) {
        if (token != null) {
            builder.header("Authorization", token);
        }
        try (Response response = http.newCall(builder.build()).execute()) {
            return gson.fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session of a guardian registered with the mobile and bound to the child of the account. */
    public static final class Session {
        public TokenInfo token;
        public GuardianDTO guardian;
    }

    public Session registerAndBind(String mobile, String account, String password) {
        Session session = register(mobile);
        bind(session, account, password);
        return session;
    }

    /** A new guardian with a session and no child. */
    public Session register(String mobile) {
        get("/api/sms/code/" + mobile, null);
        JsonObject data = post("/api/guardian/user/register", "{\"mobile\":\"" + mobile + "\",\"code\":\""
                + server.getStore().smsCode(mobile) + "\",\"password\":\"abc123\"}", null).getAsJsonObject("data");
        Session session = new Session();
        session.token = gson.fromJson(data.get("token"), TokenInfo.class);
        session.guardian = gson.fromJson(data.get("guardianDTO"), GuardianDTO.class);
        return session;
    }

    /** Binds the child of the account to the session's guardian. */
    public void bind(Session session, String account, String password) {
        String token = session.token.getToken();
        StudentDTO child = gson.fromJson(post("/api/guardian/student/association/get-binding-child",
                "{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}", token).get("data"), StudentDTO.class);
        post("/api/guardian/student/association/binding-child", "{\"studentId\":" + child.getId() + ",\"relationship\":\"妈妈\"}", token);
        session.guardian = gson.fromJson(get("/api/guardian/user", token).get("data"), GuardianDTO.class);
    }

    /** Another guardian applies to bind the primary guardian's first child; approved when asked. */
    public Session applyFor(Session primary, String mobile, String account, boolean approve) {
        Session applicant = register(mobile);
        bind(applicant, account, "123456");
        if (approve) {
            long studentId = primary.guardian.getStudents().get(0).getId();
            post("/api/guardian/student/association/binding-child/processing", "{\"guardianId\":" + applicant.guardian.getId()
                    + ",\"studentId\":" + studentId + ",\"status\":1}", primary.token.getToken());
        }
        return applicant;
    }

    /** Registers a child for the guardian, in no class, and refreshes the session's guardian. */
    public void registerChild(Session session, String name) {
        String token = session.token.getToken();
        String account = get("/api/guardian/student/association/register-child/account/" + name, token).get("data").getAsString();
        post("/api/guardian/student/association/register-child", "{\"account\":\"" + account + "\",\"name\":\"" + name
                + "\",\"password\":\"123456\",\"relationship\":\"妈妈\"}", token);
        session.guardian = gson.fromJson(get("/api/guardian/user", token).get("data"), GuardianDTO.class);
    }
}
