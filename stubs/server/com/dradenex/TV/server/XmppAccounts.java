package com.dradenex.TV.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Part of the app server stand-in: makes a user's XMPP account on the messaging host (prosody from
 * scripts/xmpp-host.sh, domain "localhost") through prosody's admin console on 127.0.0.1:5582. A
 * registration replaces an account of the same id left from an earlier run (with its offline
 * messages). Without a running host nothing is made and the app runs without messaging.
 */
public final class XmppAccounts {
    static final String DOMAIN = "localhost";
    private static final int CONSOLE_PORT = 5582;
    private static boolean sWarned;

    private XmppAccounts() {
    }

    /** Creates (or re-creates) userId@localhost with the password; false when it could not. */
    public static synchronized boolean create(String userId, String password) {
        if (userId == null || password == null) return false;
        String jid = lua(userId + "@" + DOMAIN);
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", CONSOLE_PORT), 2000);
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            reply(in); // banner
            command(in, out, "user:delete(" + jid + ")");
            String made = command(in, out, "user:create(" + jid + ", " + lua(password) + ")");
            command(in, out, "quit");
            if (!made.contains("OK")) {
                System.err.println("XMPP account " + userId + " not made: " + made.trim());
                return false;
            }
            return true;
        } catch (IOException e) {
            if (!sWarned) {
                sWarned = true;
                System.err.println("XMPP host not reachable (scripts/xmpp-host.sh starts it): " + e);
            }
            return false;
        }
    }

    private static String command(InputStream in, OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return line.equals("quit") ? "" : reply(in);
    }

    /** One console answer: everything up to its closing NUL byte. */
    private static String reply(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) > 0) b.write(c);
        return b.toString("UTF-8");
    }

    private static String lua(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
