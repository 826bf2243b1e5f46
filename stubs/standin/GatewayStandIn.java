// Stand-in (stubs/) for the bank gateway and the push server that the app talks to and that can't be
// had here: MessageReceiver, JsonReceiver, the MG136 mini-statement API and the Push server. Not a
// bank: it decodes each request and computes the answer from the request and a small ledger seeded
// from stubs/standin/accounts.csv. JDK only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Start with {@link #start()} before the app's classes load: it listens on 127.0.0.1 (a free port),
 * makes a 4096-bit RSA pair and sets the system properties gateway.url, jsonreceiver.url, api.url,
 * push.url and gateway.key. Money is kept in kobo.
 */
public class GatewayStandIn {

    /** Bank code of the app's own bank; csv rows without an institution belong to it. */
    static final String OWN_BANK = "755";
    /** Bank code whose "accounts" are phone numbers (mobile wallets). */
    static final String WALLET_BANK = "700";
    static final String NOT_REGISTERED = "You have entered a phone/account number that is not registered with ABMFB";

    private static GatewayStandIn running;

    private final HttpServer server;
    private final PrivateKey privateKey;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Phone> phones = new HashMap<>();
    private final Map<String, Payout> payouts = new HashMap<>();
    private final Map<String, String> pushUsers = new HashMap<>();
    private final Map<String, List<String>> messages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastRef = 100000;

    static class Account {
        final String number, name, institution;
        long balance;
        boolean hotListed;
        final List<String> history = new ArrayList<>();
        final List<String> services = new ArrayList<>();

        Account(String number, String name, String institution, long balance) {
            this.number = number;
            this.name = name;
            this.institution = institution;
            this.balance = balance;
        }
    }

    /** A phone registered against an account; cards maps the app's account names to account numbers. */
    static class Phone {
        final String number;
        String account, otp, pendingCode, lastCode, pin;
        boolean activated;
        final Map<String, String> cards = new HashMap<>();

        Phone(String number) {
            this.number = number;
        }
    }

    /** Money sent to a mobile (MT) or cardless cash (CC), waiting to be collected with its access code. */
    static class Payout {
        final Account from;
        final String phone, accessCode;
        final long amount;

        Payout(Account from, String phone, String accessCode, long amount) {
            this.from = from;
            this.phone = phone;
            this.accessCode = accessCode;
            this.amount = amount;
        }
    }

