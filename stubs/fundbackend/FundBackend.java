// Stand-in for the fund-trading backend (api.fundservice.example / api.service.example), which
// cannot be reached here. A small loopback HTTP server: every answer is computed from the request
// and the in-memory state seeded from stubs/fundbackend/seed.json; prices come from Market.java.
package fundbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class FundBackend {

    static final String AUTH = "18001";
    private static final int PAGE = 10, LEGO_PAGE = 2;
    private static final long ACCESS_MS = 2 * 3600_000L, REFRESH_MS = 30 * 86400_000L, SMS_MS = 10 * 60_000L;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    final Market market;
    private final Seed seed;

    /**
     * In this stub, accounts, sessions, SMS codes, orders and plans live only in these in-memory
     * collections. Every start begins again from seed.json, and nothing outlives stop().
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, CardApply> applies = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final Set<String> follows = new HashSet<>(), fundFollows = new HashSet<>(), schemeFollows = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> garbled = new HashSet<>(), failing = new HashSet<>();
    private int serial = 1, pageSize = PAGE;

    // ---------------------------------------------------------------- public API

    /** Starts on 127.0.0.1 with a free port, seeded from stubs/fundbackend/seed.json. */
    public static FundBackend start() throws IOException {
        return new FundBackend(Paths.get("stubs", "fundbackend", "seed.json"));
    }

    /** "http://127.0.0.1:PORT", the value for AppSettings.setServerUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: list pages (funds, portfolios, records, follows) hold this many rows. */
    public synchronized void pageSize(int rows) {
        pageSize = rows;
    }

    /** Test hook: the next request to this path (e.g. "/services/product/public/page") gets HTTP 500. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** The last SMS code made for this mobile and type (REG, LOGIN, FORGET_LOGIN_PWD, CHANGE_TRANS_PWD, BIND_CARD, RESET_TRANS_PWD), or null. */
    public synchronized String smsCode(String mobile, String type) {
        Sms s = sms.get(mobile + "/" + type);
        return s == null ? null : s.code;
    }

    /** Test hook: the review of a trade-password reset application passes; an authorisation code (type RESET_TRANS_PWD) goes to the user's phone. */
    public synchronized String approveReset(String mobile) {
        User u = userByMobile(mobile);
        if (u == null || !"1".equals(u.resetStatus)) return null;
        u.resetStatus = "0";
        return newSms(mobile, "RESET_TRANS_PWD");
    }

    /** Test hook: the push device token last bound to this mobile's account, or null. */
    public synchronized String deviceToken(String mobile) {
        return userByMobile(mobile).deviceToken;
    }

    /** Test hook: the account has no login password, as one opened outside the app. */
    public synchronized void dropLoginPassword(String mobile) {
        userByMobile(mobile).loginPassword = null;
    }

    /** Test hook: the account's nickname as a backend may hold it, blank included (the app's own update refuses a blank one). */
    public synchronized void setNickname(String mobile, String nickname) {
        userByMobile(mobile).nickname = nickname;
    }

    /** Test hook: every access token issued so far becomes stale (refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        for (Session s : byAccess.values()) s.accessUntil = 0;
    }

    /** Test hook: the next reply on this path is a gateway's error page, not JSON, sent with status 200. */
    public synchronized void garbleNext(String path) {
        garbled.add(path);
    }

    /** Test hook: the portfolio-building web page (outside the app) saves a new portfolio for this user. */
    public synchronized String createPortfolio(String userNo, String schemeName) {
        Portfolio s = new Portfolio();
        s.schemeNo = "S" + (serial++);
        s.schemeName = schemeName;
        s.creator = userNo;
        s.desc = "";
        s.tags = new ArrayList<>();
        s.funds = new LinkedHashMap<>();
        s.version = 1;
        seed.portfolios.add(s);
        return s.schemeNo;
    }

    // ---------------------------------------------------------------- state

    static class Card { String bankCode, bankCardNo, mobileNo; }

    static class User {
        String userNo, mobileNo, loginPassword, tradePassword, nickname, content, headImageUrl;
        String resetStatus, realName, idCardNo, idFrontImgUrl, idBackImgUrl, deviceToken;
        int risk = -1, sinceDaysAgo;
        Card card;
    }

    static class Bank { String bankCode, bankName; long perLimit, dayLimit; }

    static class Fund {
        String fundCode, fundName, fundType, typeText, risk, company, manager, scale, registerDate, content, warning, intro;
        double nav, annual, vol, feeRate, minRedeemShare;
        long minAmount;
        boolean purchase;
    }

    static class Portfolio {
        String schemeNo, schemeName, creator, desc;
        List<String> tags;
        long minAmount;
        int version, sinceDaysAgo, adjustedDaysAgo;
        LinkedHashMap<String, Integer> funds, prev;
    }

    static class Order {
        String allotNo, userNo, productNo, kind, planNo; // kind: purchase, redeem, fix
        int productType;
        long amount;       // fen, for purchase and fix
        double shares;     // for redeem
        boolean all, revoked;
        int daysAgo;
        transient LocalDateTime applied;
    }

    static class Plan {
        String fixProtocolNo, userNo, productNo, status = "1", stopReason = "";
        int productType = 1, fixDay, fixType = 1, sinceDaysAgo;
        long fixAmount;
        transient LocalDate next;
    }

    static class Message {
        String id, userNo, content, productType, productNo;
        int daysAgo;
        Set<String> likes = new HashSet<>();
    }

    static class Piece { String pieceNo, code, layoutType; int type, buttonType; }

    static class Lego {
        String legoNo, headerName, headerLinkTitle, headerLink, bannerUrl, bannerWidth, bannerHeight, bannerLink;
        String themeBannerUrl, themeBannerWidth, themeBannerHeight;
        boolean hasDetail;
        List<Piece> pieces;
    }

    static class Update { int versionCode, forceBelow; String versionName, title, descrip, url; }

    static class Seed {
        List<User> users;
        List<List<String>> follows, fundFollows, portfolioFollows;
        List<Order> orders;
        List<Plan> plans;
        List<Bank> banks;
        Fund benchmark;
        List<Fund> funds;
        List<Portfolio> portfolios;
        List<Message> messages;
        List<Lego> lego;
        Map<String, Object> config;
        String about;
        List<Map<String, String>> protocols;
        Map<String, Update> update;
    }

    static class Session { String userNo, access, refresh; long accessUntil, refreshUntil; }

    static class Sms { String code; long until; }

    static class CardApply { String applyNo, userNo, mobileNo, bankCardNo, bankCode, idCardNo, realName; }

    /** A business refusal: HTTP 200, success=false, this errcode and message. */
    static class Biz extends Exception {
        final String code;

        Biz(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply whose inner result.success differs from the outer one (check-mobile). */
    static class Inner {
        final boolean success;
        final Object data;

        Inner(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }
    }

    interface Handler { Object handle(JsonObject p, User u) throws Biz; }

    static class Route {
        final int auth; // 0 none, 1 optional, 2 required
        final Handler h;

        Route(int auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    // ---------------------------------------------------------------- start-up

    private FundBackend(Path seedFile) throws IOException {
        seed = gson.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        market = new Market(seed.funds, seed.portfolios, seed.benchmark);
        LocalDateTime now = LocalDateTime.now();
        for (User u : seed.users) users.put(u.userNo, u);
        for (Fund f : seed.funds) if (f.intro != null) images.put(f.intro, banner());
        for (List<String> f : seed.follows) follows.add(f.get(0) + ">" + f.get(1));
        for (List<String> f : seed.fundFollows) fundFollows.add(f.get(0) + ">" + f.get(1));
        for (List<String> f : seed.portfolioFollows) schemeFollows.add(f.get(0) + ">" + f.get(1));
        for (Order o : seed.orders) {
            o.allotNo = "A" + (serial++);
            o.applied = now.minusDays(o.daysAgo).withHour(10).withMinute(0).withSecond(0).withNano(0);
            if (o.all) o.shares = holding(o.userNo, o.productType, o.productNo, o.applied).shares;
            orders.add(o);
        }
        for (Plan p : seed.plans) {
            p.fixProtocolNo = "F" + (serial++);
            p.next = nextFixDate(now.toLocalDate().minusDays(p.sinceDaysAgo).plusDays(1), p.fixDay);
            plans.add(p);
        }
        routes();
        // Port 0 lets the system pick a free port on the loopback address, so only the same
        // machine can reach this server; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        synchronized (this) {
            if (failing.remove(path)) {
                status = 500;
                out = gson.toJson(m("message", "服务器内部错误")).getBytes(StandardCharsets.UTF_8);
            } else if ("GET".equals(ex.getRequestMethod()) && images.containsKey(path)) {
                out = images.get(path);
                type = "image/jpeg";
            } else if ("GET".equals(ex.getRequestMethod()) && release(path) != null) {
                out = release(path);
                type = "application/vnd.android.package-archive";
            } else if (garbled.remove(path)) {
                out = "<html>Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else {
                out = gson.toJson(answer(path, read(ex.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A fund's intro banner: a plain 750x300 PNG. */
    private static byte[] banner() throws IOException {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toString("UTF-8");
    }

    private Map<String, Object> answer(String path, String body) {
        Route r = routes.get(path);
        try {
            if (r == null) throw new Biz("99999", "接口不存在");
            JsonObject p;
            try {
                JsonElement e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Biz("20000", "请求参数格式错误");
            }
            runPlans();
            Object data = r.h.handle(p, r.auth == 0 ? null : caller(p, r.auth == 2));
            boolean inner = true;
            if (data instanceof Inner) {
                inner = ((Inner) data).success;
                data = ((Inner) data).data;
            }
            return m("success", true, "errcode", "", "errmsg", "",
                    "result", m("success", inner, "data", data == null ? m() : data));
        } catch (Biz b) {
            return m("success", false, "errcode", b.code, "errmsg", b.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return m("success", false, "errcode", "10000", "errmsg", "系统繁忙，请稍后再试");
        }
    }

    private User caller(JsonObject p, boolean required) throws Biz {
        String token = s(p, "accessToken");
        if (empty(token)) {
            if (required) throw new Biz("11002", "请先登录");
            return null;
        }
        Session se = byAccess.get(token);
        String userNo = s(p, "userNo");
        if (se == null || se.accessUntil < System.currentTimeMillis() || (!empty(userNo) && !userNo.equals(se.userNo)))
            throw new Biz(AUTH, "登录已过期，请重新登录");
        return users.get(se.userNo);
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, int auth, Handler h) {
        routes.put("/services" + path, new Route(auth, h));
    }

    private void routes() {
        // auth and account
        on("/auth/sms/verifyCode", 0, this::sendSms);
        on("/customer/mobile/check", 0, (p, u) -> new Inner(userByMobile(s(p, "mobileNo")) != null, m()));
        on("/auth/oauth2/register", 0, this::register);
        on("/auth/oauth2/login", 0, (p, u) -> {
            User x = userByMobile(s(p, "mobileNo"));
            if (x == null || x.loginPassword == null || !x.loginPassword.equals(s(p, "password")))
                throw new Biz("11003", "手机号或密码错误");
            return login(x, p);
        });
        on("/auth/oauth2/fastLogin", 0, (p, u) -> {
            User x = userByMobile(s(p, "mobileNo"));
            if (x == null) throw new Biz("12001", "该手机号尚未注册");
            useCode(x.mobileNo, "LOGIN", s(p, "verifyCode"));
            return login(x, p);
        });
        on("/auth/oauth2/refresh", 0, (p, u) -> {
            Session se = byRefresh.get(s(p, "refreshToken"));
            if (se == null || se.refreshUntil < System.currentTimeMillis() || !se.userNo.equals(s(p, "userNo")))
                throw new Biz(AUTH, "登录已过期，请重新登录");
            drop(se);
            return auth(issue(se.userNo), p);
        });
        on("/auth/oauth2/logout", 0, (p, u) -> {
            Session se = byAccess.get(s(p, "accessToken"));
            if (se != null) drop(se);
            return m();
        });
        on("/customer/basic", 2, (p, u) -> profile(u));
        on("/customer/update", 2, (p, u) -> {
            String nick = s(p, "nickname");
            if (nick != null) {
                if (nick.trim().isEmpty() || nick.length() > 16) throw new Biz("20000", "昵称需为1-16个字符");
                u.nickname = nick;
            }
            if (s(p, "content") != null) u.content = s(p, "content");
            if (s(p, "headImageUrl") != null) u.headImageUrl = s(p, "headImageUrl");
            return m();
        });
        on("/customer/upload/image", 2, (p, u) -> {
            byte[] img;
            try {
                img = Base64.getDecoder().decode(req(p, "image"));
            } catch (IllegalArgumentException e) {
                throw new Biz("20000", "图片格式错误");
            }
            if (img.length == 0) throw new Biz("20000", "图片不能为空");
            String path = "/upload/" + u.userNo + "/" + (serial++) + ".jpg";
            images.put(path, img);
            return m("url", path);
        });
        on("/customer/introCard", 1, (p, u) -> {
            User x = users.get(s(p, "introUserNo"));
            if (x == null) throw new Biz("12001", "用户不存在");
            Map<String, Object> y = userYield(x);
            LocalDateTime first = null;
            for (Order o : orders) if (o.userNo.equals(x.userNo) && (first == null || o.applied.isBefore(first))) first = o.applied;
            return m("userNo", x.userNo, "nickname", x.nickname, "headImageUrl", x.headImageUrl, "content", x.content,
                    "attention", u == null ? 0 : relation(u.userNo, x.userNo),
                    "idAuth", x.card == null ? null : m("authName", "已实名认证"),
                    "investDt", first == null ? null : String.valueOf(LocalDate.now().toEpochDay() - first.toLocalDate().toEpochDay()),
                    "yieldAll", y.get("all"), "yieldDay", y.get("day"));
        });
        on("/thirdpay/device/bind/push", 2, (p, u) -> {
            u.deviceToken = s(p, "deviceToken");
            return m();
        });
        on("/protocolslog/getByUser", 2, (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> pr : seed.protocols)
                list.add(m("proIdentifier", pr.get("proIdentifier"), "proName", pr.get("proName"), "userNo", u.userNo));
            return m("data", list);
        });

        // passwords
        on("/security/verifyMobileCode", 0, (p, u) -> {
            checkCode(s(p, "mobileNo"), s(p, "type"), s(p, "code"));
            return m();
        });
        on("/security/loginPassword/reset", 0, (p, u) -> {
            User x = userByMobile(s(p, "mobileNo"));
            if (x == null) throw new Biz("12001", "该手机号尚未注册");
            String pw = req(p, "password");
            useCode(x.mobileNo, "FORGET_LOGIN_PWD", s(p, "smsCode"));
            x.loginPassword = pw;
            return m();
        });
        on("/security/loginPassword/change", 2, (p, u) -> {
            ownMobile(u, s(p, "mobileNo"));
            if (u.loginPassword != null && !u.loginPassword.equals(s(p, "oldTradePassword")))
                throw new Biz("11003", "原登录密码错误");
            u.loginPassword = req(p, "tradePassword");
            return m();
        });
        on("/security/verify/tradePassword", 2, (p, u) -> {
            checkTrade(u, s(p, "tradePassword"));
            return m();
        });
        on("/security/tradePassword/set", 2, (p, u) -> {
            if (u.tradePassword != null) throw new Biz("99999", "交易密码已设置");
            u.tradePassword = req(p, "tradePassword");
            return m();
        });
        on("/security/tradePassword/change", 2, (p, u) -> {
            ownMobile(u, s(p, "mobileNo"));
            checkCode(u.mobileNo, "CHANGE_TRANS_PWD", s(p, "code"));
            checkTrade(u, s(p, "oldTradePassword"));
            String pw = req(p, "tradePassword");
            useCode(u.mobileNo, "CHANGE_TRANS_PWD", s(p, "code"));
            u.tradePassword = pw;
            return m();
        });
        on("/security/tradePassword/forget/check", 2, (p, u) -> {
            ownMobile(u, s(p, "mobileNo"));
            if ("1".equals(u.resetStatus) || "0".equals(u.resetStatus)) throw new Biz("11007", "您已提交过重置申请，请耐心等待审核");
            String front = req(p, "idFrontImgUrl"), back = req(p, "idBackImgUrl");
            useCode(u.mobileNo, "CHANGE_TRANS_PWD", s(p, "code"));
            u.idFrontImgUrl = front;
            u.idBackImgUrl = back;
            u.resetStatus = "1";
            return m();
        });
        on("/security/tradePassword/reset", 2, (p, u) -> {
            ownMobile(u, s(p, "mobileNo"));
            if (!"0".equals(u.resetStatus)) throw new Biz("99999", "没有已通过审核的重置申请");
            String pw = req(p, "tradePassword");
            useCode(u.mobileNo, "RESET_TRANS_PWD", s(p, "smsCode"));
            u.tradePassword = pw;
            u.resetStatus = "";
            return m();
        });

        // bank cards
        on("/thirdpay/bank/list", 0, (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (Bank b : seed.banks) list.add(m("bankCode", b.bankCode, "bankName", b.bankName, "perLimit", b.perLimit, "dayLimit", b.dayLimit));
            return m("list", list);
        });
        on("/customer/bankcard/list", 2, (p, u) -> {
            List<Object> list = new ArrayList<>();
            if (u.card != null) list.add(card(u.card));
            return m("list", list);
        });
        on("/customer/bankcard/apply", 2, (p, u) -> {
            if (u.card != null) throw new Biz("12003", "您已绑定银行卡");
            String no = req(p, "bankCardNo"), mobile = req(p, "mobileNo"), id = req(p, "idCardNo"), name = req(p, "realName");
            // This stub checks only formats and duplicate cards; no bank is asked whether the
            // card, the name, the ID number and the reserved mobile belong together.
            if (bank(s(p, "bankCode")) == null) throw new Biz("12006", "暂不支持该银行");
            if (!no.matches("\\d{12,19}")) throw new Biz("12006", "银行卡号格式错误");
            if (!mobile.matches("1\\d{10}")) throw new Biz("20000", "银行预留手机号格式错误");
            if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Biz("20000", "身份证号格式错误");
            for (User o : users.values())
                if (o.card != null && o.card.bankCardNo.equals(no)) throw new Biz("12005", "该银行卡已被绑定");
            CardApply a = new CardApply();
            a.applyNo = "B" + (serial++);
            a.userNo = u.userNo;
            a.mobileNo = mobile;
            a.bankCardNo = no;
            a.bankCode = s(p, "bankCode");
            a.idCardNo = id;
            a.realName = name;
            applies.put(a.applyNo, a);
            newSms(mobile, "BIND_CARD");
            return m("applyNo", a.applyNo);
        });
        on("/customer/bankcard/confirm", 2, (p, u) -> {
            CardApply a = applies.get(s(p, "applyNo"));
            if (a == null || !a.userNo.equals(u.userNo)) throw new Biz("12007", "绑卡申请不存在，请重新获取验证码");
            if (u.card != null) throw new Biz("12003", "您已绑定银行卡");
            checkCode(a.mobileNo, "BIND_CARD", s(p, "verifyCode"));
            checkTrade(u, s(p, "tradePassword"));
            useCode(a.mobileNo, "BIND_CARD", s(p, "verifyCode"));
            applies.remove(a.applyNo);
            Card c = new Card();
            c.bankCode = a.bankCode;
            c.bankCardNo = a.bankCardNo;
            c.mobileNo = a.mobileNo;
            u.card = c;
            u.realName = a.realName;
            u.idCardNo = a.idCardNo;
            return m();
        });

        // products
        on("/product/public/page", 0, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Fund f : seed.funds) all.add(fundRow(f, null));
            return page(all, i(p, "pageNo", 1), "publicList");
        });
        on("/product/keyword", 0, (p, u) -> {
            String key = s(p, "keyWord"), type = s(p, "productType");
            List<Object> t1 = new ArrayList<>(), t2 = new ArrayList<>();
            if (!empty(key)) {
                String k = key.trim().toLowerCase();
                if (!"2".equals(type))
                    for (Fund f : seed.funds)
                        if (f.fundName.toLowerCase().contains(k) || f.fundCode.contains(k))
                            t1.add(m("productNo", f.fundCode, "productName", f.fundName, "productType", "1"));
                if (!"1".equals(type))
                    for (Portfolio s : seed.portfolios)
                        if (s.schemeName.toLowerCase().contains(k) || s.schemeNo.toLowerCase().contains(k))
                            t2.add(m("productNo", s.schemeNo, "productName", s.schemeName, "productType", "2"));
            }
            // a search of every type lists only the types it found; a search of one type always has its list
            return m("productInfoListMap", m("productType1", t1.isEmpty() && empty(type) ? null : t1,
                    "productType2", t2.isEmpty() && empty(type) ? null : t2));
        });
        on("/product/public/detail", 1, (p, u) -> {
            Fund f = fund(s(p, "fundCode"));
            double[] v = market.series(f.fundCode);
            LocalDate today = LocalDate.now();
            return m("fundCode", f.fundCode, "fundName", f.fundName, "fundTags", List.of(f.risk, f.typeText),
                    "monetaryFund", money(f), "unitNv", money(f) ? market.wan(v) : fmt4(market.last(v)), "hqDate", market.lastDayTime(),
                    "dayYield", money(f) ? market.sevenDay(v) : market.change(v, 1),
                    "yearYield", market.since(v, today.minusYears(1)), "twoYearYield", market.since(v, today.minusYears(2)),
                    "threeYearYield", market.since(v, today.minusYears(3)), "allYearYield", market.since(v, null),
                    "minAmount", String.valueOf(f.minAmount), "purchaseStatus", f.purchase, "warning", f.warning,
                    "attention", u != null && fundFollows.contains(u.userNo + ">" + f.fundCode),
                    "productContent", f.content, "newFund", false, "introConfig", f.intro != null,
                    "introImageUrl", f.intro == null ? null : url() + f.intro, "introImageWidth", "750", "introImageHeight", "300",
                    "digest", m("company", f.company, "manager", f.manager, "scale", f.scale, "registerDate", f.registerDate));
        });
        on("/product/purchaseFee", 2, (p, u) -> {
            long amount = fen(p, "amount");
            double rate = "2".equals(s(p, "productType")) ? market.schemeFee(scheme(s(p, "productNo"))) : fund(s(p, "productNo")).feeRate;
            LocalDate trade = Market.tradeDay(LocalDateTime.now());
            return m("feeAmount", (double) Math.round(amount * rate), "firstEarningsDt", Market.time(Market.nextBiz(trade.plusDays(1)), 9));
        });
        on("/product/scheme/page", 0, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Portfolio s : seed.portfolios) all.add(schemeRow(s, null));
            return page(all, i(p, "pageNo", 1), "schemeList");
        });
        on("/product/scheme/detail", 1, (p, u) -> schemeDetail(scheme(s(p, "schemeNo")), u));

        // charts
        on("/product/public/earnings/chart", 0, (p, u) -> {
            Fund f = fund(s(p, "fundCode"));
            int months = i(p, "timeInterval", 3);
            return m("chart", List.of(market.chart(f.fundName, market.series(f.fundCode), months),
                    market.chart(seed.benchmark.fundName, market.series(seed.benchmark.fundCode), months)));
        });
        on("/product/scheme/earnings/chart", 0, (p, u) -> {
            Portfolio s = scheme(s(p, "schemeNo"));
            int months = i(p, "timeInterval", 3);
            return m("chart", List.of(market.chart(s.schemeName, market.series(s.schemeNo), months),
                    market.chart(seed.benchmark.fundName, market.series(seed.benchmark.fundCode), months)));
        });
        on("/customer/product/earnings/chart", 2, (p, u) -> {
            int type = i(p, "productType", 1);
            String no = s(p, "productNo");
            List<String> xs = new ArrayList<>(), ys = new ArrayList<>();
            LocalDate start = null;
            for (Order o : orders) if (mine(o, u, type, no) && (start == null || o.applied.toLocalDate().isBefore(start))) start = o.applied.toLocalDate();
            if (start != null) {
                List<LocalDate> days = market.days(start);
                int step = Math.max(1, days.size() / 60);
                for (int k = days.size() - 1; k >= 0; k -= step) {
                    Holding h = holding(u.userNo, type, no, days.get(k).atTime(23, 0));
                    xs.add(0, Market.day(days.get(k)));
                    ys.add(0, fmt2(h.earnings / 100.0));
                }
            }
            return m("chart", List.of(m("title", "累计收益", "xPointType", "date", "yPointType", "yuan", "xpoint", xs, "ypoint", ys)));
        });

        // trading
        on("/product/fund/purchase", 2, (p, u) -> buy(u, 1, fund(s(p, "fundCode")).fundCode, p));
        on("/product/scheme/purchase", 2, (p, u) -> {
            Portfolio s = scheme(s(p, "schemeNo"));
            if (i(p, "schemeVersion", -1) != s.version) throw new Biz("20000", "组合已调仓，请刷新后重新购买");
            return buy(u, 2, s.schemeNo, p);
        });
        on("/product/fund/redeem", 2, (p, u) -> {
            Fund f = fund(s(p, "fundCode"));
            double shares;
            try {
                shares = Double.parseDouble(req(p, "shares"));
            } catch (NumberFormatException e) {
                throw new Biz("20000", "赎回份额格式错误");
            }
            return sell(u, 1, f.fundCode, shares, s(p, "tradePassword"));
        });
        on("/product/scheme/redeem", 2, (p, u) -> {
            Portfolio s = scheme(s(p, "schemeNo"));
            return sell(u, 2, s.schemeNo, -1, s(p, "tradePassword"));
        });
        on("/product/fund/cancel", 2, (p, u) -> {
            checkTrade(u, s(p, "tradePassword"));
            return revoke(u, s(p, "allotNo"));
        });
        on("/product/scheme/cancel", 2, (p, u) -> revoke(u, s(p, "allotNo")));
        on("/product/fund/create/fix/allot", 2, (p, u) -> {
            int type = i(p, "productType", 1);
            String no = type == 2 ? scheme(s(p, "productNo")).schemeNo : fund(s(p, "productNo")).fundCode;
            long amount = fen(p, "fixAmount");
            int day = fixDay(p), fixType = i(p, "fixType", 1);
            if (fixType != 1 && fixType != 2) throw new Biz("20000", "定投方式错误");
            tradeReady(u, s(p, "tradePassword"));
            limits(u, amount, type == 2 ? scheme(no).minAmount : fund(no).minAmount, false);
            Plan pl = new Plan();
            pl.fixProtocolNo = "F" + (serial++);
            pl.userNo = u.userNo;
            pl.productType = type;
            pl.productNo = no;
            pl.fixAmount = amount;
            pl.fixDay = day;
            pl.fixType = fixType;
            pl.next = nextFixDate(LocalDate.now().plusDays(1), day);
            plans.add(pl);
            return m("fixAmount", String.valueOf(amount), "fixDay", String.valueOf(day), "firstDeductDt", Market.time(pl.next, 0));
        });
        on("/product/fund/update/fix/allot", 2, (p, u) -> {
            Plan pl = null;
            for (Plan x : plans) if (x.userNo.equals(u.userNo) && x.fixProtocolNo.equals(s(p, "fixProtocolNo"))) pl = x;
            if (pl == null) throw new Biz("20000", "定投计划不存在");
            checkTrade(u, s(p, "tradePassword"));
            String edit = s(p, "editType");
            if ("1".equals(edit) && "1".equals(pl.status)) {
                long amount = fen(p, "fixAmount");
                int day = fixDay(p);
                limits(u, amount, pl.productType == 2 ? scheme(pl.productNo).minAmount : fund(pl.productNo).minAmount, false);
                pl.fixAmount = amount;
                pl.fixDay = day;
                pl.next = nextFixDate(LocalDate.now().plusDays(1), day);
            } else if ("2".equals(edit) && "1".equals(pl.status)) {
                pl.status = "2";
            } else if ("4".equals(edit) && "2".equals(pl.status)) {
                pl.status = "1";
                pl.next = nextFixDate(LocalDate.now().plusDays(1), pl.fixDay);
            } else if ("3".equals(edit) && !"3".equals(pl.status)) {
                pl.status = "3";
                pl.stopReason = "用户主动终止";
            } else {
                throw new Biz("99999", "当前计划状态不支持该操作");
            }
            return m();
        });
        on("/product/fund/query/fix/allot", 2, (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (Plan pl : plans) if (pl.userNo.equals(u.userNo) && pl.productNo.equals(s(p, "productNo"))) list.add(planRow(pl));
            return m("fixAllotList", list);
        });
        on("/customer/product/tradeRecords", 2, (p, u) -> {
            int type = i(p, "type", 1);
            List<Object> all = new ArrayList<>();
            for (Order o : orders) if (mine(o, u, type, s(p, "productNo"))) all.add(record(o));
            all.sort(Comparator.comparing(o -> (String) ((Map<?, ?>) o).get("dt")).reversed());
            return page(all, i(p, "pageNo", 1), "tradeRecords");
        });

        // holdings and assets
        on("/customer/product/possess", 2, (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (String[] k : products(u)) {
                Holding h = holding(u.userNo, Integer.parseInt(k[0]), k[1], LocalDateTime.now());
                if (h.held()) list.add(m("productNo", k[1], "productName", name(h.type, k[1]), "productType", h.type,
                        "productTypeDesc", h.type == 2 ? "组合" : "基金", "asset", String.valueOf(h.asset),
                        "dayEarnings", String.valueOf(h.day), "totalEarnings", String.valueOf(h.earnings), "waitConfirm", String.valueOf(h.pending)));
            }
            return m("possessList", list);
        });
        on("/customer/product/history", 2, (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (String[] k : products(u)) {
                Holding h = holding(u.userNo, Integer.parseInt(k[0]), k[1], LocalDateTime.now());
                if (!h.held()) list.add(m("productNo", k[1], "productName", name(h.type, k[1]), "productType", h.type,
                        "productTypeDesc", h.type == 2 ? "组合" : "基金", "asset", "0", "dayEarnings", "0",
                        "totalEarnings", String.valueOf(h.earnings)));
            }
            return page(list, i(p, "pageNo", 1), "historyList");
        });
        on("/customer/product/possess/detail", 2, (p, u) -> {
            int type = i(p, "productType", 1);
            String no = s(p, "productNo");
            Holding h = holding(u.userNo, type, no, LocalDateTime.now());
            double[] v = market.series(type == 2 ? scheme(no).schemeNo : fund(no).fundCode);
            boolean isMoney = type == 1 && money(fund(no));
            boolean canBuy = type == 2 || fund(no).purchase;
            boolean hasPlan = false;
            for (Plan pl : plans) hasPlan |= pl.userNo.equals(u.userNo) && pl.productNo.equals(no);
            return m("productNo", no, "productName", name(type, no), "productType", String.valueOf(type),
                    "productTypeDesc", type == 2 ? "组合" : "基金", "productVersion", type == 2 ? scheme(no).version : 0,
                    "productTags", type == 2 ? scheme(no).tags : List.of(fund(no).risk, fund(no).typeText),
                    "currentAsset", String.valueOf(h.asset), "dayEarnings", String.valueOf(h.day),
                    "dayEarningsRate", isMoney ? market.sevenDay(v) : market.change(v, 1),
                    "totalEarnings", String.valueOf(h.earnings), "investAmount", String.valueOf(h.invested),
                    "totalShare", fmt2(h.shares), "enableShare", fmt2(h.enable), "waitConfirm", String.valueOf(h.pending),
                    "minRedeemShare", fmt2(type == 2 ? 0 : fund(no).minRedeemShare),
                    "minAmount", String.valueOf(type == 2 ? scheme(no).minAmount : fund(no).minAmount),
                    "wanNav", isMoney ? market.wan(v) : fmt4(market.last(v)), "hqDt", market.lastDayTime(),
                    "monetaryFund", isMoney, "canBuy", canBuy, "canNotBuyReason", canBuy ? null : "该产品暂停申购",
                    "canSell", h.enable > 0.005, "canNotSellReason", h.enable > 0.005 ? null : "暂无可赎回份额",
                    "canFix", type == 1 && canBuy, "canNotFixReason", type == 1 && canBuy ? null : "该产品暂不支持定投",
                    "hasFixHistory", hasPlan, "hasEarningsDetail", h.shares > 0.005 || h.earnings != 0);
        });
        on("/customer/assets/invest", 2, (p, u) -> {
            long fundAsset = 0, schemeAsset = 0, day = 0, freeze = 0;
            for (String[] k : products(u)) {
                Holding h = holding(u.userNo, Integer.parseInt(k[0]), k[1], LocalDateTime.now());
                if (h.type == 2) schemeAsset += h.asset;
                else fundAsset += h.asset;
                day += h.day;
                freeze += h.inTransit;
            }
            int rank = 1;
            for (User o : users.values()) if (o != u && totalEarnings(o) > totalEarnings(u)) rank++;
            return m("totalAmount", String.valueOf(fundAsset + schemeAsset + freeze), "amount", "0", "freezeAmount", String.valueOf(freeze),
                    "fund", String.valueOf(fundAsset), "scheme", String.valueOf(schemeAsset), "solid", "0",
                    "lastDayEarnings", String.valueOf(day), "rank", String.valueOf(rank));
        });

        // social
        on("/customer/attention/customer", 2, (p, u) -> {
            User x = users.get(s(p, "attentionUserNo"));
            if (x == null) throw new Biz("12001", "用户不存在");
            if (x == u) throw new Biz("20000", "不能关注自己");
            toggle(follows, u.userNo + ">" + x.userNo);
            return m("attention", relation(u.userNo, x.userNo));
        });
        on("/customer/attention/fund", 2, (p, u) -> m("attention", toggle(fundFollows, u.userNo + ">" + fund(s(p, "fundCode")).fundCode) ? 1 : 0));
        on("/customer/attention/scheme", 2, (p, u) -> m("attention", toggle(schemeFollows, u.userNo + ">" + scheme(s(p, "schemeNo")).schemeNo) ? 1 : 0));
        on("/customer/attention/customer/list", 2, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (User x : users.values())
                if (follows.contains(u.userNo + ">" + x.userNo))
                    all.add(m("userNo", x.userNo, "nickname", x.nickname, "headImageUrl", x.headImageUrl, "attention", relation(u.userNo, x.userNo)));
            return page(all, i(p, "pageNo", 1), "attentionList");
        });
        on("/customer/attention/fund/list", 2, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Fund f : seed.funds)
                if (fundFollows.contains(u.userNo + ">" + f.fundCode))
                    all.add(m("fundCode", f.fundCode, "fundName", f.fundName, "yieldYear", market.since(market.series(f.fundCode), LocalDate.now().minusYears(1))));
            return page(all, i(p, "pageNo", 1), "attentionList");
        });
        on("/customer/attention/scheme/list", 2, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Portfolio s : seed.portfolios) if (schemeFollows.contains(u.userNo + ">" + s.schemeNo)) all.add(schemeRow(s, u));
            return page(all, i(p, "pageNo", 1), "attentionList");
        });
        on("/customer/scheme/list", 2, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Portfolio s : seed.portfolios) if (s.creator.equals(u.userNo)) all.add(schemeRow(s, u));
            return page(all, i(p, "pageNo", 1), "schemeList");
        });
        on("/usrattentionmsg/list", 2, (p, u) -> {
            List<Message> mine = new ArrayList<>();
            for (Message x : seed.messages) if (follows.contains(u.userNo + ">" + x.userNo)) mine.add(x);
            mine.sort(Comparator.comparingInt(x -> x.daysAgo));
            List<Object> all = new ArrayList<>();
            for (Message x : mine) {
                User w = users.get(x.userNo);
                all.add(m("id", x.id, "userNo", x.userNo, "nickname", w.nickname, "headImageUrl", w.headImageUrl, "content", x.content,
                        "createDt", Market.time(LocalDate.now().minusDays(x.daysAgo), 9), "likes", String.valueOf(x.likes.size()),
                        "like", x.likes.contains(u.userNo),
                        "aboutProduct", m("productNo", x.productNo, "productType", x.productType, "productName", name(Integer.parseInt(x.productType), x.productNo)),
                        "aboutUser", m("userNo", w.userNo, "nickname", w.nickname)));
            }
            return page(all, i(p, "pageNo", 1), "attentionedUserMessageList");
        });
        on("/usrattentionmsg/like", 2, (p, u) -> {
            for (Message x : seed.messages)
                if (x.id.equals(s(p, "messageId"))) return m("likeType", toggle(x.likes, u.userNo) ? 1 : 0);
            throw new Biz("20000", "动态不存在");
        });
        on("/found/customer/popular/rank", 1, (p, u) -> {
            List<User> list = new ArrayList<>(users.values());
            list.sort(Comparator.comparingInt(this::followers).reversed());
            List<Object> out = new ArrayList<>();
            for (User x : list)
                out.add(m("userNo", x.userNo, "nickname", x.nickname, "headImageUrl", x.headImageUrl, "popularity", followers(x),
                        "popRank", followers(x) == 0 ? 0 : out.size() + 1, "dailyEarningRate", userYield(x).get("day"), "attention", u == null ? 0 : relation(u.userNo, x.userNo)));
            return m("customerList", out);
        });
        on("/found/scheme/yearrate/rank", 0, (p, u) -> {
            List<Portfolio> list = new ArrayList<>(seed.portfolios);
            LocalDate yearAgo = LocalDate.now().minusYears(1);
            list.sort(Comparator.comparingDouble((Portfolio s) -> Double.parseDouble(market.since(market.series(s.schemeNo), yearAgo))).reversed());
            List<Object> out = new ArrayList<>();
            for (Portfolio s : list) {
                Map<String, Object> row = schemeRow(s, null);
                row.put("rank", out.size() + 1);
                row.put("yearEarningsRate", row.get("yieldYear"));
                row.put("createUserNo", s.creator);
                row.put("creatorNickName", users.get(s.creator).nickname);
                out.add(row);
            }
            return m("schemeList", out);
        });

        // home page and app
        on("/lego/list", 0, (p, u) -> {
            List<Object> all = new ArrayList<>();
            for (Lego l : seed.lego) all.add(lego(l));
            return page(all, i(p, "pageNo", 1), "legoList", LEGO_PAGE);
        });
        on("/lego/homepage", 0, (p, u) -> {
            // a special's number matches in any case
            for (Lego l : seed.lego) if (l.legoNo.equalsIgnoreCase(s(p, "legoNo"))) return lego(l);
            throw new Biz("20000", "专题不存在");
        });
        on("/common/constant/config/default", 0, (p, u) -> seed.config);
        on("/common/constant/about", 0, (p, u) -> seed.about);
        on("/app/needUpdate", 0, (p, u) -> {
            Update up = seed.update.get(s(p, "clientType"));
            if (up == null) throw new Biz("20000", "不支持的客户端类型");
            // the app sends no version of its own: the caller is taken to be this build
            int current = i(p, "versionCode", com.rd.yibao.activity.BuildConfig.VERSION_CODE);
            return m("needUpdate", current < up.versionCode, "force", current < up.forceBelow, "url", url() + up.url,
                    "title", up.title, "descrip", up.descrip);
        });
    }

    // ---------------------------------------------------------------- accounts

    private Object sendSms(JsonObject p, User u) throws Biz {
        String mobile = s(p, "mobileNo"), type = s(p, "type");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) throw new Biz("20000", "手机号格式错误");
        boolean known = userByMobile(mobile) != null;
        if ("REG".equals(type)) {
            if (known) throw new Biz("12002", "该手机号已注册");
        } else if ("LOGIN".equals(type) || "FORGET_LOGIN_PWD".equals(type) || "CHANGE_TRANS_PWD".equals(type)) {
            if (!known) throw new Biz("12001", "该手机号尚未注册");
        } else {
            throw new Biz("20000", "验证码类型错误");
        }
        newSms(mobile, type);
        return m();
    }

    private String newSms(String mobile, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.until = System.currentTimeMillis() + SMS_MS;
        sms.put(mobile + "/" + type, s);
        // No message is sent in this stub. The code goes to standard output and stays readable
        // through smsCode until it is used or replaced.
        System.out.println("[fundbackend] SMS " + type + " to " + mobile + ": " + s.code);
        return s.code;
    }

    private void checkCode(String mobile, String type, String code) throws Biz {
        Sms s = sms.get(mobile + "/" + type);
        if (s == null || empty(code) || !s.code.equals(code) || s.until < System.currentTimeMillis())
            throw new Biz("11001", "验证码错误或已过期");
    }

    private void useCode(String mobile, String type, String code) throws Biz {
        checkCode(mobile, type, code);
        sms.remove(mobile + "/" + type);
    }

    private Object register(JsonObject p, User none) throws Biz {
        String mobile = s(p, "mobileNo");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) throw new Biz("20000", "手机号格式错误");
        if (userByMobile(mobile) != null) throw new Biz("12002", "该手机号已注册");
        String pw = req(p, "password");
        useCode(mobile, "REG", s(p, "smsCode"));
        User u = new User();
        u.userNo = "U" + (2000 + serial++);
        u.mobileNo = mobile;
        u.loginPassword = pw;
        u.nickname = "易宝用户" + mobile.substring(7);
        u.content = "";
        u.resetStatus = "";
        users.put(u.userNo, u);
        return login(u, p);
    }

    private Object login(User u, JsonObject p) {
        return m("auth", auth(issue(u.userNo), p), "customer", profile(u));
    }

    private Session issue(String userNo) {
        Session se = new Session();
        se.userNo = userNo;
        se.access = token();
        se.refresh = token();
        se.accessUntil = System.currentTimeMillis() + ACCESS_MS;
        se.refreshUntil = System.currentTimeMillis() + REFRESH_MS;
        byAccess.put(se.access, se);
        byRefresh.put(se.refresh, se);
        return se;
    }

    private void drop(Session se) {
        byAccess.remove(se.access);
        byRefresh.remove(se.refresh);
    }

    private Map<String, Object> auth(Session se, JsonObject p) {
        return m("clientId", s(p, "clientId"), "accessToken", se.access, "refreshToken", se.refresh,
                "accessTokenExpires", String.valueOf(ACCESS_MS / 1000), "refreshTokenExpires", String.valueOf(REFRESH_MS / 1000));
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private Map<String, Object> profile(User u) {
        List<Object> cards = new ArrayList<>();
        if (u.card != null) cards.add(card(u.card));
        return m("userNo", u.userNo, "mobileNo", u.mobileNo, "nickname", u.nickname, "headImageUrl", u.headImageUrl,
                "content", u.content, "qr", "/qr/" + u.userNo + ".png", "bindingCardStatus", u.card != null,
                "tradePasswdStatus", u.tradePassword != null, "setLoginPassword", u.loginPassword != null,
                "investRiskTolerance", u.risk, "applyResetTradePasswordStatus", u.resetStatus, "bankCardList", cards,
                "easybaoUser", true, "userGroup", List.of());
    }

    private Map<String, Object> card(Card c) {
        Bank b = bank(c.bankCode);
        return m("bankCode", c.bankCode, "bankName", b.bankName, "bankCardNo", c.bankCardNo, "mobileNo", c.mobileNo,
                "perLimit", b.perLimit, "dayLimit", b.dayLimit);
    }

    private void ownMobile(User u, String mobile) throws Biz {
        if (!u.mobileNo.equals(mobile)) throw new Biz("20000", "手机号与账户不一致");
    }

    private void checkTrade(User u, String pw) throws Biz {
        if (u.tradePassword == null) throw new Biz("11009", "请先设置交易密码");
        if (!u.tradePassword.equals(pw)) throw new Biz("11004", "交易密码错误，请重新输入");
    }

    private void tradeReady(User u, String pw) throws Biz {
        checkTrade(u, pw);
        if ("1".equals(u.resetStatus) || "0".equals(u.resetStatus)) throw new Biz("11007", "交易密码重置中，暂不能交易");
        if (u.card == null) throw new Biz("12004", "请先绑定银行卡");
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobileNo.equals(mobile)) return u;
        return null;
    }

    private int relation(String me, String other) {
        boolean a = follows.contains(me + ">" + other), b = follows.contains(other + ">" + me);
        return a && b ? 3 : a ? 1 : b ? 2 : 0;
    }

    private int followers(User u) {
        int n = 0;
        for (String f : follows) if (f.endsWith(">" + u.userNo)) n++;
        return n;
    }

    private static boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) return false;
        set.add(key);
        return true;
    }

    // ---------------------------------------------------------------- products

    private Fund fund(String code) throws Biz {
        for (Fund f : seed.funds) if (f.fundCode.equalsIgnoreCase(code)) return f;
        throw new Biz("20000", "基金不存在");
    }

    private Portfolio scheme(String no) throws Biz {
        for (Portfolio s : seed.portfolios) if (s.schemeNo.equalsIgnoreCase(no)) return s;
        throw new Biz("20000", "组合不存在");
    }

    private Bank bank(String code) {
        for (Bank b : seed.banks) if (b.bankCode.equals(code)) return b;
        return null;
    }

    private String name(int type, String no) {
        try {
            return type == 2 ? scheme(no).schemeName : fund(no).fundName;
        } catch (Biz e) {
            return no;
        }
    }

    private static boolean money(Fund f) {
        return "MONEY".equals(f.fundType);
    }

    private Map<String, Object> fundRow(Fund f, Integer percent) {
        double[] v = market.series(f.fundCode);
        return m("fundCode", f.fundCode, "fundName", f.fundName, "fundType", f.fundType, "monetaryFund", money(f),
                "yieldYear", market.since(v, LocalDate.now().minusYears(1)),
                "yieldDay", money(f) ? market.sevenDay(v) : market.change(v, 1),
                "wanNav", money(f) ? market.wan(v) : fmt4(market.last(v)),
                "percent", percent == null ? null : fmt2(percent));
    }

    private Map<String, Object> schemeRow(Portfolio s, User viewer) {
        double[] v = market.series(s.schemeNo);
        User c = users.get(s.creator);
        return m("schemeNo", s.schemeNo, "schemeName", s.schemeName, "schemeContent", s.desc, "schemeTags", s.tags,
                "workDays", String.valueOf(s.sinceDaysAgo), "createDt", Market.day(LocalDate.now().minusDays(s.sinceDaysAgo)),
                "yieldDay", market.change(v, 1), "yieldYear", market.since(v, LocalDate.now().minusYears(1)),
                "creator", m("userNo", c.userNo, "nickname", c.nickname, "headImageUrl", c.headImageUrl,
                        "attention", viewer == null ? 0 : relation(viewer.userNo, c.userNo)));
    }

    private Map<String, Object> schemeDetail(Portfolio s, User u) throws Biz {
        double[] v = market.series(s.schemeNo);
        LocalDate today = LocalDate.now();
        User c = users.get(s.creator);
        List<Object> funds = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.funds.entrySet()) {
            Map<String, Object> row = fundRow(fund(e.getKey()), e.getValue());
            if (s.prev != null) row.put("prePercent", fmt2(s.prev.getOrDefault(e.getKey(), 0)));
            funds.add(row);
        }
        Map<String, Object> last = null;
        if (s.prev != null) {
            List<Object> changed = new ArrayList<>();
            Set<String> codes = new HashSet<>(s.prev.keySet());
            codes.addAll(s.funds.keySet());
            for (String code : codes) {
                int now = s.funds.getOrDefault(code, 0), before = s.prev.getOrDefault(code, 0);
                if (now != before) {
                    Map<String, Object> row = fundRow(fund(code), now);
                    row.put("prePercent", fmt2(before));
                    changed.add(row);
                }
            }
            last = m("updateTime", Market.day(today.minusDays(s.adjustedDaysAgo)), "fundList", changed);
        }
        return m("schemeNo", s.schemeNo, "schemeName", s.schemeName, "schemeDesc", s.desc, "productContent", s.desc,
                "schemeTags", s.tags, "schemeVersion", s.version, "minAmount", String.valueOf(s.minAmount),
                "adjustable", s.adjustedDaysAgo > 0, "openStatus", true, "workDays", s.sinceDaysAgo,
                "attention", u != null && schemeFollows.contains(u.userNo + ">" + s.schemeNo),
                "creatorUserNo", c.userNo, "creatorNickname", c.nickname, "creatorHeadImageUrl", c.headImageUrl,
                "fundList", funds, "lastAdjust", last, "introConfig", false,
                "todayEarningsRate", market.change(v, 1), "yieldYear", market.since(v, today.minusYears(1)),
                "yearEarningsRate", market.since(v, today.minusYears(1)),
                "yieldTwoYear", market.since(v, today.minusYears(2)), "yieldThreeYear", market.since(v, today.minusYears(3)),
                "yieldAllYear", market.since(v, today.minusDays(s.sinceDaysAgo)),
                "totalEarningsRate", market.since(v, today.minusDays(s.sinceDaysAgo)));
    }

    private Map<String, Object> lego(Lego l) {
        List<Object> pieces = new ArrayList<>();
        for (Piece pc : l.pieces) {
            try {
                boolean isScheme = pc.type == 2;
                Fund f = isScheme ? null : fund(pc.code);
                Portfolio s = isScheme ? scheme(pc.code) : null;
                double[] v = market.series(pc.code);
                long min = isScheme ? s.minAmount : f.minAmount;
                pieces.add(m("pieceNo", pc.pieceNo, "legoNo", l.legoNo, "pieceType", pc.type, "pieceCode", pc.code,
                        "pieceName", isScheme ? s.schemeName : f.fundName, "pieceSummary", isScheme ? s.desc : f.content,
                        "pieceTags", isScheme ? s.tags : List.of(f.risk, f.typeText), "pieceVersion", isScheme ? s.version : 0,
                        "minPurchaseAmount", String.valueOf(min), "buttonType", pc.buttonType,
                        "buttonText", pc.buttonType == 1 ? "定投" : "购买", "layoutType", pc.layoutType, "isShow", 1,
                        "subPieceLeftText", f != null && money(f) ? market.sevenDay(v) : market.since(v, LocalDate.now().minusYears(1)),
                        "subPieceLeftUnit", "%", "subPieceLeftLabel", f != null && money(f) ? "七日年化" : "近一年收益",
                        "subPieceMiddleText", fmt2(min / 100.0), "subPieceMiddleUnit", "元", "subPieceMiddleLabel", "起购金额",
                        "subPieceRightText", isScheme ? s.tags.get(0) : f.risk, "subPieceRightUnit", "", "subPieceRightLabel", "风险等级"));
            } catch (Biz e) {
                // a piece whose product is gone is left out
            }
        }
        return m("legoNo", l.legoNo, "isShow", 1, "headerName", l.headerName, "headerLink", l.headerLink,
                "headerLinkTitle", l.headerLinkTitle, "bannerUrl", l.bannerUrl, "bannerWidth", l.bannerWidth,
                "bannerHeight", l.bannerHeight, "bannerLink", l.bannerLink, "hasDetail", l.hasDetail,
                "themeBannerUrl", l.themeBannerUrl, "themeBannerWidth", l.themeBannerWidth,
                "themeBannerHeight", l.themeBannerHeight, "legoPieceList", pieces);
    }

    /**
     * The package a check-update answer points at: an archive with the release notes. The stand-in
     * cannot sign as the app's maker, so the app's signature check refuses to install it.
     */
    private byte[] release(String path) throws IOException {
        for (Update up : seed.update.values()) {
            if (!path.equals(up.url)) continue;
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bo)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("RELEASE.txt"));
                zip.write((up.versionName + " (" + up.versionCode + ")\n" + up.descrip + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return bo.toByteArray();
        }
        return null;
    }

    // ---------------------------------------------------------------- trading

    private Object buy(User u, int type, String no, JsonObject p) throws Biz {
        long amount = fen(p, "amount");
        tradeReady(u, s(p, "tradePassword"));
        if (type == 1 && !fund(no).purchase) throw new Biz("99999", "该基金暂停申购");
        limits(u, amount, type == 2 ? scheme(no).minAmount : fund(no).minAmount, true);
        // No money moves in this stub: a purchase only adds an order, which later counts as
        // confirmed by the calendar alone.
        Order o = order(u.userNo, type, no, "purchase");
        o.amount = amount;
        return dates(o);
    }

    private Object sell(User u, int type, String no, double shares, String pw) throws Biz {
        tradeReady(u, pw);
        Holding h = holding(u.userNo, type, no, LocalDateTime.now());
        if (h.enable <= 0.005) throw new Biz("12009", "暂无可赎回份额");
        if (shares < 0) shares = h.enable;
        if (shares <= 0) throw new Biz("20000", "赎回份额须大于0");
        if (shares > h.enable + 0.005) throw new Biz("12009", "赎回份额超过可赎回份额" + fmt2(h.enable) + "份");
        Order o = order(u.userNo, type, no, "redeem");
        o.shares = Math.min(shares, h.enable);
        return dates(o);
    }

    private Object revoke(User u, String allotNo) throws Biz {
        for (Order o : orders)
            if (o.userNo.equals(u.userNo) && o.allotNo.equals(allotNo)) {
                if (!revocable(o)) throw new Biz("14001", "该笔交易已无法撤销");
                o.revoked = true;
                return m();
            }
        throw new Biz("20000", "交易不存在");
    }

    private void limits(User u, long amount, long min, boolean today) throws Biz {
        if (amount < min) throw new Biz("20000", "金额不能低于" + fmt2(min / 100.0) + "元");
        Bank b = bank(u.card.bankCode);
        if (amount > b.perLimit) throw new Biz("20000", "超过银行卡单笔限额" + fmt2(b.perLimit / 100.0) + "元");
        if (!today) return;
        long spent = 0;
        for (Order o : orders)
            if (o.userNo.equals(u.userNo) && !o.revoked && o.amount > 0 && o.applied.toLocalDate().equals(LocalDate.now())) spent += o.amount;
        if (spent + amount > b.dayLimit) throw new Biz("20000", "超过银行卡单日限额" + fmt2(b.dayLimit / 100.0) + "元");
    }

    private Order order(String userNo, int type, String no, String kind) {
        Order o = new Order();
        o.allotNo = "A" + (serial++);
        o.userNo = userNo;
        o.productType = type;
        o.productNo = no;
        o.kind = kind;
        o.applied = LocalDateTime.now().withNano(0);
        orders.add(o);
        return o;
    }

    private Map<String, Object> dates(Order o) {
        return m("applyDt", Market.time(o.applied), "confirmDt", Market.time(confirmAt(o)));
    }

    /**
     * In this stub, every order that is not revoked counts as confirmed at 9:00 on the business
     * day after its trade day. No confirmation ever fails, so record() always gives an empty
     * failure reason.
     */
    private static LocalDateTime confirmAt(Order o) {
        return Market.nextBiz(Market.tradeDay(o.applied).plusDays(1)).atTime(9, 0);
    }

    private static boolean confirmed(Order o, LocalDateTime at) {
        return !o.revoked && !at.isBefore(confirmAt(o));
    }

    private static boolean revocable(Order o) {
        return !o.revoked && LocalDateTime.now().isBefore(Market.tradeDay(o.applied).atTime(15, 0));
    }

    private static boolean mine(Order o, User u, int type, String no) {
        return o.userNo.equals(u.userNo) && o.productType == type && o.productNo.equals(no);
    }

    private Map<String, Object> record(Order o) {
        boolean buy = !"redeem".equals(o.kind);
        boolean done = confirmed(o, LocalDateTime.now());
        return m("allotNo", o.allotNo, "dt", Market.time(o.applied), "canRevoke", revocable(o),
                "opt", buy ? "0001" : "0006", "optDesc", "fix".equals(o.kind) ? "定投" : buy ? "申购" : "赎回",
                "subOpt", "fix".equals(o.kind) ? "03" : "01", "subOptDesc", "fix".equals(o.kind) ? "扣款" : "",
                "unit", buy ? "1" : "2", "unitDesc", buy ? "元" : "份",
                "quantity", buy ? String.valueOf(o.amount) : fmt2(o.shares),
                "confirm", o.revoked ? "4" : done ? "1" : "2",
                "confirmDesc", o.revoked ? "已撤销" : done ? "确认成功" : "待确认", "confirmFailureReason", "");
    }

    /** Deductions of regular plans whose day has come become orders. */
    private void runPlans() {
        LocalDateTime now = LocalDateTime.now();
        for (Plan pl : plans) {
            // In this stub, due deductions are made only when a request comes in, and then every
            // missed date is caught up at once. Each becomes an order dated 10:00 on its day, and
            // no bank is debited.
            while ("1".equals(pl.status) && !pl.next.atTime(10, 0).isAfter(now)) {
                Order o = new Order();
                o.allotNo = "A" + (serial++);
                o.userNo = pl.userNo;
                o.productType = pl.productType;
                o.productNo = pl.productNo;
                o.kind = "fix";
                o.planNo = pl.fixProtocolNo;
                o.applied = pl.next.atTime(10, 0);
                o.amount = pl.fixType == 2 ? Math.round(pl.fixAmount * market.smartFactor(pl.productNo, pl.next)) : pl.fixAmount;
                orders.add(o);
                pl.next = nextFixDate(pl.next.plusDays(1), pl.fixDay);
            }
        }
    }

    private static LocalDate nextFixDate(LocalDate from, int day) {
        LocalDate d = from.withDayOfMonth(Math.min(day, from.lengthOfMonth()));
        if (d.isBefore(from)) {
            LocalDate n = from.plusMonths(1);
            d = n.withDayOfMonth(Math.min(day, n.lengthOfMonth()));
        }
        return d;
    }

    private int fixDay(JsonObject p) throws Biz {
        int day = i(p, "fixDay", 0);
        if (day < 1 || day > 31) throw new Biz("20000", "扣款日须为每月1-31日");
        return day;
    }

    private Map<String, Object> planRow(Plan pl) throws Biz {
        long sum = 0;
        for (Order o : orders) if (pl.fixProtocolNo.equals(o.planNo) && !o.revoked) sum += o.amount;
        boolean on = "1".equals(pl.status), paused = "2".equals(pl.status);
        return m("fixProtocolNo", pl.fixProtocolNo, "fixAmount", String.valueOf(pl.fixAmount), "fixDay", String.valueOf(pl.fixDay),
                "fixType", pl.fixType, "minAmount", String.valueOf(pl.productType == 2 ? scheme(pl.productNo).minAmount : fund(pl.productNo).minAmount),
                "accumulateAmount", String.valueOf(sum), "nextDeductDay", on ? Market.time(pl.next, 0) : "",
                "status", pl.status, "statusDesc", on ? "正常" : paused ? "已暂停" : "已终止",
                "fixStopReason", pl.stopReason, "canEdit", String.valueOf(on), "canPause", String.valueOf(on),
                "canRestorePause", String.valueOf(paused), "canStop", String.valueOf(on || paused));
    }

    // ---------------------------------------------------------------- holdings

    static class Holding {
        int type;
        double shares, enable;
        long asset, day, earnings, invested, inTransit;
        int pending;

        boolean held() {
            return shares > 0.005 || pending > 0;
        }
    }

    /** Replays the user's orders for one product as they stand at the given moment. */
    Holding holding(String userNo, int type, String no, LocalDateTime at) {
        Holding h = new Holding();
        h.type = type;
        double[] v = market.series(no);
        double fee = 0;
        try {
            fee = type == 2 ? market.schemeFee(scheme(no)) : fund(no).feeRate;
        } catch (Biz e) {
            return h;
        }
        long paid = 0, got = 0;
        double pendingOut = 0;
        for (Order o : orders) {
            if (!o.userNo.equals(userNo) || o.productType != type || !o.productNo.equals(no) || o.revoked || o.applied.isAfter(at)) continue;
            double nav = market.navOn(v, Market.tradeDay(o.applied));
            if (confirmed(o, at)) {
                if ("redeem".equals(o.kind)) {
                    h.shares -= o.shares;
                    got += Math.round(o.shares * nav * 100);
                } else {
                    h.shares += o.amount * (1 - fee) / 100.0 / nav;
                    paid += o.amount;
                }
            } else {
                h.pending++;
                if ("redeem".equals(o.kind)) pendingOut += o.shares;
                else h.inTransit += o.amount;
            }
        }
        h.shares = Math.max(0, Math.round(h.shares * 100) / 100.0);
        h.enable = Math.max(0, h.shares - pendingOut);
        int idx = market.index(at.toLocalDate());
        h.asset = Math.round(h.shares * v[idx] * 100);
        h.day = idx == 0 ? 0 : Math.round(h.shares * (v[idx] - v[idx - 1]) * 100);
        h.earnings = h.asset + got - paid;
        h.invested = Math.max(0, paid - got);
        return h;
    }

    /** The product keys ("type", "no") the user has ever traded. */
    private List<String[]> products(User u) {
        List<String[]> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Order o : orders)
            if (o.userNo.equals(u.userNo) && seen.add(o.productType + "/" + o.productNo))
                out.add(new String[]{String.valueOf(o.productType), o.productNo});
        return out;
    }

    private long totalEarnings(User u) {
        long sum = 0;
        for (String[] k : products(u)) sum += holding(u.userNo, Integer.parseInt(k[0]), k[1], LocalDateTime.now()).earnings;
        return sum;
    }

    /** Total and last-day yield of a user's investments, in percent. */
    private Map<String, Object> userYield(User u) {
        long paid = 0, earned = 0, asset = 0, day = 0;
        for (Order o : orders) if (o.userNo.equals(u.userNo) && o.amount > 0 && confirmed(o, LocalDateTime.now())) paid += o.amount;
        for (String[] k : products(u)) {
            Holding h = holding(u.userNo, Integer.parseInt(k[0]), k[1], LocalDateTime.now());
            earned += h.earnings;
            asset += h.asset;
            day += h.day;
        }
        return m("all", paid == 0 ? "0.00" : fmt2(earned * 100.0 / paid), "day", asset - day <= 0 ? "0.00" : fmt2(day * 100.0 / (asset - day)));
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> page(List<Object> all, int pageNo, String key) {
        return page(all, pageNo, key, pageSize);
    }

    private static Map<String, Object> page(List<Object> all, int pageNo, String key, int size) {
        int total = Math.max(1, (all.size() + size - 1) / size), no = Math.max(1, pageNo);
        List<Object> part = no > total ? List.of() : all.subList((no - 1) * size, Math.min(all.size(), no * size));
        return m(key, new ArrayList<>(part), "pager", m("pageNo", no, "totalPage", total, "totalCount", all.size(), "last", no >= total));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String req(JsonObject p, String key) throws Biz {
        String v = s(p, key);
        if (empty(v)) throw new Biz("20000", "缺少参数" + key);
        return v;
    }

    private static int i(JsonObject p, String key, int def) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long fen(JsonObject p, String key) throws Biz {
        try {
            return Math.round(Double.parseDouble(req(p, key)));
        } catch (NumberFormatException e) {
            throw new Biz("20000", "金额格式错误");
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String fmt2(double d) {
        return String.format("%.2f", d);
    }

    static String fmt4(double d) {
        return String.format("%.4f", d);
    }
}
