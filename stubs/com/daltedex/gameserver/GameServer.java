// Stand-in for the game server, which can't be had here: one small HTTP server on 127.0.0.1
// that keeps each token's state in memory. Start it by hand with: GameServer [port].
package com.daltedex.gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class GameServer {
    public static final int CODE_OK = 2000;
    public static final int CODE_NOT_LOGIN = 4001;

    public static class User {
        public final long activateTime = System.currentTimeMillis() / 1000;
        /** The user's lucky prize bets, one entry per award. */
        public final List<Map<String, Object>> bets = new ArrayList<>();
        public final List<Map<String, Object>> usage = new ArrayList<>();
    }

    private final Gson mGson = new Gson();
    private final Map<String, User> mUsers = new HashMap<>();
    private final HttpServer mServer;
    /** The watch-video strategy handed to every client. */
    public final Map<String, Object> strategy = new LinkedHashMap<>();

    public GameServer(int port) throws IOException {
        strategy.put("install_coupon_num", 3);
        strategy.put("open_coupon_num", 1);
        strategy.put("naga_install_coupon_num", 2);
        strategy.put("naga_open_coupon_num", 1);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String game = "/yellowpage_v3/matrix_general";
        route(game + "/crazy_vegas/user_profile", (user, exchange) -> Collections.singletonMap("activate_time", user.activateTime));
        route(game + "/lucky_prize/record", (user, exchange) -> Collections.singletonMap("activity_list", user.bets));
        route(game + "/watch_video_strategy", (user, exchange) -> strategy);
        route("/statistic/usage", (user, exchange) -> {
            user.usage.addAll(mGson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() {}.getType()));
            return null;
        });
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized User user(String token) {
        return mUsers.computeIfAbsent(token, t -> new User());
    }

    /**
     * One more bet of the user on the award, up to limit.
     */
    public synchronized void addBet(String token, int award, int limit) {
        List<Map<String, Object>> bets = user(token).bets;
        for (Map<String, Object> bet : bets) {
            if ((int) bet.get("award") == award) {
                bet.put("my_count", Math.min(limit, (int) bet.get("my_count") + 1));
                return;
            }
        }
        Map<String, Object> bet = new HashMap<>();
        bet.put("award", award);
        bet.put("my_count", 1);
        bet.put("my_limit_count", limit);
        bets.add(bet);
    }

    /**
     * Answers the path with the logged-in user's result; an empty token gets CODE_NOT_LOGIN and
     * no result. Other paths get 404.
     */
    private void route(String path, BiFunction<User, HttpExchange, Object> result) {
        mServer.createContext(path, exchange -> handle(exchange, result));
    }

    private synchronized void handle(HttpExchange exchange, BiFunction<User, HttpExchange, Object> result) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String token = query.getOrDefault("_token", "");
        Map<String, Object> answer = new HashMap<>();
        answer.put("timestamp", System.currentTimeMillis() / 1000);
        answer.put("result_code", token.isEmpty() ? CODE_NOT_LOGIN : CODE_OK);
        if (!token.isEmpty()) {
            answer.put("result", result.apply(user(token), exchange));
        }
        byte[] body = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("game server stand-in on " + server.baseUrl());
    }
}