    /** A refused request; the message is one of the failure phrases the app recognises. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public static synchronized GatewayStandIn start() {
        if (running == null) {
            try {
                running = new GatewayStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("gateway stand-in did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        for (String p : new String[]{"gateway.url", "jsonreceiver.url", "api.url", "push.url", "gateway.key"}) {
            System.out.println("-D" + p + "=" + System.getProperty(p));
        }
        Thread.currentThread().join();
    }

    private GatewayStandIn() throws Exception {
        String csv = System.getProperty("standin.accounts", "stubs/standin/accounts.csv");
        for (String line : Files.readAllLines(Paths.get(csv), StandardCharsets.UTF_8)) {
            String[] c = line.split(",");
            if (line.trim().isEmpty() || line.trim().startsWith("#") || c.length < 3) {
                continue;
            }
            String inst = c.length > 3 && !c[3].trim().isEmpty() ? c[3].trim() : OWN_BANK;
            Account a = new Account(c[0].trim(), c[1].trim(), inst, kobo(c[2].trim()));
            accounts.put(key(inst, a.number), a);
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(4096);
        KeyPair pair = gen.generateKeyPair();
        privateKey = pair.getPrivate();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // JVM running the app can still end while the stand-in listens.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();

        String base = "http://127.0.0.1:" + port() + "/";
        System.setProperty("gateway.url", base + "MobileGate/MessageReceiver?");
        System.setProperty("jsonreceiver.url", base + "MobileGate/JsonReceiver?&msgtype=json&id=");
        System.setProperty("api.url", base + "MG136/");
        System.setProperty("push.url", base + "Push/");
        System.setProperty("gateway.key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Balance in kobo of an account of the app's own bank. */
    public synchronized long balanceOf(String account) {
        Account a = accounts.get(key(OWN_BANK, account));
        if (a == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return a.balance;
    }

    /** The activation code last issued to the phone (international number), or null. */
    public synchronized String lastActivationCode(String phone) {
        Phone p = phones.get(phone);
        return p == null ? null : p.lastCode;
    }

    /** The account the phone is registered with, or null. */
    public synchronized String accountOf(String phone) {
        Phone p = phones.get(phone);
        return p == null ? null : p.account;
    }

    /** Messages delivered to the phone (push messages, memorable-word reminders), oldest first. */
    public synchronized List<String> messagesFor(String phone) {
        return new ArrayList<>(messages.getOrDefault(phone, new ArrayList<>()));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String type = "application/json; charset=UTF-8";
        String reply;
        synchronized (this) {
            if (path.endsWith("/MessageReceiver")) {
                type = "text/plain; charset=UTF-8";
                try {
                    reply = messageReceiver(json(decrypt(q.get("json"))));
                } catch (RuntimeException e) {
                    reply = e instanceof Refusal ? e.getMessage() : "Your input is not correct";
                }
            } else if (path.endsWith("/JsonReceiver")) {
                boolean mg136 = path.startsWith("/MG136/");
                try {
                    reply = mg136 ? miniStatement(json(decrypt(q.get("msg"))))
                            : jsonReceiver(json(decrypt(q.get("msg"))));
                } catch (RuntimeException e) {
                    String text = e instanceof Refusal ? e.getMessage() : "Your input is not correct";
                    reply = status(mg136 ? "31" : "\"-1\"", text);
                }
            } else if (path.endsWith("/Push/reg")) {
                reply = pushReg(json(q.get("json")));
            } else if (path.endsWith("/Push/getUserDetails")) {
                reply = pushUserDetails(json(q.get("json")));
            } else if (path.endsWith("/Push/send")) {
                reply = pushSend(json(q.get("json")));
            } else {
                reply = null;
            }
        }
        byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Base64 (line breaks, no padding) of a raw RSA block; the text is what follows the leading zeros. */
    private String decrypt(String b64) {
        if (b64 == null || b64.trim().isEmpty()) {
            throw new Refusal("We were not able to process your request");
        }
        try {
            byte[] block = Base64.getDecoder().decode(b64.replaceAll("\\s", ""));
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] plain = cipher.doFinal(block);
            int i = 0;
            while (i < plain.length && plain[i] == 0) {
                i++;
            }
            return new String(plain, i, plain.length - i, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal("We were not able to process your request");
        }
    }

    private static final Pattern FIELD = Pattern.compile(
            "\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-+.0-9eE]+|true|false))");

    /** The flat fields of a JSON object (strings, numbers, booleans; nulls are left out). */
    static Map<String, String> json(String text) {
        Map<String, String> m = new HashMap<>();
        Matcher matcher = FIELD.matcher(text == null ? "" : text);
        while (matcher.find()) {
            m.put(matcher.group(1), matcher.group(2) != null ? unescape(matcher.group(2)) : matcher.group(3));
        }
        return m;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                b.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: b.append(e);
            }
        }
        return b.toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    // ---- MessageReceiver: "?=<CODE>*<appid> f1 f2 ..." in the MG field ----

    private String messageReceiver(Map<String, String> req) {
        String mg = req.getOrDefault("MG", "").trim();
        String phoneNo = req.getOrDefault("phone_no", "");
        String[] words = mg.replaceFirst("^\\?=?", "").trim().split("\\s+");
        String code = words[0].contains("*") ? words[0].substring(0, words[0].indexOf('*')) : words[0];
        String[] f = Arrays.copyOfRange(words, 1, words.length);
        switch (code) {
            case "ACCSYNCP": {
                need(f, 3);
                String reply = register(phoneNo, decode(f[1], phoneNo), decode(f[0], phoneNo));
                phones.get(phoneNo).pin = unscramble(f[2], phoneNo);
                return reply;
            }
            case "BANKSYNC":
                need(f, 4);
                return register(phoneNo, decode(f[3], phoneNo), decode(f[0], phoneNo));
            case "ACT":
                need(f, 4);
                return register(phoneNo, f[3].split("#")[0], decode(f[2], phoneNo));
            case "VET":
                return activate(phoneNo, f);
            case "RESYNC": {
                need(f, 1);
                Phone p = phone(phoneNo);
                p.otp = decode(f[0], phoneNo);
                return ok("Re-synchronisation of phone " + p.number + " successful.");
            }
            case "FW": {
                Phone p = phone(phoneNo);
                need(f, 3);
                deliver(p.number, "Your memorable word is " + f[2]);
                return ok("Your memorable word was sent successfully to " + p.number + ".");
            }
            case "B": {
                Account a = source(phone(phoneNo), f);
                return ok("Balance of account " + a.number + " (" + a.name + "): " + naira(a.balance));
            }
            case "QUERY": {
                need(f, 4);
                Account a = payee(f[2], f[3]);
                return a.name + "~" + f[3] + "~" + f[2];
            }
            case "TA":
            case "TAM": {
                Phone p = phone(phoneNo);
                need(f, code.equals("TAM") ? 7 : 6);
                long amount = amount(f[code.equals("TAM") ? 5 : 4]);
                return transfer(source(p, f), payee(f[2], f[3]), amount);
            }
            case "T":
            case "TX": {
                Phone p = phone(phoneNo);
                need(f, 5);
                Account to = accounts.get(key(OWN_BANK, f[2]));
                if (to == null && phones.containsKey(f[2])) {
                    to = accounts.get(key(OWN_BANK, phones.get(f[2]).account));
                }
                if (to == null) {
                    throw new Refusal("This card cannot be used. No account or registered phone " + f[2] + ".");
                }
                return transfer(source(p, f), to, amount(f[3]));
            }
            case "MT":
            case "CC":
                return payout(phone(phoneNo), f, code);
            case "CCT":
                return cancel(f);
            case "V":
            case "VL":
                return airtime(phone(phoneNo), f, code);
            case "BILL": {
                Phone p = phone(phoneNo);
                need(f, 6);
                String biller = String.join(" ", Arrays.copyOfRange(f, 2, f.length - 3));
                return payBill(source(p, f), biller, f[f.length - 2], amount(f[f.length - 3]), null);
            }
            case "P": {
                Phone p = phone(phoneNo);
                need(f, 5);
                String merchant = String.join(" ", Arrays.copyOfRange(f, 2, f.length - 2));
                Account a = source(p, f);
                long amount = amount(f[f.length - 2]);
                String ref = nextRef();
                debit(a, amount, "PAYMENT TO " + merchant + " REF " + ref);
                return ok("Payment of " + naira(amount) + " to " + merchant + " successful. Ref " + ref
                        + ". Balance " + naira(a.balance));
            }
            case "RBD": {
                Phone p = phone(phoneNo);
                need(f, 4);
                Account a = source(p, f);
                long amount = amount(f[2]);
                String ref = nextRef();
                debit(a, amount, "BANK DRAFT REF " + ref);
                a.services.add("BANK DRAFT " + ref);
                return ok("Bank draft request of " + naira(amount) + " on account " + a.number
                        + " received successfully. Ref " + ref + ". Balance " + naira(a.balance));
            }
            case "RCB":
            case "SCB": {
                Account a = source(phone(phoneNo), f);
                String ref = nextRef();
                String what = code.equals("RCB") ? "Cheque book request" : "Stop cheque request";
                a.services.add(what + " " + ref);
                return ok(what + " for account " + a.number + " received successfully. Ref " + ref + ".");
            }
            case "CA":
            case "DA": {
                Account a = source(phone(phoneNo), f);
                String what = code.equals("CA") ? "Credit alert" : "Debit alert";
                if (!a.services.contains(what)) {
                    a.services.add(what);
                }
                return ok(what + " for account " + a.number + " activated successfully.");
            }
            case "HOT": {
                Account a = source(phone(phoneNo), f);
                a.hotListed = true;
                return ok("Card of account " + a.number + " hot-listed successfully.");
            }
            case "CP": {
                Phone p = phone(phoneNo);
                need(f, 4);
                Account a = source(p, f);
                if (p.pin != null && !p.pin.equals(unscramble(f[2], p.otp))) {
                    throw new Refusal("Wrong pin. The old PIN does not match.");
                }
                p.pin = unscramble(f[3], p.otp);
                return ok("PIN of account " + a.number + " changed successfully.");
            }
            case "ACCAD": {
                Phone p = phone(phoneNo);
                need(f, 2);
                String number = decode(f[1], p.otp);
                if (!accounts.containsKey(key(OWN_BANK, number)) && f[0].startsWith("ABMFB-")) {
                    number = f[0].substring(6);
                }
                Account a = accounts.get(key(OWN_BANK, number));
                if (a == null) {
                    throw new Refusal(NOT_REGISTERED);
                }
                p.cards.put(f[0], a.number);
                return ok("Account " + a.number + " (" + a.name + ") added successfully to phone " + p.number + ".");
            }
            case "ACCDC": {
                Phone p = phone(phoneNo);
                need(f, 1);
                String number = p.cards.remove(f[0]);
                if (number == null) {
                    throw new Refusal("Your input is not correct. No account named " + f[0] + " on phone " + p.number + ".");
                }
                return ok("Account " + number + " deleted successfully from phone " + p.number + ".");
            }
            case "RBA": {
                phone(phoneNo);
                List<String> aliases = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (!a.institution.matches("\\d+") && !aliases.contains(a.institution)) {
                        aliases.add(a.institution);
                    }
                }
                return ok("Bill payment aliases: " + String.join(", ", aliases) + ". Request successful.");
            }
            case "D":
                return ok("Version " + req.getOrDefault("bver", "?") + " of "
                        + (f.length > 0 ? f[0] : "the app") + " is the latest version. Update check successful.");
            default:
                throw new Refusal("The Service you requested failed");
        }
    }

