package com.cisco.avvid.serviceability.alarm;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/** Helpers of the alarm tests: the wire form, UDP receivers and the programs run as their users run them. */
public class Support {

    /** An alarm in the form that AlarmServiceUtil.sendAlarm writes; params are name, value pairs. */
    public static String alarm(String name, String fac, String subfac, String sev, String... params) {
        // Without Sev the attribute is left out, so the service takes the severity from the
        // catalog. The time is fixed for every alarm.
        StringBuilder s = new StringBuilder("<Avvid:Alarm xmlns:Avvid=\"Avvid\" Name=\"" + name + "\" Fac=\"" + fac
                + "\" Subfac=\"" + subfac + "\"" + (sev == null ? "" : " Sev=\"" + sev + "\"")
                + " Time=\"Nov 17 10:34:22.345 PDT\">\n<Avvid:ParamList>\n");
        // params must have an even length; an odd one throws ArrayIndexOutOfBoundsException at
        // params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            s.append("<Avvid:Param Name=\"").append(params[i]).append("\" Value=\"").append(params[i + 1]).append("\"/>\n");
        }
        return s.append("</Avvid:ParamList>\n</Avvid:Alarm>\n").toString();
    }

    /** Sends the alarms to the service on one connection. */
    public static void send(String... alarms) throws IOException {
        // Port 1444 on the local host's address. Closing the socket ends the connection after the
        // last alarm.
        try (Socket socket = new Socket(InetAddress.getLocalHost(), 1444)) {
            OutputStream out = socket.getOutputStream();
            for (String a : alarms) {
                out.write(a.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public static DatagramSocket udp(String address, int port) throws IOException {
        // Created unbound so that SO_REUSEADDR is set before bind; set after bind it would have no
        // effect.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        return socket;
    }

    /** The next datagram, or null when none comes within the time. */
    public static String next(DatagramSocket socket, int millis) throws IOException {
        // A datagram longer than 4000 bytes is cut to 4000.
        byte[] buf = new byte[4000];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        socket.setSoTimeout(millis);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }

    public static void drain(DatagramSocket socket) throws IOException {
        // Ends after 300 ms with no datagram.
        while (next(socket, 300) != null) {
        }
    }

    /** The first datagram that holds the text, within 15 seconds. */
    public static String receive(DatagramSocket socket, String text) throws IOException {
        long end = System.currentTimeMillis() + 15000;
        // The deadline is checked only between reads, and each read may wait 15 s. So a failure
        // can take up to about 30 s.
        for (String got; System.currentTimeMillis() < end && (got = next(socket, 15000)) != null; ) {
            if (got.contains(text)) {
                return got;
            }
        }
        // fail throws, so the return below is never reached but is required by the compiler.
        fail("no datagram with " + text);
        return null;
    }

    /** Sends the alarm once a second until the socket receives it: handlers are rebuilt behind the router. */
    public static String sendUntilReceived(DatagramSocket socket, String alarm, String text) throws Exception {
        // Ten sends, each followed by reads until 1 s passes with no datagram. Datagrams that do
        // not match lengthen the wait.
        for (int i = 0; i < 10; i++) {
            send(alarm);
            for (String got; (got = next(socket, 1000)) != null; ) {
                if (got.contains(text)) {
                    return got;
                }
            }
        }
        fail("no datagram with " + text);
        return null;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 150 × 100 ms, about 15 s. The condition is checked once more after the loop.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            fail("condition not reached");
        }
    }

    /** A fresh copy of the shipped install directory, for a program that writes into it. */
    public static File installCopy() throws IOException {
        // The install directory is two levels above the working directory.
        Path from = Paths.get("../../AlarmService").toAbsolutePath().normalize();
        Path to = Files.createTempDirectory("alarm").resolve("AlarmService");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk gives a directory before its contents, so each directory is created
                // before files are copied into it. Copying a directory creates it empty.
                Files.copy(p, to.resolve(from.relativize(p).toString()));
            }
        }
        return to.toFile();
    }

    /** Starts a main class in its own JVM from the directory, as the README does. */
    public static Process start(File dir, Class<?> main, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    }

    /** Runs a main class to its end; returns its exit code followed by its output. */
    public static String run(File dir, Class<?> main, String... args) throws Exception {
        Process p = start(dir, main, args);
        // The output is read before waiting, so a child that fills the pipe cannot block. The read
        // ends only when the child closes its output.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail(main.getName() + " did not end");
        }
        // For example "0\n" followed by the output for a clean exit.
        return p.exitValue() + "\n" + out;
    }
}
