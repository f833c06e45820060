/*
 * Replacement for the app's backend (".../photoapp/api.php?call=NAME" under several host names),
 * which can't be had here. JDK only; it listens on 127.0.0.1 and keeps its data in memory, seeded
 * with plain content. The app reaches it through the JVM's proxy setting: http.proxyHost and
 * http.proxyPort = port(), which also sends the seeded images and videos, and for the https API
 * https.proxyHost and https.proxyPort = tlsPort(). That port answers CONNECT for any host name and
 * speaks TLS with a certificate for the API's host names, made once by the JDK's keytool; the
 * client trusts it through javax.net.ssl.trustStore = KEY_STORE (password "backend").
 * Run alone: java stubs/backend/backend/BackendServer.java [port [tlsPort]]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer {

    /** Question pool: question, options A to D, and the letter of the right one. */
    public static final String[][] QUESTIONS = {
            {"Which planet is known as the red planet?", "Venus", "Mars", "Jupiter", "Saturn", "B"},
            {"How many days are there in a leap year?", "364", "365", "366", "367", "C"},
            {"Which gas do plants take in from the air?", "Oxygen", "Nitrogen", "Hydrogen", "Carbon dioxide", "D"},
            {"What is the largest ocean on Earth?", "Pacific", "Atlantic", "Indian", "Arctic", "A"},
    };

    /** The API's host names in the app's URLs; the TLS certificate names each. */
    static final String[] API_HOSTS = {"api-host.example", "api.photoapp.example", "app-backend.example",
            "api.example", "photoapp.example", "photo-api.example", "service-host.example", "quiz-api.example"};
    public static final File KEY_STORE = new File(System.getProperty("java.io.tmpdir"), "backend-replacement.p12");
    private static SSLContext tls;

    static final double CURRENT_RS_PER_POINT = 0.10;
    static final double FUTURE_RS_PER_POINT = 0.12;
    static final int REFERRAL_SHARE_PERCENT = 10;
    static final int[] CHART_POINTS = {100, 500, 1000, 5000, 10000};

    static class Member {
        int id;
        String name, mobile, email, pass, referral;
        int referredBy;
        String joined;
    }

    static class Attempt {
        int memberId, newsId, point;
        String status;
    }

    static class Transaction {
        int memberId, point;
        String date, id, method, status;
        double amount;
    }

    static class Method {
        int id, memberId;
        String name, bank, account, ifsc, type;
        boolean byDefault;
    }

    private final Map<String, Member> membersByMobile = new LinkedHashMap<>();
    private final List<Attempt> attempts = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<String> tracking = new ArrayList<>();
    private final List<String> cleartext = new ArrayList<>();
    private final List<Map<String, Object>> news = new ArrayList<>();
    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new SecureRandom();
    private HttpServer http;
    private ServerSocket connect;

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("Backend replacement listening on 127.0.0.1:" + server.port()
                + ", TLS through CONNECT on 127.0.0.1:" + server.tlsPort() + ", trust store " + KEY_STORE);
    }

    /** Starts a seeded server on 127.0.0.1 (port 0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        return start(port, 0);
    }

    public static BackendServer start(int port, int tlsPort) throws IOException {
        BackendServer server = new BackendServer();
        server.seed();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.connect = new ServerSocket(tlsPort, 50, InetAddress.getByName("127.0.0.1"));
        final SSLContext context = tls();
        Thread accept = new Thread(() -> {
            while (!server.connect.isClosed()) {
                try {
                    Socket client = server.connect.accept();
                    new Thread(() -> server.tunnel(client, context)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "backend-connect");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int tlsPort() {
        return connect.getLocalPort();
    }

    /** The TLS context with the certificate for API_HOSTS, made into KEY_STORE on first use. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                if (!KEY_STORE.exists()) {
                    StringBuilder names = new StringBuilder();
                    for (String host : API_HOSTS) {
                        names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
                    }
                    Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                            "-genkeypair", "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12",
                            "-storepass", "backend", "-keypass", "backend", "-alias", "backend", "-keyalg", "RSA",
                            "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + API_HOSTS[0], "-ext", names.toString())
                            .redirectErrorStream(true).start();
                    String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    if (keytool.waitFor() != 0) {
                        throw new IOException("keytool failed: " + output);
                    }
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(KEY_STORE)) {
                    keys.load(in, "backend".toCharArray());
                }
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, "backend".toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(managers.getKeyManagers(), null, null);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers a CONNECT, speaks TLS with the client and relays what it says to the HTTP server. */
    private void tunnel(Socket client, SSLContext context) {
        try (Socket raw = client) {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (!head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                raw.getOutputStream().write("HTTP/1.1 405 Only CONNECT\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
                 Socket inner = new Socket("127.0.0.1", port())) {
                secure.setUseClientMode(false);
                Thread back = new Thread(() -> relay(inner, secure));
                back.start();
                relay(secure, inner);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /** The live_tracking calls received, as "member_id:screen". */
    public synchronized List<String> tracked() {
        return new ArrayList<>(tracking);
    }

    /** The API calls that came through the plain HTTP proxy, not TLS. */
    public synchronized List<String> cleartextCalls() {
        return new ArrayList<>(cleartext);
    }

    /** The OTP last sent by SMS to this mobile number, if it is still waiting. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    public void stop() {
        http.stop(0);
        try {
            connect.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // ---- seed -------------------------------------------------------------------------------

    private void seed() {
        Member asha = addMember("Asha Verma", "9876543210", "asha@mail.example", "secret1", 0, "2026-09-01");
        addMember("Ravi Kumar", "9123456780", "ravi@mail.example", "pass123", asha.id, "2026-10-05");
        addMember("Meera Shah", "9988776655", "meera@mail.example", "pass456", asha.id, "2026-10-20");

        addNews("Rains expected across the coast this week", 10,
                "The weather office expects heavy rain along the coast from Tuesday. Fishermen are asked to stay ashore.");
        addNews("City opens a new public library", 20,
                "The new library holds forty thousand books and a children's reading room, open every day from 9 to 9.");
        addNews("Local team wins the state cricket final", 15,
                "The home side chased down 180 in the last over to lift the trophy for the first time in ten years.");
        addNews("Tips to save power at home this summer", 25,
                "Set the cooler to 26 degrees, switch off idle chargers and use LED bulbs to cut the bill by a fifth.");

        addVideo("Sunrise over the hills", "sunrise");
        addVideo("Happy birthday wishes", "birthday");
        addVideo("Good morning quotes", "morning");
        addVideo("Festival of lights", "festival");

        addBanner("https://offers.example/refer-and-earn");
        addBanner("https://offers.example/weekly-quiz");
        addBanner("https://offers.example/new-videos");

        attempt(1, 1, "Approved");
        attempt(1, 2, "Approved");
        attempt(2, 1, "Approved");
        attempt(2, 3, "Pending");
        attempt(3, 4, "Approved");
        Transaction payout = new Transaction();
        payout.memberId = asha.id;
        payout.point = 20;
        payout.amount = payout.point * CURRENT_RS_PER_POINT;
        payout.date = "2026-11-02";
        payout.id = "TRN1001";
        payout.method = "PAYTM";
        payout.status = "Released";
        transactions.add(payout);
    }

    private Member addMember(String name, String mobile, String email, String pass, int referredBy, String joined) {
        Member member = new Member();
        member.id = membersByMobile.size() + 1;
        member.name = name;
        member.mobile = mobile;
        member.email = email;
        member.pass = pass;
        member.referredBy = referredBy;
        member.joined = joined;
        member.referral = (name.replaceAll("[^A-Za-z]", "").toUpperCase() + "XXXX").substring(0, 4) + (100 + member.id);
        membersByMobile.put(mobile, member);
        return member;
    }

    private void addNews(String title, int point, String description) {
        int id = news.size() + 1;
        news.add(map("news_id", id, "title", title, "image", image("news" + id, 0xFF1565C0 + id * 0x203000),
                "description", description, "point", point));
    }

    private void addVideo(String title, String name) {
        int id = videos.size() + 1;
        String video = "http://media.example/videos/" + name + ".mp4";
        files.put(video, ("demo video " + name + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8));
        videos.add(map("video_id", id, "title", title, "image", image("video" + id, 0xFF2E7D32 + id * 0x301000),
                "video", video));
    }

    private void addBanner(String url) {
        int id = banners.size() + 1;
        banners.add(map("banner_id", id, "image", image("banner" + id, 0xFFFF8F00 - id * 0x002200), "url", url));
    }

    /** Registers a plain one-colour PNG under a media URL and answers that URL. */
    private String image(String name, int argb) {
        String url = "http://media.example/images/" + name + ".png";
        files.put(url, png(64, 40, argb));
        return url;
    }

    private void attempt(int memberId, int newsId, String status) {
        Attempt attempt = new Attempt();
        attempt.memberId = memberId;
        attempt.newsId = newsId;
        attempt.point = (Integer) news.get(newsId - 1).get("point");
        attempt.status = status;
        attempts.add(attempt);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String uri = exchange.getRequestURI().toString();
            String query = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestURI().getPath().endsWith("/photoapp/api.php") && query != null) {
                Map<String, String> params = form(query);
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                Object answer;
                synchronized (this) {
                    if (uri.startsWith("http:")) {
                        cleartext.add(params.get("call"));
                    }
                    answer = call(params.getOrDefault("call", ""), params);
                }
                if (answer == null) {
                    send(exchange, 404, "application/json", json(map("result", 0, "msg", "Unknown call")));
                } else {
                    send(exchange, 200, "application/json", json(answer));
                }
                return;
            }
            byte[] file = files.get(uri.startsWith("http") ? uri : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri);
            if (file == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, uri.endsWith(".png") ? "image/png" : "video/mp4", file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    // ---- the calls --------------------------------------------------------------------------

    private Object call(String name, Map<String, String> p) {
        Member member = memberById(p.get("member_id"));
        switch (name) {
            case "login7": {
                Member m = membersByMobile.get(p.get("mobile_no"));
                if (m == null || !m.pass.equals(p.get("pass"))) {
                    return failed("Invalid mobile number or password");
                }
                return map("result", 1, "msg", "Success", "response", map("member_id", String.valueOf(m.id),
                        "name", m.name, "mobile_no", m.mobile, "email", m.email, "referral", m.referral));
            }
            case "register7": {
                String mobile = p.getOrDefault("mobile_no", "");
                if (membersByMobile.containsKey(mobile)) {
                    return failed("Mobile number is already registered");
                }
                if (!mobile.matches("\\d{10}") || p.getOrDefault("pass", "").isEmpty() || p.getOrDefault("name", "").isEmpty()) {
                    return failed("Name, a 10-digit mobile number and a password are needed");
                }
                addMember(p.get("name"), mobile, p.get("email"), p.get("pass"), 0, LocalDate.now().toString());
                return map("result", 1, "msg", "Registered successfully");
            }
            case "resend_otp": {
                String mobile = p.getOrDefault("mobile_no", "");
                if (!mobile.matches("\\d{10}")) {
                    return failed("Enter a valid mobile number");
                }
                String otp = String.valueOf(1000 + random.nextInt(9000));
                otps.put(mobile, otp);
                System.out.println("SMS to " + mobile + ": your OTP is " + otp);
                return map("result", 1, "msg", "OTP sent", "otp", otp);
            }
            case "verify_otp": {
                String otp = otps.get(p.getOrDefault("mobile_no", ""));
                if (otp == null || !otp.equals(p.get("otp"))) {
                    return failed("Wrong OTP");
                }
                otps.remove(p.get("mobile_no"));
                return map("result", 1, "msg", "OTP verified");
            }
            case "forget_password7": {
                Member m = membersByMobile.get(p.getOrDefault("mobile_no", ""));
                if (m == null) {
                    return map("result", 2, "msg", "This mobile number is not registered");
                }
                System.out.println("SMS to " + m.mobile + ": your password is " + m.pass);
                return map("result", 1, "msg", "Your password has been sent by SMS to " + m.mobile);
            }
            case "ads":
                return map("errorCode", 1, "msg", "Success", "response", list(
                        map("type", "interstitial", "key", "interstitial-unit-1", "display", "Yes", "count", 2),
                        map("type", "banner", "key", "banner-unit-1", "display", "Yes", "count", 0)));
            case "live_tracking":
                tracking.add(p.getOrDefault("member_id", "") + ":" + p.getOrDefault("screen", ""));
                System.out.println("member " + p.get("member_id") + " is on " + p.get("screen"));
                return map("result", 1, "msg", "Tracked");
            case "banner_link":
                return map("result", 1, "response", banners);
            case "news_list":
                return map("result", 1, "response", pick(news, "news_id", "title", "image"));
            case "news_details": {
                Map<String, Object> item = byId(news, "news_id", p.get("news_id"));
                return item == null ? failed("News not found") : map("result", 1, "response", item);
            }
            case "question_answer": {
                List<Object> two = new ArrayList<>();
                int first = random.nextInt(QUESTIONS.length);
                for (int i = 0; i < 2; i++) {
                    String[] q = QUESTIONS[(first + i) % QUESTIONS.length];
                    two.add(map("Question", q[0], "A", q[1], "B", q[2], "C", q[3], "D", q[4],
                            "Ans", q[5] + ": " + q[" ABCD".indexOf(q[5])]));
                }
                return map("result", 1, "response", two);
            }
            case "news_attempt": {
                Map<String, Object> item = byId(news, "news_id", p.get("news_id"));
                if (member == null || item == null) {
                    return failed("Unknown member or news");
                }
                for (Attempt a : attempts) {
                    if (a.memberId == member.id && a.newsId == (Integer) item.get("news_id")) {
                        return failed("You have already earned the points of this news");
                    }
                }
                attempt(member.id, (Integer) item.get("news_id"), "Pending");
                return map("result", 1, "msg", "You earned " + item.get("point") + " points");
            }
            case "my_attempt_ads": {
                if (member == null) {
                    return failed("Unknown member");
                }
                int total = 0, approved = 0, released = 0;
                for (Attempt a : attempts) {
                    if (a.memberId == member.id) {
                        total += a.point;
                        approved += "Approved".equals(a.status) ? a.point : 0;
                    }
                }
                Map<String, Double> amounts = new HashMap<>();
                double lifetime = 0;
                for (Transaction t : transactions) {
                    if (t.memberId == member.id) {
                        released += "Released".equals(t.status) ? t.point : 0;
                        amounts.merge(t.status, t.amount, Double::sum);
                        lifetime += t.amount;
                    }
                }
                return map("result", map(
                        "earn_point", map("Total", String.valueOf(total), "Released", String.valueOf(released),
                                "Approved", String.valueOf(approved)),
                        "my_payment", map("Pending", rs(amounts.getOrDefault("Pending", 0.0)),
                                "Released", rs(amounts.getOrDefault("Released", 0.0)),
                                "Approved", rs(amounts.getOrDefault("Approved", 0.0)), "Lifetime", rs(lifetime))));
            }
            case "top_treanding": {
                List<Map<String, Object>> top = new ArrayList<>();
                for (Member m : membersByMobile.values()) {
                    top.add(map("name", m.name, "total_point", String.valueOf(points(m.id))));
                }
                top.sort((a, b) -> Integer.parseInt((String) b.get("total_point")) - Integer.parseInt((String) a.get("total_point")));
                return map("result", 1, "response", top);
            }
            case "video_link":
                return map("result", 1, "response", videos);
            case "resent_video": {
                List<Object> recent = new ArrayList<>();
                for (int i = videos.size() - 1; i >= 0 && recent.size() < 4; i--) {
                    recent.add(videos.get(i));
                }
                return map("result", 1, "response", recent);
            }
            case "earning_chart": {
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < CHART_POINTS.length; i++) {
                    rows.add(map("sr_no", i + 1, "point", String.valueOf(CHART_POINTS[i]),
                            "current_rs", rs(CHART_POINTS[i] * CURRENT_RS_PER_POINT),
                            "future_rs", rs(CHART_POINTS[i] * FUTURE_RS_PER_POINT)));
                }
                return map("result", 1, "response", rows);
            }
            case "transaction_list": {
                List<Object> rows = new ArrayList<>();
                for (Transaction t : transactions) {
                    if (member != null && t.memberId == member.id) {
                        rows.add(map("sr_no", rows.size() + 1, "date", t.date, "transaction_id", t.id,
                                "total_point", String.valueOf(t.point), "total_amount", rs(t.amount),
                                "payment_method", t.method, "status", t.status));
                    }
                }
                return rows.isEmpty() ? failed("No transactions yet") : map("result", 1, "response", rows);
            }
            case "referral_message":
                if (member == null) {
                    return failed("Unknown member");
                }
                return map("result", 1, "response", list(map("title1", "Invite your friends and earn more",
                        "title2", "Share your referral code " + member.referral + " with a friend.",
                        "title3", "You get " + REFERRAL_SHARE_PERCENT + "% of every point your friend earns.")));
            case "referral_list": {
                List<Object> rows = new ArrayList<>();
                for (Member m : membersByMobile.values()) {
                    if (member != null && m.referredBy == member.id) {
                        int earned = points(m.id);
                        rows.add(map("sr_no", rows.size() + 1, "date", m.joined, "referral_name", m.name,
                                "referral_earn_point", String.valueOf(earned),
                                "my_point", String.valueOf(earned * REFERRAL_SHARE_PERCENT / 100),
                                "status", earned > 0 ? "Active" : "Joined"));
                    }
                }
                return rows.isEmpty() ? failed("No referrals yet") : map("result", 1, "response", rows);
            }
            case "payment_method_added": {
                if (member == null || p.getOrDefault("account_no", "").isEmpty() || p.getOrDefault("name", "").isEmpty()) {
                    return failed("Member, name and account number are needed");
                }
                Method m = new Method();
                m.id = methods.size() + 1;
                m.memberId = member.id;
                m.name = p.get("name");
                m.bank = p.getOrDefault("bank_name", "");
                m.account = p.get("account_no");
                m.ifsc = p.getOrDefault("ifsc_code", "");
                m.type = p.getOrDefault("type", "BANK");
                m.byDefault = "1".equals(p.get("by_defualt"));
                methods.add(m);
                return map("result", 1, "msg", "Payment method added");
            }
            case "user_payment_method_list": {
                List<Object> rows = new ArrayList<>();
                for (Method m : methods) {
                    if (member != null && m.memberId == member.id) {
                        rows.add(map("b_id", String.valueOf(m.id), "b_name", m.name, "b_bank_name", m.bank,
                                "b_account_no", m.account, "b_ifsc_code", m.ifsc, "b_proof", "", "b_type", m.type,
                                "b_status", "Active", "b_by_defualt", m.byDefault ? "1" : "0"));
                    }
                }
                return rows.isEmpty() ? failed("No payment method added yet") : map("result", 1, "response", rows);
            }
            case "payment_by_default": {
                Method chosen = null;
                for (Method m : methods) {
                    if (member != null && m.memberId == member.id && String.valueOf(m.id).equals(p.get("b_id"))) {
                        chosen = m;
                    }
                }
                if (chosen == null) {
                    return failed("Unknown payment method");
                }
                for (Method m : methods) {
                    if (m.memberId == member.id) {
                        m.byDefault = m == chosen;
                    }
                }
                return map("result", 1, "msg", "Default payment method changed");
            }
            default:
                return null;
        }
    }

    private Member memberById(String id) {
        for (Member m : membersByMobile.values()) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private int points(int memberId) {
        int total = 0;
        for (Attempt a : attempts) {
            total += a.memberId == memberId ? a.point : 0;
        }
        return total;
    }

    /** The app reads "msg" on some screens and "response" on others for the reason. */
    private static Map<String, Object> failed(String msg) {
        return map("result", 0, "msg", msg, "response", msg);
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String key, String id) {
        for (Map<String, Object> item : items) {
            if (String.valueOf(item.get(key)).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<Object> pick(List<Map<String, Object>> items, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : keys) {
                row.put(key, item.get(key));
            }
            out.add(row);
        }
        return out;
    }

    private static String rs(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    // ---- JSON and PNG writing ---------------------------------------------------------------

    static byte[] json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                write(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            String comma = "";
            for (Object item : (Collection<?>) value) {
                out.append(comma);
                write(out, item);
                comma = ",";
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value == null) {
            out.append("null");
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    private static byte[] png(int width, int height, int argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(zipped)) {
            raw.writeTo(deflate);
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            deflate.finish();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