    private String register(String phoneNo, String accountNo, String otp) {
        Account a = accounts.get(key(OWN_BANK, accountNo));
        if (phoneNo.isEmpty() || a == null) {
            throw new Refusal(NOT_REGISTERED);
        }
        Phone p = phones.computeIfAbsent(phoneNo, Phone::new);
        p.account = a.number;
        p.cards.put("ABMFB-" + a.number, a.number);
        p.otp = otp;
        if (p.activated) {
            return ok("Setup of phone " + p.number + " with account " + a.number + " (" + a.name + ") updated successfully.");
        }
        p.pendingCode = String.format("%06d", random.nextInt(1000000));
        p.lastCode = p.pendingCode;
        return "0~" + ("Registration of phone " + p.number + " with account " + a.number + " (" + a.name
                + ") successful. Your activation code is " + p.pendingCode + ".").replace('~', '-');
    }

    /** VET: one of the fields is the issued code, as typed or scrambled with Encryption.encrytData. */
    private String activate(String phoneNo, String[] f) {
        Phone p = phone(phoneNo);
        if (p.pendingCode == null) {
            if (p.activated) {
                return ok("Phone " + p.number + " is already activated.");
            }
            throw new Refusal("Your input is not correct. No activation code was issued to " + p.number + ".");
        }
        for (String field : f) {
            if (field.equals(p.pendingCode) || decode(field, p.number).equals(p.pendingCode)) {
                p.activated = true;
                p.pendingCode = null;
                Account a = accounts.get(key(OWN_BANK, p.account));
                return ok("Activation of phone " + p.number + " successful. Welcome, " + a.name + ".");
            }
        }
        throw new Refusal("Your input is not correct. Wrong activation code.");
    }

