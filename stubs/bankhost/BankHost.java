// Stand-in for the bank host, a payment server that cannot be had here: a plain TCP server.
package bankhost;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on 127.0.0.1. Each request is a 2-byte big-endian length and an ISO 8583 message whose
 * type is in BCD; the answer, framed the same way, is the request with the third digit of its
 * message type raised by one (0200 gives 0210, 0400 gives 0410, 0500 gives 0510).
 */
public final class BankHost implements AutoCloseable {
    private final ServerSocket server;

    /** Listens on the given port of 127.0.0.1 (0: a free one, see getPort) on a daemon thread. */
    public BankHost(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "bank-host");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        BankHost host = new BankHost(Integer.parseInt(args[0]));
        System.out.println("bank host on 127.0.0.1:" + host.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    byte[] message = new byte[in.readUnsignedShort()];
                    in.readFully(message);
                    message[1] += 0x10;
                    out.writeShort(message.length);
                    out.write(message);
                    out.flush();
                }
            } catch (IOException e) {
                // the client closed its connection, or the host was closed
            }
        }
    }
}
