package co.syvizo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the server stand-in (stubs/server/StubServer.java) on a free port for one test class and
 * points the app at it with the setting co.syvizo.server. Call start() in @BeforeClass, before any
 * class that reads the base URLs is loaded, and stop() in @AfterClass.
 */
public final class ServerStandIn {

    private static Process server;

    private ServerStandIn() {
    }

    /** @return the base URL the app now uses, e.g. http://127.0.0.1:PORT */
    public static String start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new File("target").mkdirs();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java",
                String.valueOf(port), "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server-" + port + ".log")).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    throw new IllegalStateException("server stand-in did not answer on " + port, e);
                }
                Thread.sleep(200);
            }
        }
        String base = "http://127.0.0.1:" + port;
        System.setProperty("co.syvizo.server", base);
        return base;
    }

    public static void stop() {
        System.clearProperty("co.syvizo.server");
        if (server != null) {
            server.destroy();
        }
    }
}