    private String transfer(Account from, Account to, long amount) {
        String ref = nextRef();
        debit(from, amount, "TRF TO " + to.number + " REF " + ref);
        credit(to, amount, "TRF FROM " + from.number + " REF " + ref);
        return ok("Transfer of " + naira(amount) + " from " + from.number + " to " + to.number + " (" + to.name
                + ") successful. Ref " + ref + ". Balance " + naira(from.balance));
    }

    /** MT / CC: [name, type, phone, amount, access code scrambled with the OTP, pin]. */
    private String payout(Phone p, String[] f, String code) {
        need(f, 6);
        Account a = source(p, f);
        long amount = amount(f[3]);
        if (code.equals("CC") && amount % 100000 != 0) {
            throw new Refusal("Your input is not correct. Cardless cash must be a multiple of NGN1,000.");
        }
        String ref = nextRef();
        debit(a, amount, (code.equals("CC") ? "CARDLESS CASH " : "TRF TO MOBILE ") + f[2] + " REF " + ref);
        payouts.put(ref, new Payout(a, f[2], unscramble(f[4], p.otp), amount));
        return ok((code.equals("CC") ? "Cardless cash of " : "Transfer of ") + naira(amount) + " to mobile " + f[2]
                + " successful. Ref " + ref + ". Collect with the access code. Balance " + naira(a.balance));
    }

