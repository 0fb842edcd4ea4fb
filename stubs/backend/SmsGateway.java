/*
 * Stand-in for the SMS gateway behind the app's vendor server (stubs/backend/BackendServer.java).
 * Nothing is sent: each message is printed to the server's log and kept, so a test can read the
 * code a phone got (lastCode) and play a customer who answers a mass text (deliverReply).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsGateway {

    /** Sender name of the server's own messages (verification codes). */
    static final String SYSTEM = "";

    private static final Map<String, List<String>> inbox = new ConcurrentHashMap<>();
    private static final Map<String, String> lastSender = new ConcurrentHashMap<>();
    private static final List<String[]> replies = new ArrayList<>();

    /** Sends text to phone on behalf of sender (an account name, or SYSTEM). */
    static void send(String sender, String phone, String text) {
        System.out.println("[sms] to " + phone + (SYSTEM.equals(sender) ? "" : " from " + sender) + ": " + text);
        inbox.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
        if (!SYSTEM.equals(sender)) {
            lastSender.put(phone, sender);
        }
    }

    /** The last 6-digit verification code texted to phone, or null. */
    public static String lastCode(String phone) {
        List<String> got = inbox.getOrDefault(phone, new ArrayList<>());
        for (int i = got.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("验证码[^0-9]*([0-9]{6})").matcher(got.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** A reply from phone: it reaches the account that last texted that phone (none: dropped). */
    public static synchronized void deliverReply(String phone, String text) {
        String to = lastSender.get(phone);
        System.out.println("[sms] reply from " + phone + " to " + (to == null ? "nobody" : to) + ": " + text);
        if (to != null) {
            replies.add(new String[]{to, phone, text});
        }
    }

    /** The phones whose replies reached account, each once, oldest first. */
    static synchronized List<String> replyPhones(String account) {
        LinkedHashSet<String> phones = new LinkedHashSet<>();
        for (String[] r : replies) {
            if (r[0].equals(account)) {
                phones.add(r[1]);
            }
        }
        return new ArrayList<>(phones);
    }
}