    /** CCT: [ref, amount, access code]; returns an uncollected payout to the account it came from. */
    private String cancel(String[] f) {
        need(f, 3);
        Payout t = payouts.get(f[0]);
        if (t == null) {
            throw new Refusal("Unable to obtain Transaction Status for reference " + f[0] + ".");
        }
        if (t.amount != amount(f[1]) || !t.accessCode.equals(f[2])) {
            throw new Refusal("Your input is not correct. Amount or access code does not match reference " + f[0] + ".");
        }
        payouts.remove(f[0]);
        credit(t.from, t.amount, "REVERSAL REF " + f[0]);
        return ok("Transaction " + f[0] + " cancelled successfully. " + naira(t.amount) + " returned to account "
                + t.from.number + ".");
    }

    /** V: [name, type, network, (phone), amount, quantity, pin]; VL: [name, type, network, (phone), amount, 1, line, pin]. */
    private String airtime(Phone p, String[] f, String code) {
        int plain = code.equals("V") ? 6 : 7;
        need(f, plain);
        boolean thirdParty = f.length > plain;
        String to = thirdParty ? f[3] : p.number;
        int at = thirdParty ? 4 : 3;
        long amount = amount(f[at]);
        int quantity = code.equals("V") ? (int) (amount(f[at + 1]) / 100) : 1;
        Account a = source(p, f);
        String ref = nextRef();
        debit(a, amount * quantity, "AIRTIME " + f[2] + " " + to + " REF " + ref);
        StringBuilder reply = new StringBuilder("Airtime purchase of " + naira(amount * quantity) + " " + f[2]
                + " for " + to + " successful. Ref " + ref + ".");
        if (code.equals("V")) {
            for (int i = 1; i <= quantity; i++) {
                reply.append(" PIN ").append(i).append(": ").append(digits(ref + i + to, 16)).append(".");
            }
        }
        return ok(reply.append(" Balance ").append(naira(a.balance)).toString());
    }

    /** Pays a biller; billers the ledger knows (cable TV, electricity) must know the customer, who is credited. */
    private String payBill(Account from, String biller, String customer, long amount, String ref) {
        Account payee = accounts.get(key(biller, customer));
        if (payee == null && billerKnown(biller)) {
            throw new Refusal("Your input is not correct. Customer " + customer + " not found at " + biller + ".");
        }
        ref = ref == null ? nextRef() : ref;
        debit(from, amount, "BILL " + biller + " " + customer + " REF " + ref);
        if (payee != null) {
            credit(payee, amount, "BILL FROM " + from.number + " REF " + ref);
        }
        return ok("Payment of " + naira(amount) + " to " + biller + " for " + customer
                + (payee == null ? "" : " (" + payee.name + ")") + " successful. Ref " + ref + ". Balance " + naira(from.balance));
    }

    // ---- JsonReceiver: RootObjectMobile JSON (cmd B, L, BILLQUERY, BILL) and the Bridge CARDQUERY ----

    private String jsonReceiver(Map<String, String> req) {
        String cmd = req.getOrDefault("cmd", "");
        switch (cmd) {
            case "B":
                return "{\"balance\":" + quote(naira(own(req.get("acn_no")).balance)) + "}";
            case "L":
                return status("\"0\"", statement(own(req.get("acn_no"))));
            case "CARDQUERY": {
                Phone p = phone(req.getOrDefault("phone_no", ""));
                return status("\"0\"", own(p.account).name.replaceFirst(" ", "~"));
            }
            case "BILLQUERY": {
                String alias = req.getOrDefault("merch_alias", "");
                String customer = req.getOrDefault("cust_id", "");
                Account payee = accounts.get(key(alias, customer));
                if (payee == null) {
                    throw new Refusal("Your input is not correct. Customer " + customer + " not found at " + alias + ".");
                }
                if (!alias.startsWith("PHCN")) {
                    return status("\"0\"", "{" + quote("fullname") + ":" + quote(payee.name) + "}");
                }
                return status("\"0\"", isPostpaid(alias)
                        ? String.join("#", alias, customer, "POSTPAID", payee.name)
                        : String.join("#", alias, customer, "PREPAID", alias.substring(4), payee.name));
            }
            case "BILL": {
                String alias = req.getOrDefault("merch_alias", "");
                String meter = req.getOrDefault("cust_id", "");
                long amount = amount(req.get("amt"));
                String ref = nextRef();
                String text = payBill(own(req.get("acn_no")), alias, meter, amount, ref).substring(2);
                Account payee = accounts.get(key(alias, meter));
                String name = payee == null ? "-" : payee.name;
                return status("\"0\"", isPostpaid(alias)
                        ? String.join("#", ref, alias, meter, text)
                        : String.join("#", ref, alias, meter, name, text + ". Token " + token(ref + meter + amount) + "."));
            }
            default:
                throw new Refusal("The Service you requested failed");
        }
    }

    /** MG136 JsonReceiver: the MiniStPayload JSON (cmd L). */
    private String miniStatement(Map<String, String> req) {
        if (!"L".equals(req.get("cmd"))) {
            throw new Refusal("The Service you requested failed");
        }
        return status("0", statement(own(req.get("acn_no"))));
    }

    private static String status(String status, String message) {
        return "{\"status\":" + status + ",\"statusMessage\":" + quote(message) + "}";
    }

    /** "Last transactions for N: dd/MM/yyyy (debit) TEXT;dd/MM/yyyy credit TEXT;..." newest first, at most 10. */
    private static String statement(Account a) {
        List<String> last = new ArrayList<>();
        for (int i = a.history.size() - 1; i >= 0 && last.size() < 10; i--) {
            last.add(a.history.get(i));
        }
        return "Last transactions for " + a.number + ": " + (last.isEmpty() ? "No transactions" : String.join(";", last));
    }

    // ---- Push server: plain JSON in the json parameter ----

    private String pushReg(Map<String, String> req) {
        String phone = req.getOrDefault("phone", "");
        if (phone.isEmpty()) {
            return "{\"responseCode\":\"-1\"}";
        }
        pushUsers.put(phone, req.getOrDefault("fullName", ""));
        return "{\"responseCode\":\"0\"}";
    }

    private String pushUserDetails(Map<String, String> req) {
        String phone = req.getOrDefault("phone", "");
        String name = pushUsers.get(phone);
        // The app registers for push only once a push token is stored, which it never has here: a
        // phone registered with the bank counts as a push user too.
        if ((name == null || name.trim().isEmpty()) && phones.containsKey(phone)) {
            name = accounts.get(key(OWN_BANK, phones.get(phone).account)).name;
        }
        return "{\"name\":" + quote(name == null || name.trim().isEmpty() ? "-" : name) + "}";
    }

    private String pushSend(Map<String, String> req) {
        String to = req.getOrDefault("recipient", "");
        if (!pushUsers.containsKey(to) && !phones.containsKey(to)) {
            return "{\"success\":0}";
        }
        deliver(to, "From " + req.getOrDefault("senderName", "") + " (" + req.getOrDefault("senderPhone", "") + "): "
                + req.getOrDefault("message", ""));
        return "{\"success\":1}";
    }

    // ---- ledger ----

    private static String key(String institution, String number) {
        return institution.replace("PHCNPP", "PHCN") + ":" + number;
    }

    private boolean billerKnown(String biller) {
        String prefix = key(biller, "");
        for (String k : accounts.keySet()) {
            if (k.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPostpaid(String alias) {
        return alias.startsWith("PHCNPP");
    }

    private Phone phone(String number) {
        Phone p = phones.get(number);
        if (p == null) {
            throw new Refusal(NOT_REGISTERED);
        }
        return p;
    }

    private Account own(String number) {
        Account a = number == null ? null : accounts.get(key(OWN_BANK, number));
        if (a == null) {
            throw new Refusal(NOT_REGISTERED);
        }
        return a;
    }

    /** The account the first field names (the app's account name), else the phone's registered account. */
    private Account source(Phone p, String[] f) {
        return own(f.length > 0 && p.cards.containsKey(f[0]) ? p.cards.get(f[0]) : p.account);
    }

    /** An account at a bank; at bank 700 the number is a registered phone. */
    private Account payee(String bank, String number) {
        Account a = accounts.get(key(bank, number));
        if (a == null && bank.equals(WALLET_BANK) && phones.containsKey(number)) {
            a = accounts.get(key(OWN_BANK, phones.get(number).account));
        }
        if (a == null) {
            throw new Refusal("Transaction failed. Account " + number + " not found at bank " + bank + ".");
        }
        return a;
    }

    private void debit(Account a, long amount, String text) {
        if (a.hotListed) {
            throw new Refusal("This card cannot be used. The card of account " + a.number + " is hot-listed.");
        }
        if (a.balance < amount) {
            throw new Refusal("Transaction failed. Insufficient funds in account " + a.number + ".");
        }
        a.balance -= amount;
        a.history.add(today() + " (" + plain(amount) + ") " + text);
    }

    private void credit(Account a, long amount, String text) {
        a.balance += amount;
        a.history.add(today() + " " + plain(amount) + " " + text);
    }

    private void deliver(String phone, String message) {
        messages.computeIfAbsent(phone, k -> new ArrayList<>()).add(message);
    }

    private String nextRef() {
        return String.valueOf(++lastRef);
    }

    private static void need(String[] f, int count) {
        if (f.length < count) {
            throw new Refusal("Your input is not correct");
        }
    }

    /** A success reply; the message keeps no "~" of its own, so the reply never holds "0~". */
    private static String ok(String message) {
        return "1~" + message.replace('~', '-');
    }

    // ---- the app's scrambling (com.raldezo.security.Encryption), inverted ----

    /** Inverse of encrytData: URL-safe Base64 without padding, XOR with the key's UTF-8 bytes. */
    static String decode(String data, String key) {
        try {
            byte[] bytes = Base64.getUrlDecoder().decode(data);
            byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; k.length > 0 && i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ k[i % k.length]);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Inverse of scramblePin: each digit minus the key's digit at that place (cycled), mod 10. */
    static String unscramble(String scrambled, String key) {
        String k = key == null ? "" : key.replaceAll("[^0-9]", "");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < scrambled.length(); i++) {
            char c = scrambled.charAt(i);
            int d = k.isEmpty() ? 0 : k.charAt(i % k.length()) - '0';
            b.append(c >= '0' && c <= '9' ? (char) ('0' + (c - '0' - d + 10) % 10) : c);
        }
        return b.toString();
    }

    // ---- money and codes ----

    private static long kobo(String text) {
        return new BigDecimal(text.replace(",", "")).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
    }

    /** A positive amount in naira as the app sends it ("5000", "5,000.50"), in kobo. */
    private static long amount(String text) {
        try {
            long k = kobo(text);
            if (k > 0) {
                return k;
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Refusal("Your input is not correct. Invalid amount " + text + ".");
    }

    static String naira(long kobo) {
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return "NGN" + f.format(BigDecimal.valueOf(kobo, 2));
    }

    private static String plain(long kobo) {
        return BigDecimal.valueOf(kobo, 2).toPlainString();
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
    }

    private static String token(String seed) {
        return digits(seed, 20).replaceAll("(\\d{4})(?=\\d)", "$1-");
    }

    /** count decimal digits derived from SHA-256 of seed. */
    private static String digits(String seed, int count) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; b.length() < count; i++) {
                b.append((h[i % h.length] & 0xff) % 10);
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
